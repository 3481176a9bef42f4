/*
 * Reads a boolean switch from PHASDK's config provider, passing true as the default value.
 */
package me.ele.pha.provider;

import com.taobao.pha.core.PHASDK;

public class JstScriptSwitch {

  private JstScriptSwitch() {

  }

  public static boolean isJstInjectEnabled() {
    return PHASDK.configProvider().getBooleanConfig("__inject_jst2_script_for_data__", true);
  }
}
