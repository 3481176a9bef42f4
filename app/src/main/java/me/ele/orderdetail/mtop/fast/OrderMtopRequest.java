/*
 * Wraps an Mtop network call so that each outcome reaches overridable hooks and a
 * LoadingController is dismissed afterward. request() builds the controller with a host that holds
 * the caller's Context weakly. createCallback() returns an MtopCallback2 that forwards success to
 * handleSuccess and every failure kind to handleFailure as a CheckoutException2, then calls
 * notifyCompleted in a finally block. The runner and guard fields are set by request() and read by
 * the handlers, so request() must run before the callback fires for dismissal and the attachment
 * check to take effect.
 */
package me.ele.orderdetail.mtop.fast;

import android.app.Activity;
import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.base.http.mtop.MtopManager;
import me.ele.orderdetail.mtop.common.CheckoutException2;
import me.ele.orderdetail.mtop.common.LoadingController;
import me.ele.orderdetail.util.OrderDetailTracker;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class OrderMtopRequest {
  static final String TAG = "OrderMtopCallback";
  protected long startTime = System.currentTimeMillis();
  private LoadingController runner;
  private LoadingController.LoadingHost guard;

  /**
   * Level passed to OrderDetailTracker.logAtLevel when a callback catches an exception.
   */
  private static int logCode = 3;

  static {
    ReportUtil.addClassCallTime(699077207);
  }

  /**
   * Holds the Context in a WeakReference so a pending request does not keep it alive, and stores
   * the host in guard, replacing any earlier one.
   */
  public LoadingController.LoadingHost createGuard(Context context) {
    final WeakReference<Context> ref = new WeakReference<Context>(context);
    guard = new LoadingController.LoadingHost() {

      @Override
      public boolean isAttached() {
        Context target = ref.get();
        if (target == null) {
          return false;
        }
        // An Activity counts as attached only until it starts finishing; any other Context counts
        // as attached while it is still reachable.
        if (target instanceof Activity) {
          return !((Activity) target).isFinishing();
        }
        return true;
      }

      @Override
      public Context getContext() {
        return ref.get();
      }
    };
    return guard;
  }

  /**
   * Each call creates a new runner and guard, overwriting the previous ones, so only the latest
   * controller is dismissed by the handlers.
   */
  public LoadingController request(Context context) {
    runner = new LoadingController();
    runner.configure(createGuard(context), true, null);
    return runner;
  }

  protected void handleSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
    // A null guard means request() was never called, so success is delivered unconditionally; a
    // detached host suppresses onSucceeded, but the runner is still dismissed.
    if (guard == null || guard.isAttached()) {
      onSucceeded(i, mtopResponse, baseOutDo);
    }
    if (runner != null) {
      runner.dismiss();
    }
  }

  /**
   * Unlike success, failures reach onFailure whether or not the host is still attached.
   */
  protected void handleFailure(CheckoutException2 e) {
    onFailure(e);
    if (runner != null) {
      runner.dismiss();
    }
  }

  protected void notifyCompleted() {
    onCompleted();
    if (runner != null) {
      runner.dismiss();
    }
  }

  /**
   * Every override calls super first, then the matching handler; an exception from either is
   * logged by message only and not rethrown, and the finally block still runs notifyCompleted, so
   * onCompleted fires once per callback even after an error.
   */
  public static MtopManager.MtopCallback2 createCallback(final OrderMtopRequest request) {
    return new MtopManager.MtopCallback2() {
      @Override
      public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
        try {
          super.onSuccess(i, mtopResponse, baseOutDo);
          request.handleSuccess(i, mtopResponse, baseOutDo);
        } catch (Exception e) {
          OrderDetailTracker.logAtLevel(TAG, logCode, e.getMessage());
        } finally {
          request.notifyCompleted();
        }
      }

      @Override
      public void onFailed(int i, MtopResponse mtopResponse) {
        try {
          super.onFailed(i, mtopResponse);
          request.handleFailure(CheckoutException2.buildCheckoutException(false, mtopResponse));
        } catch (Exception e) {
          OrderDetailTracker.logAtLevel(TAG, logCode, e.getMessage());
        } finally {
          request.notifyCompleted();
        }
      }

      @Override
      public void networkError(int i, MtopResponse mtopResponse) {
        try {
          super.networkError(i, mtopResponse);
          // Network errors are the only outcome that builds the exception with true; every other
          // failure kind passes false.
          request.handleFailure(CheckoutException2.buildCheckoutException(true, mtopResponse));
        } catch (Exception e) {
          OrderDetailTracker.logAtLevel(TAG, logCode, e.getMessage());
        } finally {
          request.notifyCompleted();
        }
      }

      @Override
      public void requestExpired(int i, MtopResponse mtopResponse) {
        try {
          super.requestExpired(i, mtopResponse);
          request.handleFailure(CheckoutException2.buildCheckoutException(false, mtopResponse));
        } catch (Exception e) {
          OrderDetailTracker.logAtLevel(TAG, logCode, e.getMessage());
        } finally {
          request.notifyCompleted();
        }
      }

      @Override
      public void sessionInvalid(int i, MtopResponse mtopResponse) {
        try {
          super.sessionInvalid(i, mtopResponse);
          request.handleFailure(CheckoutException2.buildCheckoutException(false, mtopResponse));
        } catch (Exception e) {
          OrderDetailTracker.logAtLevel(TAG, logCode, e.getMessage());
        } finally {
          request.notifyCompleted();
        }
      }

      @Override
      public void antiBrush(int i, MtopResponse mtopResponse) {
        try {
          super.antiBrush(i, mtopResponse);
          request.handleFailure(CheckoutException2.buildCheckoutException(false, mtopResponse));
        } catch (Exception e) {
          OrderDetailTracker.logAtLevel(TAG, logCode, e.getMessage());
        } finally {
          request.notifyCompleted();
        }
      }

      @Override
      public void apiLocked(int i, MtopResponse mtopResponse) {
        try {
          super.apiLocked(i, mtopResponse);
          request.handleFailure(CheckoutException2.buildCheckoutException(false, mtopResponse));
        } catch (Exception e) {
          OrderDetailTracker.logAtLevel(TAG, logCode, e.getMessage());
        } finally {
          request.notifyCompleted();
        }
      }

      @Override
      public void apiLockedAndRequestQueued(int i, MtopResponse mtopResponse) {
        try {
          super.apiLockedAndRequestQueued(i, mtopResponse);
          request.handleFailure(CheckoutException2.buildCheckoutException(false, mtopResponse));
        } catch (Exception e) {
          OrderDetailTracker.logAtLevel(TAG, logCode, e.getMessage());
        } finally {
          request.notifyCompleted();
        }
      }
    };
  }

  public OrderMtopRequest() {
  }

  /**
   * Empty hook for subclasses, called after the success or failure hook for each callback.
   */
  public void onCompleted() {
  }

  public void onSucceeded(int code, MtopResponse response, BaseOutDo baseOutDo) {
  }

  public void onFailure(CheckoutException2 e) {
  }

}
