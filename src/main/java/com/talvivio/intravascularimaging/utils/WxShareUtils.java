/*
 * Shares an image file to WeChat through its open SDK: the file is decoded into a Bitmap, wrapped
 * as the message image, shrunk into a thumbnail and sent with a time-based transaction string and
 * the caller's scene value. Missing WeChat or an unreadable file ends with a toast and nothing
 * sent.
 */
package com.talvivio.intravascularimaging.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxShareUtils {

  /**
   * 分享图片到微信
   * appId微信提供的id
   * fileName分享的图片路径
   * thumbSize缩略图边长
   * type: 分享场景
   */
  public static void shareImage(Context context, String appId, String fileName, int thumbSize, int type) {
    final String imgType = "img";
    final IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
    if (api.isWXAppInstalled()) {
      //读取分享的图片文件
      Bitmap bmp = BitmapFactory.decodeFile(fileName);
      if (bmp == null) {
        ToastUtil.makeText("图片读取失败");
        return;
      }

      //初始化一个WXImageObject对象
      WXImageObject imgObj = new WXImageObject(bmp);

      //初始化一个WXMediaMessage对象
      WXMediaMessage msg = new WXMediaMessage();
      msg.mediaObject = imgObj;

      //压缩图片
      Bitmap tmp = Bitmap.createScaledBitmap(bmp, thumbSize, thumbSize, true);
      bmp.recycle();
      msg.thumbData = Util.bmpToByteArray(tmp, true);

      //构造一个Req
      SendMessageToWX.Req req = new SendMessageToWX.Req();
      //transaction字段用于唯一标识一个请求
      req.transaction = buildTransaction(imgType);
      req.message = msg;
      req.scene = type;

      //调用api接口发送数据到微信
      api.sendReq(req);
    } else {
      ToastUtil.makeText("您还没有安装微信");
    }
  }

  private static String buildTransaction(final String type) {
    // E.g. "img" gives "img" followed by the current milliseconds; a null type gives just the
    // milliseconds.
    return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
  }

}
