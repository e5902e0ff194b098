/*
 * Checks on a Robolectric start-up that the app runs under myApplication, that toasts work once it
 * is created, and that the launcher intent resolves to a SplashActivity whose content is shown.
 */
package com.talvivio.intravascularimaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.hjq.toast.ToastUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheSplashScreenUnderMyApplication() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof myApplication);
        // onCreate has set up the toasts that BtClient shows from its worker thread.
        ToastUtils.show("正在连接...");
        // Toasts are posted to the main looper, which must be idled before the latest toast can be
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在连接...", ShadowToast.getTextOfLatestToast());

        // Resolving through the package manager checks the launcher declaration itself, not only
        // that SplashActivity can be built.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertTrue(splash.findViewById(android.R.id.content).isShown());
    }
}
