/*
 * Lets the user review and edit a case's patient and procedure details, then turns them into a PDF
 * report and sends it to the Android print framework. onCreate picks a storage directory and reads
 * the image path and CaseInfoModel from the launching intent, then InitView fills the form from
 * that model. Two spinners keep their companion text boxes in step through onItemSelected. When
 * printing is confirmed, CollectedReportInfo writes the trimmed, defaulted and shortened form
 * values back into caseInfo, PdfGenerator renders the report with the image to pdfUrl, and
 * doPdfPrint starts a print job on that path.
 */
package com.talvivio.intravascularimaging;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.print.PrintHelper;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvivio.intravascularimaging.report.CaseInfoModel;
import com.talvivio.intravascularimaging.report.MyPrintPdfAdapter;
import com.talvivio.intravascularimaging.report.PdfGenerator;

import java.io.File;
import java.io.Serializable;

public class EditCaseInfoActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Path of the image passed in the "file" extra; it goes into the PDF and is decoded by
     * doPrintPictures.
     */
    private String octImageFilePath;
    /**
     * Base directory ending in a separator; the PDF generator and pdfUrl are both rooted here.
     */
    private String appDir;
    private String pdfUrl;
    /**
     * Assigned only when the "case_info" extra is a CaseInfoModel; InitView reads it and
     * CollectedReportInfo overwrites its fields in place.
     */
    private CaseInfoModel caseInfo;


    private EditText patientIDEditText;
    private EditText patientNameEditText;
    private EditText patientAgeEditText;
    private RadioGroup patientGenderRadioGroup;
    private EditText caseDateEditText;
    private EditText physicianEditText;
    private Spinner vesselSpinner;
    private EditText vesselEditText;
    private Spinner procedureSpinner;
    private EditText procedureEditText;
    private EditText diagnosisEditText;
    private RadioButton maleRadioButton;
    private RadioButton femaleRadioButton;


    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // This method just controls the way the layout is represented on the screen

        setContentView(R.layout.activity_edit_case_info);

        // Use to keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // This must be used within the "onCreate(Bundle savedInstanceState)" method of every activity
        ButterKnife.bind(this);


        // Pick a storage directory for caching needed files like pdf
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            // App-specific external storage is used when it is mounted or not removable; otherwise
            // the internal files directory is the fallback.
            appDir = getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + File.separator;
        } else {
            appDir = getApplicationContext().getFilesDir().getAbsolutePath() + File.separator;
        }



        // Fixed file name, so each new report overwrites the previous temporary PDF.
        pdfUrl = appDir + "/tempPrint.pdf";


        // Get intent from pre-activity and its passed parameter
        Intent intentF = getIntent();
        octImageFilePath = intentF.getStringExtra("file");

        Serializable serializableCaseInfo = intentF.getSerializableExtra("case_info");
        if (serializableCaseInfo instanceof CaseInfoModel){
            caseInfo = (CaseInfoModel) serializableCaseInfo;
        }



        // InitView reads caseInfo, so it must run after the extra has been read.
        InitView();

    }


    /**
     * Looks up every form view, copies caseInfo into it, and attaches the spinner listeners last,
     * after the saved vessel and procedure text are already in their text boxes.
     */
    private void InitView() {

        patientIDEditText = findViewById(R.id.patientIDEditText);
        patientNameEditText = findViewById(R.id.patientNameEditText);
        patientAgeEditText = findViewById(R.id.patientAgeEditText);
        patientGenderRadioGroup = findViewById(R.id.patientGenderRadioGroup);
        caseDateEditText = findViewById(R.id.caseDateEditText);
        physicianEditText = findViewById(R.id.physicianEditText);
        vesselSpinner = findViewById(R.id.vesselSpinner);
        vesselEditText = findViewById(R.id.vesselEditText);
        procedureSpinner = findViewById(R.id.procedureSpinner);
        procedureEditText = findViewById(R.id.procedureEditText);
        diagnosisEditText = findViewById(R.id.diagnosisEditText);
        maleRadioButton = findViewById(R.id.maleRadioButton);
        femaleRadioButton = findViewById(R.id.femaleRadioButton);


        patientIDEditText.setText(caseInfo.getPatientId());
        patientNameEditText.setText(caseInfo.getPatientName());
        patientAgeEditText.setText(caseInfo.getPatientAge());
        // Only the exact codes "M" and "F" check a radio button; any other stored value, including
        // the 男/女 labels that CollectedReportInfo writes, leaves both unchecked.
        if(caseInfo.getPatientGender().equals("M")){
            maleRadioButton.setChecked(true);
        }
        else if(caseInfo.getPatientGender().equals("F")){
            femaleRadioButton.setChecked(true);
        }

        // Position 15 is the entry that onItemSelected treats as free text, so the vessel box is
        // editable only then; the saved text is restored either way.
        vesselSpinner.setSelection(caseInfo.getVesselIndex(), true);
        if(caseInfo.getVesselIndex() == 15){
            vesselEditText.setEnabled(true);
        }
        else{
            vesselEditText.setEnabled(false);
        }
        vesselEditText.setText(caseInfo.getVesselText());

        // Same pattern as the vessel spinner, with position 4 as the free-text entry.
        procedureSpinner.setSelection(caseInfo.getProcedureIndex(), true);
        if(caseInfo.getProcedureIndex() == 4){
            procedureEditText.setEnabled(true);
        }
        else{
            procedureEditText.setEnabled(false);
        }
        procedureEditText.setText(caseInfo.getProcedureText());

        caseDateEditText.setText(caseInfo.getCaseDate());
        physicianEditText.setText(caseInfo.getPhysician());
        // Diagnosis always starts as "/", which CollectedReportInfo maps to 无 (none) if it is left
        // unchanged.
        diagnosisEditText.setText("/");


        // Setup a callback when the vessel input select item
        vesselSpinner.setOnItemSelectedListener(this);
        // Setup a callback when the procedure input select item
        procedureSpinner.setOnItemSelectedListener(this);


    }

    /**
     * Decodes the image at octImageFilePath and prints it scaled to fit the page through the
     * support PrintHelper.
     */
    private void doPrintPictures()  {

        PrintHelper printHelper = new PrintHelper(this);

        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);

        Bitmap bitmap = BitmapFactory.decodeFile(octImageFilePath);
        printHelper.printBitmap("OCT image print", bitmap);
    }

    /**
     * Starts a system print job on the PDF path; the file has to exist already, which GeneratePDF
     * ensures by writing it first.
     */
    private void doPdfPrint() {

        PrintManager printManager = (PrintManager)EditCaseInfoActivity.this.getSystemService(PRINT_SERVICE);

        String jobName = "Report print";

        printManager.print(jobName,new MyPrintPdfAdapter(pdfUrl),null);
    }






    // This method will be executed when the print button is pressed
    @OnClick(R.id.btn_printReport)
    public void onClickPrintReportBtn()  {

        // Checklist dialog about the printing setup: Wi-Fi shared with the printer, a printer
        // service plugin installed, and the print service enabled. Only the positive button
        // continues to GeneratePDF; cancel does nothing.
        new AlertDialog.Builder(EditCaseInfoActivity.this)
                .setTitle("信息提示")
                .setMessage("请确认您的移动设备已按如下要求配置完毕后，点击【确定】按钮进行打印：\n" +
                                "1. 您的设备中Wifi功能已打开，并与打印机使用同一Wifi网络。\n" +
                                "2. 您的设备中已安装第三方打印机的打印服务插件，若未安装，请先前往应用商城下载安装。\n" +
                                "3. 您的设备中打印服务已开启，若未开启，请前往设置中开启打印服务。"
                )
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        GeneratePDF();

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
     * Order matters: form values are copied into caseInfo first, the PDF is then written to pdfUrl
     * from that model and the image, and only after that is the print job started on the file.
     */
    public void GeneratePDF(){
        PdfGenerator generator = new PdfGenerator(appDir);

        CollectedReportInfo();

        generator.Pdf(caseInfo, octImageFilePath,  pdfUrl);


        doPdfPrint();
    }



    @OnClick(R.id.btn_return)

    public void close() {
        this.finish();
    }



    /**
     * Normalises each field before it reaches the report: the text is trimmed, an empty value
     * becomes "/", and some values are shortened. caseInfo is changed in place.
     */
    public void CollectedReportInfo(){

        String patientIDStr = patientIDEditText.getText().toString().trim();
        if(patientIDStr.equals("")){
            patientIDStr = "/";
        }
        // IDs of 16 or more characters keep their first 13 and gain "...", so the result is
        // exactly 16 characters. A 20-character ID becomes its first 13 characters plus "...",
        // while a 15-character ID is kept whole.
        if(patientIDStr.length()>= 16){
            patientIDStr = patientIDStr.substring(0, 13) + "...";
        }
        caseInfo.setPatientId(patientIDStr);



        String patientNameStr = patientNameEditText.getText().toString().trim();
        if(patientNameStr.equals("")){
            patientNameStr = "/";
        }
        // Names of 7 or more characters keep 4 plus "...", giving 7 characters; a 6-character name
        // is kept as is. The physician field below uses the same limit.
        if(patientNameStr.length()>= 7){
            patientNameStr = patientNameStr.substring(0, 4) + "...";
        }
        caseInfo.setPatientName(patientNameStr);




        String patientAgeStr = patientAgeEditText.getText().toString().trim();
        if(patientAgeStr.equals("")){
            patientAgeStr = "/";
        }
        // Age gets only the empty check, with no length limit.
        caseInfo.setPatientAge(patientAgeStr);



        // Gender is stored as the display labels 男 (male) or 女 (female), or as "/" when neither
        // button is checked.
        if(maleRadioButton.isChecked()){
            caseInfo.setPatientGender("男");
        }
        else if(femaleRadioButton.isChecked()){
            caseInfo.setPatientGender("女");
        }
        else{
            caseInfo.setPatientGender("/");
        }



        // Vessel and procedure come from their text boxes, not the spinners; onItemSelected keeps
        // those boxes in step with the chosen item.
        String vesselStr = vesselEditText.getText().toString().trim();
        if(vesselStr.equals("")){
            vesselStr = "/";
        }
        caseInfo.setVesselText(vesselStr);



        String procedureStr = procedureEditText.getText().toString().trim();
        if(procedureStr.equals("")){
            procedureStr = "/";
        }
        caseInfo.setProcedureText(procedureStr);

        String caseDateStr = caseDateEditText.getText().toString().trim();
        if(caseDateStr.equals("")){
            caseDateStr = "/";
        }
        caseInfo.setCaseDate(caseDateStr);



        String physicianStr = physicianEditText.getText().toString().trim();
        if(physicianStr.equals("")){
            physicianStr = "/";
        }
        if(physicianStr.length()>= 7){
            physicianStr = physicianStr.substring(0, 4) + "...";
        }
        caseInfo.setPhysician(physicianStr);




        // Both an empty box and the untouched "/" default become 无 (none).
        String diagnosisStr = diagnosisEditText.getText().toString().trim();
        if(diagnosisStr.equals("") || diagnosisStr.equals("/")){
            diagnosisStr = "无";
        }
        else{
            // Text longer than 25 characters gets one line break after the 25th character, so 40
            // characters become 25, a newline, then 15. Only one break is inserted, however long
            // the text is.
            if(diagnosisStr.length()> 25){
                diagnosisStr = diagnosisStr.substring(0, 25) + "\n" + diagnosisStr.substring(25);
            }
        }
        caseInfo.setDiagnosis(diagnosisStr);

    }

    /**
     * Shared listener for both spinners, told apart by view id. Position 0 writes "/" and locks
     * the box. The free-text position (15 for vessel, 4 for procedure) clears, unlocks and focuses
     * it. Any other position copies the item's text into the locked box.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String selectedItem = parent.getItemAtPosition(position).toString();
        switch (parent.getId()){
            case R.id.vesselSpinner:
                if(position == 0){
                    vesselEditText.setText("/");
                    vesselEditText.setEnabled(false);
                }
                else if(position == 15){
                    vesselEditText.setText("");
                    vesselEditText.setEnabled(true);
                    vesselEditText.requestFocus();
                }
                else{
                    vesselEditText.setText(selectedItem);
                    vesselEditText.setEnabled(false);
                }
                break;

            case R.id.procedureSpinner:
                if(position == 0){
                    procedureEditText.setText("/");
                    procedureEditText.setEnabled(false);
                }
                else if(position == 4){
                    procedureEditText.setText("");
                    procedureEditText.setEnabled(true);
                    procedureEditText.requestFocus();
                }
                else{
                    procedureEditText.setText(selectedItem);
                    procedureEditText.setEnabled(false);
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Both gender handlers take focus from every text box, so a box being typed in loses focus
     * when a gender is picked.
     */
    @OnClick(R.id.femaleRadioButton)
    public void femaleRadioButtonClicked(){


        clearFocusForAllEditTexts();
    }

    @OnClick(R.id.maleRadioButton)
    public void maleRadioButtonClicked(){
        clearFocusForAllEditTexts();
    }

    private void clearFocusForAllEditTexts(){
        this.patientIDEditText.clearFocus();
        this.patientNameEditText.clearFocus();
        this.patientAgeEditText.clearFocus();
        this.caseDateEditText.clearFocus();
        this.physicianEditText.clearFocus();
        this.vesselEditText.clearFocus();
        this.procedureEditText.clearFocus();
        this.diagnosisEditText.clearFocus();
    }

}
