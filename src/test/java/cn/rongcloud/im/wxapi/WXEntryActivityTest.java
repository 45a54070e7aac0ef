/*
 * Checks under Robolectric that WXEntryActivity is declared in the app's manifest as exported and
 * that creating it finishes it straight away.
 */
package cn.rongcloud.im.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Test
    public void startedFromTheManifestFinishesAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("cn.rongcloud.im", app.getPackageName());
        Intent intent = new Intent().setClassName(app, WXEntryActivity.class.getName());
        // resolveActivity reads the manifest, so this fails if the activity is not declared there;
        // exported must be true for other apps to start it.
        ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        assertTrue(info.exported);

        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
        // Only create is run, so finishing must happen inside onCreate.
        assertTrue(activity.isFinishing());
    }
}
