/*
 * Registers a "memory_optimizer" method channel through the legacy Registrar and answers
 * "triggerDartGC" calls. Each such call uses reflection to get the FlutterJNI held by the
 * registrar's FlutterRenderer and then reads that FlutterJNI's nativePlatformViewId field.
 */
package com.belrerio.memory_optimizer;

import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.lang.reflect.Field;

public class MemoryOptimizerPlugin implements MethodChannel.MethodCallHandler {

  static {
    ReportUtil.addClassCallTime(-497546703);
    ReportUtil.addClassCallTime(900401477);
  }

  /**
   * Replaced on every registerWith call, so the most recent registration wins.
   */
  public static MemoryOptimizerPlugin sInstance;
  PluginRegistry.Registrar registrar;
  /** Plugin registration. 	当前是兼容flutter的插件方式注册*/
  public static void registerWith(PluginRegistry.Registrar registrar) {
    final MethodChannel channel = new MethodChannel(registrar.messenger(), "memory_optimizer");
    sInstance= new MemoryOptimizerPlugin();
    channel.setMethodCallHandler(sInstance);
    // The registrar must be set before any "triggerDartGC" call arrives, because getFlutterJNI
    // reads textures() from it.
    sInstance.registrar=registrar;
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    if(call.method.equals("triggerDartGC")){
      // The argument must be a Number, so 100 and 100L both give a delay of 100; any other type
      // throws ClassCastException. The reply 0 is sent only after the reflective read returns.
      callJNINotifyGC(((Number)call.arguments).longValue());
      result.success(0);
    }else {
      result.notImplemented();
    }
  }

  public void callJNINotifyGC(){
    // Uses a default delay of 100.
    callJNINotifyGC(100);
  }

  private void callJNINotifyGC(long delay){
    FlutterJNI flutterJNI=MemoryOptimizerPlugin.getFlutterJNI(registrar);
    try {
      // The lookup uses the runtime class of the FlutterJNI object, and a missing field only
      // prints a stack trace without throwing.
      Field field = flutterJNI.getClass().getDeclaredField("nativePlatformViewId");
      field.setAccessible(true);
      //获取当前引擎
      Long nativePlatformViewId=(Long)field.get(flutterJNI);
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  }

  static FlutterJNI getFlutterJNI(PluginRegistry.Registrar mRegistrar){
    FlutterJNI flutterJNI=null;
    // The cast assumes textures() returns a FlutterRenderer, and a ClassCastException there is not
    // caught, while failed field reflection returns null.
    FlutterRenderer flutterRenderer = (FlutterRenderer)mRegistrar.textures();
    Field field = null;
    try {
      field = flutterRenderer.getClass().getDeclaredField("flutterJNI");
      field.setAccessible(true);
      flutterJNI=(FlutterJNI)field.get(flutterRenderer);
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    return flutterJNI;
  }

  public void callJNIMemoryPressure(){
  }
}
