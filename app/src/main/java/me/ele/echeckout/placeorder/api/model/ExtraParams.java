/*
 * Carries an extras JSON object fixed at construction, plus optional sceneCode and retCode, which
 * setCodes assigns together as a pair.
 */
package me.ele.echeckout.placeorder.api.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

/**
 * 额外的参数
 */
public class ExtraParams {

  public final JSONObject extras;

  public @Nullable String sceneCode;

  public @Nullable String retCode;

  public ExtraParams(JSONObject extras) {
    this.extras = extras;
  }

  public void setCodes(@Nullable String sceneCode, @Nullable String retCode) {
    this.sceneCode = sceneCode;
    this.retCode = retCode;
  }

}
