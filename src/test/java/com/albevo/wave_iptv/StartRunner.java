/*
 * A launcher run through the test runner rather than a check. It optionally imports a playlist,
 * then starts the activity named by system properties with typed extras, lets it settle, prints
 * its view tree and saves a PNG screenshot next to the test classes directory. The config
 * qualifiers fix the screen size, and native graphics mode lets draw produce real pixels.
 */
package com.albevo.wave_iptv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import java.io.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;

import testutil.Fixtures;

/** Start route (-Dtest=StartRunner): start.activity, start.extras=key:long|int|bool|string=value,..., start.playlist. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartRunner {
    @Test
    public void start() throws Exception {
        String playlist = System.getProperty("start.playlist");
        // The import result is only printed; nothing from it is passed to the activity.
        if (playlist != null) System.out.println("=== playlist " + Fixtures.importUrl(RuntimeEnvironment.getApplication(), playlist, "Playlist"));
        // Defaults to FilmsActivity; asSubclass makes a class that is not an activity fail here
        // rather than at launch.
        Class<? extends Activity> cls = Class.forName(System.getProperty("start.activity", FilmsActivity.class.getName())).asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (String e : System.getProperty("start.extras", "").split(",")) {
            if (e.isEmpty()) continue;
            String[] k = e.split("[:=]", 3);
            if (k[1].equals("long")) intent.putExtra(k[0], Long.parseLong(k[2]));
            else if (k[1].equals("int")) intent.putExtra(k[0], Integer.parseInt(k[2]));
            else if (k[1].equals("bool")) intent.putExtra(k[0], Boolean.parseBoolean(k[2]));
            else intent.putExtra(k[0], k[2]);
        }
        Activity a = Robolectric.buildActivity(cls, intent).setup().visible().get();
        // 40 rounds of 50 ms give background work about two seconds.
        for (int i = 0; i < 40; i++) { // lets background loads reach the screen
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = a.getWindow().getDecorView();
        StringBuilder sb = new StringBuilder();
        dump(root, "", sb);
        System.out.println("=== view tree of " + cls.getName() + (a.isFinishing() ? " (finishing)" : "") + "\n" + sb);
        // Width and height are raised to at least 1 because createBitmap rejects zero sizes, which
        // a view that never laid out reports.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The file lands in the parent of the test classes root, named after the activity's simple
        // name.
        File out = new File(new File(StartRunner.class.getResource("/").toURI()).getParent(), "start-" + cls.getSimpleName() + ".png");
        try (FileOutputStream fo = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fo);
        }
        System.out.println("=== screenshot " + out);
    }

    /**
     * Writes one line per view with its class, resource name, position and size, a visibility
     * marker unless visible, and text for TextViews, then recurses into the children.
     */
    private static void dump(View v, String indent, StringBuilder sb) {
        sb.append(indent).append(v.getClass().getName());
        // Only ids above 0xFFFFFF are looked up as resource names; small ids such as generated
        // view ids have no entry name and are skipped.
        if (v.getId() > 0xFFFFFF) sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v.getVisibility() != View.VISIBLE) sb.append(v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        if (v instanceof TextView) sb.append(" text=\"").append(((TextView) v).getText()).append('"');
        sb.append('\n');
        // Children are indented two more spaces; for a plain view the instanceof test in the loop
        // condition ends the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ", sb);
    }
}
