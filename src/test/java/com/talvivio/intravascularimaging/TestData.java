/*
 * Shared fixtures for the Robolectric tests. A small JPEG is encoded on the host JVM and can be
 * written to disk. A fixed case is filled in field by field. The image screen is built from an
 * intent that carries that file path and case, as its own test needs.
 */
package com.talvivio.intravascularimaging;

import android.content.Intent;

import com.talvivio.intravascularimaging.report.CaseInfoModel;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** A real JPEG, as the imaging system sends it, and the case that its QR code gives. */
final class TestData {

    static byte[] jpeg(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A new TYPE_INT_RGB image has all pixels zero, so the JPEG is plain black; only its width
        // and height matter to the tests.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    static File jpegFile(File dir, int width, int height) throws IOException {
        // The fixed name means a second call in the same folder replaces the first file.
        File file = new File(dir, "OCT1.jpg");
        Files.write(file.toPath(), jpeg(width, height));
        return file;
    }

    /** What MainActivity makes of 0&...&P001&张三&20000101&M&2&LAD&1&术前&20261201&李医生. */
    static CaseInfoModel scannedCase() {
        CaseInfoModel caseInfo = new CaseInfoModel();
        caseInfo.setPatientId("P001");
        caseInfo.setPatientName("张三");
        caseInfo.setPatientAge("26");
        caseInfo.setPatientGender("M");
        caseInfo.setVesselIndex(2);
        caseInfo.setVesselText("LAD");
        caseInfo.setProcedureIndex(1);
        caseInfo.setProcedureText("术前");
        caseInfo.setCaseDate("2026年12月01日");
        caseInfo.setPhysician("李医生");
        // The image mode is set here directly and not taken from the QR text.
        caseInfo.setImageMode("whole screen");
        return caseInfo;
    }

    /** The image screen as MainActivity opens it when the transfer is done. */
    static FinalActivityForBluetooth imageScreen(File image) {
        // The extra keys "file" and "case_info" must match the ones the image screen reads.
        Intent intent = new Intent()
                .putExtra("file", image.getPath())
                .putExtra("case_info", scannedCase());
        return Robolectric.buildActivity(FinalActivityForBluetooth.class, intent).setup().get();
    }
}
