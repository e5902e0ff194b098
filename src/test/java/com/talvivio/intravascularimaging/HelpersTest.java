/*
 * Robolectric tests that drive the app's helpers against the test application. They cover
 * rebuilding a JPEG from numbered Base64 pieces into a file and a Bitmap, compressing that Bitmap,
 * the toast helpers, a WeChat share on a device without WeChat, the empty-string check, the shared
 * executor, and how the square image view measures itself.
 */
package com.talvivio.intravascularimaging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.talvivio.intravascularimaging.utils.SquareImageView;
import com.talvivio.intravascularimaging.utils.String2bitmap;
import com.talvivio.intravascularimaging.utils.StringUtil;
import com.talvivio.intravascularimaging.utils.ToastUtil;
import com.talvivio.intravascularimaging.utils.Util;
import com.talvivio.intravascularimaging.utils.WxShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void numberedBase64PartsBecomeAJpegFileAndABitmap() throws Exception {
        // Without mounted external storage the photo cannot be written, so this must run before
        // createPhoto.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] jpeg = TestData.jpeg(32, 16);
        String base64 = Base64.encodeToString(jpeg, Base64.NO_WRAP);
        HashMap<Integer, String> parts = new HashMap<>();
        // The pieces go in key 2 first, then key 1; the file check below passes only if
        // createPhoto joins them by their numbers, rebuilding the whole Base64 string.
        parts.put(2, base64.substring(100));
        parts.put(1, base64.substring(0, 100));
        // The IntravascularImaging folder does not exist yet, so this first call returns "-1"
        // instead of a path.
        assertEquals("-1", String2bitmap.createPhoto(parts, app));

        // With the folder made, the same parts now yield a path whose bytes equal the original
        // JPEG.
        Util.mkdirs(new File(app.getExternalFilesDir(""), "IntravascularImaging").getPath());
        String path = String2bitmap.createPhoto(parts, app);
        assertArrayEquals(jpeg, Files.readAllBytes(Paths.get(path)));

        Bitmap bitmap = new String2bitmap().stringtoBitmap(base64);
        assertEquals(32, bitmap.getWidth());
        assertEquals(16, bitmap.getHeight());
        // Passing true recycles the source bitmap, yet the returned bytes still decode to a
        // 32-pixel-wide image.
        byte[] compressed = Util.bmpToByteArray(bitmap, true);
        assertTrue(bitmap.isRecycled());
        assertEquals(32, BitmapFactory.decodeByteArray(compressed, 0, compressed.length).getWidth());
    }

    @Test
    public void messagesReachTheUser() throws Exception {
        ToastUtil.makeText("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        myApplication.toast("正在传输", Toast.LENGTH_LONG);
        assertEquals("正在传输", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        File image = TestData.jpegFile(app.getCacheDir(), 32, 16);
        // The test device has no WeChat app installed, so the share stops at the "WeChat is not
        // installed" toast.
        WxShareUtils.shareImage(app, "YOUR_WECHAT_APP_ID", image.getPath(), 150, 0);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smallUtilitiesDoWhatTheirNamesSay() throws Exception {
        assertTrue(StringUtil.isEmpty(null));
        assertTrue(StringUtil.isEmpty(""));
        // A single space counts as not empty, so isEmpty does not trim.
        assertFalse(StringUtil.isEmpty(" "));

        // startExecutor and shutExecutor work on one shared executor, so the instance returned
        // here is the one shut down below.
        ExecutorService executor = Util.startExecutor();
        assertEquals("ran", executor.submit(() -> "ran").get());
        Util.shutExecutor();
        assertTrue(executor.isShutdown());

        SquareImageView square = new SquareImageView(app);
        // Width is exactly 120 and height at most 400; the view still reports 120 by 120, its
        // height taken from its width.
        square.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        assertEquals(120, square.getMeasuredWidth());
        assertEquals(120, square.getMeasuredHeight());
    }
}
