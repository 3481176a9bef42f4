/*
 * Gives a fixed list of JS bridge extension classes direct-call invokers that ExtensionOpt can use
 * to run their methods by name. opt2 does all the work. It calls
 * ExtensionOpt.setupMethodInvokeOptimizerForBridge once per extension class, each time with an
 * anonymous MethodInvokeOptimizer. That optimizer's doMethodInvoke matches the requested method
 * name and the length of the argument array, casts each slot to the parameter type and calls the
 * target directly. opt1 and opt3 hold only the shared redirect check and register nothing. Each
 * static method and each optimizer body first asks AndroidInstantRuntime.support whether its key
 * belongs to an $ipChange object, and if so the call goes to ipc$dispatch and the rest of the body
 * is skipped.
 */
package com.alibaba.ariver.apt;

import com.alibaba.ariver.jsapi.AppRunTimeInfoBridgeExtension;
import com.alibaba.ariver.jsapi.DatePickerBridgeExtension;
import com.alibaba.ariver.jsapi.EmbedViewBridgeExtension;
import com.alibaba.ariver.jsapi.EmbedWebViewBridgeExtension;
import com.alibaba.ariver.jsapi.GetClientInfoBridgeExtension;
import com.alibaba.ariver.jsapi.LoadingBridgeExtension;
import com.alibaba.ariver.jsapi.NotificationBridgeExtension;
import com.alibaba.ariver.jsapi.StartParamsBridgeExtension;
import com.alibaba.ariver.jsapi.actionsheet.ActionSheetBridgeExtension;
import com.alibaba.ariver.jsapi.app.AppBridgeExtension;
import com.alibaba.ariver.jsapi.app.TabBarBridgeExtension;
import com.alibaba.ariver.jsapi.app.TitleBarBridgeExtension;
import com.alibaba.ariver.jsapi.app.WindowBridgeExtension;
import com.alibaba.ariver.jsapi.city.ChooseCityBridgeExtension;
import com.alibaba.ariver.jsapi.dialog.DialogBridgeExtension;
import com.alibaba.ariver.jsapi.engine.EngineBridgeExtension;
import com.alibaba.ariver.jsapi.engine.InputBridgeExtension;
import com.alibaba.ariver.jsapi.engine.OrientationBridgeExtension;
import com.alibaba.ariver.jsapi.internalapi.InternalApiBridgeExtension;
import com.alibaba.ariver.jsapi.location.ChooseLocationBridgeExtension;
import com.alibaba.ariver.jsapi.logging.AppPerformanceBridgeExtension;
import com.alibaba.ariver.jsapi.logging.HandleLoggingActionBridgeExtension;
import com.alibaba.ariver.jsapi.mtop.MtopBridgeExtention;
import com.alibaba.ariver.jsapi.multimedia.audio.AudioRecordBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.audio.BackGroundAudioBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.audio.ForeGroundAudioBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.image.ChooseImageBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.image.CompressImageBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.image.ImageInfoBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.image.PreviewImageBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.image.SaveImageToAlbumBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.video.SaveVideoToAlbumBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.video.VideoSelectBridgeExtension;
import com.alibaba.ariver.jsapi.network.NetworkBridgeExtension;
import com.alibaba.ariver.jsapi.resource.GetAppInfoBridgeExtension;
import com.alibaba.ariver.jsapi.resource.ResourceJsApiBridgeExtension;
import com.alibaba.ariver.jsapi.resource.SnapshotBridgeExtension;
import com.alibaba.ariver.jsapi.rpc.RpcBridgeExtension;
import com.alibaba.ariver.jsapi.rpc.TinyAppxRpcBridgeExtension;
import com.alibaba.ariver.jsapi.rpc.TinyRpcBridgeExtension;
import com.alibaba.ariver.jsapi.security.OpenAuthExtension;
import com.alibaba.ariver.jsapi.security.PermissionConfigExtension;
import com.alibaba.ariver.jsapi.security.ProgramSettingExtension;
import com.alibaba.ariver.jsapi.security.TBAuthorizeBridge;
import com.alibaba.ariver.jsapi.security.TBAuthorizeOpenSettingExtension;
import com.alibaba.ariver.jsapi.toast.ToastBridgeExtension;
import com.alibaba.ariver.jsapi.websocket.WebSocketBridgeExtension;
import com.alibaba.ariver.jsapi.worker.WorkerBridgeExtension;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Holds no instance state: all members are static, and outside code reaches it only through the
 * three opt methods.
 */
public final class com_alibaba_ariver_jsapi_ExtOpt {
 /**
  * Redirect target read by opt1, opt2 and opt3 through a local copy. When
  * AndroidInstantRuntime.support accepts it for a method's key, that method's body is replaced by
  * a call to ipc$dispatch with the same key.
  */
 private static transient IpChange $ipChange;


 /**
  * Does nothing of its own. The only code is the redirect check, so unless support accepts this
  * key the call returns without effect.
  */
 public static void opt1() {
  // Reads the static field once into a local, so the support check and the dispatch act on the
  // same object even if the field is reassigned in between.
  IpChange change = $ipChange;
  // No return follows the dispatch because nothing comes after this if block; the method ends
  // either way.
  if (AndroidInstantRuntime.support(change, "239003")) {
   change.ipc$dispatch("239003", new Object[0]);
  }
 }

