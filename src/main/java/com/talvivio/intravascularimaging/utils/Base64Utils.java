package com.talvivio.intravascularimaging.utils;

import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64工具类
 */
public class Base64Utils {

  /**
   * base64字符串转图片文件
   *
   * @return false when data is empty or the file can't be written
   */
  public static boolean Base64ToImage(String data, String filePath) {
    if (StringUtil.isEmpty(data)) {
      return false;
    }
    byte[] bytes = Base64.decode(data, Base64.DEFAULT);
    try (OutputStream out = new FileOutputStream(filePath)) {
      out.write(bytes);
      out.flush();
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }
}
