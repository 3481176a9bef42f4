/*
 * Holds two fields filled by fastjson from the JSON keys config_deploy_time and ena.
 */
package com.tmall.android.dai.internal.config;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UpdateConfig implements Serializable {

  @JSONField(name = "config_deploy_time")
  public String version;

  @JSONField(name = "ena")
  public int enabled;
}
