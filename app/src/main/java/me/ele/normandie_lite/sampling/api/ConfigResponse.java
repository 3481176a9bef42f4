/*
 * Typed view of a config response whose generic data is a ConfigModel; getResult reads it through
 * getData2, and toString adds the base fields.
 */
package me.ele.normandie_lite.sampling.api;

import me.ele.normandie_lite.sampling.api.model.ConfigModel;

/**
 * Description : Config-request server response data structure
 * <p>
 */
public class ConfigResponse extends BaseResponse<ConfigModel> {

  public ConfigModel getResult() {
      return super.getData2();
  }

  @Override
  public String toString() {
    return "ConfigResponse{" +
        "result=" + getResult() +
        "base=" + super.toString() +
        '}';
  }
}
