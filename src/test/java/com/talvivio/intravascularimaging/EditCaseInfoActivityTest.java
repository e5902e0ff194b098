/*
 * Robolectric tests for the case form, opened the way a user reaches it: the home screen is built
 * first, then an image screen for a 1060x800 JPEG, whose edit button supplies the intent. They
 * cover how the scanned case fills the form, how spinner choices fill and lock the matching text
 * fields, how CollectedReportInfo normalises the text that goes into the report, and how printing
 * writes an A4 PDF and hands it to a print adapter. RecordingPrintManager is installed as a
 * shadow; its static jobName and adapter fields are read after printing, so they are reset where a
 * stale value from another test would matter.
 */
package com.talvivio.intravascularimaging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.talvivio.intravascularimaging.report.CaseInfoModel;
import com.talvivio.intravascularimaging.report.MyPrintPdfAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingPrintManager.class)
public class EditCaseInfoActivityTest {
    private EditCaseInfoActivity form;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The home screen copies the report font to the app's storage.
        Robolectric.buildActivity(MainActivity.class).setup();
        // 1060x800 halves exactly to the 530 by 400 points checked in the PDF content.
        File image = TestData.jpegFile(RuntimeEnvironment.getApplication().getCacheDir(), 1060, 800);
        FinalActivityForBluetooth screen = TestData.imageScreen(image);
        screen.findViewById(R.id.btn_edit).performClick();
        // Reusing the image screen's own intent gives the form the same file and case_info extras
        // it gets in the app.
        Intent edit = shadowOf(screen).getNextStartedActivity();
        form = Robolectric.buildActivity(EditCaseInfoActivity.class, edit).setup().get();
    }

    private EditText field(int id) {
        return form.findViewById(id);
    }

    private void pick(int spinner, int position) {
        ((Spinner) form.findViewById(spinner)).setSelection(position);
        // Selection callbacks are posted, so the looper is idled before the linked text field is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        form.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Text changes apply at once, so unlike pick and tap this does not idle the looper.
     */
    private void fill(int id, String text) {
        field(id).setText(text);
    }

    @Test
    public void formShowsTheScannedCaseAndItsChoicesFillAndLockTheTextFields() {
        assertEquals("P001", field(R.id.patientIDEditText).getText().toString());
        assertEquals("张三", field(R.id.patientNameEditText).getText().toString());
        assertEquals("26", field(R.id.patientAgeEditText).getText().toString());
        assertTrue(((RadioButton) form.findViewById(R.id.maleRadioButton)).isChecked());
        assertEquals(2, ((Spinner) form.findViewById(R.id.vesselSpinner)).getSelectedItemPosition());
        assertEquals("LAD", field(R.id.vesselEditText).getText().toString());
        assertFalse(field(R.id.vesselEditText).isEnabled());
        assertEquals(1, ((Spinner) form.findViewById(R.id.procedureSpinner)).getSelectedItemPosition());
        assertEquals("术前", field(R.id.procedureEditText).getText().toString());
        assertEquals("2026年12月01日", field(R.id.caseDateEditText).getText().toString());
        assertEquals("李医生", field(R.id.physicianEditText).getText().toString());
        // The diagnosis field starts at "/", which the printed report shows as 无.
        assertEquals("/", field(R.id.diagnosisEditText).getText().toString());

        String[] vessels = form.getResources().getStringArray(R.array.vessels);
        // The last of the 16 vessel entries, position 15, is the free-text choice.
        assertEquals(16, vessels.length);
        pick(R.id.vesselSpinner, 5);
        assertEquals(vessels[5], field(R.id.vesselEditText).getText().toString());
        assertFalse(field(R.id.vesselEditText).isEnabled());
        // The free-text choice clears and unlocks the field; any other position fills it with its
        // entry and locks it, position 0 with "/".
        pick(R.id.vesselSpinner, 15);
        assertEquals("", field(R.id.vesselEditText).getText().toString());
        assertTrue(field(R.id.vesselEditText).isEnabled());
        pick(R.id.vesselSpinner, 0);
        assertEquals("/", field(R.id.vesselEditText).getText().toString());
        assertFalse(field(R.id.vesselEditText).isEnabled());
        // Procedure works the same way, with position 4 as the free-text choice.
        pick(R.id.procedureSpinner, 4);
        assertEquals("", field(R.id.procedureEditText).getText().toString());
        assertTrue(field(R.id.procedureEditText).isEnabled());
        pick(R.id.procedureSpinner, 3);
        assertEquals(form.getResources().getStringArray(R.array.procedures)[3], field(R.id.procedureEditText).getText().toString());
        assertFalse(field(R.id.procedureEditText).isEnabled());

        field(R.id.physicianEditText).requestFocus();
        assertTrue(field(R.id.physicianEditText).hasFocus());
        // Tapping a gender button takes focus away from the text field.
        tap(R.id.femaleRadioButton);
        assertFalse(field(R.id.physicianEditText).hasFocus());

        tap(R.id.btn_return);
        assertTrue(form.isFinishing());
    }

    @Test
    public void collectedReportInfoMarksEmptyFieldsCutsLongOnesAndWrapsTheDiagnosis() {
        // Worked limits: a 20-character ID keeps 13 characters plus "...", while 15 characters
        // pass unchanged.
        fill(R.id.patientIDEditText, "12345678901234567890");
        fill(R.id.patientNameEditText, "欧阳一二三四");
        // A blank age, a cleared gender and empty fields all become "/".
        fill(R.id.patientAgeEditText, " ");
        ((RadioGroup) form.findViewById(R.id.patientGenderRadioGroup)).clearCheck();
        fill(R.id.vesselEditText, "");
        fill(R.id.procedureEditText, "");
        fill(R.id.caseDateEditText, "");
        fill(R.id.physicianEditText, "");
        // A 30-character diagnosis is wrapped with a newline after 25 characters.
        fill(R.id.diagnosisEditText, "123456789012345678901234567890");
        form.CollectedReportInfo();
        // The same instance is asserted after the second call, so CollectedReportInfo updates it
        // in place.
        CaseInfoModel report = ReflectionHelpers.getField(form, "caseInfo");
        assertEquals("1234567890123...", report.getPatientId());
        assertEquals("欧阳一二三四", report.getPatientName());
        assertEquals("/", report.getPatientAge());
        assertEquals("/", report.getPatientGender());
        assertEquals("/", report.getVesselText());
        assertEquals("/", report.getProcedureText());
        assertEquals("/", report.getCaseDate());
        assertEquals("/", report.getPhysician());
        assertEquals("1234567890123456789012345\n67890", report.getDiagnosis());

        fill(R.id.patientIDEditText, "123456789012345");
        // A 6-character name passes, but 7 characters keep 4 plus "..."; the 9-character physician
        // is also cut to 4 plus "...".
        fill(R.id.patientNameEditText, "欧阳一二三四五");
        ((RadioButton) form.findViewById(R.id.femaleRadioButton)).setChecked(true);
        fill(R.id.physicianEditText, "Dr. Smith");
        // A diagnosis of "/" becomes 无, and a checked female button becomes 女.
        fill(R.id.diagnosisEditText, "/");
        form.CollectedReportInfo();
        assertEquals("123456789012345", report.getPatientId());
        assertEquals("欧阳一二...", report.getPatientName());
        assertEquals("女", report.getPatientGender());
        assertEquals("Dr. ...", report.getPhysician());
        assertEquals("无", report.getDiagnosis());
    }

    @Test
    public void printReportWritesAnA4PdfAndPrintsItThroughTheAdapter() throws Exception {
        // Reset so that the adapter read below comes from this print.
        RecordingPrintManager.adapter = null;
        tap(R.id.btn_printReport);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Printing is started from the confirmation's positive button, then the looper is idled
        // for it to finish.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The report is written as tempPrint.pdf in the app's external files directory, as one A4
        // page.
        File pdf = new File(form.getExternalFilesDir(null), "tempPrint.pdf");
        PdfReader reader = new PdfReader(pdf.getPath());
        assertEquals(1, reader.getNumberOfPages());
        assertEquals(PageSize.A4.getWidth(), reader.getPageSize(1).getWidth(), 0.01);
        assertEquals(PageSize.A4.getHeight(), reader.getPageSize(1).getHeight(), 0.01);
        String text = new PdfTextExtractor(reader).getTextFromPage(1);
        // 26岁 shows the age gets a 岁 suffix, and 无 is the normalised empty diagnosis.
        for (String expected : new String[] {"OCT影像报告", "患者ID：", "P001", "张三", "26岁", "男", "李医生", "无"}) {
            assertTrue(expected, text.contains(expected));
        }
        // The whole-screen image is scaled to 530 points wide; the text is set in STSong.ttf.
        assertTrue(new String(reader.getPageContent(1), "ISO-8859-1").contains("530 0 0 400 "));
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").contains("BousungEG-Light-GB"));

        assertEquals("Report print", RecordingPrintManager.jobName);
        MyPrintPdfAdapter adapter = (MyPrintPdfAdapter) RecordingPrintManager.adapter;
        File printed = new File(form.getCacheDir(), "printed.pdf");
        // Calling onWrite by hand, as the print framework would, checks that the adapter copies
        // the PDF byte for byte into the print output.
        try (ParcelFileDescriptor output = ParcelFileDescriptor.open(printed,
                ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_WRITE_ONLY)) {
            adapter.onWrite(new PageRange[] {PageRange.ALL_PAGES}, output, new CancellationSignal(),
                    new PrintDocumentAdapter.WriteResultCallback() {});
        }
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(printed.toPath()));
    }

    @Test
    public void printAdapterReportsACancelledLayoutAndAFailedWrite() throws Exception {
        // A one-element array lets the anonymous callback record the result.
        boolean[] cancelled = {false};
        CancellationSignal signal = new CancellationSignal();
        signal.cancel();
        // The layout is cancelled in advance and the attributes are null, so the adapter must
        // report cancellation before touching them.
        new MyPrintPdfAdapter("unused.pdf").onLayout(null, null, signal, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                throw new AssertionError("laid out");
            }

            @Override
            public void onLayoutCancelled() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);

        String[] failure = {null};
        try (ParcelFileDescriptor output = ParcelFileDescriptor.open(new File(form.getCacheDir(), "printed.pdf"),
                ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_WRITE_ONLY)) {
            // A file that doesn't exist makes onWrite report failure, naming the file in the
            // message.
            new MyPrintPdfAdapter("missing.pdf").onWrite(new PageRange[] {PageRange.ALL_PAGES}, output,
                    new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFailed(CharSequence error) {
                            failure[0] = String.valueOf(error);
                        }
                    });
        }
        assertTrue(failure[0].contains("missing.pdf"));
    }
}
