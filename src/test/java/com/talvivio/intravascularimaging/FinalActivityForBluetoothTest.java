/*
 * Robolectric tests for the screen that shows a received image: display at full size, press
 * feedback on its buttons, saving into MediaStore, sharing, confirmed printing and opening the
 * case form. Each test writes a fresh 64x48 JPEG to the cache directory and builds a screen for it
 * through TestData. Save outcomes are steered through Robolectric's ContentResolver shadow, either
 * by capturing what is written to the new gallery row or by registering a provider that refuses
 * inserts.
 */
package com.talvivio.intravascularimaging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.talvivio.intravascularimaging.report.CaseInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingPrintManager.class)
public class FinalActivityForBluetoothTest {
    private File image;
    private FinalActivityForBluetooth screen;

    @Before
    public void setUp() throws Exception {
        image = TestData.jpegFile(RuntimeEnvironment.getApplication().getCacheDir(), 64, 48);
        screen = TestData.imageScreen(image);
    }

    private void tap(int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheImageFullSizeAndItsButtonsShrinkWhilePressed() {
        assertNotNull(screen.getSupportActionBar());
        // The bitmap keeps the file's 64x48 size, so the image is not resampled on display.
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.wholeScreenImageView)).getDrawable()).getBitmap();
        assertEquals(64, shown.getWidth());
        assertEquals(48, shown.getHeight());

        for (int id : new int[] {R.id.btn_save, R.id.btn_share}) {
            View button = screen.findViewById(id);
            // Each button shrinks to 0.8 while pressed and returns to 1 on release.
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            assertEquals(0.8f, button.getScaleY(), 0);
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            assertEquals(1f, button.getScaleY(), 0);
            // The click from ACTION_UP is posted, so the looper is idled before the next button is
            // pressed.
            shadowOf(Looper.getMainLooper()).idle();
        }

        tap(R.id.btn_return);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void saveCopiesTheImageIntoTheGallerysCameraFolder() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The shadow numbers inserted rows from 1, so the image copied into the first gallery
        // entry lands in this buffer for comparison.
        shadowOf(resolver).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        tap(R.id.btn_save);

        ContentValues entry = shadowOf(resolver).getInsertStatements().get(0).getContentValues();
        // The entry goes under DCIM/Camera with the image's own file name and a JPEG MIME type.
        assertEquals("DCIM/Camera", entry.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals(image.getName(), entry.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("image/jpeg", entry.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertArrayEquals(Files.readAllBytes(image.toPath()), gallery.toByteArray());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveSaysSoWhenMediaStoreRefuses() {
        // Registering a provider under the media authority replaces the default, so insert returns
        // null.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new RefusingMediaStore());
        tap(R.id.btn_save);
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveSaysSoWhenTheImageCannotBeCopied() {
        // With the file gone there is nothing to copy, and the screen reports failure with the
        // same toast.
        image.delete();
        tap(R.id.btn_save);
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheImageToOtherApps() {
        tap(R.id.btn_share);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void printAsksFirstThenPrintsTheImage() {
        RecordingPrintManager.jobName = null;
        tap(R.id.btn_print);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Nothing is printed until the dialog is confirmed.
        assertNull(RecordingPrintManager.jobName);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The image screen names its job "OCT image print", distinct from the form's "Report
        // print".
        assertEquals("OCT image print", RecordingPrintManager.jobName);
    }

    @Test
    public void editOpensTheCaseFormWithTheSameImageAndCase() {
        tap(R.id.btn_edit);
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditCaseInfoActivity.class.getName(), edit.getComponent().getClassName());
        // The form gets the same file path and the same case, P001, that the screen was built
        // with.
        assertEquals(image.getPath(), edit.getStringExtra("file"));
        assertEquals("P001", ((CaseInfoModel) edit.getSerializableExtra("case_info")).getPatientId());
    }

    /** A MediaStore that refuses every new entry. */
    public static class RefusingMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A null Uri from insert is how a provider refuses a new row; the other methods only
            // satisfy the ContentProvider contract.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
