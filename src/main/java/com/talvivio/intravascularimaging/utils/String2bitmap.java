/*
 * Turns Base64 image text into a JPEG file or a Bitmap. createPhoto joins numbered chunks from a
 * map behind a data-URI prefix and passes the result to savePicture, which strips everything up to
 * the first comma, decodes the rest and writes it to a timestamp-named file.
 */
package com.talvivio.intravascularimaging.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class String2bitmap {

  /**
   * 拼接字符串并生成图片
   *
   * @return 文件的路径，失败时为"-1"
   */
  public static String createPhoto(HashMap<Integer, String> imageMap, Context context) {
    StringBuffer sb = new StringBuffer("data:image/jpg;base64,");

    // Keys 1 to size are read in order, e.g. {1: "AB", 2: "CD"} gives prefix + "ABCD"; a missing
    // key in that range appends the text "null".
    for (int i = 1; i <= imageMap.size(); i++) {
      sb.append(imageMap.get(i));
    }
    //一个jpg格式的字符串
    String jpgText = sb.toString();
    return savePicture(jpgText, context);
  }

  public String addData(String data) {
    if (TextUtils.isEmpty(data)) {
      return "-1";
    }
    String b = data.substring(2, 4);
    String a = data.substring(0, 2);
    int index = Integer.parseInt(b);
    return "0";
  }

  /**
   * 创建文件夹保存图片
   *
   * @return 文件的路径，失败时为"-1"
   */
  private static String savePicture(String imgStr, Context context) {
    // 解码，然后将字节转换为文件
    String path = "-1";
    if (imgStr.indexOf(",") != -1) {
      imgStr = imgStr.substring(imgStr.indexOf(",") + 1, imgStr.length());
    }

    File fileDir = null;
    // The folder is not created here; if it is absent the write fails and "-1" is returned.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      fileDir = new File(
          context.getExternalFilesDir("") + File.separator + "IntravascularImaging" + File.separator);
    } else {
      fileDir = new File(
          Environment.getExternalStorageDirectory() + File.separator + "IntravascularImaging" + File.separator);
    }

    String fileName = System.currentTimeMillis() + ".jpg";
    File file = new File(fileDir, fileName);
    path = file.toString();
    // Decoding runs before the try block, so malformed Base64 throws out of the method instead of
    // giving "-1".
    byte[] bytes = Base64.decode(imgStr, Base64.DEFAULT);

    for (int i = 0; i < bytes.length; ++i) {
      if (bytes[i] < 0) {
        bytes[i] += 256;
      }
    }

    try (OutputStream out = new FileOutputStream(file)) {
      out.write(bytes);
      out.flush();

    } catch (Exception e) {
      e.printStackTrace();
      path = "-1";
    }
    return path;
  }


  /**
   * 把字符串转换为Bitmap
   */
  public Bitmap stringtoBitmap(String string) {
    //将字符串转换成Bitmap类型
    Bitmap bitmap = null;
    try {
      byte[] bitmapArray;
      // Expects raw Base64 with no data-URI prefix; the result is null when decoding throws or the
      // bytes are not an image.
      bitmapArray = Base64.decode(string, Base64.DEFAULT);
      bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
          bitmapArray.length);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return bitmap;
  }

}
