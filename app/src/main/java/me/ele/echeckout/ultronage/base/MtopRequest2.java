/*
 * Adapts MTOP network callbacks into three overridable hooks on a request object: onData for a
 * parsed JSON result, onException for any failure, and onComplete afterwards. createCallback
 * builds a MtopManager.ResultCallback bound to one MtopRequest2. Each override first calls the
 * superclass handler, then routes to onData or onException, and runs onComplete in a finally
 * block. Exceptions thrown inside a handler are caught and logged under the given tag.
 */
package me.ele.echeckout.ultronage.base;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import me.ele.base.http.mtop.MtopManager;
import me.ele.echeckout.ultronage.utils.UltronToastUtil;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopRequest2 {

    /**
     * Set when the object is constructed, using the monotonic elapsed-realtime clock, so
     * wall-clock changes do not affect elapsed-time measurements; setStartTime can reset it before
     * the request is sent.
     */
    protected long startTime = SystemClock.elapsedRealtime();

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Empty by default; subclasses override these hooks to receive results, since the callback
     * built by createCallback only calls these methods.
     */
    public void onData(JSONObject data) {
    }

    public void onException(CheckoutException2 exception) {
    }

    public void onComplete() {
    }

    /**
     * The tag is used only as the label for logged exception messages; every callback returned
     * forwards to the single request passed here.
     */
    public static MtopManager.ResultCallback createCallback(String tag, final MtopRequest2 request) {
        return new MtopManager.ResultCallback() {
            @Override
            public void onSuccess(int retryTimes, MtopResponse response, BaseOutDo data) {
                try {
                    super.onSuccess(retryTimes, response, data);
                    // The wrapped JSON on a MtopJsonDataResponse is preferred; raw response bytes
                    // are parsed only when that is absent.
                    if (data instanceof MtopJsonDataResponse && ((MtopJsonDataResponse) data).getWrapData() != null) {
                        // success
                        JSONObject success = ((MtopJsonDataResponse) data).getWrapData();
                        // This adds the trace id into the same JSONObject that onData receives, so
                        // listeners can read it as the "x-eagleeye-id" key.
                        success.put("x-eagleeye-id", CheckoutException2.getXEeagleeyeId(response));
                        request.onData(success);
                        return;
                    } else if (response != null && response.getBytedata() != null) {
                        // Fallback: the raw body bytes are parsed directly; a null result falls
                        // through to the client-defined error below.
                        JSONObject success = JSON.parseObject(response.getBytedata(), JSONObject.class);
                        if (success != null) {// success
                            success.put("x-eagleeye-id", CheckoutException2.getXEeagleeyeId(response));
                            request.onData(success);
                            return;
                        }
                    }
                    // error
                    CheckoutException2 exception = CheckoutException2.buildCheckoutException("CLIENT_DEFINE_DATA_ERROR", "哪里出错了");
                    exception.setMtopResponse(response);
                    exception.setXEagleeyeId(CheckoutException2.getXEeagleeyeId(response));
                    request.onException(exception);
                } catch (Exception e) {
                    // A throw from parsing or from the listener's own onData or onException is
                    // only logged, so in that case the listener gets no onException call.
                    UltronToastUtil.logMessage(tag, e.getMessage());
                } finally {
                    // Runs on every exit path of this handler, so the listener sees onComplete
                    // after the onData or onException attempt, including after an early return.
                    request.onComplete();
                }
            }

            @Override
            public void onFailed(int retryTimes, MtopResponse response) {
                try {
                    super.onFailed(retryTimes, response);
                    // Business failures pass false to buildCheckoutException; of all the handlers,
                    // only networkError passes true.
                    request.onException(CheckoutException2.buildCheckoutException(false, response));
                } catch (Exception e) {
                    UltronToastUtil.logMessage(tag, e.getMessage());
                    // Unlike the other handlers, this one also prints the stack trace.
                    e.printStackTrace();
                } finally {
                    request.onComplete();
                }
            }

            @Override
            public void networkError(int retryTimes, MtopResponse response) {
                try {
                    super.networkError(retryTimes, response);
                    // true marks this as a network-level failure when the exception is built from
                    // the response.
                    request.onException(CheckoutException2.buildCheckoutException(true, response));
                } catch (Exception e) {
                    UltronToastUtil.logMessage(tag, e.getMessage());
                } finally {
                    request.onComplete();
                }
            }

            @Override
            public void requestExpired(int retryTimes, MtopResponse response) {
                try {
                    super.requestExpired(retryTimes, response);
                    // Expired request, invalid session, anti-brush, locked API and queued-lock
                    // cases all share the onFailed pattern: the superclass call, an exception
                    // built with false, and onComplete.
                    request.onException(CheckoutException2.buildCheckoutException(false, response));
                } catch (Exception e) {
                    UltronToastUtil.logMessage(tag, e.getMessage());
                } finally {
                    request.onComplete();
                }
            }

            @Override
            public void sessionInvalid(int retryTimes, MtopResponse response) {
                try {
                    super.sessionInvalid(retryTimes, response);
                    request.onException(CheckoutException2.buildCheckoutException(false, response));
                } catch (Exception e) {
                    UltronToastUtil.logMessage(tag, e.getMessage());
                } finally {
                    request.onComplete();
                }
            }

            @Override
            public void antiBrush(int retryTimes, MtopResponse response) {
                try {
                    super.antiBrush(retryTimes, response);
                    request.onException(CheckoutException2.buildCheckoutException(false, response));
                } catch (Exception e) {
                    UltronToastUtil.logMessage(tag, e.getMessage());
                } finally {
                    request.onComplete();
                }
            }

            @Override
            public void apiLocked(int retryTimes, MtopResponse response) {
                try {
                    super.apiLocked(retryTimes, response);
                    request.onException(CheckoutException2.buildCheckoutException(false, response));
                } catch (Exception e) {
                    UltronToastUtil.logMessage(tag, e.getMessage());
                } finally {
                    request.onComplete();
                }
            }

            @Override
            public void apiLockedAndRequestQueued(int retryTimes, MtopResponse response) {
                try {
                    super.apiLockedAndRequestQueued(retryTimes, response);
                    request.onException(CheckoutException2.buildCheckoutException(false, response));
                } catch (Exception e) {
                    UltronToastUtil.logMessage(tag, e.getMessage());
                } finally {
                    request.onComplete();
                }
            }
        };
    }
}
