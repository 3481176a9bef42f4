/*
 * Receives calls on the apm_uploader Flutter method channel and routes each one by method name to
 * the page lifecycle, render-timing or data-reporting helpers. registerWith stores the registrar
 * in a static field and installs a handler, so it must run before any call arrives, because later
 * handlers read the activity and context from it. onMethodCall tries the three deal methods in
 * turn. Each returns true only when it recognises the method and the arguments are a Map, and the
 * first match decides the string sent to success. Unmatched calls get notImplemented, and any
 * exception becomes an error carrying the message and stack trace.
 */
package com.taobao.apmuploader;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

/** ApmUploaderPlugin */
public class ApmUploaderPlugin implements MethodChannel.MethodCallHandler {
  /** Plugin registration. */
  private static PluginRegistry.Registrar registrar;
  public static void registerWith(PluginRegistry.Registrar registrar) {
    final MethodChannel channel = new MethodChannel(registrar.messenger(), "apm_uploader");
    // Static because the handlers need the activity and context; each registration overwrites it,
    // so the last registrar wins.
    ApmUploaderPlugin.registrar = registrar;
    channel.setMethodCallHandler(new ApmUploaderPlugin());
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    try{
      if(dealPageLifecycleCallback(call)){
        result.success("dealPageLifecycleCallback");
      }
      else if(dealPageRenderStandard(call)){
        result.success("dealPageRenderStandard");
      }
      else if(dealDataSetter(call)){
        result.success("dealDataSetter");
      }
      else{
        result.notImplemented();
      }
    }catch (Exception e){
        // Cast and unboxing failures in the handlers end up here, for example a missing
        // renderPercent. The exception message becomes the error code and may be null.
        result.error(e.getMessage(),getStackTrace(e),null);
    }

  }

  /**
   * Prints the full stack trace of e into a string for the error details.
   */
  public String getStackTrace(Exception e){
      final StringWriter sw = new StringWriter();
      final PrintWriter pw = new PrintWriter(sw);
      e.printStackTrace(pw);
      pw.close();
      // Closing a StringWriter has no effect, so its IOException is ignored.
      try {
          sw.close();
      } catch (IOException e1) {
      }
      return sw.toString();
  }
  public boolean dealPageLifecycleCallback(MethodCall call){
      if(call.arguments instanceof Map){
          Map<String,Object> arg = (Map) call.arguments;
          // String.valueOf turns a missing key into the text "null" rather than a null reference,
          // and that text is then used as the store key.
          String pageHashCode = String.valueOf(arg.get("pageHashCode"));
          if(PageLifecycleCallback.PAGE_CREATE.equals(call.method)){
              String pageName = String.valueOf(arg.get("pageName"));
              // With no attached activity the create is dropped but still reported as handled, so
              // later events for this hash find no page.
              if(registrar.activity() != null){
                  PageLifecycleCallback.onPageCreate(registrar.activity().getBaseContext(),pageHashCode,pageName);
              }
          }
          else if(PageLifecycleCallback.PAGE_APPEAR.equals(call.method)){
              PageLifecycleCallback.onPageAppear(pageHashCode);
          }
          else if(PageLifecycleCallback.PAGE_DISAPPEAR.equals(call.method)){
              PageLifecycleCallback.onPageDisappear(pageHashCode);
          }
          else if(PageLifecycleCallback.PAGE_DESTROY.equals(call.method)){
              PageLifecycleCallback.onPageDestroy(pageHashCode);
          }
          else{
              return false;
          }
          return true;
      }
      else{
          return false;
      }
  }
  public boolean dealPageRenderStandard(MethodCall call){
      if(call.arguments instanceof Map){
          Map<String,Object> arg = (Map) call.arguments;
          String pageHashCode = String.valueOf(arg.get("pageHashCode"));

          if(PageRenderStandard.PAGE_RENDER_START.equals(call.method)){
              PageRenderStandard.onPageRenderStart(pageHashCode);
          }
          else if(PageRenderStandard.PAGE_RENDER_PERCENT.equals(call.method)){
              // Dart doubles arrive as Double. A missing value throws on floatValue, and a value
              // of another type throws on the cast.
              Double p = (Double) arg.get("renderPercent");
              float renderPercent = p.floatValue();
              PageRenderStandard.onPageRenderPercent(pageHashCode,renderPercent);
          }
          else if(PageRenderStandard.PAGE_VISIBLE.equals(call.method)){
              PageRenderStandard.onPageVisible(pageHashCode);
          }
          else if(PageRenderStandard.PAGE_INTERACTIVE.equals(call.method)){
              PageRenderStandard.onPageInteractive(pageHashCode);
          }
          else if(PageRenderStandard.PAGE_LOAD_ERROR.equals(call.method)){
              // A missing status throws on unboxing, and a non-Integer value throws on the cast.
              int status = (int) arg.get("status");
              PageRenderStandard.onPageLoadError(pageHashCode,status);
          }
          else{
              return false;
          }
          return true;
      }
      else{
          return false;
      }
  }
  public boolean dealDataSetter(MethodCall call){
      if(call.arguments instanceof Map){
          Map<String,Object> arg = (Map) call.arguments;

          if(PageDataSetter.REPORT_PAGE_SCROLL.equals(call.method)){
              PageDataSetter.reportPageScroll(arg);
          }
          else if(PageDataSetter.REPORT_FLUTTER_ERROR.equals(call.method)){
              // Passes the registrar's context rather than the activity, so this path does not
              // depend on an attached activity.
              PageDataSetter.reportFlutterError(arg,registrar.context());
          }
          else{
              return false;
          }
          return true;
      }
      else{
          return false;
      }
  }
}
