package com.jalsano.gtplremotecontrol;

import java.security.MessageDigest;
import java.security.Provider;
import java.security.SecureRandomSpi;

/*
 * Brings a seedable SHA1PRNG: its output depends on the seed alone, so one key string
 * gives one AES key on every device, under Robolectric and on a JVM.
 */
public final class SecureRandomProvider extends Provider {

    public SecureRandomProvider() {
        super("SecureRandomProvider", 1.0, "SHA1PRNG seeded only by the caller");
        put("SecureRandom.SHA1PRNG", Sha1Prng.class.getName());
    }

    /*
     * state = SHA-1 of all seed bytes given; each output block is SHA-1(state || counter).
     */
    public static final class Sha1Prng extends SecureRandomSpi {
        private byte[] state = new byte[0];
        private long counter = 0;
        private byte[] block = new byte[0];
        private int used = 0;

        @Override
        protected void engineSetSeed(byte[] seed) {
            MessageDigest sha = sha1();
            sha.update(state);
            sha.update(seed);
            state = sha.digest();
            counter = 0;
            used = block.length;
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            for (int i = 0; i < bytes.length; i++) {
                if (used == block.length) {
                    MessageDigest sha = sha1();
                    sha.update(state);
                    for (int b = 0; b < 8; b++) {
                        sha.update((byte) (counter >>> (8 * b)));
                    }
                    counter++;
                    block = sha.digest();
                    used = 0;
                }
                bytes[i] = block[used++];
            }
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            byte[] seed = new byte[numBytes];
            engineNextBytes(seed);
            return seed;
        }

        private static MessageDigest sha1() {
            try {
                return MessageDigest.getInstance("SHA-1");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
