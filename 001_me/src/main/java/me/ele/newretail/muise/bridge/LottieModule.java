/*
 * Connects script calls from a MUS instance to a LottieViewManager that loads and controls Lottie
 * animations. The constructor builds one manager bound to the instance. Each bridge method passes
 * its arguments to that manager together with a callback adapter, and onDestroy tears the manager
 * down after the parent's cleanup. Only create runs off the UI thread and wraps its outcome in an
 * errCode/data envelope. play, resume, pause and stop pass the manager's result or error string to
 * the script unchanged.
 */
package me.ele.newretail.muise.bridge;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.ui.MUSMethod;

import me.ele.newretail.muise.view.support.LottieViewManager;

public class LottieModule extends RetailUtilModule {

  private static transient IpChange $ipChange;

  public static final String MODULE_NAME = "retailLottieUtils";

  /**
   * Created once in the constructor and shared by every bridge method below. When it is null, a
   * call returns without ever invoking the script callback.
   */
  private LottieViewManager lottieUtils;

  public LottieModule(String name, MUSDKInstance instance) {
    super(name, instance);
    // The manager receives the same instance as the module, so any animation it creates belongs to
    // that instance.
    lottieUtils = new LottieViewManager(instance);
  }

  /**
   * Marked uiThread = false, so loading runs off the UI thread, unlike the four control methods
   * below, which are all marked uiThread = true.
   */
  @MUSMethod(uiThread = false)
  public void create(JSONObject paramsMap, final MUSCallback callback) {
    // When the runtime reports support for this key, $ipChange gets the receiver and arguments and
    // this body is skipped. Every method in the file, including the anonymous callbacks, opens
    // with this same check.
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "7245")) {
      change.ipc$dispatch("7245", new Object[]{this, paramsMap, callback});
      return;
    }

    if (lottieUtils != null) {
      lottieUtils.loadLottie(paramsMap,
          new LottieViewManager.LottieCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onResult2(final Object result) {
              IpChange change = $ipChange;
              if (AndroidInstantRuntime.support(change, "7198")) {
                change.ipc$dispatch("7198", new Object[]{this, result});
                return;
              }

              // Success envelope: a result value R becomes {"errCode":0,"data":R}, so the script
              // can tell success from failure by errCode alone.
              JSONObject res = new JSONObject();
              res.put("errCode", 0);
              res.put("data", result);
              callback.invoke(res);
            }

            @Override
            public void onError(final String error) {
              IpChange change = $ipChange;
              if (AndroidInstantRuntime.support(change, "7194")) {
                change.ipc$dispatch("7194", new Object[]{this, error});
                return;
              }

              // Failure uses the same shape with errCode 1 and the error text as data, so both
              // outcomes arrive through one callback with one layout.
              JSONObject res = new JSONObject();
              res.put("errCode", 1);
              res.put("data", error);
              callback.invoke(res);
            }
          });
    }
  }

  /**
   * The params map goes to showAnimation as is, and the outcome is not wrapped. The script
   * receives either the raw result object or the raw error string and has to tell them apart
   * itself.
   */
  @MUSMethod(uiThread = true)
  public void play(JSONObject paramsMap, final MUSCallback callback) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "7258")) {
      change.ipc$dispatch("7258", new Object[]{this, paramsMap, callback});
      return;
    }

    if (lottieUtils != null) {
      // Unlike create, this adapter passes the value straight through, so there is no errCode
      // field on this path.
      lottieUtils.showAnimation(paramsMap, new LottieViewManager.LottieCallback() {
        private static transient IpChange $ipChange;

        @Override
        public void onResult2(final Object result) {
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "7288")) {
            change.ipc$dispatch("7288", new Object[]{this, result});
            return;
          }

          callback.invoke(result);
        }

        @Override
        public void onError(final String error) {
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "7284")) {
            change.ipc$dispatch("7284", new Object[]{this, error});
            return;
          }

          callback.invoke(error);
        }
      });
    }
  }

  /**
   * animationId selects which animation the manager resumes. Success and error both reach the same
   * callback unwrapped.
   */
  @MUSMethod(uiThread = true)
  public void resume(int animationId, final MUSCallback callback) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "7262")) {
      change.ipc$dispatch("7262", new Object[]{this, animationId, callback});
      return;
    }

    if (lottieUtils != null) {
      lottieUtils.resumeAnimation(animationId,
          new LottieViewManager.LottieCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onResult2(final Object result) {
              IpChange change = $ipChange;
              if (AndroidInstantRuntime.support(change, "7274")) {
                change.ipc$dispatch("7274", new Object[]{this, result});
                return;
              }

              callback.invoke(result);
            }

            @Override
            public void onError(final String error) {
              IpChange change = $ipChange;
              if (AndroidInstantRuntime.support(change, "7271")) {
                change.ipc$dispatch("7271", new Object[]{this, error});
                return;
              }

              callback.invoke(error);
            }
          });
    }
  }

  /**
   * Pauses the animation with this id through the manager and passes the outcome back unchanged,
   * like resume.
   */
  @MUSMethod(uiThread = true)
  public void pause(int animationId, final MUSCallback callback) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "7255")) {
      change.ipc$dispatch("7255", new Object[]{this, animationId, callback});
      return;
    }

    if (lottieUtils != null) {
      lottieUtils.pauseAnimation(animationId,
          new LottieViewManager.LottieCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onResult2(final Object result) {
              IpChange change = $ipChange;
              if (AndroidInstantRuntime.support(change, "7140")) {
                change.ipc$dispatch("7140", new Object[]{this, result});
                return;
              }

              callback.invoke(result);
            }

            @Override
            public void onError(final String error) {
              IpChange change = $ipChange;
              if (AndroidInstantRuntime.support(change, "7131")) {
                change.ipc$dispatch("7131", new Object[]{this, error});
                return;
              }

              callback.invoke(error);
            }
          });
    }
  }

  /**
   * Handled by the manager's removeAnimation rather than a pause-style call. The result or error
   * is passed back unwrapped.
   */
  @MUSMethod(uiThread = true)
  public void stop(int animationId, final MUSCallback callback) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "7266")) {
      change.ipc$dispatch("7266", new Object[]{this, animationId, callback});
      return;
    }

    if (lottieUtils != null) {
      lottieUtils.removeAnimation(animationId,
          new LottieViewManager.LottieCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onResult2(final Object result) {
              IpChange change = $ipChange;
              if (AndroidInstantRuntime.support(change, "7300")) {
                change.ipc$dispatch("7300", new Object[]{this, result});
                return;
              }

              callback.invoke(result);
            }

            @Override
            public void onError(final String error) {
              IpChange change = $ipChange;
              if (AndroidInstantRuntime.support(change, "7295")) {
                change.ipc$dispatch("7295", new Object[]{this, error});
                return;
              }

              callback.invoke(error);
            }
          });
    }
  }

  @Override
  protected void onDestroy() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "7251")) {
      change.ipc$dispatch("7251", new Object[]{this});
      return;
    }

    // The parent cleanup runs first, and only then is the manager destroyed.
    super.onDestroy();
    if (lottieUtils != null) {
      lottieUtils.destroy();
    }
  }
}
