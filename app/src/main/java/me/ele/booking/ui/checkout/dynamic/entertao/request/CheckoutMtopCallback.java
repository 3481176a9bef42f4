/*
 * Turns the MTOP SDK's many outcome callbacks into three hooks that can be overridden: success
 * with a parsed JSON body, failure with a CheckoutException, and finish. buildMtopCallback wraps a
 * CheckoutMtopCallback in an MtopCallback2. Each outcome method first calls the base
 * implementation and then routes to onSuccess or onFailure. Each one calls onFinish in a finally
 * block, so onFinish runs once per delivered outcome even when handling throws.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import me.ele.base.http.mtop.MtopManager.MtopCallback2;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.echeckout.ultronage.base.CheckoutException2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class CheckoutMtopCallback {

    private static String TAG = "CheckoutMtopCallback";

    /**
     * Wall-clock milliseconds recorded when the instance is constructed, available to subclasses
     * as a starting timestamp.
     */
    protected long startTime = System.currentTimeMillis();

    /**
     * Tag is used only as the log tag for exceptions caught inside the handlers. callback must not
     * be null, since every handler dereferences it, including inside finally.
     */
    public static MtopCallback2 buildMtopCallback(final String Tag, final CheckoutMtopCallback callback) {
        return new MtopCallback2() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                try {
                    super.onSuccess(i, mtopResponse, baseOutDo);
                    // A missing response or missing byte payload is reported through onFailure, so
                    // onSuccess never receives null.
                    if (mtopResponse != null && mtopResponse.getBytedata() != null) {
                        // The raw response bytes are parsed directly with fastjson; the
                        // already-converted baseOutDo is not used.
                        JSONObject jsonObject = (JSONObject) JSON.parseObject(mtopResponse.getBytedata(), JSONObject.class);
                        if (jsonObject != null) {
                            // The value from CheckoutException2.getXEeagleeyeId is stored in the
                            // body under the X_EAGLEEYE_ID key, so success consumers read it from
                            // the same object.
                            jsonObject.put(CheckoutException.X_EAGLEEYE_ID, CheckoutException2.getXEeagleeyeId(mtopResponse));
                            callback.onSuccess(jsonObject);
                        } else {
                            // A payload that parses to null gets the same fixed-message failure as
                            // a missing payload.
                            callback.onFailure(CheckoutException.buildCheckoutException("哪里出错了"));
                        }

                    } else {
                        callback.onFailure(CheckoutException.buildCheckoutException("哪里出错了"));
                    }


                } catch (Exception e) {
                    // Any exception, including one thrown by the onSuccess or onFailure hook
                    // itself, is only logged by its message; onFailure is not called for it.
                    CheckoutEventUtils.log(Tag, e.getMessage());
                } finally {
                    // Runs after success, after failure or after a caught exception, making
                    // onFinish the single place to release state held for the request.
                    callback.onFinish();
                }
            }

            @Override
            public void onFailed(int i, MtopResponse mtopResponse) {
                try {
                    super.onFailed(i, mtopResponse);
                    // Business failures build the exception with false.
                    callback.onFailure(CheckoutException.buildCheckoutException(false, mtopResponse));
                } catch (Exception e) {
                    CheckoutEventUtils.log(Tag, e.getMessage());
                } finally {
                    callback.onFinish();
                }
            }

            @Override
            public void networkError(int i, MtopResponse mtopResponse) {
                try {
                    super.networkError(i, mtopResponse);
                    // This is the only handler that passes true, which separates network errors
                    // from the other SDK outcomes.
                    callback.onFailure(CheckoutException.buildCheckoutException(true, mtopResponse));
                } catch (Exception e) {
                    CheckoutEventUtils.log(Tag, e.getMessage());
                } finally {
                    callback.onFinish();
                }
            }

            @Override
            public void requestExpired(int i, MtopResponse mtopResponse) {
                try {
                    super.requestExpired(i, mtopResponse);
                    // Expired requests, invalid sessions, anti-brush, API lock and lock-with-queue
                    // all map to the same non-network failure, so the hook cannot tell them apart
                    // by which SDK callback fired.
                    callback.onFailure(CheckoutException.buildCheckoutException(false, mtopResponse));
                } catch (Exception e) {
                    CheckoutEventUtils.log(Tag, e.getMessage());
                } finally {
                    callback.onFinish();
                }
            }

            @Override
            public void sessionInvalid(int i, MtopResponse mtopResponse) {
                try {
                    super.sessionInvalid(i, mtopResponse);
                    callback.onFailure(CheckoutException.buildCheckoutException(false, mtopResponse));
                } catch (Exception e) {
                    CheckoutEventUtils.log(Tag, e.getMessage());
                } finally {
                    callback.onFinish();
                }
            }

            @Override
            public void antiBrush(int i, MtopResponse mtopResponse) {
                try {
                    super.antiBrush(i, mtopResponse);
                    callback.onFailure(CheckoutException.buildCheckoutException(false, mtopResponse));
                } catch (Exception e) {
                    CheckoutEventUtils.log(Tag, e.getMessage());
                } finally {
                    callback.onFinish();
                }
            }

            @Override
            public void apiLocked(int i, MtopResponse mtopResponse) {
                try {
                    super.apiLocked(i, mtopResponse);
                    callback.onFailure(CheckoutException.buildCheckoutException(false, mtopResponse));
                } catch (Exception e) {
                    CheckoutEventUtils.log(Tag, e.getMessage());
                } finally {
                    callback.onFinish();
                }
            }

            @Override
            public void apiLockedAndRequestQueued(int i, MtopResponse mtopResponse) {
                try {
                    super.apiLockedAndRequestQueued(i, mtopResponse);
                    callback.onFailure(CheckoutException.buildCheckoutException(false, mtopResponse));
                } catch (Exception e) {
                    CheckoutEventUtils.log(Tag, e.getMessage());
                } finally {
                    callback.onFinish();
                }
            }
        };
    }

    /**
     * Default no-op. It receives the parsed body with the trace id already added.
     */
    public void onSuccess(JSONObject jsonObject) {
    }


    /**
     * Default no-op. It receives failures for a missing or null-parsing body and for every SDK
     * error callback.
     */
    public void onFailure(CheckoutException e) {

    }


    /**
     * Default no-op. It is called after onSuccess or onFailure, or after a logged exception.
     */
    public void onFinish() {
    }
}
