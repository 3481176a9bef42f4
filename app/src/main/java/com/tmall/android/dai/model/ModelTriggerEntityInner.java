/*
 * Plain holder that pairs a name and trigger id with DAIModelTriggerData, all set by the
 * constructor.
 */
package com.tmall.android.dai.model;

public class ModelTriggerEntityInner {
  public DAIModelTriggerData data;
  
  public String name;
  
  public String triId;
  
  public ModelTriggerEntityInner(String name, DAIModelTriggerData data, String triId) {
    this.name = name;
    this.data = data;
    this.triId = triId;
  }
}
