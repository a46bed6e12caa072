/*
 * Checks the data update flow: the menu's refresh button opens UpdatesControlActivity, whose
 * ticked rows pass to UpdatesProgressActivity, which downloads them from the wiki that Host starts
 * and stores them through AppData. Rows are ticked with ListView.performItemClick, and each row's
 * result is read from the drawable resource behind its spinner view: btn_check_buttonless_on after
 * success, indicator_input_error after failure. Tests that stop the wiki or rewrite its chart file
 * change shared state, so wikiBackOn starts the wiki after each test and the chart test restores
 * its file in a finally block. Robolectric's toast shadow gives the error and empty-selection
 * messages.
 */
package com.dalnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The data update job: main menu → control screen → progress screen, against the wiki stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdatesTest {
    // rows 0-3 of the control screen and what each fills
    private static final String[] TABLES = {"LOOTS", "BPLOOT", "VUS", "CREATURES"};
    /**
     * SPINNERS[i] is the progress-screen spinner of the same row as TABLES[i]; the loops index
     * both arrays together, so they must keep the same order and length.
     */
    private static final int[] SPINNERS = {R.id.updates_sync_spinner_loots,
            R.id.updates_sync_spinner_blueprint_loots, R.id.updates_sync_spinner_vus,
            R.id.updates_sync_spinner_creatures};

    @After
    public void wikiBackOn() throws Exception {
        // Runs after every test, including those that called Host.stopWiki, so the next test finds
        // the wiki up.
        Host.startWiki();
    }

    private UpdatesControlActivity controlScreen() {
        Host.realTime();
        EUinfoActivity menu = Robolectric.buildActivity(EUinfoActivity.class).setup().get();
        Host.settle();
        menu.findViewById(R.id.refresh_button).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // The control screen is built from the intent the refresh button started, and made visible
        // so its list lays out its rows and getChildAt can return them.
        UpdatesControlActivity control = Robolectric.buildActivity(UpdatesControlActivity.class, intent)
                .setup().visible().get();
        Host.settle();
        return control;
    }

    private static ListView list(UpdatesControlActivity control) {
        return (ListView) control.findViewById(R.id.result_list);
    }

    /** Ticks rows 0-3 as taps on them do, presses download and runs the progress screen it opens. */
    private UpdatesProgressActivity downloadFirstRows(UpdatesControlActivity control) {
        ListView list = list(control);
        for (int i = 0; i < TABLES.length; i++) {
            // Each click ticks row i the way a tap does; the item id passed is the row position.
            list.performItemClick(list.getChildAt(i), i, i);
        }
        control.findViewById(R.id.download_button).performClick();
        // The progress screen is built from the intent the download button started, so it gets
        // that intent's extras.
        Intent intent = shadowOf(control).getNextStartedActivity();
        assertEquals(UpdatesProgressActivity.class.getName(), intent.getComponent().getClassName());
        UpdatesProgressActivity progress = Robolectric.buildActivity(UpdatesProgressActivity.class, intent)
                .setup().get();
        Host.settle();
        return progress;
    }

    private static int icon(UpdatesProgressActivity a, int spinner) {
        // Compares drawable resource ids, read through the shadow's getCreatedFromResId, instead
        // of comparing images.
        return shadowOf(a.findViewById(spinner).getBackground()).getCreatedFromResId();
    }

    @Test
    public void refreshListsTheFifteenCategoriesAndNoneTickedDownloadsNothing() {
        UpdatesControlActivity control = controlScreen();
        // Fifteen rows, one per downloadable category; with none ticked the download button only
        // shows a toast and starts nothing.
        assertEquals(15, list(control).getAdapter().getCount());
        control.findViewById(R.id.download_button).performClick();
        assertEquals(control.getString(R.string.updates_no_downloads_selected), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(control).getNextStartedActivity());
    }

    @Test
    public void tickedCategoriesAreDownloadedTickedAndDated() throws Exception {
        Host.startWiki();
        UpdatesControlActivity control = controlScreen();
        UpdatesProgressActivity progress = downloadFirstRows(control);
        SQLiteDatabase db = new AppData(progress).getReadableDatabase();
        for (int i = 0; i < TABLES.length; i++) {
            // Each ticked table must hold rows and its spinner must show the success icon; the
            // table name labels a failing assertion.
            assertTrue(TABLES[i], DatabaseUtils.queryNumEntries(db, TABLES[i]) > 0);
            assertEquals(TABLES[i], R.drawable.btn_check_buttonless_on, icon(progress, SPINNERS[i]));
        }
        // an unticked category stays as it was
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "WEAPONS"));
        db.close();
        // A new control screen, built without an intent, reads what the download recorded: row 0
        // shows a last-updated date, row 4, never ticked, shows none.
        UpdatesControlActivity again = Robolectric.buildActivity(UpdatesControlActivity.class).setup().get();
        Host.settle();
        UpdatesControlListItem first = (UpdatesControlListItem) list(again).getAdapter().getItem(0);
        assertTrue(first.getText2(), first.getText2().contains("(last updated "));
        UpdatesControlListItem unticked = (UpdatesControlListItem) list(again).getAdapter().getItem(4);
        assertTrue(unticked.getText2(), !unticked.getText2().contains("last updated"));
    }

    @Test
    public void withTheSiteDownTheTickedRowsShowErrors() {
        // With the wiki stopped, a network toast must show and every ticked row must end with the
        // error icon.
        Host.stopWiki();
        UpdatesControlActivity control = controlScreen();
        UpdatesProgressActivity progress = downloadFirstRows(control);
        assertTrue(ShadowToast.showedToast("Network connection problem - are you connected to the internet?"));
        for (int i = 0; i < TABLES.length; i++) {
            assertEquals(TABLES[i], R.drawable.indicator_input_error, icon(progress, SPINNERS[i]));
        }
    }

    @Test
    public void aMalformedChartShowsItsRowAsAnError() throws Exception {
        // Overwrites the wiki's VU chart file on disk with text that is not XML; the finally block
        // writes the saved bytes back so later tests read the real chart.
        Path chart = Paths.get("stubs/wiki/data/VU.xml");
        byte[] good = Files.readAllBytes(chart);
        Files.write(chart, "not a chart".getBytes());
        try {
            // Downloads only the category with this preference name, the VU row, so only that
            // spinner is checked.
            UpdatesProgressActivity progress = Host.download("activeVUsUpdates");
            assertTrue(ShadowToast.showedToast(progress.getString(R.string.xml_error)));
            assertEquals(R.drawable.indicator_input_error, icon(progress, R.id.updates_sync_spinner_vus));
        } finally {
            Files.write(chart, good);
        }
    }

    @Test
    public void downloadsGoOnWhenTheScreenTurnsAndThenCloses() throws Exception {
        Host.tick();
        ActivityController<UpdatesProgressActivity> screen = Robolectric.buildActivity(UpdatesProgressActivity.class).setup();
        UpdatesProgressActivity shown = screen.get();
        Configuration turned = new Configuration(shown.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // assertSame proves the activity object survived the orientation change instead of being
        // recreated, so its running downloads were not started over.
        screen.configurationChange(turned);
        assertSame(shown, screen.get());
        // the user leaves while the fifteen downloads still run: the last one is still stored
        screen.pause().stop().destroy();
        Host.settle();
        SQLiteDatabase db = new AppData(shown).getReadableDatabase();
        // LOCATIONS is the last of the fifteen categories, so rows there show the downloads
        // carried on after the screen was destroyed.
        assertTrue(DatabaseUtils.queryNumEntries(db, "LOCATIONS") > 0);
        db.close();
    }

    @Test
    public void progressScreenHighlightsEveryTickedRowAndOpensPreferences() throws Exception {
        UpdatesProgressActivity progress = Host.download();
        // the finished downloads cleared their flags: tick all again and highlight
        for (String name : progress.getResources().getStringArray(R.array.updatePreferenceName)) {
            // Each name in updatePreferenceName is a flag in the "updates" preferences; commit
            // writes it at once, so guiSetList reads all fifteen set.
            progress.getSharedPreferences("updates", Context.MODE_PRIVATE).edit().putBoolean(name, true).commit();
        }
        // guiSetList("initial", -1, -1, null) redraws the rows from those flags.
        progress.guiSetList("initial", -1, -1, null);
        Host.settle();
        // the locations row is the last of the fifteen
        assertEquals(0xFF0000FF, ((TextView) progress.findViewById(R.id.updates_locations_title)).getCurrentTextColor());
        progress.findViewById(R.id.preferences_button).performClick();
        assertEquals(Preferences.class.getName(),
                shadowOf(progress).getNextStartedActivity().getComponent().getClassName());
    }
}
