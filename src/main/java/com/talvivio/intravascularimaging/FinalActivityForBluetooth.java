/*
 * Shows a cached image handed over by the previous screen and offers actions on it: share, save to
 * the gallery, print, edit the report, or go back. onCreate reads the "file" path and the
 * CaseInfoModel from the intent, decodes the file into the image view and installs a StrictMode VM
 * policy. The file path and caseInfo are the shared state that the button handlers read. Saving
 * copies the bytes into DCIM/Camera below Android Q and uses a MediaStore insert from Q on.
 * Editing forwards both values to EditCaseInfoActivity.
 */
package com.talvivio.intravascularimaging;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.print.PrintHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.talvivio.intravascularimaging.report.CaseInfoModel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URLConnection;

import me.leefeng.promptlibrary.PromptDialog;

public class FinalActivityForBluetooth extends AppCompatActivity {

    // Instance variables
    private Bitmap bitmap;
    private PromptDialog promptDialog;
    CaseInfoModel caseInfo;

    private String filePath = "";
    /**
     * Overwritten in onCreate with the image mode from caseInfo.
     */
    private String imageMode = "whole screen";


    // WeChat-related--------------------------------------------------------------------------
    private IWXAPI api;
    // add APPID
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final int THUMB_SIZE = 150;
    // WeChat-related--------------------------------------------------------------------------


    @BindView(R.id.wholeScreenImageView)
    ImageView wholeScreenImageView;
    /**
     * The toolbar is bound to the view with id guideLine.
     */
    @BindView(R.id.guideLine)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This method just controls the way the layout is represented on the screen
        setContentView(R.layout.activity_final);

        // Use to keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // This must be used within the "onCreate(Bundle savedInstanceState)" method of every activity
        ButterKnife.bind(this);

        // Connect toolbar in order to show the return button and title in the top
        setSupportActionBar(toolbar);
        // Initially set the title field of the toolbar as empty
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        // Get intent from pre-actitivity and its passed parameter
        Intent intentF = getIntent();
        filePath = intentF.getStringExtra("file");


        Serializable serializableCaseInfo = intentF.getSerializableExtra("case_info");
        if (serializableCaseInfo instanceof CaseInfoModel) {
            caseInfo = (CaseInfoModel) serializableCaseInfo;
        }

        // caseInfo is read right after the extra, so the intent has to carry a CaseInfoModel under
        // "case_info".
        imageMode = caseInfo.getImageMode();


        // Read the previously-cached image file
        File file=new File(filePath);
        // If the file cannot be opened, the exception is only logged and the stream stays null,
        // which is why close below is guarded.
        FileInputStream imageInput = null;
        try {
            imageInput=new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        bitmap = BitmapFactory.decodeStream(imageInput);
        try {
            if (imageInput != null) imageInput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        wholeScreenImageView.setImageBitmap(bitmap);


        // Init the popup that pop up after pushing the "save" button
        promptDialog = new PromptDialog(this);

        // My function that initialize strict mode
        initPhotoError();

    }

    // Scale the image while being pushed
    @OnTouch({R.id.btn_save, R.id.btn_share})
    public boolean onTouch(View v, MotionEvent event) {
        // A press shrinks the button to 80% and a release restores full size. Returning false
        // leaves the event unconsumed, so the click handlers on the same buttons still fire.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                scaleView(true, 0.8f, v);
                break;
            case MotionEvent.ACTION_UP:
                scaleView(false, 1f, v);
                break;
        }
        return false;
    }

    /**
     * On release every view goes back to 1.0 whatever the scale argument is, so that argument
     * matters only on press.
     */
    private void scaleView(boolean isDown, float scale, View... views) {
        for (View view : views) {
            if (isDown) {
                view.setScaleX(scale);
                view.setScaleY(scale);
            } else {
                view.setScaleX(1f);
                view.setScaleY(1f);
            }
        }
    }



    // Share the image through a chooser
    @OnClick(R.id.btn_share)
    void shareWX(){

        Uri imageUri = Uri.fromFile(new File(filePath));
        Intent imageIntent = new Intent();
        imageIntent.setAction(Intent.ACTION_SEND);
        imageIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        imageIntent.setType("image/*");
        startActivity(Intent.createChooser(imageIntent, "OCT Image"));

    }

    /**
     * Looks up the MIME type from the file name's extension only, so "scan.png" gives "image/png";
     * the file's contents are not read.
     */
    public static String getMimeType(File file) {
        return URLConnection.getFileNameMap().getContentTypeFor(file.getName());
    }


