/*
 * Tracks one order request: construction records a start time, and createCallback turns each MTOP
 * outcome into a call to onData or onException, followed by finish. The three hooks are empty
 * here, so a subclass overrides them to act on the result, and can compare startTime against the
 * same clock. On success the response JSON gains the eagleeye id; every other callback builds a
 * CheckoutException2 from the response instead.
 */
package me.ele.echeckout.ultronage.base;

import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.http.mtop.MtopManager;
import me.ele.echeckout.ultronage.utils.ToastLogUtil;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 对一次订单请求行为进行追踪
 */
public class RequestTracker {

    /**
     * Milliseconds from SystemClock.elapsedRealtime, which counts from boot and ignores wall-clock
     * changes, so elapsed time is that clock's current value minus this; setStartTime can reset
     * it.
     */
    protected long startTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * The clock starts at construction, so a tracker made long before the request is sent also
     * counts that wait.
     */
    public RequestTracker() {
        this.startTime = SystemClock.elapsedRealtime();
    }

    public static MtopManager.MtopCallback createCallback(final String tag, final RequestTracker tracker) {

        return new MtopManager.MtopCallback() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                try {
                    super.onSuccess(i, mtopResponse, baseOutDo);
                    // The already-parsed wrap data is used first; a MtopJsonDataResponse whose
                    // wrap data is null falls through to parsing the raw bytes.
                    if (baseOutDo instanceof MtopJsonDataResponse && ((MtopJsonDataResponse) baseOutDo).getWrapData() != null) {
                        JSONObject data = ((MtopJsonDataResponse) baseOutDo).getWrapData();
                        data.put("x-eagleeye-id", CheckoutException2.getXEeagleeyeId(mtopResponse));
                        tracker.onData(data);
                        return;
                    }
                    // If the bytes parse to a null object, neither branch returns and the request
                    // is reported as a client-defined data error below.
                    if (mtopResponse != null && mtopResponse.getBytedata() != null) {
                        JSONObject data = JSONObject.parseObject(mtopResponse.getBytedata(), JSONObject.class);
                        if (data != null) {
                            data.put("x-eagleeye-id", CheckoutException2.getXEeagleeyeId(mtopResponse));
                            tracker.onData(data);
                            return;
                        }
                    }
                    CheckoutException2 e = CheckoutException2.buildCheckoutException("CLIENT_DEFINE_DATA_ERROR", "哪里出错了");
                    e.setMtopResponse(mtopResponse);
                    e.setXEagleeyeId(CheckoutException2.getXEeagleeyeId(mtopResponse));
                    tracker.onException(e);
                } catch (Exception e) {
                    ToastLogUtil.logMessage(tag, e.getMessage());
                } finally {
                    // Runs once per callback after the data or error hook, or after a caught
                    // exception, so a subclass can rely on it for cleanup.
                    tracker.finish();
                }

            }

            @Override
            public void onFailed(int i, MtopResponse mtopResponse) {
                try {
                    super.onFailed(i, mtopResponse);
                    // The boolean given to buildCheckoutException is true only in networkError and
                    // false in every other failure callback.
                    tracker.onException(CheckoutException2.buildCheckoutException(false, mtopResponse));

                } catch (Exception e) {
                    ToastLogUtil.logMessage(tag, e.getMessage());
                    e.printStackTrace();
                } finally {
                    tracker.finish();
                }
            }

            @Override
            public void networkError(int i, MtopResponse mtopResponse) {
                try {
                    super.networkError(i, mtopResponse);
                    tracker.onException(CheckoutException2.buildCheckoutException(true, mtopResponse));

                } catch (Exception e) {
                    ToastLogUtil.logMessage(tag, e.getMessage());
                } finally {
                    tracker.finish();
                }
            }

            // requestExpired and the four callbacks after it follow the same path as onFailed,
            // except that they print no stack trace.
            @Override
            public void requestExpired(int i, MtopResponse mtopResponse) {
                try {
                    super.requestExpired(i, mtopResponse);
                    tracker.onException(CheckoutException2.buildCheckoutException(false, mtopResponse));

                } catch (Exception e) {
                    ToastLogUtil.logMessage(tag, e.getMessage());
                } finally {
                    tracker.finish();
                }
            }

            @Override
            public void sessionInvalid(int i, MtopResponse mtopResponse) {
                try {
                    super.sessionInvalid(i, mtopResponse);
                    tracker.onException(CheckoutException2.buildCheckoutException(false, mtopResponse));

                } catch (Exception e) {
                    ToastLogUtil.logMessage(tag, e.getMessage());
                } finally {
                    tracker.finish();
                }
            }

            @Override
            public void antiBrush(int i, MtopResponse mtopResponse) {
                try {
                    super.antiBrush(i, mtopResponse);
                    tracker.onException(CheckoutException2.buildCheckoutException(false, mtopResponse));
                } catch (Exception e) {
                    ToastLogUtil.logMessage(tag, e.getMessage());
                } finally {
                    tracker.finish();
                }
            }

            @Override
            public void apiLocked(int i, MtopResponse mtopResponse) {
                try {
                    super.apiLocked(i, mtopResponse);
                    tracker.onException(CheckoutException2.buildCheckoutException(false, mtopResponse));
                } catch (Exception e) {
                    ToastLogUtil.logMessage(tag, e.getMessage());
                } finally {
                    tracker.finish();
                }
            }

            @Override
            public void apiLockedAndRequestQueued(int i, MtopResponse mtopResponse) {
                try {
                    super.apiLockedAndRequestQueued(i, mtopResponse);
                    tracker.onException(CheckoutException2.buildCheckoutException(false, mtopResponse));
                } catch (Exception e) {
                    ToastLogUtil.logMessage(tag, e.getMessage());
                } finally {
                    tracker.finish();
                }
            }
        };
    }

    /**
     * Empty hook called last on every callback path; subclasses override it.
     */
    public void finish() {

    }

    //error, data不可能同时有值
    public void onException(CheckoutException2 e) {

    }

    /**
     * Receives the response JSON with an "x-eagleeye-id" entry added, taken either from the wrap
     * data or from the parsed raw bytes.
     */
    public void onData(JSONObject data) {

    }

}
