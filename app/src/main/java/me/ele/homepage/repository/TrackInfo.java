/*
 * Serializable bean for tracking data; its fastjson names map the snake_case keys exposure_name,
 * control_name and spm_a to spm_d onto camelCase fields, while bizParams keeps its own name. The
 * getters and setters only read and write the fields.
 */
package me.ele.homepage.repository;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

public class TrackInfo implements Serializable {

  @JSONField(name = "exposure_name")
  private String exposureName;

  @JSONField(name = "control_name")
  private String controlName;

  /**
   * The four spm parts are kept as separate strings, and nothing here joins them.
   */
  @JSONField(name = "spm_a")
  private String spmA;

  @JSONField(name = "spm_b")
  private String spmB;

  @JSONField(name = "spm_c")
  private String spmC;

  @JSONField(name = "spm_d")
  private String spmD;

  /**
   * Holds extra string pairs as parsed; the setter keeps the given map itself, not a copy.
   */
  @JSONField(name = "bizParams")
  private Map<String, String> bizParams;

  public String getExposureName() {
    return exposureName;
  }

  public void setExposureName(String exposureName) {
    this.exposureName = exposureName;
  }

  public String getControlName() {
    return controlName;
  }

  public void setControlName(String controlName) {
    this.controlName = controlName;
  }

  public String getSpmA() {
    return spmA;
  }

  public void setSpmA(String spmA) {
    this.spmA = spmA;
  }

  public String getSpmB() {
    return spmB;
  }

  public void setSpmB(String spmB) {
    this.spmB = spmB;
  }

  public String getSpmC() {
    return spmC;
  }

  public void setSpmC(String spmC) {
    this.spmC = spmC;
  }

  public String getSpmD() {
    return spmD;
  }

  public void setSpmD(String spmD) {
    this.spmD = spmD;
  }

  public Map<String, String> getBizParams() {
    return bizParams;
  }

  public void setBizParams(Map<String, String> bizParams) {
    this.bizParams = bizParams;
  }
}
