/*
 * Process-wide singleton that decides whether to run a remote session check before an API call. It
 * remembers the cookie-clean state between calls. checkLoginState returns at once when the state
 * is CLEAN; otherwise it starts UserSessionCheck.check with the shared tracker and a listener.
 * That listener folds the reported WebView and native cleanup flags into the state through
 * CookieStatusResolver.resolveStatus. Checks therefore repeat on every call until a resolution
 * yields CLEAN.
 */
package me.ele.base.http.mtop.session;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class LoginStateGuard {

  private static transient IpChange $ipChange;
  private static final String TAG = "LoginStateGuard";
  private static final LoginStateGuard INSTANCE = new LoginStateGuard();
  /**
   * Starts as UNKNOWN; volatile so that a write made from the listener callback is visible to
   * callers reading it on other threads.
   */
  private volatile CookieStatusResolver.CleanState state = CookieStatusResolver.CleanState.UNKNOWN;
  private final SessionCallback tracker = new DefaultSessionTracker();

  private LoginStateGuard() {
  }

  @NonNull
  public static LoginStateGuard getInstance() {
    IpChange ipChange$ = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$, "106776")) {
      return (LoginStateGuard) ipChange$.ipc$dispatch("106776", new Object[0]);
    }


    return INSTANCE;
  }

  @NonNull
  public CookieStatusResolver.CleanState getState() {
    IpChange ipChange$ = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$, "106788")) {
      return (CookieStatusResolver.CleanState) ipChange$.ipc$dispatch("106788", new Object[]{this});
    }


    return state;
  }

  public void checkLoginState(@Nullable String api) {
    IpChange ipChange$ = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$, "106780")) {
      ipChange$.ipc$dispatch("106780", new Object[]{this, api});
      return;
    }

    // Only CLEAN stops the query; UNKNOWN and every other state lead to a new check.
    if (state == CookieStatusResolver.CleanState.CLEAN) {
      return;
    }
    queryLoginState(api);
  }

  private void queryLoginState(@Nullable String api) {
    IpChange ipChange$ = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$, "106785")) {
      ipChange$.ipc$dispatch("106785", new Object[]{this, api});
      return;
    }

    UserSessionCheck.check(tracker, new SessionListener() {
      private static transient IpChange $ipChange;

      @Override
      public void onStateChanged(boolean webViewCleared, boolean nativeCleared) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "106732")) {
          ipChange$.ipc$dispatch("106732", new Object[]{this, webViewCleared, nativeCleared});
          return;
        }
        // The next state is derived from the current one plus both flags.
        state = CookieStatusResolver.resolveStatus(state, webViewCleared, nativeCleared);
      }

      @Override
      public void onSessionError(@Nullable String errorCode, @Nullable String errorMessage) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "106725")) {
          ipChange$.ipc$dispatch("106725", new Object[]{this, errorCode, errorMessage});
        }
      }
    }, api);
  }
}
