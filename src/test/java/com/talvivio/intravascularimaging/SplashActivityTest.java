/*
 * Robolectric tests of the splash screen's privacy flow. SplashActivity shows PrivacyDialog unless
 * the stored acceptance was given for the current version. Enter stores true with version 1, opens
 * the home screen and finishes; exit stores false with version 1 and only finishes. When
 * acceptance is already current, the home screen follows after 2000 ms. The tests read the same
 * "share_data" preferences the screen writes, and a closing test checks the terms and policy
 * screens' texts.
 */
package com.talvivio.intravascularimaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvivio.intravascularimaging.views.privacy.PrivacyDialog;
import com.talvivio.intravascularimaging.views.privacy.PrivacyPolicyActivity;
import com.talvivio.intravascularimaging.views.privacy.TermsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Fails unless the latest dialog is a showing PrivacyDialog, then returns it for the caller to
     * click.
     */
    private Dialog shownPrivacyDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * False until something has been stored, so a fresh run reads as not accepted.
     */
    private boolean accepted() {
        return app.getSharedPreferences("share_data", Context.MODE_PRIVATE).getBoolean("sp_privacy", false);
    }

    /**
     * Reads 0 when nothing is stored, the same value the test below seeds for an older acceptance.
     */
    private long storedVersion() {
        return app.getSharedPreferences("share_data", Context.MODE_PRIVATE).getLong("sp_version_code", 0);
    }

    @Test
    public void firstRunShowsTheTipsWithTwoBlueKeysAndEnterOpensTheHomeScreen() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Dialog dialog = shownPrivacyDialog();

        TextView tips = dialog.findViewById(R.id.tv_privacy_tips);
        Spanned text = (Spanned) tips.getText();
        int blue = app.getResources().getColor(R.color.blue);
        Class<?>[] opened = {TermsActivity.class, PrivacyPolicyActivity.class};
        int[] keys = {R.string.privacy_tips_key1, R.string.privacy_tips_key2};
        for (int i = 0; i < keys.length; i++) {
            // Each key phrase is found by its first occurrence, and only the spans covering its
            // first character are checked: blue colour, 16 dip size, and a click that opens the
            // matching screen.
            int at = text.toString().indexOf(app.getString(keys[i]));
            assertEquals(blue, text.getSpans(at, at + 1, ForegroundColorSpan.class)[0].getForegroundColor());
            AbsoluteSizeSpan size = text.getSpans(at, at + 1, AbsoluteSizeSpan.class)[0];
            assertEquals(16, size.getSize());
            assertTrue(size.getDip());
            // onClick is called on the span directly, so no touch handling is involved.
            text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(tips);
            assertEquals(opened[i].getName(),
                    shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }

        dialog.findViewById(R.id.btn_enter).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(accepted());
        // Version 1 is stored next to the acceptance, which is what lets a later version ask
        // again.
        assertEquals(1, storedVersion());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void exitStoresTheRefusalAndCloses() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shownPrivacyDialog().findViewById(R.id.btn_exit).performClick();
        assertFalse(accepted());
        // A refusal still records version 1, so the refusal is tied to the version it was given
        // for.
        assertEquals(1, storedVersion());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void acceptanceCountsOnlyForTheVersionItWasGivenTo() {
        // Acceptance given under version 0 no longer counts, so the first splash must still show
        // the dialog.
        app.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit()
                .putLong("sp_version_code", 0).putBoolean("sp_privacy", true).commit();
        SplashActivity updated = Robolectric.setupActivity(SplashActivity.class);
        shownPrivacyDialog().findViewById(R.id.btn_enter).performClick();
        // Drains the home-screen start so the checks below see only what the second splash starts.
        shadowOf(updated).getNextStartedActivity();

        // After the reset, a null latest dialog proves the second splash showed none.
        ShadowDialog.reset();
        SplashActivity again = Robolectric.setupActivity(SplashActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        // At 1900 ms nothing has started; 100 ms more reaches 2000 ms, and the home screen starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(again).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void termsAndPrivacyPolicyShowTheirTexts() {
        Class<?>[] screens = {TermsActivity.class, PrivacyPolicyActivity.class};
        int[] texts = {R.string.terms_content, R.string.privacy_policy_content};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = Robolectric.setupActivity(screens[i].asSubclass(Activity.class));
            // The activity's content root holds a scroll container whose first child is the text
            // view.
            ViewGroup scroll = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            TextView shown = (TextView) scroll.getChildAt(0);
            assertEquals(app.getString(texts[i]), shown.getText().toString());
        }
    }
}
