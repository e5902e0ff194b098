/*
 * A Robolectric shadow that replaces PrintManager.print. It keeps the job name and document
 * adapter in static fields for tests to read and returns null instead of a PrintJob, so nothing is
 * laid out or printed.
 */
package com.talvivio.intravascularimaging;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The print service: it keeps the last job handed to PrintManager. */
@Implements(PrintManager.class)
public class RecordingPrintManager {
    /**
     * Static so a test can read them without the shadow instance; each print call overwrites both.
     */
    static String jobName;
    static PrintDocumentAdapter adapter;

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
        jobName = printJobName;
        adapter = documentAdapter;
        return null;
    }
}