    /**
     * Copies the file into DCIM/Camera under its own name. 保存成功 (saved) shows only when the chosen
     * branch finishes; each failure path shows 保存失败 (save failed) and returns early.
     */
    @OnClick(R.id.btn_save)
    void saveLocal(){

        File sourceFile = new File(filePath);
        String fileName = sourceFile.getName();


        ContentResolver resolver = getApplicationContext().getContentResolver();
        OutputStream out = null;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            // Below Q the public path is written directly, so this branch needs write access to
            // external storage.
            String targetPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera"+ File.separator + fileName;

            try {


                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(sourceFile));
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(targetPath));
                // Copies in 1024-byte chunks; read returns -1 only at the end of the file.
                byte[] buf = new byte[1024];
                int len;
                while ((len = bis.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                }
                bis.close();
                bos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
                return;
            }

            // This sentence is needed, otherwise it cannot be retrieved in gallery directory of mobile phone
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(targetPath)));
            getApplicationContext().sendBroadcast(intent);

        }
        else{
            // From Q on, the file is first registered with MediaStore and then written through the
            // returned content Uri, so no direct path or scan broadcast is used.
            String mimeType = getMimeType(sourceFile);

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, sourceFile.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "Camera");

            // A null Uri means MediaStore did not create the entry, so nothing is copied.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                out = resolver.openOutputStream(uri);
                FileInputStream fileInput = new FileInputStream(sourceFile);
                // android.os.FileUtils.copy exists only from API 29, which this branch guarantees.
                FileUtils.copy(fileInput, out);
                fileInput.close();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
                return;
            }

        }

        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();

    }


    /**
     * Compresses the given bitmap as JPEG at quality 90 into a new MediaStore image whose display
     * name is the filePath argument. From Q the entry goes under DCIM/; before Q the DATA column
     * is set to the public Pictures directory path. Any exception is caught and ignored, so the
     * caller gets no sign of failure.
     */
    public void saveSignImage(String filePath, Bitmap bitmap) {
        // 首先保存图片

        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, filePath);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/");
            } else {
                values.put(MediaStore.MediaColumns.DATA,
                        Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES
                        ).getPath());
            }

            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/JPEG");
            Uri uri = this.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
            );
            if (uri != null) {
                OutputStream outputStream =
                        this.getContentResolver().openOutputStream(uri);
                if (outputStream != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    outputStream.flush();
                    outputStream.close();
                }
            }
        } catch (Exception e) {
        }
    }


    // Close the final window
    @OnClick({R.id.btn_return})

    void close(View view) {
        // Only btn_return is routed here; it ends this activity and returns to the one beneath it.
        switch (view.getId()){
            case R.id.btn_return:

                // Close and destroy this current activity (final page) and go back to previous page
                finish();
                break;
        }
    }








    // My function that initialize strict mode
    private void initPhotoError() {

        // Build and install a new android.os.​StrictMode.​VmPolicy policy.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // Installs a VM policy built from a fresh builder, replacing whatever VM policy was active
        // before.
        StrictMode.setVmPolicy(builder.build());
        //Detects when a file URI is exposed beyond this VM. All detected problems are violations of application development best practices,
        // which can make apps vulnerable to experiencing runtime SecurityExceptions.
        builder.detectFileUriExposure();
    }




    @OnClick(R.id.btn_edit)
    void EditReport(){
        // Passes the same image path and case model to the edit screen under the keys it reads,
        // "file" and "case_info"; this activity stays beneath it.
        Intent intent = new Intent(FinalActivityForBluetooth.this, EditCaseInfoActivity.class);
        intent.putExtra("file", filePath);
        intent.putExtra("case_info", caseInfo);
        startActivity(intent);
    }



    @OnClick(R.id.btn_print)
    void PrintImage(){
        // Same setup checklist as the report print, but confirming prints only the image, not a
        // PDF.
        new AlertDialog.Builder(FinalActivityForBluetooth.this)
                .setTitle("信息提示")
                .setMessage("请确认您的移动设备已按如下要求配置完毕后，点击【确定】按钮进行打印：\n" +
                        "1. 您的设备中Wifi功能已打开，并与打印机使用同一Wifi网络。\n" +
                        "2. 您的设备中已安装第三方打印机的打印服务插件，若未安装，请先前往应用商城下载安装。\n" +
                        "3. 您的设备中打印服务已开启，若未开启，请前往设置中开启打印服务。"
                )
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        PrintPictures();

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }


    /**
     * Decodes the image again from filePath instead of reusing the bitmap field, then prints it
     * scaled to fit the page.
     */
    private void PrintPictures()  {

        PrintHelper printHelper = new PrintHelper(this);

        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);

        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        printHelper.printBitmap("OCT image print", bitmap);

    }
}
