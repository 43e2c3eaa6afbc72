/*
 * Completes a pairing for the first Samsung TV candidate and checks what the pairing screen does
 * with the name. Saving writes one file under Favourites named brand@name@asset_index. Its bytes
 * must not show plain text, yet it must load back equal to the asset entry. The screen then opens
 * the TV remote with the extras it needs to find that file. An empty name is refused with a toast
 * and nothing is written or started, and the name field filters the characters typed into it.
 */
package com.jalsano.gtplremotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The chosen remote is named, saved encrypted under Favourites and opened on its remote screen. */
@RunWith(RobolectricTestRunner.class)
public class PairTest {

    /**
     * Tests candidate 1 of 2 with the power key and accepts it, so the paired remote is index 0 of
     * objects2.txt.
     */
    private static QTSA_PairedActivity paired() {
        QTSA_RemoteLetsStartActivity start = AppFlow.letsStart(R.id.layouttv, QTSA_SelectTVActivity.class, R.id.listviewTVBrand, "Samsung");
        AppFlow.click(start, R.id.txt_lets_start);
        QTSA_NewRemoteMatchActivity match = AppFlow.next(start, QTSA_NewRemoteMatchActivity.class);
        AppFlow.touch(match.findViewById(R.id.id_test_power));
        AppFlow.click(match, R.id.llyes);
        return AppFlow.next(match, QTSA_PairedActivity.class);
    }

    @Test
    public void namedRemoteIsSavedEncryptedAndOpened() throws Exception {
        QTSA_PairedActivity paired = paired();
        EditText name = paired.findViewById(R.id.ed_device_name);
        assertEquals("Samsung TV", name.getText().toString());
        name.setText("Bedroom");
        AppFlow.click(paired, R.id.pair_data);
        // The brand, the entered name and the asset name with the candidate index, joined by @.
        String file = "Samsung@Bedroom@objects2_0.txt";
        byte[] saved = Files.readAllBytes(new File(paired.getFilesDir(), "Favourites/" + file).toPath());
        // Reading the bytes as ISO-8859-1 maps each byte to one char, so a plain-text key named
        // power would show up here. Its absence shows the content is stored encoded.
        assertFalse(new String(saved, StandardCharsets.ISO_8859_1).contains("power"));
        // The expected content is entry "0" of the first object in objects2.txt, read from ob/.
        JSONObject asset = RemoteFileUtils.loadJsonArray(paired, "objects2.txt", "ob/").getJSONObject(0).getJSONObject("0");
        assertEquals(asset.toString(), RemoteFileUtils.loadFavourite(paired, file).toString());
        Intent remote = shadowOf(paired).getNextStartedActivity();
        assertEquals(QTSA_TVREMOTEActivity.class.getName(), remote.getComponent().getClassName());
        assertEquals(0, remote.getIntExtra("index", -1));
        assertEquals("objects2.txt", remote.getStringExtra("remote"));
        assertEquals("Bedroom", remote.getStringExtra("remote_name"));
        assertEquals("Samsung", remote.getStringExtra("Company"));
        assertEquals("ob/", remote.getStringExtra("folder"));
        assertEquals(file, remote.getStringExtra("file"));
    }

    @Test
    public void emptyNameIsRefusedAndForbiddenKeysAreDropped() {
        QTSA_PairedActivity paired = paired();
        EditText name = paired.findViewById(R.id.ed_device_name);
        name.setText("");
        // Empties the queue of activities started so far, so the null check below only sees what
        // the refused click would start.
        while (shadowOf(paired).getNextStartedActivity() != null) {
        }
        AppFlow.click(paired, R.id.pair_data);
        assertEquals("Please enter device name", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(paired).getNextStartedActivity());
        // Nothing is written, so the Favourites folder is not even created.
        assertFalse(new File(paired.getFilesDir(), "Favourites").exists());
        // Of these keys only the letters survive. The @, digit, space, hyphen and dot are all
        // dropped, and @ is also the separator in saved file names.
        for (String key : new String[] {"B", "@", "1", " ", "-", ".", "e", "0", "d"}) {
            name.append(key);
        }
        assertEquals("Bed", name.getText().toString());
    }
}
