/*
 * Runs the home screen, which shows a looping pager of news pages with dot indicators. Its scan
 * button opens a QR scanner whose result carries a Bluetooth address plus case details. The scan
 * result fills the shared static caseInfo, creates a Handler that moves a wave progress bar
 * through stages, and asks BtClient to connect. When sendFinish reports an image, the activity
 * opens FinalActivityForBluetooth with the file and the case info. Cancelling that screen, or a
 * stage-4 message, closes the client and restores the home view. Setup also requests runtime
 * permissions and copies a font from assets to storage once.
 */
package com.talvivio.intravascularimaging;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.littlejie.circleprogress.WaveProgress;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.talvivio.intravascularimaging.blue.BtClient;
import com.talvivio.intravascularimaging.dynamicQR.CustomCaptureActivity;
import com.talvivio.intravascularimaging.report.CaseInfoModel;
import com.talvivio.intravascularimaging.utils.news.NewsPagerAdapter;
import com.talvivio.intravascularimaging.utils.news.NewsUtil;
import com.talvivio.intravascularimaging.views.NewsPager;
import com.talvivio.intravascularimaging.views.custom.NewsPageAnimation;
import com.talvivio.intravascularimaging.views.privacy.PrivacyPolicyActivity;
import com.talvivio.intravascularimaging.views.privacy.TermsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity implements BtClient.ImageListener, View.OnClickListener {
    //定义需要的参数
    private WaveProgress wave_progress_bar;
    private Button scan;
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    private static final int REQUEST_CODE_SCAN = 123;
    private static final int REQUEST_CODE_DISPLAY = 456;
    /**
     * Public and static so that code outside this class can post progress to it. It is replaced on
     * each accepted scan result: messages 1 to 3 set the progress bar to that value, and 4 closes
     * the client and resets the screen.
     */
    public static Handler mhandler;
    /**
     * Receives this activity, which implements BtClient.ImageListener and so provides sendFinish.
     */
    private final BtClient mClient = new BtClient(this);
    /**
     * Null until the first scan result; onClick passes it to isConnected to decide whether a new
     * scan may start.
     */
    private BluetoothDevice connectedDevice;
    //病例信息
    public static CaseInfoModel caseInfo;
    /**
     * Kept between scans, so a mode field other than 0 or 1 leaves the previous value in place.
     */
    public static String imageMode = "whole screen";

    //主页面轮播图
    static int counter = 1;
    /**
     * Viewpager 轮播展示内容
     */
    @BindView(R.id.newsPager)
    ViewPager newsPager;

    /**
     * Viewpage 标志
     */
    @BindView(R.id.newsPagerIndex)
    LinearLayout viewGroup;

    //加载流程图
    @BindView(R.id.step)
    ImageView step;
    /**
     * viewpager 展示的List
     */
    private List<View> newsList;
    /**
     * 新闻展示的页面
     */
    private List<NewsPager> newsPages;
    /**
     * 小圆点集合
     */
    private ImageView newsIndex;
    private ImageView[] tips;

    /**
     * 页数(真实页数, 下标从0开始)
     */
    private int count = 2;
    /**
     * Two more positions than real pages: with count 2 the pager holds 4 views, and positions 0
     * and 3 are the wrap-around ends.
     */
    private int indexCount = count + 2;
    /**
     * With indexCount 4 this starts the pager at position 2.
     */
    private int index = indexCount / 2;

    @BindView(R.id.termsAndPrivacyLinearLayout)
    LinearLayout termsAndPrivacyLinearLayout;
    private TextView privacyTextView;
    private TextView termsTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and the findViewById calls below, because
        // both search it.
        setContentView(R.layout.activity_main);
        //保持窗口常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //动态权限申请
        request();
        // 绑定 ButterKnife
        ButterKnife.bind(this);

        // Copies the font only if it is not already at the target path.
        copyAssetToSD(getApplicationContext(), "STSong.ttf");

        caseInfo = new CaseInfoModel();
        // 开启 新闻轮播
        newsPages = NewsUtil.initNewsPages_test(count);
        // Relies on viewGroup being bound above, and must run before the adapter is built because
        // it creates newsList and tips.
        initNewPage(count);
        NewsPagerAdapter adapter = new NewsPagerAdapter(this, newsList, tips, newsPages);
        newsPager.setAdapter(adapter);
        // 触摸事件的监听 接口 ViewPager.OnPageChangeListener
        newsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            /**
             * 封装接口中用到的方法 onPageSelected(int position)
             *  改变 position 时触发该方法
             *  position 当前页面
             *
             *
             * */
            @Override
            public void onPageSelected(int position) {
                // 返回索引(0)
                int indexNo = getIndexNo(position); // 0 1

                // Every position from 0 to indexCount - 1 gives a dot. The listener is added
                // before setCurrentItem(index) below, so this also runs once at start-up with
                // position 2.
                tips[indexNo].setBackgroundResource(R.mipmap.page_icon_checked);

                // Unchecks every other real dot; with count 2, only dots 0 and 1 exist.
                for (int i = 0; i < count; i++) {
                    if (indexNo != i) {
                        tips[i].setBackgroundResource(R.mipmap.page_icon_unchecked);
                    }
                }
                // 设置当前页面所在的页面
                newsPager.setCurrentItem(getPageNo(position));
            }
            /**
             * 滚动的状态发生改变
             */
            @Override
            public void onPageScrollStateChanged(int index) {

            }
        });
        // 预加载相邻的三个界面
        newsPager.setOffscreenPageLimit(3);
        newsPager.setPageMargin(32);
        newsPager.setClipChildren(false);
        // 滚动效果
        newsPager.setPageTransformer(true, new NewsPageAnimation());
        // Position 2 maps to itself in getPageNo, so the pager opens on the second real page.
        newsPager.setCurrentItem(index);

        wave_progress_bar = findViewById(R.id.wave_progress_bar);
        wave_progress_bar.setVisibility(View.GONE);
        // A maximum of 3 matches the three handler stages, so stage 3 fills the wave.
        wave_progress_bar.setMaxValue(3.0f);
        //扫码连接设备按钮监听
        scan = findViewById(R.id.btn_scan_bt);
        // Clicks go to onClick; the press-scale effect arrives separately through onTouch.
        scan.setOnClickListener(this);

        //隐私协议跳转按钮
        privacyTextView = findViewById(R.id.privacyTextView);
        termsTextView = findViewById(R.id.termsTextView);
        // setFlags replaces all of the paint's flags with the underline flag alone, so
        // anti-aliasing is switched back on in the next call.
        privacyTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyTextView.getPaint().setAntiAlias(true);
        privacyTextView.setOnClickListener(this);
        termsTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        termsTextView.getPaint().setAntiAlias(true);
        termsTextView.setOnClickListener(this);
    }
    /**
     * 解决Viewpager左右切换导致索引变化
     */
    public int getIndexNo(int index) {
        // Maps an adapter position to a dot index, with indexCount 4. Positions 1 and 2 give 0 and
        // 1, position 3 gives 0, negative positions give 2, and position 0 gives the last dot, 1.
        int indexNo = indexCount - 3;
        if(index < indexCount - 1 && index > 0){
            indexNo = index - 1;
        }else if(index == indexCount - 1){
            indexNo = 0;
        }else if(index < 0){
            indexNo = indexCount - 2;
        }
        return indexNo;
    }

    /**
     * 修正实际页数
     */
    public int getPageNo(int index) {
        // Maps an adapter position to the item to show, with indexCount 4. Positions 1 and 2 stay
        // the same, position 3 gives 1, negative positions give 2, and position 0 gives the last
        // real page, 2.
        int pageNo = indexCount - 2;
        if(index < indexCount - 1 && index > 0){
            pageNo = index;
        }else if(index == indexCount - 1){
            pageNo = 1;
        }else if(index < 0){
            pageNo = indexCount - 2;
        }
        return pageNo;
    }


    /**
     * viewpager 小圆点描述
     * // 将小圆点的layout数组与布局View数据绑定
     *
     * @param newNum int
     */
    public void initNewPage(int newNum) {
        // Builds newNum + 2 page views but only newNum dots; with newNum 2 that gives 4 views for
        // the pager and 2 dots.
        newsList = new ArrayList<>();
        LayoutInflater inflater = getLayoutInflater();
        //小点图片，用来显示页数
        tips = new ImageView[newNum];

        for (int i = 0; i < newNum + 2; i++) {
            View view = inflater.inflate(R.layout.newspage_layout, null);
            newsList.add(view);
        }

        //创建imageview来作为pager指示器添加到线性布局中
        for (int i = 0; i < newNum; i++) {
            newsIndex = new ImageView(this);
            //设置布局 瞅准所需设置的小点
            newsIndex.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
            newsIndex.setPadding(20, 0, 20, 0);
            // 将创建的小圆点加载数组当中
            tips[i] = newsIndex;
            // 默认选中第一项
            if (i == 0) {
                // The first dot starts checked, and onPageSelected moves the check once the pager
                // reports a page.
                tips[i].setBackgroundResource(R.mipmap.page_icon_checked);
            } else {
                tips[i].setBackgroundResource(R.mipmap.page_icon_unchecked);
            }

            //绑定到布局
            viewGroup.addView(tips[i]);
        }
    }

    /**
     * 检测手机是否具有蓝牙功能，并打开蓝牙
     *
     * @return 如果具有蓝牙功能并打开则返回true，反之则为false
     */
    public boolean DetectMobileBluetooth() {
        // Three outcomes: no adapter gives false with a toast, an enabled adapter gives true, and
        // a disabled one gives whatever turnOnBluetooth returns, with a toast when that is false.
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                if (turnOnBluetooth()) {
                    return true;
                } else {
                    Toast.makeText(this, "打开蓝牙失败！！", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        } else {
            Toast.makeText(this, "该设备不支持蓝牙或没有蓝牙模块", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 打开本机蓝牙
     *
     * @return 如果成功打开本机蓝牙则返回true，反之则为false
     */
    public boolean turnOnBluetooth() {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter != null) {
            // enable() starts switching the radio on and returns without waiting, so true means
            // the request was accepted, not that the adapter is ready.
            return bluetoothAdapter.enable();
        } else {
            return false;
        }
    }

    @OnTouch(R.id.btn_scan_bt)
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Shrinks the button to 80% while pressed and restores it on release.
                scaleView(true, 0.8f, v);
                break;
            case MotionEvent.ACTION_UP:
                scaleView(false, 1f, v);
                break;
        }
        // Returning false leaves the event unconsumed, so the button still handles it and onClick
        // fires.
        return false;
    }

    /**
     * 按下时按比例缩放视图，抬起时恢复原大小
     */
    private void scaleView(boolean down, float scale, View... views) {
        // scale is used only for a press; a release always resets both axes to 1.
        for (View view : views) {
            if (down) {
                view.setScaleX(scale);
                view.setScaleY(scale);
            } else {
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
            }
        }
    }

    /**
     * 【作用描述】二维码扫描获取信息
     */
    @SuppressLint("HandlerLeak")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE_SCAN) {
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    //让圆形进度条可见，图片和隐私协议隐藏
                    wave_progress_bar.setVisibility(View.VISIBLE);
                    step.setVisibility(View.GONE);
                    termsAndPrivacyLinearLayout.setVisibility(View.GONE);
                    wave_progress_bar.setValue(0);
                    //更新进度条的 Handler
                    mhandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // For stages 1 to 3 the message number is also the progress value; any
                            // other message value is ignored.
                            switch (msg.what) {
                                case 1:
                                    //收到命令
                                    wave_progress_bar.setValue(1);
                                    break;
                                case 2:
                                    //生成图片
                                    wave_progress_bar.setValue(2);
                                    break;
                                case 3:
                                    //发送图片
                                    wave_progress_bar.setValue(3);
                                    break;
                                case 4:
                                    //关闭socket
                                    mClient.close();
                                    wave_progress_bar.setValue(0);
                                    wave_progress_bar.setVisibility(View.GONE);
                                    step.setVisibility(View.VISIBLE);
                                    termsAndPrivacyLinearLayout.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }
                    };
                    //扫描结果是0->全屏图像，1->轴向图像
                    String[] codeInfo = intent.getStringExtra("SCAN_RESULT").split("&");
                    // A code with missing fields, non-numeric indexes or a malformed address is
                    // refused before anything is read from it.
                    if (codeInfo.length < 12 || !codeInfo[6].matches("\\d+") || !codeInfo[8].matches("\\d+")
                            || !BluetoothAdapter.checkBluetoothAddress(codeInfo[1])) {
                        // Message 4 closes the client and restores the home screen, just as the
                        // end of a transfer does. Because split drops trailing empty strings, a
                        // code whose last fields are empty also ends up here.
                        mhandler.sendEmptyMessage(4);
                        Toast.makeText(this, "二维码信息有误,请重新生成二维码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Fields in order: 0 mode, 1 Bluetooth address, 2 patient id, 3 name, 4 birth
                    // date as yyyyMMdd or "/", 5 gender, 6 vessel index, 7 vessel text, 8
                    // procedure index, 9 procedure text, 10 case date as yyyyMMdd, 11 physician.
                    String mode = codeInfo[0];              //0 -> whole screen  1 -> axial image
                    String address = codeInfo[1];
                    //病例信息
                    String patientId = codeInfo[2];
                    caseInfo.setPatientId(patientId);
                    String patientName = codeInfo[3];
                    caseInfo.setPatientName(patientName);
                    try {
                        String patientBirth = codeInfo[4];
                        // A "/" birth date is stored as the age unchanged; anything else is parsed
                        // and turned into an age in whole years.
                        if (patientBirth.equals("/"))
                            caseInfo.setPatientAge(patientBirth);
                        else {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                            // SimpleDateFormat is lenient by default, so out-of-range digits roll
                            // over into a later date instead of failing.
                            Date date = sdf.parse(patientBirth);
                            int patientAge = GetAge(date);
                            caseInfo.setPatientAge(String.valueOf(patientAge));
                        }
                    } catch (ParseException | IllegalArgumentException e) {
                        e.printStackTrace();
                        caseInfo.setPatientAge("/");
                    }
                    String patientGenderString = codeInfo[5];
                    caseInfo.setPatientGender(patientGenderString);
                    String vesselIndexString = codeInfo[6];
                    caseInfo.setVesselIndex(Integer.valueOf(vesselIndexString));
                    String vesselText = codeInfo[7];
                    caseInfo.setVesselText(vesselText);
                    String procedureIndexString = codeInfo[8];
                    caseInfo.setProcedureIndex(Integer.valueOf(procedureIndexString));
                    String procedureText = codeInfo[9];
                    caseInfo.setProcedureText(procedureText);
                    try {
                        // The yyyyMMdd case date is rewritten in the year 年 month 月 day 日 form
                        // with the same digits; an unparsable value becomes "/".
                        String date = codeInfo[10];
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
                        Date realDate = fmt.parse(date);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                        String str = sdf.format(realDate);
                        caseInfo.setCaseDate(str);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        caseInfo.setCaseDate("/");
                    }
                    String staff = codeInfo[11];
                    caseInfo.setPhysician(staff);

                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    // onClick launches the scan only after DetectMobileBluetooth succeeds, so the
                    // default adapter exists here, and the address was checked above.
                    connectedDevice = adapter.getRemoteDevice(address);
                    //Connect to the chipset socket
                    mClient.connect(connectedDevice, getApplicationContext());


                    if (mode.equals("0")) {
                        imageMode = "whole screen";
                    } else if (mode.equals("1")) {
                        imageMode = "axial image";
                    }
                    caseInfo.setImageMode(imageMode);
                }
            } else if (resultCode == RESULT_CANCELED) {
                //设置圆形进度条不可见，图片和协议可见
                wave_progress_bar.setVisibility(View.GONE);
                step.setVisibility(View.VISIBLE);
                termsAndPrivacyLinearLayout.setVisibility(View.VISIBLE);
                wave_progress_bar.setValue(0);
                Toast.makeText(this, "已取消", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CODE_DISPLAY){
            // Only a cancelled display screen closes the client and restores the home view; any
            // other result from that screen changes nothing here.
            if (resultCode == RESULT_CANCELED){
                //关闭与socket的连接
                mClient.close();
                //设置圆形进度条不可见，图片和协议可见
                wave_progress_bar.setVisibility(View.GONE);
                step.setVisibility(View.VISIBLE);
                termsAndPrivacyLinearLayout.setVisibility(View.VISIBLE);
                wave_progress_bar.setValue(0);
                Toast.makeText(this, "已取消", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 根据出生日期获得年龄
     *
     * @param birthDay Date
     * @return 年龄
     */
    public int GetAge(Date birthDay) {
        Calendar cal = Calendar.getInstance();

        // A birth date later than now throws; the caller catches this and stores "/".
        if (cal.getTime().before(birthDay)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        // Starts from the year difference and takes one off if this year's birthday is still
        // ahead. With years differing by 30, a later birth month, or the same month with a later
        // day, gives 29, while the birthday itself gives 30. Calendar months are zero-based in
        // both values, so the comparison is unaffected.
        int age = yearNow - yearBirth;
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }

    /*
    验证动态权限
     */
    private void request() {
        // Asks for storage, phone state, SMS, camera and coarse location together. Both callbacks
        // are empty, so the app carries on whether or not the permissions are granted.
        AcpOptions options = new AcpOptions.Builder()
                .setPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.SEND_SMS,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                )
                .build();
        Acp.getInstance(this).request(options, new AcpListener() {
            @Override
            public void onGranted() {

            }
            @Override
            public void onDenied(List<String> permissions) {

            }
        });
    }

    @Override
    public void sendFinish(String[] strings) {
        //跳转到FinalActivity
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, FinalActivityForBluetooth.class);
                // Only strings[0] is used, passed on as the file extra.
                intent.putExtra("file", strings[0]);
                // caseInfo travels as an extra, so CaseInfoModel has to be Serializable or
                // Parcelable for this putExtra call to compile.
                intent.putExtra("case_info",caseInfo);
                startActivityForResult(intent, REQUEST_CODE_DISPLAY);
                // Message 3 fills the progress bar to its maximum of 3.
                mhandler.sendEmptyMessage(3);
            }
        });
    }

    //扫描二维码按钮监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scan_bt:
                // A scan starts only when the Bluetooth check passes and the client is not already
                // connected to the last device. Otherwise the click does nothing beyond any toast
                // from the check.
                if (DetectMobileBluetooth() && !mClient.isConnected(connectedDevice)) {
                    Intent intent = new Intent(this, CustomCaptureActivity.class);
                    wave_progress_bar.setVisibility(View.GONE);
                    wave_progress_bar.setValue(0);
                    step.setVisibility(View.VISIBLE);
                    termsAndPrivacyLinearLayout.setVisibility(View.VISIBLE);
                    // The result comes back in onActivityResult under REQUEST_CODE_SCAN.
                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                }
                break;
            case R.id.privacyTextView:
                startActivity(new Intent(MainActivity.this, PrivacyPolicyActivity.class));
                break;
            case R.id.termsTextView:
                startActivity(new Intent(MainActivity.this, TermsActivity.class));
                break;
        }
    }

    /**
     * Picks the app's external files folder when storage is mounted or not removable, else the
     * internal files folder. It then returns without copying unless external storage is mounted.
     * An existing file is never overwritten, so a changed asset is not copied again, and any
     * IOException is printed and otherwise ignored.
     */
    public void copyAssetToSD(Context context, String filename) {
        try {
            String path;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                    !Environment.isExternalStorageRemovable()) {
                path = getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + File.separator;
            } else {
                path = getApplicationContext().getFilesDir().getAbsolutePath() + File.separator;
            }
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return;
            }
            File dir = new File(path);
            if (!dir.exists())
                dir.mkdir();
            File f = new File(path + filename);
            if (f.exists()) {
                return;
            }
            // 获取 assets 下的资料内容
            InputStream is = context.getAssets().open(filename);
            byte[] buffer = new byte[1024];
            int contentLength = 0;
            FileOutputStream fileOutputStream = new FileOutputStream(f);
            // Copies in 1024-byte chunks, writing only the bytes each read returned, until read
            // gives -1 at the end of the stream.
            while ((contentLength = is.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, contentLength);
            }
            // 释放关闭资源
            fileOutputStream.flush();
            fileOutputStream.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
