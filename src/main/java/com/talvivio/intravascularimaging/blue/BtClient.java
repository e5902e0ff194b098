/*
 * Acts as a Bluetooth serial-port client that receives a batch of images and saves them as JPEG
 * files. connect closes any earlier socket, then connects and reads on a pool thread. The stream
 * starts with an int count. Each image follows as UTF chunks that end with a "transferfinished"
 * marker, and the joined text is decoded as Base64 into a file. MainActivity.mhandler gets message
 * 1 before connecting, 2 once connected and 4 on any failure. On success the listener gets every
 * saved path in the order received.
 */
package com.talvivio.intravascularimaging.blue;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.hjq.toast.ToastUtils;
import com.talvivio.intravascularimaging.MainActivity;
import com.talvivio.intravascularimaging.utils.Base64Utils;
import com.talvivio.intravascularimaging.utils.Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/* 蓝牙客户端 */
public class BtClient {
    public static final String PARENTFOLDER = "IntravascularImaging";

    /**
     * The standard Serial Port Profile UUID, which the remote device must advertise for the RFCOMM
     * connection to succeed.
     */
    static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final int FLAG_MSG = 0;// 消息标志
    private static final int FLAG_FILE = 1;// 文件标志
    private DataOutputStream mOut;
    private boolean isSending;
    private BluetoothSocket mSocket;
    private boolean isRead;
    /**
     * Shared per-image path field. It is rebuilt at the start of each image, so it only holds the
     * latest file.
     */
    private String filePath;
    private ImageListener imageListener;

    public BtClient(ImageListener imageListener) {
        this.imageListener = imageListener;
    }

    public void connect(BluetoothDevice device, Context context) {
        // Releases any earlier socket first, so only one connection is held at a time.
        close();
        try {
            // An insecure RFCOMM socket does not require an authenticated link key, so the devices
            // need not be bonded.
            final BluetoothSocket socket = device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
            ToastUtils.show("正在连接...");
            //由线程池执行连接与接收
            Util.startExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    MainActivity.mhandler.sendEmptyMessage(1);
                    mSocket = socket;
                    try {
                        // Blocks until the connection is made, and throws if it fails; the outer
                        // catch on this thread reports that failure.
                        if (!mSocket.isConnected()) {
                            //创建连接 连不上会抛出异常
                            mSocket.connect();
                        }
                        MainActivity.mhandler.sendEmptyMessage(2);
                        ToastUtils.show("正在传输...");
                        mOut = new DataOutputStream(mSocket.getOutputStream());

                        DataInputStream dataStream = new DataInputStream(mSocket.getInputStream());
                        List<String> photoPath = new ArrayList<>();
                        // Reads a 4-byte big-endian count. A count of 0 skips the loop and gives
                        // the listener an empty array.
                        int imageCount = dataStream.readInt();
                        for (int i = 0; i < imageCount; i++) {
                            StringBuffer data = new StringBuffer();
                                try {
                                    while (true) {
                                        // Each readUTF chunk has a 2-byte length prefix, which
                                        // limits it to 65535 bytes. Larger Base64 data must arrive
                                        // as several chunks, joined here until the marker appears.
                                        String chunk = dataStream.readUTF();
                                        if (chunk.equals("transferfinished")) {
                                            break;
                                        }
                                        Log.e("blue", chunk.length() + "da");
                                        data.append(chunk);
                                    }
                                Log.e("blue", data.length() + "testConnect");

                                // Names look like OCT<millis>_<index>.jpg; the index keeps names
                                // distinct when two images are saved within the same millisecond.
                                String imgName = "OCT" + System.currentTimeMillis() + "_" + i + ".jpg";
                                //获取文件路径
                                String rootPath;
                                // From Android 10 onward files go to the app-specific external
                                // directory; older versions use the shared external storage root.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    //osVersion >=android10
                                    rootPath = context.getExternalFilesDir("").getPath();
                                } else {
                                    //osVersion <android10
                                    rootPath = Environment.getExternalStorageDirectory().getPath();
                                }
                                filePath = rootPath + File.separator + PARENTFOLDER + File.separator;
                                File dirFile = new File(filePath);
                                if (!dirFile.exists()) {
                                    dirFile.mkdirs();
                                }
                                filePath = filePath + imgName;
                                //base64文件转图片
                                boolean convertState = Base64Utils.Base64ToImage(data.toString(), filePath);
                                // A failed decode aborts the whole batch. Files already written
                                // stay on disk, but the listener is not called.
                                if (!convertState) {
                                    MainActivity.mhandler.sendEmptyMessage(4);
                                    ToastUtils.show("图片数据为空,请重新生成二维码");
                                    close();
                                    return;
                                }
                                photoPath.add(filePath);
                                } catch (IOException e) {
                                    MainActivity.mhandler.sendEmptyMessage(4);
                                    ToastUtils.show("输入输出中断,请重新生成二维码");
                                    close();
                                    return;
                                }
                        }

                        String[] stringsPath = new String[photoPath.size()];
                        photoPath.toArray(stringsPath);
                        // Called on the pool thread, so a listener that updates views must switch
                        // to the main thread itself.
                        imageListener.sendFinish(stringsPath);
                    } catch (Throwable e) {
                        MainActivity.mhandler.sendEmptyMessage(4);
                        ToastUtils.show("链接中断,请重新生成二维码");
                        close();
                    }
                }
            });
        } catch (Throwable e) {
            MainActivity.mhandler.sendEmptyMessage(4);
            ToastUtils.show("链接中断,请重新生成二维码");
            close();
        }
    }

    /**
     * Can be called repeatedly: the socket field is cleared after closing, and any close error is
     * only printed.
     */
    public void close() {
        try {
            isRead = false;
            if (mSocket != null) {
                mSocket.close();
                mSocket = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * With a null device this reports whether any connection is open; otherwise the open
     * connection must also be to that device.
     */
    public boolean isConnected(BluetoothDevice device) {
        boolean isConnected = mSocket != null && mSocket.isConnected();
        if (device == null) {
            return isConnected;
        }
        return isConnected && mSocket.getRemoteDevice().equals(device);
    }

    public interface ImageListener {
        void sendFinish(String[] imagePath);
    }
}
