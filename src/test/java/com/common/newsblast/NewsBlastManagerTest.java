/*
 * Starts MainActivity under Robolectric with a NewsBlast table that the BmobQuery stub reads from
 * a JSON file, and checks the promotion dialog that follows. Each test writes NewsBlast.json into
 * a temporary folder and points the bmob.tables property at it. The cases cover which rows may be
 * shown, the download button's market intent, an unreadable table and a result that arrives after
 * the activity is gone.
 */
package com.common.newsblast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.garrerex.pokemongo.MainActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The news blast dialog, fed from a NewsBlast table that each test writes. */
@RunWith(RobolectricTestRunner.class)
public class NewsBlastManagerTest {

    /**
     * Rows the dialog must never offer: one whose packageName is this app's own package and one
     * with push false.
     */
    private static final String OWN_AND_UNPUSHED_ROWS =
            "{\"objectId\":\"b\",\"createdAt\":\"2026-01-02 00:00:00\",\"updatedAt\":\"2026-01-02 00:00:00\","
            + "\"title\":\"Own\",\"content\":\"This app\",\"packageName\":\"com.garrerex.pokemongo\",\"push\":true},"
            + "{\"objectId\":\"c\",\"createdAt\":\"2026-01-03 00:00:00\",\"updatedAt\":\"2026-01-03 00:00:00\","
            + "\"title\":\"Quiet\",\"content\":\"Not pushed\",\"packageName\":\"com.example.quiet\",\"push\":false}";

    @Rule
    public TemporaryFolder tables = new TemporaryFolder();

    @After
    public void clearTables() {
        // Without this, a later test that writes no table would still see this test's folder.
        System.clearProperty("bmob.tables");
    }

    @Test
    public void pushedRowOfAnotherAppShowsInADialog() throws IOException {
        writeTable("{\"objectId\":\"a\",\"createdAt\":\"2026-01-01 00:00:00\",\"updatedAt\":\"2026-01-01 00:00:00\","
                + "\"title\":\"Other app\",\"content\":\"Try it\",\"packageName\":\"com.example.other\",\"push\":true},"
                + OWN_AND_UNPUSHED_ROWS);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The cast requires the support library AlertDialog; the alertTitle id below is
        // appcompat's, not the framework's.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Other app", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Try it", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("CLOSE", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void downloadOpensTheMarketPageOfThatRow() throws IOException {
        writeTable("{\"objectId\":\"a\",\"title\":\"Other app\",\"content\":\"Try it\",\"packageName\":\"com.example.other\",\"push\":true}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers a button click through a handler message, so the looper must run
        // before the click listener can start the activity.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity returns null when nothing was started, so a missing intent fails
        // as a NullPointerException on the next line.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.other", intent.getDataString());
    }

    @Test
    public void noMatchingRowOrNoTableShowsNoDialog() throws IOException {
        writeTable(OWN_AND_UNPUSHED_ROWS);
        // With no row to offer, start-up must neither finish the activity nor show a dialog.
        assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        // A folder that does not exist makes the stub's file read fail, so the listener gets a
        // BmobException instead of rows and start-up must still go on.
        System.setProperty("bmob.tables", new File(tables.getRoot(), "missing").getPath());
        assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void resultArrivingAfterTheActivityIsDestroyedShowsNoDialog() throws IOException {
        writeTable("{\"objectId\":\"a\",\"title\":\"Other app\",\"content\":\"Try it\",\"packageName\":\"com.example.other\",\"push\":true}");
        Robolectric.buildActivity(MainActivity.class).create().destroy();
        // Idling runs any query result still queued on the main looper after destroy; no dialog
        // may be shown for the destroyed activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    private void writeTable(String rows) throws IOException {
        // newFile throws IOException if the file already exists, so each test writes the table
        // once; the brackets make the one JSON array the stub parses.
        Files.write(tables.newFile("NewsBlast.json").toPath(), ("[" + rows + "]").getBytes(StandardCharsets.UTF_8));
        System.setProperty("bmob.tables", tables.getRoot().getPath());
    }
}
