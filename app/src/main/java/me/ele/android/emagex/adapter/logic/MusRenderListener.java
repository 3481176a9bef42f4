/*
 * Listens to the render lifecycle callbacks of a MUS instance for one url and scene, logs each
 * event and reports render outcomes to APFAnswers. Every callback first checks the shared static
 * $ipChange hook. When the hook claims that method's key, the arguments go to it and the local
 * body is skipped. Only render success and render failure record a runLogicMethod timing point
 * tagged with the url and scene. The other error callbacks only log errors, and refresh success
 * has no local body.
 */
package me.ele.android.emagex.adapter.logic;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;

import java.util.HashMap;

import me.ele.log.LogFacade;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class MusRenderListener implements IMUSRenderListener {
  /**
   * Static, so every listener shares it; when support returns false for a key, the callback runs
   * its own body.
   */
  private static transient IpChange $ipChange;

  /**
   * Put into the Object map of each render timing record under the key url; fixed at construction.
   */
  private final String url;
  /**
   * Sent as the scene modifier on each render timing record.
   */
  private final String scene;

  public MusRenderListener(String url, String scene) {
    this.url = url;
    this.scene = scene;
  }

  @Override
  public void onForeground(MUSInstance musInstance) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "50967")) {
      ipChange.ipc$dispatch("50967", new Object[]{this, musInstance});
    } else {
      LogFacade.logMessage("emagex", "MusRender", 4, "onForeground");
    }
  }

  @Override
  public void onPrepareSuccess(MUSInstance musInstance) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "50977")) {
      ipChange.ipc$dispatch("50977", new Object[]{this, musInstance});
    } else {
      LogFacade.logMessage("emagex", "MusRender", 4, "onPrepareSuccess");
    }
  }

  @Override
  public void onRenderSuccess(MUSInstance musInstance) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "51009")) {
      ipChange.ipc$dispatch("51009", new Object[]{this, musInstance});
    } else {
      // Success records the runLogicMethod point with second argument 1, code "0" and Info level.
      // onRenderFailed records the same point with 0, code "-9999" and Error, so both outcomes
      // share one metric name.
      HashMap<String, Object> map = new HashMap();
      map.put("url", this.url);
      HashMap<String, String> hashMap = new HashMap();
      hashMap.put("point", "render");
      hashMap.put("code", "0");
      hashMap.put("scene", this.scene);
      APFAnswers
          .getInstance()
          .recordTimingWithModifier("runLogicMethod", 1, map, hashMap, "logicEngine", LogLevel2.Info);
      LogFacade.logMessage("emagex", "MusRender", 4, "onRenderSuccess");
    }
  }

  @Override
  public void onRenderFailed(MUSInstance musInstance, int errorCode, String errorMessage,
      boolean bool) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "50998")) {
      ipChange.ipc$dispatch("50998",
          new Object[]{this, musInstance, errorCode, errorMessage, bool});
    } else {
      // The record uses the fixed text "render fail" and code "-9999" for every failure. The
      // callback's errorCode and errorMessage are not put in it, and errorMessage reaches only the
      // error log below.
      HashMap<String, Object> map = new HashMap();
      map.put("errorMsg", "render fail");
      map.put("url", this.url);
      HashMap<String, String> hashMap = new HashMap();
      hashMap.put("point", "render");
      hashMap.put("code", "-9999");
      hashMap.put("scene", this.scene);
      APFAnswers
          .getInstance()
          .recordTimingWithModifier("runLogicMethod", 0, map, hashMap, "logicEngine", LogLevel2.Error);
      // The exception is built here with no message, so its stack trace points at this callback
      // while the text comes from errorMessage.
      LogFacade.logError("emagex", "logicEngine", errorMessage, new Exception());
    }
  }

  @Override
  public void onRefreshSuccess(MUSInstance musInstance) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "50991")) {
      // Without a hook claiming this key, a refresh success does nothing.
      ipChange.ipc$dispatch("50991", new Object[]{this, musInstance});
    }
  }

  @Override
  public void onRefreshFailed(MUSInstance musInstance, int errorCode, String errorMessage,
      boolean bool) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "50979")) {
      ipChange.ipc$dispatch("50979",
          new Object[]{this, musInstance, errorCode, errorMessage, bool});
    } else {
      // Unlike render failure, a refresh failure writes no timing record; errorMessage becomes the
      // exception's message.
      LogFacade.logError("emagex", "logicEngine", "onRefreshFailed", new Exception(errorMessage));
    }
  }

  @Override
  public void onJSException(MUSInstance musInstance, int errorCode, String errorMessage) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "50972")) {
      ipChange.ipc$dispatch("50972", new Object[]{this, musInstance, errorCode, errorMessage});
    } else {
      LogFacade.logError("emagex", "logicEngine", "onJSException", new Exception(errorMessage));
    }
  }

  @Override
  public void onFatalException(MUSInstance musInstance, int errorCode, String errorMessage) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "50956")) {
      ipChange.ipc$dispatch("50956", new Object[]{this, musInstance, errorCode, errorMessage});
    } else {
      // Logged the same way as onJSException; errorCode is dropped.
      LogFacade.logError("emagex", "logicEngine", "onFatalException", new Exception(errorMessage));
    }
  }

  @Override
  public void onDestroyed(MUSDKInstance musDKInstance) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "50950")) {
      ipChange.ipc$dispatch("50950", new Object[]{this, musDKInstance});
    } else {
      // This callback receives an MUSDKInstance rather than an MUSInstance and only logs a
      // message.
      LogFacade.logMessage("emagex", "MusRender", 4, "onDestroyed");
    }
  }
}
