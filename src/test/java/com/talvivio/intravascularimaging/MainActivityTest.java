/*
 * Robolectric tests of the home screen, MainActivity, each built fresh through setup. They check
 * its start-up effects (screen kept on, camera permission asked, the bundled font copied out), the
 * looping news carousel and its dots, the underlined terms and privacy links, the press feedback
 * on the scan button, and the scan path. On the scan path, Bluetooth is switched on and the QR
 * capture screen is started for a result, and a cancelled scan comes back as a toast with the
 * start screen unchanged. Without Bluetooth, the scan only shows a toast.
 */
package com.talvivio.intravascularimaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talvivio.intravascularimaging.dynamicQR.CustomCaptureActivity;
import com.talvivio.intravascularimaging.views.privacy.PrivacyPolicyActivity;
import com.talvivio.intravascularimaging.views.privacy.TermsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Walks every dot under newsPagerIndex and requires the checked icon only at index checked and
     * the unchecked icon everywhere else, compared by the resource each background was created
     * from.
     */
    private static void assertCheckedDot(MainActivity main, int checked) {
        ViewGroup dots = main.findViewById(R.id.newsPagerIndex);
        for (int i = 0; i < dots.getChildCount(); i++) {
            int icon = i == checked ? R.mipmap.page_icon_checked : R.mipmap.page_icon_unchecked;
            assertEquals(icon, shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
        }
    }

    /**
     * Each call takes the next entry off the shadow's queue of started activities, so two calls in
     * a row see two different starts.
     */
    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeScreenShowsTheCarouselLinksAndFlowAndCopiesTheFont() throws Exception {
        // The font is copied to external storage, so storage must be mounted before the activity
        // is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
        // The copied file must have as many bytes as the asset stream reports available.
        try (InputStream asset = main.getAssets().open("STSong.ttf")) {
            assertEquals(asset.available(), new File(main.getExternalFilesDir(null), "STSong.ttf").length());
        }

        ViewPager pager = main.findViewById(R.id.newsPager);
        // Four pages show only two real ones, one wrap-around copy at each end; the pager opens on
        // item 2, which is the second real page, so dot 1 is checked.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.newsPagerIndex)).getChildCount());
        assertCheckedDot(main, 1);
        // At least one page child must be drawn at a horizontal scale below 1.
        float smallest = 1;
        for (int i = 0; i < pager.getChildCount(); i++) {
            smallest = Math.min(smallest, pager.getChildAt(i).getScaleX());
        }
        assertTrue(smallest < 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.step).getVisibility());

        TextView terms = main.findViewById(R.id.termsTextView);
        TextView privacy = main.findViewById(R.id.privacyTextView);
        // ANDing both links' paint flags with the underline flag is non-zero only if both are
        // underlined.
        assertTrue((terms.getPaintFlags() & privacy.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        terms.performClick();
        assertEquals(TermsActivity.class.getName(), nextStarted(main));
        privacy.performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), nextStarted(main));

        View scan = main.findViewById(R.id.btn_scan_bt);
        // Pressing the scan button shrinks it to 0.8 on ACTION_DOWN, and ACTION_UP brings it back
        // to full size.
        scan.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(0.8f, scan.getScaleX(), 0);
        scan.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(1f, scan.getScaleX(), 0);
    }

    @Test
    public void swipingOntoTheWrapAroundPagesLandsOnTheRealPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.newsPager);
        // position swiped to, item it lands on, dot checked
        int[][] swipes = {{1, 1, 0}, {0, 2, 1}, {3, 1, 0}, {2, 2, 1}};
        // Idling the main looper lets any posted jump run before the checks. Swiping to copy page
        // 0 ends on real page 2, and copy page 3 ends on real page 1.
        for (int[] swipe : swipes) {
            pager.setCurrentItem(swipe[0]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(swipe[1], pager.getCurrentItem());
            assertCheckedDot(main, swipe[2]);
        }
    }

    @Test
    public void scanSwitchesBluetoothOnAndTheScannersBackArrowCancels() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        main.findViewById(R.id.btn_scan_bt).performClick();
        // Clicking scan turns the default adapter on before the capture screen is started.
        assertTrue(adapter.isEnabled());
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CustomCaptureActivity.class.getName(), scan.getComponent().getClassName());

        // The capture screen needs the camera, so the permission is granted before it is built
        // from the same intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CustomCaptureActivity capture = Robolectric.buildActivity(CustomCaptureActivity.class, scan).setup().get();
        capture.findViewById(R.id.btn_return).performClick();
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());

        // Handing the cancelled result back to the home screen gives the "cancelled" toast; the
        // steps and links stay visible and the wave progress stays hidden.
        shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.step).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.termsAndPrivacyLinearLayout).getVisibility());
        assertNotEquals(View.VISIBLE, main.findViewById(R.id.wave_progress_bar).getVisibility());
    }

    @Test
    public void scanWithoutBluetoothOnlyToasts() {
        // With no Bluetooth support, the click must stop at the toast.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Start-up may already have started activities, so the queue is emptied first; the null
        // check below then sees only what the click started.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.btn_scan_bt).performClick();
        assertEquals("该设备不支持蓝牙或没有蓝牙模块", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
