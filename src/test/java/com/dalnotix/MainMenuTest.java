/*
 * Drives EUinfoActivity, the main menu, under Robolectric and checks its dialogs, its bundled data
 * and the screens its buttons start. Most tests get the menu from Host.menu() and call
 * Host.settle() before reading dialogs or started intents. Several dialogs can be shown at once,
 * so each dialog is found through ShadowDialog's record of shown dialogs and recognised by the
 * text of its android.R.id.message view. Started screens are read back with
 * shadowOf(...).getNextStartedActivity() and built by hand with Robolectric.buildActivity.
 */
package com.dalnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The main menu: start, licence, bundled skills, no-data dialog, preferences and about screens. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * Reads a dialog's body text; a dialog with no android.R.id.message view makes findViewById
     * return null, and getText then throws a NullPointerException.
     */
    private static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void menuOpensWithItsButtons() {
        EUinfoActivity a = Host.menu();
        assertTrue(Host.texts(a).contains(a.getString(R.string.app_name)));
        assertNotNull(a.findViewById(R.id.creatures_button));
        assertNotNull(a.findViewById(R.id.refresh_button));
    }

    @Test
    public void licenceTextShowsOnceAndIsRecordedOnAccept() {
        // Builds the menu directly rather than through Host.menu(), so the controller is kept and
        // this first menu can be torn down before the second launch.
        ActivityController<EUinfoActivity> first = Robolectric.buildActivity(EUinfoActivity.class).setup();
        Host.settle();
        AlertDialog eula = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only a showing dialog whose message equals the licence text counts; the last match
            // wins, and eula stays null if none shows, which the next assertion catches.
            if (d.isShowing() && message(d).equals(first.get().getString(R.string.eula_text))) eula = (AlertDialog) d;
        }
        assertNotNull(eula);
        eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        // The first menu is destroyed and ShadowDialog.reset() clears the shown-dialog record, so
        // the loop below sees only the second launch's dialogs, none of which may carry the
        // licence text.
        first.pause().stop().destroy();
        ShadowDialog.reset();
        Host.menu();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(message(d).equals(first.get().getString(R.string.eula_text)));
        }
    }

    @Test
    public void decliningTheLicenceTextClosesTheApp() {
        EUinfoActivity a = Host.menu();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Presses the negative button of each showing licence dialog; if none is found nothing
            // is pressed, and the isFinishing check fails the test.
            if (d.isShowing() && message(d).equals(a.getString(R.string.eula_text))) {
                ((AlertDialog) d).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            }
        }
        Host.settle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusedLicenceShowsTheNotLicensedDialog() {
        EUinfoActivity a = Host.menu();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.unlicensed_dialog_body), message(d));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        // The positive button must start an intent whose data is the app's store page, read back
        // without launching it; the same dialog object is then used for the negative button, which
        // must finish the menu.
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals("market://details?id=com.dalnotix", store.getDataString());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.settle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void retryDialogChecksAgain() {
        EUinfoActivity a = Host.menu();
        // Calls displayDialog(true) directly, so the retry dialog shows without reaching it
        // through a failed check.
        a.displayDialog(true);
        Host.settle();
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.retry_dialog_body), message(retry));
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        // the check runs again and the stand-in refuses again: the not-licensed dialog shows
        assertEquals(a.getString(R.string.unlicensed_dialog_body), message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void startLoadsTheBundledSkills() {
        EUinfoActivity a = Host.menu();
        // Opens the app database through AppData with the menu as context; each of the three skill
        // tables must hold at least one row right after the menu starts, with no download run.
        SQLiteDatabase db = new AppData(a).getReadableDatabase();
        for (String table : new String[] {"SKILLS", "SKILLRANKS", "SKILLACTS"}) {
            assertTrue(table, DatabaseUtils.queryNumEntries(db, table) > 0);
        }
        db.close();
    }

    @Test
    public void buttonOfEmptyTablesShowsTheNoDataDialog() {
        EUinfoActivity a = Host.menu();
        // With nothing downloaded, the creatures button must start no activity and instead show a
        // dialog whose message is two strings joined by one space.
        a.findViewById(R.id.creatures_button).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.no_data_creatures) + " " + a.getString(R.string.first_download_data),
                message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void preferencesOpenAboutAndSearchTips() {
        EUinfoActivity a = Host.menu();
        a.findViewById(R.id.preferences_button).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        // The intent from the preferences button is passed on so Preferences gets its extras;
        // onPreferenceClick is then called directly with each found preference instead of
        // simulating a tap on the list.
        Preferences p = Robolectric.buildActivity(Preferences.class, intent).setup().get();
        PreferenceScreen screen = p.getPreferenceScreen();
        Preference about = screen.findPreference("showAboutDialog");
        p.onPreferenceClick(about);
        Intent aboutIntent = shadowOf(p).getNextStartedActivity();
        About aboutScreen = Robolectric.buildActivity(About.class, aboutIntent).setup().get();
        // The about text must contain BuildConfig.VERSION_NAME, the version of the build under
        // test.
        assertTrue(((TextView) aboutScreen.findViewById(R.id.about_text)).getText().toString()
                .contains(BuildConfig.VERSION_NAME));
        p.onPreferenceClick(screen.findPreference("showSearchTipsDialog"));
        Intent tips = shadowOf(p).getNextStartedActivity();
        // The target class is checked before the screen is built, so a wrong target fails on the
        // class names rather than when the activity is created.
        assertEquals(AboutSearchTips.class.getName(), tips.getComponent().getClassName());
        AboutSearchTips tipsScreen = Robolectric.buildActivity(AboutSearchTips.class, tips).setup().get();
        assertTrue(Host.texts(tipsScreen).contains(tipsScreen.getString(R.string.about_search_tips_text)));
    }

    @Test
    public void findTheFindersButtonOpensItsScreen() {
        EUinfoActivity a = Host.menu();
        a.findViewById(R.id.find_the_finders_button).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        AboutFindTheFindersApp s = Robolectric.buildActivity(AboutFindTheFindersApp.class, intent).setup().get();
        assertTrue(Host.texts(s).contains(s.getString(R.string.about_find_the_finders_text)));
    }
}
