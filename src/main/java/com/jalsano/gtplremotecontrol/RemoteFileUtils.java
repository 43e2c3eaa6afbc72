/*
 * Reads remote-control code files and turns them into JSON and IR timing strings. Each loader
 * reads raw bytes from its own location: the app's Favourites folder, external storage with an
 * assets fallback, or the external Remotes/Unzip folder. It decrypts the bytes with decryptAes and
 * parses the text as a JSONObject or JSONArray, returning null when any step fails. convertIrCode
 * rewrites space-separated hex codes into the comma-separated decimal form that the remote
 * activities transmit. restartApp relaunches the package's launch activity.
 */
package com.jalsano.gtplremotecontrol;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.jalsano.QTSA_Splashscreen;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteFileUtils {

    public static String remoteSaveKey = "key_remote_save";
    public static String tvIndexKey = "key_tv_index";
    public static String tvNameKey = "key_tv_name";
    public static Boolean enabledFlag = false;


    /*
     * return ir code as string in which each element is separated by ','.
     */
    public static String convertIrCode(String code) {
        // Word 1, read as hex, gives the frequency value 1000000 / (word * 0.241246), truncated.
        // Words 2 and 3 are skipped, and every word from index 4 on is converted from hex to
        // decimal. For "0000 006D 0001 0000 0060 0018", 006D is 109, and 109 * 0.241246 = 26.2958.
        // Dividing 1000000 by that gives 38028, so the result is "38028,96,24," with a trailing
        // comma. A word that is not hex throws NumberFormatException to the caller.
        String[] irCommands = code.split(" ");

        StringBuilder result = new StringBuilder();
        String allData = "";

        int timeFrequency = 1000000;

        double ccfFreq = 0.241246;

        int actualFreq = Integer.parseInt(irCommands[1], 16);

        // A zero frequency word makes the divisor 0.0, so the double result is infinite and the
        // cast yields Integer.MAX_VALUE instead of throwing.
        timeFrequency = (int) (timeFrequency / (actualFreq * ccfFreq));
        String Freq = Integer.valueOf(timeFrequency).toString();

        allData += Freq + ",";

        for (int i = 4; i < irCommands.length; i++) {
            int val = Integer.parseInt(irCommands[i], 16);
            String strVal = String.valueOf(val);
            allData += strVal + ",";
        }
        result.append(allData);
        return result.toString();
    }

    /**
     * The 128-bit AES key is not stored. Each call rebuilds it by seeding a SHA1PRNG SecureRandom
     * from QTSA_Splashscreen.keySeed via SecureRandomProvider and letting KeyGenerator draw the
     * key from it. Files decrypt only if that seed produces the same key every time.
     * Cipher.getInstance("AES") uses the provider's default mode and padding. The plaintext is
     * decoded with the platform default charset, and decryption failures throw to the caller.
     */
    private static String decryptAes(byte[] source) throws Exception {
        byte[] seed = QTSA_Splashscreen.keySeed.getBytes(StandardCharsets.UTF_8);
        KeyGenerator gen = KeyGenerator.getInstance("AES");
        SecureRandom secRandom = SecureRandom.getInstance("SHA1PRNG", new SecureRandomProvider());
        secRandom.setSeed(seed);
        gen.init(128, secRandom);
        SecretKey secKey = gen.generateKey();
        byte[] raw = secKey.getEncoded();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "MD5");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] des = cipher.doFinal(source);
        return new String(des);
    }

    /**
     * Reads filename under folder from external storage or assets, decrypts it and parses a JSON
     * array. Any exception, including one caused by null bytes from readRemoteBytes, is printed
     * and yields null.
     */
    public static JSONArray loadJsonArray(Context context, String filename, String folder) {
        try {
            byte[] data = readRemoteBytes(context, filename, folder);
            return new JSONArray(decryptAes(data));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Works like loadJsonArray but reads only from the external Remotes/Unzip folder, with no
     * assets fallback.
     */
    public static JSONArray loadUnzipJsonArray(Context context, String filename, String folder) {
        try {
            byte[] data = readUnzipBytes(context, filename, folder);
            return new JSONArray(decryptAes(data));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Looks for fileName in the Favourites folder under the app's private files directory,
     * creating that folder if needed. A missing file returns null before any read. Every exception
     * while reading, decrypting or parsing is printed and also returns null.
     */
    public static JSONObject loadFavourite(Context context, String fileName) {
        ContextWrapper cw = new ContextWrapper(context);
        String directoryPath = cw.getFilesDir().getAbsolutePath() + "/Favourites/";
        File directory = new File(directoryPath);
        if (!directory.exists()) {
            directory.mkdir();
        }
        File fileforRead = new File(directoryPath + fileName);
        // if file exist then read and decrypt the file data
        if (!fileforRead.exists()) {
            return null;
        }
        try (InputStream inputStream = new FileInputStream(fileforRead)) {
            byte[] buffer = new byte[8192];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int bytesRead;

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, bytesRead);
            }

            // The decrypted text is parsed as one JSON object, whose string values the remote
            // activities read by button or mode key.
            return new JSONObject(decryptAes(readFileBytes(fileforRead.getAbsolutePath())));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Relaunches the package's launch activity with FLAG_ACTIVITY_CLEAR_TOP and finishes the
     * caller. If the package has no launch intent, requireNonNull throws NullPointerException
     * before anything starts.
     */
    public static void restartApp(Activity activity) {
        PackageManager packageManager = activity.getBaseContext().getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        Objects.requireNonNull(intent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();

    }

    /**
     * Sizes the buffer from File.length and fills it with one read call. On IOException the error
     * is printed and the buffer is still returned.
     */
    private static byte[] readFileBytes(String filePath) {
        byte[] buffer = null;
        FileInputStream fis = null;
        try {
            File file = new File(filePath);
            buffer = new byte[(int) file.length()];
            fis = new FileInputStream(file);
            fis.read(buffer);
            fis.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer;
    }
    /**
     * Prefers a copy under external storage at folder plus filename and falls back to the app
     * assets at the same relative path. folder is joined with no separator, so it must end with
     * "/". Returns null when neither source can be opened or read.
     */
    private static byte[] readRemoteBytes(Context context, String filename, String folder) {
        byte[] data = null;
        InputStream is = null;
        try {
            // The extension is added only when the name does not already contain ".txt", so "sony"
            // becomes "sony.txt".
            if (!filename.contains(".txt")) {
                filename = filename + ".txt";
            }
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folder + filename);
            if (file.exists())
                is = new FileInputStream(file);
            else
                is = context.getAssets().open(folder + filename);

            byte[] buffer = new byte[8192];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int bytesRead;

            while ((bytesRead = is.read(buffer)) != -1) {
                baos.write(buffer, 0, bytesRead);
            }

            data = baos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }
    private static byte[] readUnzipBytes(Context context, String filename, String folder) {
        byte[] data = null;
        InputStream is = null;
        try {

            // The file is read only from getExternalFilesDir(null)/Remotes/Unzip/ plus folder and
            // name, with ".txt" added as in readRemoteBytes. A missing file is printed and null is
            // returned. A null external files directory throws NullPointerException, which
            // loadUnzipJsonArray catches.
            File file = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/Remotes/Unzip/" + folder + (filename.contains(".txt") ? filename : filename + ".txt"));

            is = new FileInputStream(file);

            byte[] buffer = new byte[8192];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int bytesRead;

            while ((bytesRead = is.read(buffer)) != -1) {
                baos.write(buffer, 0, bytesRead);
            }

            data = baos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }
}
