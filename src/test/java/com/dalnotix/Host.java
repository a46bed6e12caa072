package com.dalnotix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Test host's part: runs the main looper and background tasks, the wiki stand-in, a full download,
 * and the screen steps the tests share (open, press, list rows, search, tap, tabs).
 */
public final class Host {
    private static Process wiki;

    static {
        Runtime.getRuntime().addShutdownHook(new Thread(Host::stopWiki));
    }

    private Host() {
    }

    /**
     * Runs the main looper, its clock moving on so that delayed posts (a list's search) run, and
     * waits for the app's background work (AsyncTasks, a list's search thread) until all stay idle.
     */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int quiet = 0; quiet < 8; ) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            busy |= pool.getActiveCount() > 0 || serialTaskInFlight();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** AsyncTask.execute hands tasks on one at a time; one is in flight until it has finished. */
    private static boolean serialTaskInFlight() {
        try {
            Field active = AsyncTask.SERIAL_EXECUTOR.getClass().getDeclaredField("mActive");
            active.setAccessible(true);
            synchronized (AsyncTask.SERIAL_EXECUTOR) {
                return active.get(AsyncTask.SERIAL_EXECUTOR) != null;
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The texts of the visible views below root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Starts the wiki stand-in (stubs/wiki) on 127.0.0.1:80 unless it already answers. */
    public static synchronized void startWiki() throws Exception {
        if (answers()) return;
        wiki = new ProcessBuilder("java", "stubs/wiki/WikiServer.java").inheritIO().start();
        for (int i = 0; i < 200 && !answers(); i++) Thread.sleep(50);
    }

    public static synchronized void stopWiki() {
        if (wiki != null) {
            wiki.destroy();
            try {
                wiki.waitFor();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            wiki = null;
        }
    }

    private static boolean answers() {
        try (Socket s = new Socket("127.0.0.1", 80)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Sets the device clock, which starts near 1970 under Robolectric, to the real time. */
    public static void realTime() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** Starts the wiki stand-in and ticks the given categories (all when none given) for download. */
    public static void tick(String... preferenceNames) throws Exception {
        startWiki();
        realTime();
        if (preferenceNames.length == 0) {
            preferenceNames = RuntimeEnvironment.getApplication().getResources()
                    .getStringArray(R.array.updatePreferenceName);
        }
        SharedPreferences.Editor e = RuntimeEnvironment.getApplication()
                .getSharedPreferences("updates", Context.MODE_PRIVATE).edit();
        for (String name : preferenceNames) e.putBoolean(name, true);
        e.commit();
    }

    /** Ticks the given categories (all when none given) and runs the progress screen to its end. */
    public static UpdatesProgressActivity download(String... preferenceNames) throws Exception {
        tick(preferenceNames);
        UpdatesProgressActivity a = Robolectric.buildActivity(UpdatesProgressActivity.class)
                .setup().get();
        settle();
        return a;
    }

    /** Starts cls with the intent and lets it settle. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return a;
    }

    /** Starts the screen the intent names. */
    public static Activity open(Intent intent) {
        try {
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static EUinfoActivity menu() {
        return open(EUinfoActivity.class, null);
    }

    /** Clicks a button and returns the intent it starts. */
    public static Intent press(Activity a, int button) {
        a.findViewById(button).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /** The lines of each row of the screen's list. */
    public static List<List<String>> lines(Activity a) {
        ListView list = (ListView) a.findViewById(R.id.result_list);
        List<List<String>> out = new ArrayList<List<String>>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** The first line of each row. */
    public static List<String> rows(Activity a) {
        List<String> out = new ArrayList<String>();
        for (List<String> row : lines(a)) out.add(row.get(0));
        return out;
    }

    /** Types text in the search box and returns the first line of each row found. */
    public static List<String> search(Activity a, String text) {
        ((EditText) a.findViewById(R.id.search_text)).setText(text);
        settle();
        return rows(a);
    }

    /** Taps row pos and returns the intent it starts. */
    public static Intent tap(Activity a, int pos) {
        ListView list = (ListView) a.findViewById(R.id.result_list);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Taps the row whose first line is name and returns the intent it starts. */
    public static Intent tap(Activity a, String name) {
        int pos = rows(a).indexOf(name);
        assertTrue(name, pos >= 0);
        return tap(a, pos);
    }

    /** The detail screen's tabs, in the order it added them (Robolectric's TabHost keeps them). */
    @SuppressWarnings("unchecked")
    public static List<TabHost.TabSpec> tabSpecs(TabActivity a) {
        try {
            Field specs = ShadowTabHost.class.getDeclaredField("tabSpecs");
            specs.setAccessible(true);
            return (List<TabHost.TabSpec>) specs.get(shadowOf(a.getTabHost()));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static List<String> tabLabels(TabActivity a) {
        List<String> out = new ArrayList<String>();
        for (TabHost.TabSpec spec : tabSpecs(a)) out.add(shadowOf(spec).getIndicatorLabel());
        return out;
    }

    public static List<Intent> tabIntents(TabActivity a) {
        List<Intent> out = new ArrayList<Intent>();
        for (TabHost.TabSpec spec : tabSpecs(a)) out.add(shadowOf(spec).getContentAsIntent());
        return out;
    }

    /** Asserts that the screen shows each of the texts. */
    public static void shows(Activity a, String... values) {
        List<String> texts = texts(a);
        for (String v : values) assertTrue(v + " in " + texts, texts.contains(v));
    }
}
