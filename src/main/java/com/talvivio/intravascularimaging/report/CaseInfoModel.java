/*
 * Carries one case's patient, vessel, procedure, date, physician, diagnosis and image-mode values
 * as a mutable bean with one getter and setter per field, and no checks or defaults of its own.
 * Every field is a String or an int, so Serializable needs nothing more for the whole object to
 * travel as an Intent extra. String fields stay null and the two indexes stay 0 until set. Each
 * index/text pair is stored independently, so nothing here keeps the two in step.
 */
package com.talvivio.intravascularimaging.report;

import java.io.Serializable;

/**
 * 病例信息. Filled from the QR code on the home screen, passed on as the "case_info" extra, edited
 * in EditCaseInfoActivity and printed by PdfGenerator.
 */
public class CaseInfoModel implements Serializable {
  private String patientId;
  private String patientName;
  private String patientAge;
  private String patientGender;
  /**
   * Spinner position of the vessel choice; a scanned 2 arrives together with the text "LAD".
   */
  private int vesselIndex;
  private String vesselText;
  private int procedureIndex;
  private String procedureText;
  /**
   * Kept as display text, such as "2026年12月01日", not as a date value.
   */
  private String caseDate;
  private String physician;
  private String diagnosis;
  /**
   * Holds "whole screen" or "axial image" in the scanned cases.
   */
  private String imageMode;

  public String getPatientId() {
    return patientId;
  }

  public void setPatientId(String patientId) {
    this.patientId = patientId;
  }

  public String getPatientName() {
    return patientName;
  }

  public void setPatientName(String patientName) {
    this.patientName = patientName;
  }

  public String getPatientAge() {
    return patientAge;
  }

  public void setPatientAge(String patientAge) {
    this.patientAge = patientAge;
  }

  public String getPatientGender() {
    return patientGender;
  }

  public void setPatientGender(String patientGender) {
    this.patientGender = patientGender;
  }

  public int getVesselIndex() {
    return vesselIndex;
  }

  public void setVesselIndex(int vesselIndex) {
    this.vesselIndex = vesselIndex;
  }

  public String getVesselText() {
    return vesselText;
  }

  public void setVesselText(String vesselText) {
    this.vesselText = vesselText;
  }

  public int getProcedureIndex() {
    return procedureIndex;
  }

  public void setProcedureIndex(int procedureIndex) {
    this.procedureIndex = procedureIndex;
  }

  public String getProcedureText() {
    return procedureText;
  }

  public void setProcedureText(String procedureText) {
    this.procedureText = procedureText;
  }

  public String getCaseDate() {
    return caseDate;
  }

  public void setCaseDate(String caseDate) {
    this.caseDate = caseDate;
  }

  public String getPhysician() {
    return physician;
  }

  public void setPhysician(String physician) {
    this.physician = physician;
  }

  public String getDiagnosis() {
    return diagnosis;
  }

  public void setDiagnosis(String diagnosis) {
    this.diagnosis = diagnosis;
  }

  public String getImageMode() {
    return imageMode;
  }

  public void setImageMode(String imageMode) {
    this.imageMode = imageMode;
  }
}
