/*
 * Checks that an AC brand beyond the bundled ones is taken from a downloaded pack. The test zips
 * the bundled fonts4.txt under the name font/fonts40.txt into Remotes/ac.zip, stores a saved brand
 * list ending in "Acme Cool", and picks that brand. It then expects the file unzipped byte for
 * byte, a next intent naming fonts40.txt without a "data" extra, and a "Let's start" screen that
 * stays open.
 */
package com.jalsano.gtplremotecontrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A brand of the downloaded AC pack is unzipped and its codes are read from Remotes/Unzip. */
@RunWith(RobolectricTestRunner.class)
public class AcPackTest {

    @Test
    public void packBrandIsUnzippedAndReadFromStorage() throws Exception {
        QTSA_SplashHomeActivity home = AppFlow.home();
        File remotes = new File(home.getExternalFilesDir(null), "Remotes");
        remotes.mkdirs();
        byte[] codes = home.getAssets().open("font/fonts4.txt").readAllBytes();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(remotes, "ac.zip")))) {
            zip.putNextEntry(new ZipEntry("font/fonts40.txt"));
            zip.write(codes);
        }
        StringBuilder brands = new StringBuilder();
        // Brand 1 to Brand 39 come before "Acme Cool", putting the tested brand fortieth, the
        // number in the zipped entry's name.
        for (int i = 1; i < 40; i++) {
            brands.append("Brand ").append(i).append(',');
        }
        // commit writes synchronously, so the list is stored before the brand screen reads it.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("SelectACActivity_data", brands + "Acme Cool").commit();

        AppFlow.click(home, R.id.bu1);
        QTSA_SelecActivity types = AppFlow.next(home, QTSA_SelecActivity.class);
        AppFlow.click(types, R.id.layoutac);
        QTSA_SelectACActivity screen = AppFlow.next(types, QTSA_SelectACActivity.class);
        AppFlow.pickBrand(screen, R.id.listviewACBrand, "Acme Cool");

        assertArrayEquals(codes, Files.readAllBytes(new File(remotes, "Unzip/font/fonts40.txt").toPath()));
        Intent intent = shadowOf(screen).peekNextStartedActivity();
        // Bundled brands carry a "data" extra, as AddRemoteTest checks; a brand from the pack must
        // not.
        assertFalse(intent.hasExtra("data"));
        assertEquals("fonts40.txt", intent.getStringExtra("remote"));
        QTSA_RemoteLetsStartActivity start = AppFlow.next(screen, QTSA_RemoteLetsStartActivity.class);
        assertFalse(start.isFinishing());
        // The count is four because the zipped bytes are those of fonts4.txt, which AddRemoteTest
        // expects to hold four remotes.
        assertEquals("We found 4 remotes for your Acme Cool AC", ((TextView) start.findViewById(R.id.txt0)).getText().toString());
    }
}
