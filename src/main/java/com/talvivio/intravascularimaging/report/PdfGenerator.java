/*
 * Builds an A4 PDF report from a case model and an image file with the com.lowagie PDF library.
 * Pdf opens a document on the target path and adds, in order, a centred title, a four-column table
 * of case fields and the image. All text uses the one font loaded by the constructor, so the
 * generator must be created with the font directory before Pdf is called.
 */
package com.talvivio.intravascularimaging.report;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PdfGenerator {

  public static final int CELL_TITLE = 0;
  public static final int CELL_CONTENT = 1;

  /**
   * Shared by every Font built here; it stays null if the font file cannot be loaded, since the
   * constructor only logs the error.
   */
  BaseFont bf;

  /**
   * dir is an absolute folder expected to hold STSong.ttf; Identity-H encoding lets the font map
   * Unicode text such as the Chinese labels.
   */
  public PdfGenerator(String dir) {
    try {
      //绝对目录
      bf = BaseFont.createFont(dir + "/STSong.ttf",
          BaseFont.IDENTITY_H, BaseFont.NOT_EMBEDDED);
    } catch (DocumentException | IOException e) {
      e.printStackTrace();
    }
  }

  private Paragraph HandleReportTitle(String title) throws IOException, DocumentException {
    //标题
    Paragraph p = new Paragraph(title, new Font(bf, 36, Font.BOLD));
    p.setAlignment(Element.ALIGN_CENTER);
    return p;
  }

  /**
   * Builds a 16 pt cell, bold for CELL_TITLE and normal for any other type. A span of 0 keeps the
   * default span of 1, so 0 and 1 behave alike; height is fixed at 30 unless the caller overrides
   * it.
   */
  private PdfPCell HandleCell(int type, String value, int colSpan, int rowSpan, int border) {
    PdfPCell cell;
    Font bold = new Font(bf, 16, Font.BOLD);
    Font normal = new Font(bf, 16, Font.NORMAL);

    if (type == CELL_TITLE) {
      cell = new PdfPCell(new Paragraph(value, bold));
    } else {
      cell = new PdfPCell(new Paragraph(value, normal));
    }

    //合并单元格
    if (colSpan != 0) {
      cell.setColspan(colSpan);
    }

    if (rowSpan != 0) {
      cell.setRowspan(rowSpan);
    }

    cell.setBorder(border);
    cell.setHorizontalAlignment(Element.ALIGN_LEFT); //水平居左
    cell.setVerticalAlignment(Element.ALIGN_MIDDLE); //垂直居中

    cell.setFixedHeight(30);
    return cell;
  }

  private PdfPTable HandleInfoTable(CaseInfoModel caseInfo) {
    //病例信息
    PdfPTable table = new PdfPTable(4);
    table.setWidthPercentage(100);
    table.getDefaultCell().setBorder(Rectangle.NO_BORDER); //无边框

    //占位符
    PdfPCell placeHolder = HandleCell(CELL_TITLE, "", 4, 10, Rectangle.NO_BORDER);
    table.addCell(placeHolder);

    //行1
    PdfPCell patientID = HandleCell(CELL_TITLE, "患者ID：", 0, 0, Rectangle.TOP);
    // Row 1 cells carry a top border and row 3 cells a bottom border while the cells between have
    // none, so the field block is ruled above and below.
    PdfPCell patientIDValue = HandleCell(CELL_CONTENT, caseInfo.getPatientId(), 0, 0, Rectangle.TOP);
    table.addCell(patientID);
    table.addCell(patientIDValue);

    PdfPCell patientName = HandleCell(CELL_TITLE, "患者姓名：", 0, 0, Rectangle.TOP);
    PdfPCell patientNameValue = HandleCell(CELL_CONTENT, caseInfo.getPatientName(), 0, 0, Rectangle.TOP);
    table.addCell(patientName);
    table.addCell(patientNameValue);

    //row 2
    PdfPCell age = HandleCell(CELL_TITLE, "年龄：", 0, 0, Rectangle.NO_BORDER);
    PdfPCell ageValue;
    // An age of "/" is shown as is; any other value, e.g. "45", gets a unit suffix appended.
    if (!caseInfo.getPatientAge().equals("/")) {
      ageValue = HandleCell(CELL_CONTENT, caseInfo.getPatientAge() + "岁", 0, 0, Rectangle.NO_BORDER);
    } else {
      ageValue = HandleCell(CELL_CONTENT, caseInfo.getPatientAge(), 0, 0, Rectangle.NO_BORDER);
    }
    table.addCell(age);
    table.addCell(ageValue);

    PdfPCell gender = HandleCell(CELL_TITLE, "性别：", 0, 0, Rectangle.NO_BORDER);
    // The translated gender is written back into caseInfo, so the caller's model changes; a later
    // call sees the translated value, which matches neither branch and passes through unchanged.
    if (caseInfo.getPatientGender().equals("M")) {
      caseInfo.setPatientGender("男");
    } else if (caseInfo.getPatientGender().equals("F")) {
      caseInfo.setPatientGender("女");
    }
    PdfPCell genderValue = HandleCell(CELL_CONTENT, caseInfo.getPatientGender(), 0, 0, Rectangle.NO_BORDER);
    table.addCell(gender);
    table.addCell(genderValue);

    PdfPCell vessel = HandleCell(CELL_TITLE, "血管部位：", 0, 0, Rectangle.NO_BORDER);
    PdfPCell vesselValue = HandleCell(CELL_CONTENT, caseInfo.getVesselText(), 0, 0, Rectangle.NO_BORDER);
    table.addCell(vessel);
    table.addCell(vesselValue);

    PdfPCell pci = HandleCell(CELL_TITLE, "手术阶段：", 0, 0, Rectangle.NO_BORDER);
    PdfPCell pciValue = HandleCell(CELL_CONTENT, caseInfo.getProcedureText(), 0, 0, Rectangle.NO_BORDER);
    table.addCell(pci);
    table.addCell(pciValue);

    //row 3
    PdfPCell date = HandleCell(CELL_TITLE, "检查日期：", 0, 0, Rectangle.BOTTOM);
    PdfPCell dateValue = HandleCell(CELL_CONTENT, caseInfo.getCaseDate(), 0, 0, Rectangle.BOTTOM);
    table.addCell(date);
    table.addCell(dateValue);

    PdfPCell physician = HandleCell(CELL_TITLE, "主治医师：", 0, 0, Rectangle.BOTTOM);
    PdfPCell physicianValue = HandleCell(CELL_CONTENT, caseInfo.getPhysician(), 0, 0, Rectangle.BOTTOM);
    table.addCell(physician);
    table.addCell(physicianValue);

    //row 4
    PdfPCell diagnosis = HandleCell(CELL_TITLE, "结论：", 4, 0, Rectangle.NO_BORDER);
    // The value spans all four columns with a row span of 5, and its fixed height is raised from
    // the 30 set by HandleCell to 40.
    PdfPCell diagnosisValue = HandleCell(CELL_CONTENT, caseInfo.getDiagnosis(), 4, 5, Rectangle.NO_BORDER);
    diagnosisValue.setFixedHeight(40);

    table.addCell(diagnosis);
    table.addCell(diagnosisValue);
    return table;
  }

  private Image HandleOCTImage(String imagePath, CaseInfoModel caseInfo) throws IOException, DocumentException {

    // "axial image" scales to 65%, "whole screen" scales the width to 530 points via getPercent2,
    // and any other mode keeps the natural size.
    Image image = Image.getInstance(imagePath);
    if (caseInfo.getImageMode().equals("axial image")) {
      image.scalePercent(65, 65);
    }else if (caseInfo.getImageMode().equals("whole screen")) {
      image.scalePercent(getPercent2(image.getHeight(), image.getWidth()));
    }

    image.setAlignment(Image.ALIGN_CENTER);
    // Centres the scaled image on the 595-point A4 width, e.g. a 530-point-wide image starts at x
    // = 32.5; y is 50 points above the page bottom.
    image.setAbsolutePosition((PageSize.A4.getWidth() - image.getScaledWidth()) / 2, 50);
    return image;
  }

  /**
   * Returns the file at pdfPath, or null when no file exists there. An error is logged and removes
   * the part-written file, so it also gives null.
   */
  public File Pdf(CaseInfoModel caseInfo, String imagePath, String pdfPath) {

    //先创建一个Document 对象 ，并指定页面大小
    Document document = new Document(PageSize.A4, 60, 60, 30, 30);

    try {
      PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
      //打开文档对象
      document.open();

      //新建一页
      document.newPage();

      document.add(HandleReportTitle("OCT影像报告"));
      document.add(HandleInfoTable(caseInfo));
      document.add(HandleOCTImage(imagePath, caseInfo));

      //关闭文档对象
      document.close();
    } catch (DocumentException | IOException e) {
      e.printStackTrace();
      // A report that failed part-way is removed, so it is not taken for a whole one.
      new File(pdfPath).delete();
    }

    File file = new File(pdfPath);
    //文件不存在时返回空
    if (!file.exists()) {
      file.deleteOnExit();
      file = null;
    }
    return file;
  }

  //按A4纸尺寸(297x210)计算缩放百分比
  public int getPercent1(float h, float w) {
    // Fits the longer side: h > w scales h to 297, otherwise w to 210; e.g. h = 594, w = 400 gives
    // 297 / 594 * 100 = 50.
    int p = 0;
    float p2 = 0.0f;
    if (h > w) {
      p2 = 297 / h * 100;
    } else {
      p2 = 210 / w * 100;
    }
    p = Math.round(p2);
    return p;
  }

  //按宽度530计算缩放百分比
  private int getPercent2(float h, float w) {
    // Only the width counts: w = 1060 gives 530 / 1060 * 100 = 50, so the image ends up 530 points
    // wide; h is ignored.
    return Math.round(530 / w * 100);
  }
}
