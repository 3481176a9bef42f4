/*
 * Adapts a response handler to the MtopManager result callback: createCallback builds an anonymous
 * callback whose success path checks the response and calls handleSuccess, while each other
 * callback method forwards the request type and response to handleFailure. Every method first asks
 * the instant runtime whether a patch is installed under its key and, if so, hands its arguments
 * to that patch instead of running its own body. The two handle methods here do nothing beyond
 * that check, so the actual handling comes from a subclass overriding them or from a patch.
 */
package me.ele.warlock.extlink.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.http.mtop.MtopManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopResponseHandler {

  // Hot-patch hook, assigned by the instant runtime by name
  private static transient IpChange $ipChange;

  /** Wraps the handler in a callback that routes every non-successful outcome to handleFailure. */
  public static MtopManager.ResultCallback createCallback(MtopResponseHandler handler) {
    // When a patch is present, the patch builds the callback and the code below is skipped.
    IpChange ipChange$ = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$, "119853")) {
      return (MtopManager.ResultCallback) ipChange$.ipc$dispatch("119853", new Object[]{handler});
    }
    return new MtopManager.ResultCallback() {

      // This hook is separate from the outer class's, so the callback's methods are patched
      // independently of the handler's.
      private static transient IpChange $ipChange;

      @Override
      public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119804")) {
          ipChange$.ipc$dispatch("119804", new Object[]{this, requestType, mtopResponse, baseOutDo});
          return;
        }
        try {
          // The parent callback's own success handling runs first; if it throws, the catch below
          // reports a failure.
          super.onSuccess(requestType, mtopResponse, baseOutDo);
          // Success requires a non-null response that the API marks successful and that carries a
          // byte body. For example, an API-success response with null bytedata goes to
          // handleFailure with a null response, not the original one.
          if (mtopResponse != null && mtopResponse.isApiSuccess()
              && (mtopResponse.getBytedata() != null)) {
            handler.handleSuccess(mtopResponse);
            return;
          }
          handler.handleFailure(requestType, null);
        } catch (Exception e) {
          handler.handleFailure(requestType, null);
        }
      }

      @Override
      public void onFailed(int requestType, MtopResponse mtopResponse) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119802")) {
          ipChange$.ipc$dispatch("119802", new Object[]{this, requestType, mtopResponse});
          return;
        }
        // Unlike the success path, the failed response is passed through as received.
        handler.handleFailure(requestType, mtopResponse);
      }

      @Override
      public void networkError(int requestType, MtopResponse mtopResponse) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119795")) {
          ipChange$.ipc$dispatch("119795", new Object[]{this, requestType, mtopResponse});
          return;
        }
        handler.handleFailure(requestType, mtopResponse);
      }

      @Override
      public void requestExpired(int requestType, MtopResponse mtopResponse) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119825")) {
          ipChange$.ipc$dispatch("119825", new Object[]{this, requestType, mtopResponse});
          return;
        }
        handler.handleFailure(requestType, mtopResponse);
      }

      @Override
      public void sessionInvalid(int requestType, MtopResponse mtopResponse) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119835")) {
          ipChange$.ipc$dispatch("119835", new Object[]{this, requestType, mtopResponse});
          return;
        }
        handler.handleFailure(requestType, mtopResponse);
      }

      @Override
      public void antiBrush(int requestType, MtopResponse mtopResponse) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119772")) {
          ipChange$.ipc$dispatch("119772", new Object[]{this, requestType, mtopResponse});
          return;
        }
        handler.handleFailure(requestType, mtopResponse);
      }

      @Override
      public void apiLocked(int requestType, MtopResponse mtopResponse) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119781")) {
          ipChange$.ipc$dispatch("119781", new Object[]{this, requestType, mtopResponse});
          return;
        }
        handler.handleFailure(requestType, mtopResponse);
      }

      @Override
      public void apiLockedAndRequestQueued(int requestType, MtopResponse mtopResponse) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "119788")) {
          ipChange$.ipc$dispatch("119788", new Object[]{this, requestType, mtopResponse});
          return;
        }
        handler.handleFailure(requestType, mtopResponse);
      }
    };
  }

  /**
   * The base implementation does nothing unless a patch is installed. mtopResponse may be null
   * when this is called from onSuccess.
   */
  public void handleFailure(int requestType, MtopResponse mtopResponse) {
    IpChange ipChange$ = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$, "119863")) {
      ipChange$.ipc$dispatch("119863", new Object[]{this, requestType, mtopResponse});
    }
  }

  /**
   * This only receives responses already checked as API-successful with non-null byte data.
   */
  public void handleSuccess(MtopResponse mtopResponse) {
    IpChange ipChange$ = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$, "119871")) {
      ipChange$.ipc$dispatch("119871", new Object[]{this, mtopResponse});
    }
  }
}
