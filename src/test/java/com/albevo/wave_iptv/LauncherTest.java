/*
 * Starts whichever activity the package manager's launch intent names, passing it that intent. It
 * then checks that the activity is a FilmsActivity that stays open with its list shown.
 */
package com.albevo.wave_iptv;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void launcherActivityStartsAndShowsItsScreen() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        Intent main = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
        Class<? extends Activity> cls = Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class);
        // The cast fails the test if the launch entry names any other activity class.
        FilmsActivity a = (FilmsActivity) Robolectric.buildActivity(cls, main).setup().visible().get();
        assertFalse(a.isFinishing());
        assertTrue(a.list.isShown());
    }
}