 /**
  * Installs one MethodInvokeOptimizer per extension class, in the order written. Each optimizer is
  * a new anonymous class instance, so they share no state with one another.
  */
 public static void opt2() {
  IpChange change = $ipChange;
  // If the redirect claims this key, none of the optimizers below are registered. The return on
  // the next line is what stops the registration calls from also running after ipc$dispatch.
  if (AndroidInstantRuntime.support(change, "239005")) {
   change.ipc$dispatch("239005", new Object[0]);
   return;
  }
  // Pairs InternalApiBridgeExtension with an optimizer that handles a single name, internalAPI.
  // The extension object arrives typed as the Extension interface and is downcast inside.
  // ExtensionOpt must therefore pass an instance of the class given as the first argument, or the
  // cast throws ClassCastException, which leaves through the throws Throwable clause.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(InternalApiBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   // Each anonymous optimizer declares its own redirect field, so a redirect set on one optimizer
   // class leaves the others unaffected.
   private static transient IpChange $ipChange;

    // Receives the bridge method name, the extension instance and the arguments as a positional
    // array. The name is compared first, and the argument count only after a name matches. A null
    // method string therefore falls through every branch to return null. A null parameters array
    // with a matching name throws NullPointerException when its length is read.
    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     // The dispatch array puts this optimizer first and then the three arguments in their declared
     // order, so a redirect receives exactly what the body would have used.
     if (AndroidInstantRuntime.support(change, "238682")) {
      return change.ipc$dispatch("238682", new Object[]{this, method, instance, parameters});
     }
     if ("internalAPI".equals(method)) {
      // internalAPI needs exactly five slots: JSONObject, BridgeCallback, Page, ApiContext and
      // String at indexes 0 to 4. An array of four or six elements matches the name but skips the
      // call. The method then returns null, exactly as for an unknown name.
      if (parameters.length == 5) {
       ((InternalApiBridgeExtension) instance).internalAPI((com.alibaba.fastjson.JSONObject) parameters[0], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[1], (com.alibaba.ariver.app.api.Page) parameters[2], (com.alibaba.ariver.engine.api.bridge.model.ApiContext) parameters[3], (java.lang.String) parameters[4]);
      }
     }

     // internalAPI is called as a statement, so outside the redirect path null is the only value
     // this optimizer produces. The return value cannot tell a completed call from a name or arity
     // miss.
     return null;
    }
  });
  // Both names handled here, getCities and getCustomCities, use the same nine-slot layout:
  // ApiContext, App, Page, two Booleans, two JSONArrays, a JSONObject, and the BridgeCallback last
  // at index 8. The checks are separate if statements rather than else-if, so every name is tested
  // even after one has matched. Because the names differ, at most one branch runs.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(ChooseCityBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "239080")) {
      return change.ipc$dispatch("239080", new Object[]{this, method, instance, parameters});
     }
     if ("getCities".equals(method)) {
      // Casting a null element to any reference type succeeds in Java. Null entries, including the
      // two Boolean flags, therefore reach getCities unchanged; only a non-null element of the
      // wrong class fails its cast.
      if (parameters.length == 9) {
       ((ChooseCityBridgeExtension) instance).getCities((com.alibaba.ariver.engine.api.bridge.model.ApiContext) parameters[0], (com.alibaba.ariver.app.api.App) parameters[1], (com.alibaba.ariver.app.api.Page) parameters[2], (java.lang.Boolean) parameters[3], (java.lang.Boolean) parameters[4], (com.alibaba.fastjson.JSONArray) parameters[5], (com.alibaba.fastjson.JSONArray) parameters[6], (com.alibaba.fastjson.JSONObject) parameters[7], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[8]);
      }
     }
     if ("getCustomCities".equals(method)) {
      if (parameters.length == 9) {
       ((ChooseCityBridgeExtension) instance).getCustomCities((com.alibaba.ariver.engine.api.bridge.model.ApiContext) parameters[0], (com.alibaba.ariver.app.api.App) parameters[1], (com.alibaba.ariver.app.api.Page) parameters[2], (java.lang.Boolean) parameters[3], (java.lang.Boolean) parameters[4], (com.alibaba.fastjson.JSONArray) parameters[5], (com.alibaba.fastjson.JSONArray) parameters[6], (com.alibaba.fastjson.JSONObject) parameters[7], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[8]);
      }
     }

     // Neither city call's result is passed back, so outside the redirect path this optimizer
     // returns null.
     return null;
    }
  });
  // Unlike the optimizers above, both branches here return the target's result. For example,
  // getStartupParams with three elements (Page, App, String[]) returns whatever the extension
  // produces. The same name with only two elements skips the call and yields null.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(StartParamsBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238901")) {
      return change.ipc$dispatch("238901", new Object[]{this, method, instance, parameters});
     }
     if ("setStartParam".equals(method)) {
      if (parameters.length == 2) {
       // setStartParam takes its String first and its Page second. Swapping them in the array
       // throws ClassCastException on the first cast instead of reaching the extension.
       return ((StartParamsBridgeExtension) instance).setStartParam((java.lang.String) parameters[0], (com.alibaba.ariver.app.api.Page) parameters[1]);
      }
     }
     if ("getStartupParams".equals(method)) {
      if (parameters.length == 3) {
       // The third slot must be a real String[] instance. An Object[] that merely holds strings
       // fails the array cast, because Java array casts check the runtime component type.
       return ((StartParamsBridgeExtension) instance).getStartupParams((com.alibaba.ariver.app.api.Page) parameters[0], (com.alibaba.ariver.app.api.App) parameters[1], (java.lang.String[]) parameters[2]);
      }
     }

     return null;
    }
  });
  // Handles only beehiveGetPOI, a five-slot call of ApiContext, App, Page, JSONObject and
  // BridgeCallback. Its outcome is not captured, so doMethodInvoke hands nothing but null back on
  // this path.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(ChooseLocationBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238862")) {
      return change.ipc$dispatch("238862", new Object[]{this, method, instance, parameters});
     }
     if ("beehiveGetPOI".equals(method)) {
      if (parameters.length == 5) {
       ((ChooseLocationBridgeExtension) instance).beehiveGetPOI((com.alibaba.ariver.engine.api.bridge.model.ApiContext) parameters[0], (com.alibaba.ariver.app.api.App) parameters[1], (com.alibaba.ariver.app.api.Page) parameters[2], (com.alibaba.fastjson.JSONObject) parameters[3], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[4]);
      }
     }

     return null;
    }
  });
  // Four dialog names share this optimizer, each with its own fixed arity: agreementConfirm takes
  // 10 slots, alert 8, and confirm and prompt 9 each. agreementConfirm starts with an App and has
  // a JSONArray just before the callback; the other three start with a Page. In every branch the
  // BridgeCallback is the last slot.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(DialogBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238658")) {
      return change.ipc$dispatch("238658", new Object[]{this, method, instance, parameters});
     }
     if ("agreementConfirm".equals(method)) {
      // agreementConfirm expects seven Strings at indexes 1 to 7. A nine-element array, missing
      // either the JSONArray or the callback, fails the length check and never reaches the
      // extension.
      if (parameters.length == 10) {
       ((DialogBridgeExtension) instance).agreementConfirm((com.alibaba.ariver.app.api.App) parameters[0], (java.lang.String) parameters[1], (java.lang.String) parameters[2], (java.lang.String) parameters[3], (java.lang.String) parameters[4], (java.lang.String) parameters[5], (java.lang.String) parameters[6], (java.lang.String) parameters[7], (com.alibaba.fastjson.JSONArray) parameters[8], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[9]);
      }
     }
     if ("alert".equals(method)) {
      if (parameters.length == 8) {
       ((DialogBridgeExtension) instance).alert((com.alibaba.ariver.app.api.Page) parameters[0], (java.lang.String) parameters[1], (java.lang.String) parameters[2], (java.lang.String) parameters[3], (java.lang.String) parameters[4], (java.lang.String) parameters[5], (java.lang.String) parameters[6], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[7]);
      }
     }
     if ("confirm".equals(method)) {
      // confirm and prompt share an identical layout of Page, seven Strings and the callback. The
      // arity check alone cannot tell them apart; only the name decides which extension method
      // runs.
      if (parameters.length == 9) {
       ((DialogBridgeExtension) instance).confirm((com.alibaba.ariver.app.api.Page) parameters[0], (java.lang.String) parameters[1], (java.lang.String) parameters[2], (java.lang.String) parameters[3], (java.lang.String) parameters[4], (java.lang.String) parameters[5], (java.lang.String) parameters[6], (java.lang.String) parameters[7], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[8]);
      }
     }
     if ("prompt".equals(method)) {
      if (parameters.length == 9) {
       ((DialogBridgeExtension) instance).prompt((com.alibaba.ariver.app.api.Page) parameters[0], (java.lang.String) parameters[1], (java.lang.String) parameters[2], (java.lang.String) parameters[3], (java.lang.String) parameters[4], (java.lang.String) parameters[5], (java.lang.String) parameters[6], (java.lang.String) parameters[7], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[8]);
      }
     }

     // All four dialog calls are made as statements, so this optimizer returns null whenever it
     // runs its own body.
     return null;
    }
  });
  // sendMessage and render both need six slots, but their slots 1 and 2 differ: sendMessage
  // expects String then JSONObject, and render expects two JSONObjects. A render call laid out
  // like a sendMessage array passes the length check and then fails at the cast of slot 1.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(EmbedViewBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238945")) {
      return change.ipc$dispatch("238945", new Object[]{this, method, instance, parameters});
     }
     if ("sendMessage".equals(method)) {
      if (parameters.length == 6) {
       ((EmbedViewBridgeExtension) instance).sendMessage((java.lang.String) parameters[0], (java.lang.String) parameters[1], (com.alibaba.fastjson.JSONObject) parameters[2], (java.lang.String) parameters[3], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[4], (com.alibaba.ariver.app.api.Page) parameters[5]);
      }
     }
     if ("render".equals(method)) {
      if (parameters.length == 6) {
       ((EmbedViewBridgeExtension) instance).render((java.lang.String) parameters[0], (com.alibaba.fastjson.JSONObject) parameters[1], (com.alibaba.fastjson.JSONObject) parameters[2], (java.lang.String) parameters[3], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[4], (com.alibaba.ariver.app.api.Page) parameters[5]);
      }
     }
     if ("remove".equals(method)) {
      if (parameters.length == 4) {
       // remove is the only embed view call whose result is returned. It takes two Strings, the
       // callback and the Page.
       return ((EmbedViewBridgeExtension) instance).remove((java.lang.String) parameters[0], (java.lang.String) parameters[1], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[2], (com.alibaba.ariver.app.api.Page) parameters[3]);
      }
     }

     return null;
    }
  });
  // A single branch for getSetting with five slots: String, Boolean, App, ApiContext and
  // BridgeCallback. The call is a statement, so the optimizer yields null for every request it
  // handles itself.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(ProgramSettingExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238827")) {
      return change.ipc$dispatch("238827", new Object[]{this, method, instance, parameters});
     }
     if ("getSetting".equals(method)) {
      if (parameters.length == 5) {
       ((ProgramSettingExtension) instance).getSetting((java.lang.String) parameters[0], (java.lang.Boolean) parameters[1], (com.alibaba.ariver.app.api.App) parameters[2], (com.alibaba.ariver.engine.api.bridge.model.ApiContext) parameters[3], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[4]);
      }
     }

     return null;
    }
  });
  // Six authorization names are served here, with four different arities. getAuthorize (12 slots)
  // and getAuthCode (13) share their first eleven slots. getAuthCode inserts an extra JSONObject
  // at index 11, which moves ApiContext from index 11 to 12. A getAuthCode array built with the
  // getAuthorize layout is rejected by the length check and falls through to null rather than
  // failing a cast.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(OpenAuthExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238730")) {
      return change.ipc$dispatch("238730", new Object[]{this, method, instance, parameters});
     }
     if ("getAuthorize".equals(method)) {
      if (parameters.length == 12) {
       ((OpenAuthExtension) instance).getAuthorize((java.lang.String) parameters[0], (com.alibaba.fastjson.JSONArray) parameters[1], (com.alibaba.fastjson.JSONObject) parameters[2], (java.lang.String) parameters[3], (java.lang.String) parameters[4], (java.lang.Boolean) parameters[5], (java.lang.String) parameters[6], (java.lang.String) parameters[7], (com.alibaba.ariver.app.api.App) parameters[8], (com.alibaba.ariver.app.api.Page) parameters[9], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[10], (com.alibaba.ariver.engine.api.bridge.model.ApiContext) parameters[11]);
      }
     }
     if ("getAuthCode".equals(method)) {
      if (parameters.length == 13) {
       ((OpenAuthExtension) instance).getAuthCode((java.lang.String) parameters[0], (com.alibaba.fastjson.JSONArray) parameters[1], (com.alibaba.fastjson.JSONObject) parameters[2], (java.lang.String) parameters[3], (java.lang.String) parameters[4], (java.lang.Boolean) parameters[5], (java.lang.String) parameters[6], (java.lang.String) parameters[7], (com.alibaba.ariver.app.api.App) parameters[8], (com.alibaba.ariver.app.api.Page) parameters[9], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[10], (com.alibaba.fastjson.JSONObject) parameters[11], (com.alibaba.ariver.engine.api.bridge.model.ApiContext) parameters[12]);
      }
     }
     if ("getAuthUserInfo".equals(method)) {
      // getAuthUserInfo and showAuthGuide both take seven slots but differ from the first slot on.
      // getAuthUserInfo takes JSONArray, JSONObject, Boolean, App, String, ApiContext and the
      // callback; showAuthGuide takes five Strings, the App and the callback.
      if (parameters.length == 7) {
       ((OpenAuthExtension) instance).getAuthUserInfo((com.alibaba.fastjson.JSONArray) parameters[0], (com.alibaba.fastjson.JSONObject) parameters[1], (java.lang.Boolean) parameters[2], (com.alibaba.ariver.app.api.App) parameters[3], (java.lang.String) parameters[4], (com.alibaba.ariver.engine.api.bridge.model.ApiContext) parameters[5], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[6]);
      }
     }
     if ("getBusinessAuth".equals(method)) {
      // getBusinessAuth and getComponentAuth use the same ten-slot layout. It is getAuthorize's
      // layout without the two Strings at indexes 6 and 7, so App, Page, callback and ApiContext
      // sit at 6 to 9 here instead of 8 to 11.
      if (parameters.length == 10) {
       ((OpenAuthExtension) instance).getBusinessAuth((java.lang.String) parameters[0], (com.alibaba.fastjson.JSONArray) parameters[1], (com.alibaba.fastjson.JSONObject) parameters[2], (java.lang.String) parameters[3], (java.lang.String) parameters[4], (java.lang.Boolean) parameters[5], (com.alibaba.ariver.app.api.App) parameters[6], (com.alibaba.ariver.app.api.Page) parameters[7], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[8], (com.alibaba.ariver.engine.api.bridge.model.ApiContext) parameters[9]);
      }
     }
     if ("getComponentAuth".equals(method)) {
      if (parameters.length == 10) {
       ((OpenAuthExtension) instance).getComponentAuth((java.lang.String) parameters[0], (com.alibaba.fastjson.JSONArray) parameters[1], (com.alibaba.fastjson.JSONObject) parameters[2], (java.lang.String) parameters[3], (java.lang.String) parameters[4], (java.lang.Boolean) parameters[5], (com.alibaba.ariver.app.api.App) parameters[6], (com.alibaba.ariver.app.api.Page) parameters[7], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[8], (com.alibaba.ariver.engine.api.bridge.model.ApiContext) parameters[9]);
      }
     }
     if ("showAuthGuide".equals(method)) {
      if (parameters.length == 7) {
       ((OpenAuthExtension) instance).showAuthGuide((java.lang.String) parameters[0], (java.lang.String) parameters[1], (java.lang.String) parameters[2], (java.lang.String) parameters[3], (java.lang.String) parameters[4], (com.alibaba.ariver.app.api.App) parameters[5], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[6]);
      }
     }

     // No authorization branch returns the extension's result, so matched, mismatched and unknown
     // names all yield null.
     return null;
    }
  });
  // Handles openSetting with five slots: String, Boolean, App, ApiContext and BridgeCallback. The
  // TBAuthorizeBridge optimizer below handles a method with the same name and layout. Each
  // optimizer is registered against its own class and casts to that class, so the two never mix.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(TBAuthorizeOpenSettingExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238677")) {
      return change.ipc$dispatch("238677", new Object[]{this, method, instance, parameters});
     }
     if ("openSetting".equals(method)) {
      if (parameters.length == 5) {
       ((TBAuthorizeOpenSettingExtension) instance).openSetting((java.lang.String) parameters[0], (java.lang.Boolean) parameters[1], (com.alibaba.ariver.app.api.App) parameters[2], (com.alibaba.ariver.engine.api.bridge.model.ApiContext) parameters[3], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[4]);
      }
     }

     return null;
    }
  });
  // Mixes statement and returning branches. authorize (8 slots), getTBCode (3) and openSetting (5)
  // are called as statements, while setTBSessionInfo (3) and getTBSessionInfo (2) return the
  // extension's value. getTBCode and setTBSessionInfo both take three slots, so the name alone
  // decides whether a value comes back.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(TBAuthorizeBridge.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238634")) {
      return change.ipc$dispatch("238634", new Object[]{this, method, instance, parameters});
     }
     if ("authorize".equals(method)) {
      // authorize takes four Strings, then App, Page, ApiContext and the callback. The ApiContext
      // comes before the callback here, as it does in openSetting.
      if (parameters.length == 8) {
       ((TBAuthorizeBridge) instance).authorize((java.lang.String) parameters[0], (java.lang.String) parameters[1], (java.lang.String) parameters[2], (java.lang.String) parameters[3], (com.alibaba.ariver.app.api.App) parameters[4], (com.alibaba.ariver.app.api.Page) parameters[5], (com.alibaba.ariver.engine.api.bridge.model.ApiContext) parameters[6], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[7]);
      }
     }
     if ("getTBCode".equals(method)) {
      if (parameters.length == 3) {
       ((TBAuthorizeBridge) instance).getTBCode((com.alibaba.ariver.app.api.App) parameters[0], (com.alibaba.ariver.engine.api.bridge.model.ApiContext) parameters[1], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[2]);
      }
     }
     if ("openSetting".equals(method)) {
      if (parameters.length == 5) {
       ((TBAuthorizeBridge) instance).openSetting((java.lang.String) parameters[0], (java.lang.Boolean) parameters[1], (com.alibaba.ariver.app.api.App) parameters[2], (com.alibaba.ariver.engine.api.bridge.model.ApiContext) parameters[3], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[4]);
      }
     }
     if ("setTBSessionInfo".equals(method)) {
      if (parameters.length == 3) {
       // setTBSessionInfo expects two Strings and then the App. Apart from getTBSessionInfo, it is
       // the only branch in this optimizer whose result reaches the caller.
       return ((TBAuthorizeBridge) instance).setTBSessionInfo((java.lang.String) parameters[0], (java.lang.String) parameters[1], (com.alibaba.ariver.app.api.App) parameters[2]);
      }
     }
     if ("getTBSessionInfo".equals(method)) {
      if (parameters.length == 2) {
       return ((TBAuthorizeBridge) instance).getTBSessionInfo((java.lang.String) parameters[0], (com.alibaba.ariver.app.api.App) parameters[1]);
      }
     }

     return null;
    }
  });
  // getPermissionConfig needs the App and then the ApiContext, and returns the extension's value
  // directly. Any other name or arity gets null.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(PermissionConfigExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238761")) {
      return change.ipc$dispatch("238761", new Object[]{this, method, instance, parameters});
     }
     if ("getPermissionConfig".equals(method)) {
      if (parameters.length == 2) {
       return ((PermissionConfigExtension) instance).getPermissionConfig((com.alibaba.ariver.app.api.App) parameters[0], (com.alibaba.ariver.engine.api.bridge.model.ApiContext) parameters[1]);
      }
     }

     return null;
    }
  });
  // sendMtop has the widest layout in this file, twenty slots. Boxed Integers sit at indexes 6 and
  // 10 and Booleans at 2 and 16. Three JSONObjects fill 7 to 9, and the tail is App, ApiContext
  // and BridgeCallback at 17, 18 and 19. The caller must fill all twenty positions, with nulls if
  // need be, because a nineteen-element array skips the call.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(MtopBridgeExtention.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238663")) {
      return change.ipc$dispatch("238663", new Object[]{this, method, instance, parameters});
     }
     if ("sendMtop".equals(method)) {
      if (parameters.length == 20) {
       ((MtopBridgeExtention) instance).sendMtop((java.lang.String) parameters[0], (java.lang.String) parameters[1], (java.lang.Boolean) parameters[2], (java.lang.String) parameters[3], (java.lang.String) parameters[4], (java.lang.String) parameters[5], (java.lang.Integer) parameters[6], (com.alibaba.fastjson.JSONObject) parameters[7], (com.alibaba.fastjson.JSONObject) parameters[8], (com.alibaba.fastjson.JSONObject) parameters[9], (java.lang.Integer) parameters[10], (java.lang.String) parameters[11], (java.lang.String) parameters[12], (java.lang.String) parameters[13], (java.lang.String) parameters[14], (java.lang.String) parameters[15], (java.lang.Boolean) parameters[16], (com.alibaba.ariver.app.api.App) parameters[17], (com.alibaba.ariver.engine.api.bridge.model.ApiContext) parameters[18], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[19]);
      }
     }
     if ("isSupportAccountSite".equals(method)) {
      // isSupportAccountSite takes only a String and the callback. Like sendMtop, its result is
      // not returned.
      if (parameters.length == 2) {
       ((MtopBridgeExtention) instance).isSupportAccountSite((java.lang.String) parameters[0], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[1]);
      }
     }

     return null;
    }
  });
  // All three input branches return the extension's result. showSoftInput and inputFocus4Android
  // both take three slots. showSoftInput puts a Boolean first and the ApiContext last, while
  // inputFocus4Android puts the ApiContext first, so an array in the wrong order fails at the
  // first cast.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(InputBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238679")) {
      return change.ipc$dispatch("238679", new Object[]{this, method, instance, parameters});
     }
     if ("toggleSoftInput".equals(method)) {
      if (parameters.length == 1) {
       return ((InputBridgeExtension) instance).toggleSoftInput((com.alibaba.ariver.engine.api.bridge.model.ApiContext) parameters[0]);
      }
     }
     if ("showSoftInput".equals(method)) {
      if (parameters.length == 3) {
       return ((InputBridgeExtension) instance).showSoftInput((java.lang.Boolean) parameters[0], (java.lang.String) parameters[1], (com.alibaba.ariver.engine.api.bridge.model.ApiContext) parameters[2]);
      }
     }
     if ("inputFocus4Android".equals(method)) {
      if (parameters.length == 3) {
       return ((InputBridgeExtension) instance).inputFocus4Android((com.alibaba.ariver.engine.api.bridge.model.ApiContext) parameters[0], (java.lang.String) parameters[1], (java.lang.String) parameters[2]);
      }
     }

     return null;
    }
  });
  // getScreenOrientation reads from a lone Page. setScreenOrientation takes a String, a Boolean
  // and the Page in that order. Both results go back to the caller.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(OrientationBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238722")) {
      return change.ipc$dispatch("238722", new Object[]{this, method, instance, parameters});
     }
     if ("getScreenOrientation".equals(method)) {
      if (parameters.length == 1) {
       return ((OrientationBridgeExtension) instance).getScreenOrientation((com.alibaba.ariver.app.api.Page) parameters[0]);
      }
     }
     if ("setScreenOrientation".equals(method)) {
      if (parameters.length == 3) {
       return ((OrientationBridgeExtension) instance).setScreenOrientation((java.lang.String) parameters[0], (java.lang.Boolean) parameters[1], (com.alibaba.ariver.app.api.Page) parameters[2]);
      }
     }

     return null;
    }
  });
  // measureText expects a Float in slot 0. A size boxed as Double or Integer fails the cast,
  // because a reference cast does not convert between boxed number types. checkJSAPI takes a Page
  // then a String, and h5PageReload a single ApiContext. All three return the extension's value.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(EngineBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238661")) {
      return change.ipc$dispatch("238661", new Object[]{this, method, instance, parameters});
     }
     if ("measureText".equals(method)) {
      if (parameters.length == 3) {
       return ((EngineBridgeExtension) instance).measureText((java.lang.Float) parameters[0], (java.lang.String) parameters[1], (java.lang.String) parameters[2]);
      }
     }
     if ("checkJSAPI".equals(method)) {
      if (parameters.length == 2) {
       return ((EngineBridgeExtension) instance).checkJSAPI((com.alibaba.ariver.app.api.Page) parameters[0], (java.lang.String) parameters[1]);
      }
     }
     if ("h5PageReload".equals(method)) {
      if (parameters.length == 1) {
       return ((EngineBridgeExtension) instance).h5PageReload((com.alibaba.ariver.engine.api.bridge.model.ApiContext) parameters[0]);
      }
     }

     return null;
    }
  });
  // connectSocket takes eleven slots and is called as a statement, while sendSocketMessage (6) and
  // closeSocket (4) return the extension's value. All three start with App and Page and carry a
  // String at index 2, so those three slots line up across the socket calls.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(WebSocketBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238667")) {
      return change.ipc$dispatch("238667", new Object[]{this, method, instance, parameters});
     }
     if ("connectSocket".equals(method)) {
      if (parameters.length == 11) {
       ((WebSocketBridgeExtension) instance).connectSocket((com.alibaba.ariver.app.api.App) parameters[0], (com.alibaba.ariver.app.api.Page) parameters[1], (java.lang.String) parameters[2], (com.alibaba.fastjson.JSONObject) parameters[3], (java.lang.String) parameters[4], (java.lang.Boolean) parameters[5], (com.alibaba.fastjson.JSONArray) parameters[6], (com.alibaba.fastjson.JSONObject) parameters[7], (java.lang.Boolean) parameters[8], (com.alibaba.fastjson.JSONObject) parameters[9], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[10]);
      }
     }
     if ("sendSocketMessage".equals(method)) {
      if (parameters.length == 6) {
       // sendSocketMessage continues after that shared prefix with a second String and two
       // Booleans. closeSocket has only one Boolean after the String.
       return ((WebSocketBridgeExtension) instance).sendSocketMessage((com.alibaba.ariver.app.api.App) parameters[0], (com.alibaba.ariver.app.api.Page) parameters[1], (java.lang.String) parameters[2], (java.lang.String) parameters[3], (java.lang.Boolean) parameters[4], (java.lang.Boolean) parameters[5]);
      }
     }
     if ("closeSocket".equals(method)) {
      if (parameters.length == 4) {
       return ((WebSocketBridgeExtension) instance).closeSocket((com.alibaba.ariver.app.api.App) parameters[0], (com.alibaba.ariver.app.api.Page) parameters[1], (java.lang.String) parameters[2], (java.lang.Boolean) parameters[3]);
      }
     }

     return null;
    }
  });
  // addNotifyListener (String, Boolean, ApiContext, callback) hands nothing back.
  // removeNotifyListener, with a lone String, and postNotification, with String, JSONObject and
  // Page, pass their results back.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(NotificationBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "239189")) {
      return change.ipc$dispatch("239189", new Object[]{this, method, instance, parameters});
     }
     if ("addNotifyListener".equals(method)) {
      if (parameters.length == 4) {
       ((NotificationBridgeExtension) instance).addNotifyListener((java.lang.String) parameters[0], (java.lang.Boolean) parameters[1], (com.alibaba.ariver.engine.api.bridge.model.ApiContext) parameters[2], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[3]);
      }
     }
     if ("removeNotifyListener".equals(method)) {
      if (parameters.length == 1) {
       return ((NotificationBridgeExtension) instance).removeNotifyListener((java.lang.String) parameters[0]);
      }
     }
     if ("postNotification".equals(method)) {
      if (parameters.length == 3) {
       return ((NotificationBridgeExtension) instance).postNotification((java.lang.String) parameters[0], (com.alibaba.fastjson.JSONObject) parameters[1], (com.alibaba.ariver.app.api.Page) parameters[2]);
      }
     }

     return null;
    }
  });
  // Handles eleven title bar names, more than any other optimizer here, and each returns the
  // extension's value. Eight take a single slot: getTitleAndStatusbarHeight takes an App and the
  // other seven take a Page. Passing an App to one of those seven matches the length and then
  // fails the Page cast.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(TitleBarBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
    private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "238806")) {
    return change.ipc$dispatch("238806", new Object[]{this, method, instance, parameters});
    }
     if ("getTitleAndStatusbarHeight".equals(method)) {
      if (parameters.length == 1) {
       return ((TitleBarBridgeExtension) instance).getTitleAndStatusbarHeight((com.alibaba.ariver.app.api.App) parameters[0]);
      }
     }
     // setTitle needs four Strings, a Boolean and the Page. setTitleColor needs an Integer, two
     // Booleans and the Page, and setBarBottomLineColor an Integer and the Page. The colors are
     // boxed Integers, so a null color passes the cast and reaches the extension.
     if ("setTitle".equals(method)) {
      if (parameters.length == 6) {
       return ((TitleBarBridgeExtension) instance).setTitle((java.lang.String) parameters[0], (java.lang.String) parameters[1], (java.lang.String) parameters[2], (java.lang.String) parameters[3], (java.lang.Boolean) parameters[4], (com.alibaba.ariver.app.api.Page) parameters[5]);
      }
     }
     if ("setTitleColor".equals(method)) {
      if (parameters.length == 4) {
       return ((TitleBarBridgeExtension) instance).setTitleColor((java.lang.Integer) parameters[0], (java.lang.Boolean) parameters[1], (java.lang.Boolean) parameters[2], (com.alibaba.ariver.app.api.Page) parameters[3]);
      }
     }
     if ("setBarBottomLineColor".equals(method)) {
      if (parameters.length == 2) {
       return ((TitleBarBridgeExtension) instance).setBarBottomLineColor((java.lang.Integer) parameters[0], (com.alibaba.ariver.app.api.Page) parameters[1]);
      }
     }
     // setTransparentTitle takes a String and the Page. Its two-slot shape matches
     // setBarBottomLineColor's, so only the name separates them.
     if ("setTransparentTitle".equals(method)) {
      if (parameters.length == 2) {
       return ((TitleBarBridgeExtension) instance).setTransparentTitle((java.lang.String) parameters[0], (com.alibaba.ariver.app.api.Page) parameters[1]);
      }
     }
     if ("getTitleColor".equals(method)) {
      if (parameters.length == 1) {
       return ((TitleBarBridgeExtension) instance).getTitleColor((com.alibaba.ariver.app.api.Page) parameters[0]);
      }
     }
     if ("showTitleLoading".equals(method)) {
      if (parameters.length == 1) {
       return ((TitleBarBridgeExtension) instance).showTitleLoading((com.alibaba.ariver.app.api.Page) parameters[0]);
      }
     }
     if ("hideTitleLoading".equals(method)) {
      if (parameters.length == 1) {
       return ((TitleBarBridgeExtension) instance).hideTitleLoading((com.alibaba.ariver.app.api.Page) parameters[0]);
      }
     }
     if ("showOptionMenu".equals(method)) {
      if (parameters.length == 1) {
       return ((TitleBarBridgeExtension) instance).showOptionMenu((com.alibaba.ariver.app.api.Page) parameters[0]);
      }
     }
     if ("hideOptionMenu".equals(method)) {
      if (parameters.length == 1) {
       return ((TitleBarBridgeExtension) instance).hideOptionMenu((com.alibaba.ariver.app.api.Page) parameters[0]);
      }
     }
     if ("showBackButton".equals(method)) {
      if (parameters.length == 1) {
       return ((TitleBarBridgeExtension) instance).showBackButton((com.alibaba.ariver.app.api.Page) parameters[0]);
      }
     }
     if ("hideBackButton".equals(method)) {
      if (parameters.length == 1) {
       return ((TitleBarBridgeExtension) instance).hideBackButton((com.alibaba.ariver.app.api.Page) parameters[0]);
      }
     }

    return null;
    }
  });
  // getRunScene, pushWindow and popTo return the extension's value. popWindow, with App and
  // JSONObject, is called as a statement and yields null.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(WindowBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238746")) {
      return change.ipc$dispatch("238746", new Object[]{this, method, instance, parameters});
     }
     if ("getRunScene".equals(method)) {
      if (parameters.length == 1) {
       return ((WindowBridgeExtension) instance).getRunScene((com.alibaba.ariver.app.api.App) parameters[0]);
      }
     }
     if ("pushWindow".equals(method)) {
      if (parameters.length == 6) {
       // pushWindow receives a java.util.concurrent.Executor at index 4, between the App and the
       // callback, so the caller supplies the executor together with the bridge arguments.
       return ((WindowBridgeExtension) instance).pushWindow((java.lang.String) parameters[0], (com.alibaba.fastjson.JSONObject) parameters[1], (com.alibaba.ariver.app.api.Page) parameters[2], (com.alibaba.ariver.app.api.App) parameters[3], (java.util.concurrent.Executor) parameters[4], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[5]);
      }
     }
     if ("popTo".equals(method)) {
      if (parameters.length == 5) {
       // popTo takes App, two Strings, a JSONObject and an Integer, with no callback, and its
       // value is returned directly.
       return ((WindowBridgeExtension) instance).popTo((com.alibaba.ariver.app.api.App) parameters[0], (java.lang.String) parameters[1], (java.lang.String) parameters[2], (com.alibaba.fastjson.JSONObject) parameters[3], (java.lang.Integer) parameters[4]);
      }
     }
     if ("popWindow".equals(method)) {
      if (parameters.length == 2) {
       ((WindowBridgeExtension) instance).popWindow((com.alibaba.ariver.app.api.App) parameters[0], (com.alibaba.fastjson.JSONObject) parameters[1]);
      }
     }

     return null;
    }
  });
  // Four tab bar names, each returning the extension's value. setTabBar is the only one that takes
  // an App, as the last of its five slots. addTabBarItem, removeTabBarItem and switchTab take a
  // Page in their final slot.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(TabBarBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "239036")) {
      return change.ipc$dispatch("239036", new Object[]{this, method, instance, parameters});
     }
     if ("setTabBar".equals(method)) {
      if (parameters.length == 5) {
       return ((TabBarBridgeExtension) instance).setTabBar((java.lang.String) parameters[0], (java.lang.String) parameters[1], (java.lang.Integer) parameters[2], (com.alibaba.fastjson.JSONObject) parameters[3], (com.alibaba.ariver.app.api.App) parameters[4]);
      }
     }
     if ("addTabBarItem".equals(method)) {
      if (parameters.length == 6) {
       return ((TabBarBridgeExtension) instance).addTabBarItem((java.lang.String) parameters[0], (java.lang.String) parameters[1], (java.lang.String) parameters[2], (java.lang.String) parameters[3], (java.lang.Integer) parameters[4], (com.alibaba.ariver.app.api.Page) parameters[5]);
      }
     }
     if ("removeTabBarItem".equals(method)) {
      if (parameters.length == 2) {
       // removeTabBarItem gets its index as a boxed Integer in slot 0. A null index passes the
       // cast and is handed to the extension as is.
       return ((TabBarBridgeExtension) instance).removeTabBarItem((java.lang.Integer) parameters[0], (com.alibaba.ariver.app.api.Page) parameters[1]);
      }
     }
     if ("switchTab".equals(method)) {
      if (parameters.length == 3) {
       return ((TabBarBridgeExtension) instance).switchTab((java.lang.String) parameters[0], (java.lang.Boolean) parameters[1], (com.alibaba.ariver.app.api.Page) parameters[2]);
      }
     }

     return null;
    }
  });
  // One name, getSceneStackInfo, with the App then the Page; the value it produces is returned.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(AppBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238560")) {
      return change.ipc$dispatch("238560", new Object[]{this, method, instance, parameters});
     }
     if ("getSceneStackInfo".equals(method)) {
      if (parameters.length == 2) {
       return ((AppBridgeExtension) instance).getSceneStackInfo((com.alibaba.ariver.app.api.App) parameters[0], (com.alibaba.ariver.app.api.Page) parameters[1]);
      }
     }

     return null;
    }
  });
  // actionSheet takes seven slots: ApiContext and Page first, then two Strings, two JSONArrays,
  // and the callback last. It is called as a statement, so doMethodInvoke returns null afterwards.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(ActionSheetBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238684")) {
      return change.ipc$dispatch("238684", new Object[]{this, method, instance, parameters});
     }
     if ("actionSheet".equals(method)) {
      if (parameters.length == 7) {
       ((ActionSheetBridgeExtension) instance).actionSheet((com.alibaba.ariver.engine.api.bridge.model.ApiContext) parameters[0], (com.alibaba.ariver.app.api.Page) parameters[1], (java.lang.String) parameters[2], (java.lang.String) parameters[3], (com.alibaba.fastjson.JSONArray) parameters[4], (com.alibaba.fastjson.JSONArray) parameters[5], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[6]);
      }
     }

     return null;
    }
  });
  // getNetworkType takes only the ApiContext and returns its result. It is the only name this
  // optimizer answers.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(NetworkBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "239053")) {
      return change.ipc$dispatch("239053", new Object[]{this, method, instance, parameters});
     }
     if ("getNetworkType".equals(method)) {
      if (parameters.length == 1) {
       return ((NetworkBridgeExtension) instance).getNetworkType((com.alibaba.ariver.engine.api.bridge.model.ApiContext) parameters[0]);
      }
     }

     return null;
    }
  });
  // handleLoggingAction takes a JSONObject, the Page and the callback. No value is passed back.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(HandleLoggingActionBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "239170")) {
      return change.ipc$dispatch("239170", new Object[]{this, method, instance, parameters});
     }
     if ("handleLoggingAction".equals(method)) {
      if (parameters.length == 3) {
       ((HandleLoggingActionBridgeExtension) instance).handleLoggingAction((com.alibaba.fastjson.JSONObject) parameters[0], (com.alibaba.ariver.app.api.Page) parameters[1], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[2]);
      }
     }

     return null;
    }
  });
  // onAppPerfEvent and onCubeAppPerfEvent share the layout Page, String, Integer, Long, Map, so
  // only the name selects between them. onBizPerfEvent takes Page, JSONObject and ApiContext. All
  // three return the extension's result.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(AppPerformanceBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238697")) {
      return change.ipc$dispatch("238697", new Object[]{this, method, instance, parameters});
     }
     if ("onAppPerfEvent".equals(method)) {
      if (parameters.length == 5) {
       // Slot 3 must be a Long; an Integer holding the same number fails this cast. Slot 4 is cast
       // to the raw java.util.Map type, which checks only that the object is a Map and not what
       // its keys and values hold.
       return ((AppPerformanceBridgeExtension) instance).onAppPerfEvent((com.alibaba.ariver.app.api.Page) parameters[0], (java.lang.String) parameters[1], (java.lang.Integer) parameters[2], (java.lang.Long) parameters[3], (java.util.Map) parameters[4]);
      }
     }
     if ("onCubeAppPerfEvent".equals(method)) {
      if (parameters.length == 5) {
       return ((AppPerformanceBridgeExtension) instance).onCubeAppPerfEvent((com.alibaba.ariver.app.api.Page) parameters[0], (java.lang.String) parameters[1], (java.lang.Integer) parameters[2], (java.lang.Long) parameters[3], (java.util.Map) parameters[4]);
      }
     }
     if ("onBizPerfEvent".equals(method)) {
      if (parameters.length == 3) {
       return ((AppPerformanceBridgeExtension) instance).onBizPerfEvent((com.alibaba.ariver.app.api.Page) parameters[0], (com.alibaba.fastjson.JSONObject) parameters[1], (com.alibaba.ariver.engine.api.bridge.model.ApiContext) parameters[2]);
      }
     }

     return null;
    }
  });
  // The JSON slots in this and the following media optimizers are org.json.JSONObject, not the
  // com.alibaba.fastjson type used above. The two are unrelated classes, so a fastjson object in
  // one of these slots throws ClassCastException. Apart from startMonitorBackgroundAudio, the four
  // names here each take the JSONObject and the callback.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(AudioRecordBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238683")) {
      return change.ipc$dispatch("238683", new Object[]{this, method, instance, parameters});
     }
     if ("startMonitorBackgroundAudio".equals(method)) {
      // startMonitorBackgroundAudio takes twelve slots, with Integers at 0 to 2 and 4 to 7 and
      // Strings at 3, 8 and 9. BackGroundAudioBridgeExtension below has a branch of the same name
      // with one slot. Which branch runs depends only on the class the optimizer was registered
      // for, so the two arities never compete.
      if (parameters.length == 12) {
       ((AudioRecordBridgeExtension) instance).startMonitorBackgroundAudio((java.lang.Integer) parameters[0], (java.lang.Integer) parameters[1], (java.lang.Integer) parameters[2], (java.lang.String) parameters[3], (java.lang.Integer) parameters[4], (java.lang.Integer) parameters[5], (java.lang.Integer) parameters[6], (java.lang.Integer) parameters[7], (java.lang.String) parameters[8], (java.lang.String) parameters[9], (org.json.JSONObject) parameters[10], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[11]);
      }
     }
     if ("stopAudioRecord".equals(method)) {
      if (parameters.length == 2) {
       ((AudioRecordBridgeExtension) instance).stopAudioRecord((org.json.JSONObject) parameters[0], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[1]);
      }
     }
     if ("pauseAudioRecord".equals(method)) {
      if (parameters.length == 2) {
       ((AudioRecordBridgeExtension) instance).pauseAudioRecord((org.json.JSONObject) parameters[0], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[1]);
      }
     }
     if ("resumeAudioRecord".equals(method)) {
      if (parameters.length == 2) {
       ((AudioRecordBridgeExtension) instance).resumeAudioRecord((org.json.JSONObject) parameters[0], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[1]);
      }
     }
     if ("getAvailableAudioSources".equals(method)) {
      if (parameters.length == 2) {
       ((AudioRecordBridgeExtension) instance).getAvailableAudioSources((org.json.JSONObject) parameters[0], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[1]);
      }
     }

     return null;
    }
  });
  // Nine foreground audio names, each returning the extension's value. Most take an id String, an
  // org.json.JSONObject and the callback. getForegroundAudioOption and setForegroundAudioOption
  // add a second String at index 1, and seekForegroundAudio puts an Integer there, so each of
  // those three needs four slots.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(ForeGroundAudioBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238988")) {
      return change.ipc$dispatch("238988", new Object[]{this, method, instance, parameters});
     }
     if ("startMonitorForegroundAudio".equals(method)) {
      if (parameters.length == 3) {
       return ((ForeGroundAudioBridgeExtension) instance).startMonitorForegroundAudio((java.lang.String) parameters[0], (org.json.JSONObject) parameters[1], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[2]);
      }
     }
     if ("stopMonitorForegroundAudio".equals(method)) {
      if (parameters.length == 3) {
       return ((ForeGroundAudioBridgeExtension) instance).stopMonitorForegroundAudio((java.lang.String) parameters[0], (org.json.JSONObject) parameters[1], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[2]);
      }
     }
     if ("getForegroundAudioOption".equals(method)) {
      if (parameters.length == 4) {
       return ((ForeGroundAudioBridgeExtension) instance).getForegroundAudioOption((java.lang.String) parameters[0], (java.lang.String) parameters[1], (org.json.JSONObject) parameters[2], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[3]);
      }
     }
     if ("setForegroundAudioOption".equals(method)) {
      if (parameters.length == 4) {
       return ((ForeGroundAudioBridgeExtension) instance).setForegroundAudioOption((java.lang.String) parameters[0], (java.lang.String) parameters[1], (org.json.JSONObject) parameters[2], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[3]);
      }
     }
     if ("playForegroundAudio".equals(method)) {
      if (parameters.length == 3) {
       return ((ForeGroundAudioBridgeExtension) instance).playForegroundAudio((java.lang.String) parameters[0], (org.json.JSONObject) parameters[1], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[2]);
      }
     }
     if ("pauseForegroundAudio".equals(method)) {
      if (parameters.length == 3) {
       return ((ForeGroundAudioBridgeExtension) instance).pauseForegroundAudio((java.lang.String) parameters[0], (org.json.JSONObject) parameters[1], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[2]);
      }
     }
     if ("stopForegroundAudio".equals(method)) {
      if (parameters.length == 3) {
       return ((ForeGroundAudioBridgeExtension) instance).stopForegroundAudio((java.lang.String) parameters[0], (org.json.JSONObject) parameters[1], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[2]);
      }
     }
     if ("seekForegroundAudio".equals(method)) {
      if (parameters.length == 4) {
       // seekForegroundAudio takes its position as an Integer in slot 1. A Long there fails the
       // cast even if its value would fit.
       return ((ForeGroundAudioBridgeExtension) instance).seekForegroundAudio((java.lang.String) parameters[0], (java.lang.Integer) parameters[1], (org.json.JSONObject) parameters[2], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[3]);
      }
     }
     if ("destroyForegroundAudio".equals(method)) {
      if (parameters.length == 3) {
       return ((ForeGroundAudioBridgeExtension) instance).destroyForegroundAudio((java.lang.String) parameters[0], (org.json.JSONObject) parameters[1], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[2]);
      }
     }

     return null;
    }
  });
  // Ten background audio names, all called as statements, so this optimizer returns null for each
  // of them. The two monitor calls take only the callback. The other layouts range from two slots
  // up to fourteen for playBackgroundAudio.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(BackGroundAudioBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238968")) {
      return change.ipc$dispatch("238968", new Object[]{this, method, instance, parameters});
     }
     if ("startMonitorBackgroundAudio".equals(method)) {
      if (parameters.length == 1) {
       ((BackGroundAudioBridgeExtension) instance).startMonitorBackgroundAudio((com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[0]);
      }
     }
     if ("stopMonitorBackgroundAudio".equals(method)) {
      if (parameters.length == 1) {
       ((BackGroundAudioBridgeExtension) instance).stopMonitorBackgroundAudio((com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[0]);
      }
     }
     if ("getBackgroundAudioOption".equals(method)) {
      if (parameters.length == 3) {
       ((BackGroundAudioBridgeExtension) instance).getBackgroundAudioOption((java.lang.String) parameters[0], (org.json.JSONObject) parameters[1], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[2]);
      }
     }
     if ("setBackgroundAudioOption".equals(method)) {
      if (parameters.length == 3) {
       ((BackGroundAudioBridgeExtension) instance).setBackgroundAudioOption((java.lang.String) parameters[0], (org.json.JSONObject) parameters[1], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[2]);
      }
     }
     if ("playBackgroundAudio".equals(method)) {
      // playBackgroundAudio has a String at 0, Booleans at 1, 10 and 11 around eight Strings at 2
      // to 9, then the org.json.JSONObject and the callback at 12 and 13.
      if (parameters.length == 14) {
       ((BackGroundAudioBridgeExtension) instance).playBackgroundAudio((java.lang.String) parameters[0], (java.lang.Boolean) parameters[1], (java.lang.String) parameters[2], (java.lang.String) parameters[3], (java.lang.String) parameters[4], (java.lang.String) parameters[5], (java.lang.String) parameters[6], (java.lang.String) parameters[7], (java.lang.String) parameters[8], (java.lang.String) parameters[9], (java.lang.Boolean) parameters[10], (java.lang.Boolean) parameters[11], (org.json.JSONObject) parameters[12], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[13]);
      }
     }
     if ("pauseBackgroundAudio".equals(method)) {
      if (parameters.length == 2) {
       ((BackGroundAudioBridgeExtension) instance).pauseBackgroundAudio((org.json.JSONObject) parameters[0], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[1]);
      }
     }
     if ("stopBackgroundAudio".equals(method)) {
      if (parameters.length == 2) {
       ((BackGroundAudioBridgeExtension) instance).stopBackgroundAudio((org.json.JSONObject) parameters[0], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[1]);
      }
     }
     if ("seekBackgroundAudio".equals(method)) {
      // seekBackgroundAudio takes no id String, unlike its foreground counterpart: its three slots
      // are Integer, org.json.JSONObject and the callback.
      if (parameters.length == 3) {
       ((BackGroundAudioBridgeExtension) instance).seekBackgroundAudio((java.lang.Integer) parameters[0], (org.json.JSONObject) parameters[1], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[2]);
      }
     }
     if ("getBackgroundAudioPlayerState".equals(method)) {
      if (parameters.length == 2) {
       ((BackGroundAudioBridgeExtension) instance).getBackgroundAudioPlayerState((org.json.JSONObject) parameters[0], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[1]);
      }
     }
     if ("getAudioPlayStateRecord".equals(method)) {
      if (parameters.length == 3) {
       ((BackGroundAudioBridgeExtension) instance).getAudioPlayStateRecord((java.lang.String) parameters[0], (org.json.JSONObject) parameters[1], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[2]);
      }
     }

     return null;
    }
  });
  // chooseVideo expects two String[] arrays first, then Boolean, Boolean, Integer, Boolean, an
  // org.json.JSONObject and the callback. The array casts check the runtime array type, so each of
  // the first two slots must hold a real String[] or null.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(VideoSelectBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238914")) {
      return change.ipc$dispatch("238914", new Object[]{this, method, instance, parameters});
     }
     if ("chooseVideo".equals(method)) {
      if (parameters.length == 8) {
       ((VideoSelectBridgeExtension) instance).chooseVideo((java.lang.String[]) parameters[0], (java.lang.String[]) parameters[1], (java.lang.Boolean) parameters[2], (java.lang.Boolean) parameters[3], (java.lang.Integer) parameters[4], (java.lang.Boolean) parameters[5], (org.json.JSONObject) parameters[6], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[7]);
      }
     }

     return null;
    }
  });
  // saveVideoToPhotosAlbum takes a String, an org.json.JSONObject and the callback. Nothing is
  // returned.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(SaveVideoToAlbumBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238673")) {
      return change.ipc$dispatch("238673", new Object[]{this, method, instance, parameters});
     }
     if ("saveVideoToPhotosAlbum".equals(method)) {
      if (parameters.length == 3) {
       ((SaveVideoToAlbumBridgeExtension) instance).saveVideoToPhotosAlbum((java.lang.String) parameters[0], (org.json.JSONObject) parameters[1], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[2]);
      }
     }

     return null;
    }
  });
  // getImageInfo uses the same three-slot shape as the album save calls: String,
  // org.json.JSONObject and the callback.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(ImageInfoBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238687")) {
      return change.ipc$dispatch("238687", new Object[]{this, method, instance, parameters});
     }
     if ("getImageInfo".equals(method)) {
      if (parameters.length == 3) {
       ((ImageInfoBridgeExtension) instance).getImageInfo((java.lang.String) parameters[0], (org.json.JSONObject) parameters[1], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[2]);
      }
     }

     return null;
    }
  });
  // compressImage takes ten slots: a String[] of inputs, four Integers at 1 to 4, three Strings at
  // 5 to 7, then the org.json.JSONObject and the callback. Null Integers pass the cast and reach
  // the extension.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(CompressImageBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238671")) {
      return change.ipc$dispatch("238671", new Object[]{this, method, instance, parameters});
     }
     if ("compressImage".equals(method)) {
      if (parameters.length == 10) {
       ((CompressImageBridgeExtension) instance).compressImage((java.lang.String[]) parameters[0], (java.lang.Integer) parameters[1], (java.lang.Integer) parameters[2], (java.lang.Integer) parameters[3], (java.lang.Integer) parameters[4], (java.lang.String) parameters[5], (java.lang.String) parameters[6], (java.lang.String) parameters[7], (org.json.JSONObject) parameters[8], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[9]);
      }
     }

     return null;
    }
  });
  // saveImageToPhotosAlbum has the same layout as saveVideoToPhotosAlbum above, and it too is
  // called as a statement.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(SaveImageToAlbumBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238881")) {
      return change.ipc$dispatch("238881", new Object[]{this, method, instance, parameters});
     }
     if ("saveImageToPhotosAlbum".equals(method)) {
      if (parameters.length == 3) {
       ((SaveImageToAlbumBridgeExtension) instance).saveImageToPhotosAlbum((java.lang.String) parameters[0], (org.json.JSONObject) parameters[1], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[2]);
      }
     }

     return null;
    }
  });
  // chooseImage takes two String[] values, an Integer, the org.json.JSONObject and the callback,
  // five slots exactly.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(ChooseImageBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238519")) {
      return change.ipc$dispatch("238519", new Object[]{this, method, instance, parameters});
     }
     if ("chooseImage".equals(method)) {
      if (parameters.length == 5) {
       ((ChooseImageBridgeExtension) instance).chooseImage((java.lang.String[]) parameters[0], (java.lang.String[]) parameters[1], (java.lang.Integer) parameters[2], (org.json.JSONObject) parameters[3], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[4]);
      }
     }

     return null;
    }
  });
  // imageViewer and mediaBrowser share the layout String[], Integer, org.json.JSONObject,
  // callback, so only the name picks the extension method. Neither result is returned.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(PreviewImageBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238675")) {
      return change.ipc$dispatch("238675", new Object[]{this, method, instance, parameters});
     }
     if ("imageViewer".equals(method)) {
      if (parameters.length == 4) {
       ((PreviewImageBridgeExtension) instance).imageViewer((java.lang.String[]) parameters[0], (java.lang.Integer) parameters[1], (org.json.JSONObject) parameters[2], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[3]);
      }
     }
     if ("mediaBrowser".equals(method)) {
      if (parameters.length == 4) {
       ((PreviewImageBridgeExtension) instance).mediaBrowser((java.lang.String[]) parameters[0], (java.lang.Integer) parameters[1], (org.json.JSONObject) parameters[2], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[3]);
      }
     }

     return null;
    }
  });
  // getEmbedWebViewEnv takes only the Page, and postWebViewMessage adds a fastjson JSONObject.
  // Both return the extension's value.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(EmbedWebViewBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238942")) {
      return change.ipc$dispatch("238942", new Object[]{this, method, instance, parameters});
     }
     if ("getEmbedWebViewEnv".equals(method)) {
      if (parameters.length == 1) {
       return ((EmbedWebViewBridgeExtension) instance).getEmbedWebViewEnv((com.alibaba.ariver.app.api.Page) parameters[0]);
      }
     }
     if ("postWebViewMessage".equals(method)) {
      if (parameters.length == 2) {
       return ((EmbedWebViewBridgeExtension) instance).postWebViewMessage((com.alibaba.ariver.app.api.Page) parameters[0], (com.alibaba.fastjson.JSONObject) parameters[1]);
      }
     }

     return null;
    }
  });
  // All three snapshot names start with the App and return the result. deleteSnapshot and
  // getSnapshotConfig both take two slots, but the second is a String for deleteSnapshot and a
  // BridgeCallback for getSnapshotConfig.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(SnapshotBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238681")) {
      return change.ipc$dispatch("238681", new Object[]{this, method, instance, parameters});
     }
     if ("saveSnapshot".equals(method)) {
      if (parameters.length == 3) {
       return ((SnapshotBridgeExtension) instance).saveSnapshot((com.alibaba.ariver.app.api.App) parameters[0], (java.lang.String) parameters[1], (java.lang.String) parameters[2]);
      }
     }
     if ("deleteSnapshot".equals(method)) {
      if (parameters.length == 2) {
       return ((SnapshotBridgeExtension) instance).deleteSnapshot((com.alibaba.ariver.app.api.App) parameters[0], (java.lang.String) parameters[1]);
      }
     }
     if ("getSnapshotConfig".equals(method)) {
      if (parameters.length == 2) {
       return ((SnapshotBridgeExtension) instance).getSnapshotConfig((com.alibaba.ariver.app.api.App) parameters[0], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[1]);
      }
     }

     return null;
    }
  });
  // getAppInfo takes two Strings and no App or Page. Its result is returned.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(GetAppInfoBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238775")) {
      return change.ipc$dispatch("238775", new Object[]{this, method, instance, parameters});
     }
     if ("getAppInfo".equals(method)) {
      if (parameters.length == 2) {
       return ((GetAppInfoBridgeExtension) instance).getAppInfo((java.lang.String) parameters[0], (java.lang.String) parameters[1]);
      }
     }

     return null;
    }
  });
  // addPkgRes (App, String) and checkApp (two Strings) return the extension's result, while
  // installApp (String, callback) runs as a statement and yields null. All three take two slots,
  // so the name alone routes the call.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(ResourceJsApiBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "239130")) {
      return change.ipc$dispatch("239130", new Object[]{this, method, instance, parameters});
     }
     if ("addPkgRes".equals(method)) {
      if (parameters.length == 2) {
       return ((ResourceJsApiBridgeExtension) instance).addPkgRes((com.alibaba.ariver.app.api.App) parameters[0], (java.lang.String) parameters[1]);
      }
     }
     if ("checkApp".equals(method)) {
      if (parameters.length == 2) {
       return ((ResourceJsApiBridgeExtension) instance).checkApp((java.lang.String) parameters[0], (java.lang.String) parameters[1]);
      }
     }
     if ("installApp".equals(method)) {
      if (parameters.length == 2) {
       ((ResourceJsApiBridgeExtension) instance).installApp((java.lang.String) parameters[0], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[1]);
      }
     }

     return null;
    }
  });
  // getLocaleInfo and getLayoutDirection have the same App, Page layout, and both return the
  // extension's value.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(AppRunTimeInfoBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "239215")) {
      return change.ipc$dispatch("239215", new Object[]{this, method, instance, parameters});
     }
     if ("getLocaleInfo".equals(method)) {
      if (parameters.length == 2) {
       return ((AppRunTimeInfoBridgeExtension) instance).getLocaleInfo((com.alibaba.ariver.app.api.App) parameters[0], (com.alibaba.ariver.app.api.Page) parameters[1]);
      }
     }
     if ("getLayoutDirection".equals(method)) {
      if (parameters.length == 2) {
       return ((AppRunTimeInfoBridgeExtension) instance).getLayoutDirection((com.alibaba.ariver.app.api.App) parameters[0], (com.alibaba.ariver.app.api.Page) parameters[1]);
      }
     }

     return null;
    }
  });
  // registerWorker takes Page, ApiContext, the callback and a trailing String, and hands nothing
  // back. postMessage (Page, JSONObject, String) and loadPlugin (two Strings, App, ApiContext)
  // return their results. registerWorker and loadPlugin both take four slots, so the name keeps
  // them apart.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(WorkerBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238704")) {
      return change.ipc$dispatch("238704", new Object[]{this, method, instance, parameters});
     }
     if ("registerWorker".equals(method)) {
      if (parameters.length == 4) {
       ((WorkerBridgeExtension) instance).registerWorker((com.alibaba.ariver.app.api.Page) parameters[0], (com.alibaba.ariver.engine.api.bridge.model.ApiContext) parameters[1], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[2], (java.lang.String) parameters[3]);
      }
     }
     if ("postMessage".equals(method)) {
      if (parameters.length == 3) {
       return ((WorkerBridgeExtension) instance).postMessage((com.alibaba.ariver.app.api.Page) parameters[0], (com.alibaba.fastjson.JSONObject) parameters[1], (java.lang.String) parameters[2]);
      }
     }
     if ("loadPlugin".equals(method)) {
      if (parameters.length == 4) {
       return ((WorkerBridgeExtension) instance).loadPlugin((java.lang.String) parameters[0], (java.lang.String) parameters[1], (com.alibaba.ariver.app.api.App) parameters[2], (com.alibaba.ariver.engine.api.bridge.model.ApiContext) parameters[3]);
      }
     }

     return null;
    }
  });
  // showLoading takes App, Page, a String, an Integer and two Booleans; hideLoading takes App and
  // Page. Both return the extension's value.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(LoadingBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238950")) {
      return change.ipc$dispatch("238950", new Object[]{this, method, instance, parameters});
     }
     if ("showLoading".equals(method)) {
      if (parameters.length == 6) {
       return ((LoadingBridgeExtension) instance).showLoading((com.alibaba.ariver.app.api.App) parameters[0], (com.alibaba.ariver.app.api.Page) parameters[1], (java.lang.String) parameters[2], (java.lang.Integer) parameters[3], (java.lang.Boolean) parameters[4], (java.lang.Boolean) parameters[5]);
      }
     }
     if ("hideLoading".equals(method)) {
      if (parameters.length == 2) {
       return ((LoadingBridgeExtension) instance).hideLoading((com.alibaba.ariver.app.api.App) parameters[0], (com.alibaba.ariver.app.api.Page) parameters[1]);
      }
     }

     return null;
    }
  });
  // tinyRpc takes seven slots, with the ApiContext at index 5 and the callback at 6.
  // TinyAppxRpcBridgeExtension below uses the same types in its first five slots but swaps the
  // last two. An array built for one is therefore not usable for the other despite the equal
  // length.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(TinyRpcBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238665")) {
      return change.ipc$dispatch("238665", new Object[]{this, method, instance, parameters});
     }
     if ("tinyRpc".equals(method)) {
      if (parameters.length == 7) {
       ((TinyRpcBridgeExtension) instance).tinyRpc((java.lang.String) parameters[0], (com.alibaba.fastjson.JSONObject) parameters[1], (com.alibaba.fastjson.JSONObject) parameters[2], (com.alibaba.ariver.app.api.App) parameters[3], (com.alibaba.ariver.app.api.Page) parameters[4], (com.alibaba.ariver.engine.api.bridge.model.ApiContext) parameters[5], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[6]);
      }
     }

     return null;
    }
  });
  // rpc needs fifteen slots: String, two Booleans, String, JSONObject, String, JSONObject, two
  // Booleans, an Integer at 9, a Boolean at 10, a String at 11, then App, Page and the callback at
  // 12 to 14. The call is a statement, so null is returned afterwards.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(RpcBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238656")) {
      return change.ipc$dispatch("238656", new Object[]{this, method, instance, parameters});
     }
     if ("rpc".equals(method)) {
      if (parameters.length == 15) {
       ((RpcBridgeExtension) instance).rpc((java.lang.String) parameters[0], (java.lang.Boolean) parameters[1], (java.lang.Boolean) parameters[2], (java.lang.String) parameters[3], (com.alibaba.fastjson.JSONObject) parameters[4], (java.lang.String) parameters[5], (com.alibaba.fastjson.JSONObject) parameters[6], (java.lang.Boolean) parameters[7], (java.lang.Boolean) parameters[8], (java.lang.Integer) parameters[9], (java.lang.Boolean) parameters[10], (java.lang.String) parameters[11], (com.alibaba.ariver.app.api.App) parameters[12], (com.alibaba.ariver.app.api.Page) parameters[13], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[14]);
      }
     }

     return null;
    }
  });
  // appxrpc puts the BridgeCallback at index 5 and the ApiContext at 6, the reverse of tinyRpc. An
  // array ordered for tinyRpc therefore fails the cast at slot 5.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(TinyAppxRpcBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238685")) {
      return change.ipc$dispatch("238685", new Object[]{this, method, instance, parameters});
     }
     if ("appxrpc".equals(method)) {
      if (parameters.length == 7) {
       ((TinyAppxRpcBridgeExtension) instance).appxrpc((java.lang.String) parameters[0], (com.alibaba.fastjson.JSONObject) parameters[1], (com.alibaba.fastjson.JSONObject) parameters[2], (com.alibaba.ariver.app.api.App) parameters[3], (com.alibaba.ariver.app.api.Page) parameters[4], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[5], (com.alibaba.ariver.engine.api.bridge.model.ApiContext) parameters[6]);
      }
     }

     return null;
    }
  });
  // getClientInfo takes no arguments, so the parameters array must be non-null and empty. A null
  // array throws NullPointerException at the length check once the name matches. An array with any
  // element causes a null result without calling the extension.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(GetClientInfoBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "239145")) {
      return change.ipc$dispatch("239145", new Object[]{this, method, instance, parameters});
     }
     if ("getClientInfo".equals(method)) {
      if (parameters.length == 0) {
       return ((GetClientInfoBridgeExtension) instance).getClientInfo();
      }
     }

     return null;
    }
  });
  // datePicker takes ApiContext, an Integer, three Strings, a Boolean and the callback, and is
  // called as a statement.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(DatePickerBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238669")) {
      return change.ipc$dispatch("238669", new Object[]{this, method, instance, parameters});
     }
     if ("datePicker".equals(method)) {
      if (parameters.length == 7) {
       ((DatePickerBridgeExtension) instance).datePicker((com.alibaba.ariver.engine.api.bridge.model.ApiContext) parameters[0], (java.lang.Integer) parameters[1], (java.lang.String) parameters[2], (java.lang.String) parameters[3], (java.lang.String) parameters[4], (java.lang.Boolean) parameters[5], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[6]);
      }
     }

     return null;
    }
  });
  // toast takes seven slots, with Integers at 1, 3 and 4 and the Page and callback at 5 and 6, and
  // is called as a statement. hideToast, with just the Page, returns the extension's value.
  ExtensionOpt.setupMethodInvokeOptimizerForBridge(ToastBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
   private static transient IpChange $ipChange;

    @Override
    public Object doMethodInvoke(String method, Extension instance, Object[] parameters) throws Throwable {
     IpChange change = $ipChange;
     if (AndroidInstantRuntime.support(change, "238981")) {
      return change.ipc$dispatch("238981", new Object[]{this, method, instance, parameters});
     }
     if ("toast".equals(method)) {
      if (parameters.length == 7) {
       ((ToastBridgeExtension) instance).toast((java.lang.String) parameters[0], (java.lang.Integer) parameters[1], (java.lang.String) parameters[2], (java.lang.Integer) parameters[3], (java.lang.Integer) parameters[4], (com.alibaba.ariver.app.api.Page) parameters[5], (com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback) parameters[6]);
      }
     }
     if ("hideToast".equals(method)) {
      if (parameters.length == 1) {
       return ((ToastBridgeExtension) instance).hideToast((com.alibaba.ariver.app.api.Page) parameters[0]);
      }
     }

     return null;
    }
  });
 }

 /**
  * Like opt1, holds only the redirect check, here under its own key, and registers nothing with
  * ExtensionOpt. Of the three entry points, only opt2 installs optimizers.
  */
 public static void opt3() {
  IpChange change = $ipChange;
  if (AndroidInstantRuntime.support(change, "239007")) {
   change.ipc$dispatch("239007", new Object[0]);
  }
 }
}
