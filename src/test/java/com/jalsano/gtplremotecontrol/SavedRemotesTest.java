/*
 * Fills the saved-remotes list by pairing a Samsung TV and a GTPL set-top box, then opens the list
 * from the home screen. Rows are found by their displayed name after forcing a layout, and each
 * row's icon and target screen depend on the device type. A long-press asks before deleting one
 * file. The delete-all button asks before emptying Favourites, after which the empty-state view
 * replaces the list. The Favourites folder is the shared state checked after each step.
 */
package com.jalsano.gtplremotecontrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Saved remotes list with icons, opening the right remote, long-press delete and delete all. */
@RunWith(RobolectricTestRunner.class)
public class SavedRemotesTest {

    /**
     * TV candidate 1 and box candidate 0 show up as the _1 and _0 suffixes in the saved file
     * names.
     */
    private QTSA_MainActivity savedWithTvAndBox() {
        AppFlow.pair(AppFlow.letsStart(R.id.layouttv, QTSA_SelectTVActivity.class, R.id.listviewTVBrand, "Samsung"), 1, "Hall TV");
        AppFlow.pair(AppFlow.letsStart(R.id.layoutsettopbox, QTSA_SelectNETBOXActivity.class, R.id.listviewACBrand, "GTPL"), 0, "Box");
        QTSA_SplashHomeActivity home = AppFlow.home();
        AppFlow.click(home, R.id.bu2);
        return AppFlow.next(home, QTSA_MainActivity.class);
    }

    private static View row(QTSA_MainActivity saved, String name) {
        RecyclerView list = saved.findViewById(R.id.listSavedRemote);
        // A RecyclerView creates its rows only on layout, so the list is measured and laid out at
        // a fixed 1080 × 1920. Both sizes fit in the MeasureSpec size bits, so OR-ing in EXACTLY
        // gives the same spec as makeMeasureSpec.
        list.measure(1080 | View.MeasureSpec.EXACTLY, 1920 | View.MeasureSpec.EXACTLY);
        list.layout(0, 0, 1080, 1920);
        AppFlow.idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.rc_name)).getText().toString())) {
                // The click and long-click target is rc_row inside the row, not the row view
                // itself.
                return row.findViewById(R.id.rc_row);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static String[] files(QTSA_MainActivity saved) {
        return new File(saved.getFilesDir(), "Favourites").list();
    }

    /**
     * Checks the latest dialog's message before pressing its button, so the wrong dialog fails
     * here instead of taking the click.
     */
    private static void answer(String message, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        AppFlow.idle();
    }

    @Test
    public void listShowsIconsAndOpensTheRightRemote() {
        QTSA_MainActivity saved = savedWithTvAndBox();
        ImageView tvIcon = (ImageView) row(saved, "Hall TV").findViewById(R.id.image_rc);
        ImageView boxIcon = (ImageView) row(saved, "Box").findViewById(R.id.image_rc);
        // Icons are checked by the drawable resource they were created from.
        assertEquals(R.drawable.tv_ic, shadowOf(tvIcon.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.settopbox_ic, shadowOf(boxIcon.getDrawable()).getCreatedFromResId());

        row(saved, "Box").performClick();
        Intent box = shadowOf(saved).getNextStartedActivity();
        assertEquals(QTSA_STBREMOTEActivity.class.getName(), box.getComponent().getClassName());
        // The box's file name and folder come from sounds37 in sngmp/, unlike the TV, whose file
        // comes from objects2 in ob/.
        assertEquals("GTPL@Box@sounds37_0.txt", box.getStringExtra("file"));
        assertEquals("sngmp/", box.getStringExtra("folder"));

        row(saved, "Hall TV").performClick();
        QTSA_TVREMOTEActivity tv = AppFlow.next(saved, QTSA_TVREMOTEActivity.class);
        assertEquals("Samsung@Hall TV@objects2_1.txt", tv.getIntent().getStringExtra("file"));
        // The opened TV remote sends the stored candidate-1 power code.
        assertEquals(0x0E02, AppFlow.press(tv, "power"));
    }

    @Test
    public void longPressDeletesOneAndDeleteAllClearsTheRest() {
        QTSA_MainActivity saved = savedWithTvAndBox();
        row(saved, "Hall TV").performLongClick();
        answer("Do you want to delete?", AlertDialog.BUTTON_NEGATIVE);
        // Cancelling leaves both files in place.
        assertEquals(2, files(saved).length);

        row(saved, "Hall TV").performLongClick();
        answer("Do you want to delete?", AlertDialog.BUTTON_POSITIVE);
        // Only the TV file goes; the list shrinks to one row and stays on the non-empty view.
        assertArrayEquals(new String[] {"GTPL@Box@sounds37_0.txt"}, files(saved));
        assertEquals(1, ((RecyclerView) saved.findViewById(R.id.listSavedRemote)).getChildCount());
        assertEquals(View.VISIBLE, saved.findViewById(R.id.yes_remote).getVisibility());
        assertEquals(View.GONE, saved.findViewById(R.id.no_remote).getVisibility());

        AppFlow.click(saved, R.id.del);
        answer("Are you sure want to delete all remotes ?", AlertDialog.BUTTON_POSITIVE);
        // files() would give null if the folder were removed, so a length of zero shows the folder
        // stays and is only emptied.
        assertEquals(0, files(saved).length);
        assertEquals("All Remote Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, saved.findViewById(R.id.no_remote).getVisibility());
        assertEquals(View.GONE, saved.findViewById(R.id.yes_remote).getVisibility());
        assertEquals(View.GONE, saved.findViewById(R.id.del).getVisibility());
    }
}
