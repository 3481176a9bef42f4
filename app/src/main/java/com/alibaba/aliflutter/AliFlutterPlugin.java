/*
 * A FlutterPlugin whose attach hook, detach hook and legacy registerWith entry all have empty
 * bodies, so registering it with an engine adds no channels or handlers.
 */
package com.alibaba.aliflutter;

import android.support.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class AliFlutterPlugin implements FlutterPlugin {

  static {
    ReportUtil.addClassCallTime(-1882929919);
    ReportUtil.addClassCallTime(590374695);
  }

  /**
   * The binding is not stored, so detaching has nothing to release.
   */
  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
  }

  /**
   * 用于配合旧的插件注册方式
   */
  public static void registerWith(FlutterEngine engine) {

  }

}
