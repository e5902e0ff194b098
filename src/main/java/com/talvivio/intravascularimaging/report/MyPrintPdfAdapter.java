/*
 * Hands an existing PDF file to the Android print framework without rendering anything itself.
 * onLayout answers each layout request with fixed document info, then onWrite streams the stored
 * file's bytes into the descriptor the framework supplies; the file must exist by then, or the
 * write is reported as failed.
 */
package com.talvivio.intravascularimaging.report;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 打印实现类，通过android.print.PrintManager框架
 */
public class MyPrintPdfAdapter extends PrintDocumentAdapter {

  private String mFilePath;

  public MyPrintPdfAdapter(String filePath) {
    this.mFilePath = filePath;
  }

  @Override
  public void onLayout(PrintAttributes printAttributes, PrintAttributes printAttributes1, CancellationSignal cancellationSignal, LayoutResultCallback layoutResultCallback, Bundle bundle) {
    // A cancelled request is reported as cancelled; otherwise layout finishes with changed set to
    // true on every call, so the framework treats the content as new after each attributes change.
    if (cancellationSignal.isCanceled()) {
      layoutResultCallback.onLayoutCancelled();
    } else {
      PrintDocumentInfo info = new PrintDocumentInfo.Builder("name")
          .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
          .build();
      //通知打印管理器打印信息已经更改
      layoutResultCallback.onLayoutFinished(info, true);
    }
  }

  @Override
  public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor parcelFileDescriptor, CancellationSignal cancellationSignal, WriteResultCallback writeResultCallback) {

    InputStream input = null;
    OutputStream output = null;
    try {
      //从mFilePath复制文件到打印输出
      input = new FileInputStream(mFilePath);
      output = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
      // Copies in 1 KB chunks until read returns -1 at end of file; pageRanges and the
      // cancellation signal are not consulted, and success reports all pages.
      byte[] buf = new byte[1024];
      int bytesRead;
      while ((bytesRead = input.read(buf)) > 0) {
        output.write(buf, 0, bytesRead);
      }
      writeResultCallback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
    } catch (Exception e) {
      e.printStackTrace();
      writeResultCallback.onWriteFailed(e.toString());
    } finally {
      // Each stream closes in its own try, so a failing output close still lets the input close.
      if (output != null) {
        try {
          output.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (input != null) {
        try {
          input.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
