/*
 * Three static, globally shared text sets start empty and are filled by other code; they are final
 * references but still mutable.
 */
package com.taobao.monitor.terminator.configure;

import java.util.HashSet;
import java.util.Set;

public class TextConfigure {
  //定义纯语义化的判断条件
  public static final Set<String> FEATURE_TEXTS = new HashSet<>();
  //定义纯语义化的为正常来源的判断条件
  public static final Set<String> NORMAL_TEXTS = new HashSet<>();
  //定义纯语义化的为server error的判断条件
  public static final Set<String> SERVER_ERROR_TEXTS = new HashSet<>();

  /**
   * The private constructor blocks instantiation, since the class holds only static sets.
   */
  private TextConfigure() {

  }
}
