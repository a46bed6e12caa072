package com.dalnotix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start on its host, Robolectric: opens EUinfoActivity, or the activity named by
 * -Dactivity=NAME with string extras -Dextra.KEY=VALUE, as `am start -n ... -e KEY VALUE` does;
 * prints the texts of the visible views and writes the window to target/NAME.png. The wiki
 * stand-in runs meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        Host.startWiki();
        Host.realTime();
        String name = System.getProperty("activity", "EUinfoActivity");
        Class<? extends Activity> cls = Class.forName(name.contains(".") ? name : "com.dalnotix." + name)
                .asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("extra.")) intent.putExtra(key.substring(6), System.getProperty(key));
        }
        Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        Host.settle();
        System.out.println("== " + cls.getSimpleName());
        for (String text : Host.texts(activity)) System.out.println(text);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            System.out.println("== dialog");
            for (String text : Host.texts(dialog.getWindow().getDecorView())) System.out.println(text);
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/" + cls.getSimpleName() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
