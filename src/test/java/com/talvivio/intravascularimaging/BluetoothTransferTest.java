/*
 * Robolectric tests for the home screen's QR-to-Bluetooth flow: a scanned code fills the static
 * MainActivity.caseInfo and makes the client connect to the encoded address, after which the test
 * writes to the socket the way the imaging system would. The stream is an int, then base64 text in
 * writeUTF chunks, then the "transferfinished" marker. A good image opens
 * FinalActivityForBluetooth with file and case_info extras, while empty data, a broken stream or a
 * bad code leave a toast and reset the screen. The client works on another thread, so checks poll
 * and idle the main looper.
 */
package com.talvivio.intravascularimaging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.littlejie.circleprogress.WaveProgress;
import com.talvivio.intravascularimaging.report.CaseInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BluetoothTransferTest {
    private MainActivity main;
    private BluetoothSocket socket;
    /** The imaging system's end of the socket. */
    private DataOutputStream imagingSystem;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Enabled before MainActivity is built, so the activity finds an enabled adapter from its
        // first callbacks on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps scan and hands the home screen the scanner's result. */
    private void scanResult(String qrCode) {
        main.findViewById(R.id.btn_scan_bt).performClick();
        Intent scanner = shadowOf(main).getNextStartedActivityForResult().intent;
        // Clearing the queue keeps the scanner intent out of the later check that no activity was
        // started.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", qrCode));
    }

    private void scan(String qrCode) throws InterruptedException {
        scanResult(qrCode);
        // The connection is opened off the main thread, so the private mSocket is polled every 10
        // ms for up to about 5 s.
        Object client = ReflectionHelpers.getField(main, "mClient");
        for (int i = 0; i < 500 && socket == null; i++) {
            Thread.sleep(10);
            socket = ReflectionHelpers.getField(client, "mSocket");
        }
        // Bytes written to the feeder come out of the socket's input stream, so imagingSystem
        // plays the remote device.
        imagingSystem = new DataOutputStream(shadowOf(socket).getInputStreamFeeder());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Idling the main looper each round lets posted progress updates and toasts run before the
        // condition is checked again.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private WaveProgress progress() {
        return main.findViewById(R.id.wave_progress_bar);
    }

    private void assertTransferAbandoned(String toast) throws InterruptedException {
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, progress().getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.step).getVisibility());
        assertFalse(socket.isConnected());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void scannedCaseIsFilledAndTheReceivedImageOpensTheImageScreen() throws Exception {
        // Fields split on &: image mode, address, patient ID, name, birth date, gender, vessel
        // index and text, procedure index and text, case date and physician.
        scan("0&00:11:22:33:44:55&P001&张三&20000101&M&2&LAD&1&术前&20261201&李医生");
        assertEquals("00:11:22:33:44:55", socket.getRemoteDevice().getAddress());
        assertEquals(View.VISIBLE, progress().getVisibility());

        imagingSystem.writeInt(1);
        // Waiting until the int has been read off the stream ensures the progress check below sees
        // its effect: the wave stands at 2.
        await(() -> {
            try {
                return socket.getInputStream().available() == 0;
            } catch (java.io.IOException e) {
                return false;
            }
        });
        assertEquals(2f, progress().getValue(), 0);

        byte[] jpeg = TestData.jpeg(64, 48);
        String base64 = Base64.encodeToString(jpeg, Base64.DEFAULT);
        // writeUTF is limited to 65535 encoded bytes, so the text goes in 500-character pieces;
        // the saved file matching the JPEG shows the receiver joins them.
        for (int start = 0; start < base64.length(); start += 500) {
            imagingSystem.writeUTF(base64.substring(start, Math.min(base64.length(), start + 500)));
        }
        imagingSystem.writeUTF("transferfinished");
        await(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent shown = shadowOf(main).getNextStartedActivity();
        assertEquals(FinalActivityForBluetooth.class.getName(), shown.getComponent().getClassName());
        File file = new File(shown.getStringExtra("file"));
        assertEquals(new File(main.getExternalFilesDir(""), "IntravascularImaging"), file.getParentFile());
        assertArrayEquals(jpeg, Files.readAllBytes(file.toPath()));
        await(() -> progress().getValue() == 3f);

        CaseInfoModel caseInfo = (CaseInfoModel) shown.getSerializableExtra("case_info");
        assertEquals("P001", caseInfo.getPatientId());
        assertEquals("张三", caseInfo.getPatientName());
        // Age is derived as current year minus birth year, here year - 2000, so the expectation
        // follows the clock.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 2000), caseInfo.getPatientAge());
        assertEquals("M", caseInfo.getPatientGender());
        assertEquals(2, caseInfo.getVesselIndex());
        assertEquals("LAD", caseInfo.getVesselText());
        assertEquals(1, caseInfo.getProcedureIndex());
        assertEquals("术前", caseInfo.getProcedureText());
        assertEquals("2026年12月01日", caseInfo.getCaseDate());
        assertEquals("李医生", caseInfo.getPhysician());
        assertEquals("whole screen", caseInfo.getImageMode());
    }

    @Test
    public void emptyImageDataAbandonsTheTransfer() throws Exception {
        scan("1&00:11:22:33:44:55&P002&李四&/&F&15&自定义&4&其他&20261202&王医生");
        assertEquals("axial image", MainActivity.caseInfo.getImageMode());
        // A "/" birth date passes through as the age unchanged.
        assertEquals("/", MainActivity.caseInfo.getPatientAge());

        imagingSystem.writeInt(1);
        // The marker comes with no base64 before it, leaving nothing to decode.
        imagingSystem.writeUTF("transferfinished");
        assertTransferAbandoned("图片数据为空,请重新生成二维码");
    }

    @Test
    public void brokenStreamAbandonsTheTransfer() throws Exception {
        scan("0&00:11:22:33:44:55&P003&王五&19900101&M&1&LM&2&术中&20261203&赵医生");
        imagingSystem.writeInt(1);
        imagingSystem.writeUTF("/9j/4AAQ");
        // Closing after a partial chunk ends the stream before the marker, which is reported as an
        // interrupted transfer.
        imagingSystem.close();
        assertTransferAbandoned("输入输出中断,请重新生成二维码");
    }

    @Test
    public void codesWithMissingFieldsOrBadIndexesOrAddressesAreRefused() {
        // In turn: too few fields, a non-numeric vessel index, and an address not in
        // colon-separated form.
        for (String code : new String[] {"0&00:11:22:33:44:55&P004",
                "0&00:11:22:33:44:55&P004&张三&/&M&左&LAD&1&术前&20261201&李医生",
                "0&00-11-22&P004&张三&/&M&2&LAD&1&术前&20261201&李医生"}) {
            scanResult(code);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("二维码信息有误,请重新生成二维码", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, progress().getVisibility());
            // mSocket still being null shows each code is refused before any connection attempt.
            assertNull(ReflectionHelpers.getField(ReflectionHelpers.getField(main, "mClient"), "mSocket"));
        }
    }
}
