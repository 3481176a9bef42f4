/*
 * Turns the outcome of an MTOP network call into calls on a request's three hooks. Usable success
 * data goes to deliverData as a JSON object, and any failure or unreadable success goes to
 * deliverError as a CheckoutException2. finishRequest then runs after every callback. The hooks
 * are empty here, so a subclass overrides them and passes itself to createMtopCallback.
 */
package me.ele.echeckout.ultronage.base;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import me.ele.base.http.mtop.MtopManager;
import me.ele.echeckout.ultronage.utils.ToastUtil2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class CheckoutRequest {

    /**
     * Set from SystemClock.elapsedRealtime when the object is constructed, so it counts
     * milliseconds since boot and ignores wall-clock changes; compare it only with other
     * elapsedRealtime values.
     */
    protected long startTime = SystemClock.elapsedRealtime();


    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


    /**
     * Each handler calls the base implementation first, then delivers at most one result or error.
     * It calls finishRequest from finally, so that hook runs even when delivery throws. Exceptions
     * inside a handler are logged under tag through ToastUtil2.logAlsc and not rethrown.
     */
    public static MtopManager.MtopCallback2 createMtopCallback(String tag, CheckoutRequest request) {
        return new MtopManager.MtopCallback2() {
            @Override
            public void onSuccess(int i, MtopResponse respResponse, BaseOutDo respBaseOutDo) {
                try {
                    super.onSuccess(i, respResponse, respBaseOutDo);
                    // Wrapped JSON already held by the response object is preferred; the raw body
                    // bytes are parsed only when it is absent.
                    if (respBaseOutDo instanceof MtopJsonDataResponse && ((MtopJsonDataResponse) respBaseOutDo).getWrapData() != null) {
                        var data = ((MtopJsonDataResponse) respBaseOutDo).getWrapData();
                        // Both success paths copy the x-eagleeye-id value read from the response
                        // into the delivered data under that same key.
                        data.put("x-eagleeye-id", CheckoutException2.getXEeagleeyeId(respResponse));
                        request.deliverData(data);
                        return;
                    } else if (respResponse != null && respResponse.getBytedata() != null) {
                        var bytedata = respResponse.getBytedata();
                        // A body that is not valid JSON makes fastjson throw, and the catch below
                        // only logs it, so deliverError is not called; a body that parses to null
                        // falls through to the data error.
                        JSONObject dataObj = JSON.parseObject(bytedata, JSONObject.class);
                        if (dataObj != null) {
                            dataObj.put("x-eagleeye-id", CheckoutException2.getXEeagleeyeId(respResponse));
                            request.deliverData(dataObj);
                            return;
                        }
                    }
                    //这2种都没走的, 按数据错误处理
                    var e = CheckoutException2.buildCheckoutException(
                            "CLIENT_DEFINE_DATA_ERROR", "哪里出错了");
                    // The error carries the raw response and its x-eagleeye-id before it is
                    // delivered.
                    e.setMtopResponse(respResponse);
                    e.setXEagleeyeId(CheckoutException2.getXEeagleeyeId(respResponse));
                    request.deliverError(e);
                } catch (Exception ee) {
                    ToastUtil2.logAlsc(tag, ee.getMessage());
                } finally {
                    request.finishRequest();
                }

            }

            @Override
            public void onFailed(int i, MtopResponse mtopResponse) {
                try {
                    super.onFailed(i, mtopResponse);
                    // onFailed, requestExpired, sessionInvalid, antiBrush, apiLocked and
                    // apiLockedAndRequestQueued all build the error with false; only networkError
                    // passes true.
                    var e = CheckoutException2.buildCheckoutException(false, mtopResponse);
                    request.deliverError(e);
                } catch (Exception e) {
                    ToastUtil2.logAlsc(tag, e.getMessage());
                } finally {
                    request.finishRequest();
                }
            }

            @Override
            public void networkError(int i, MtopResponse mtopResponse) {
                try {
                    super.networkError(i, mtopResponse);
                    var e = CheckoutException2.buildCheckoutException(true, mtopResponse);
                    request.deliverError(e);
                } catch (Exception e) {
                    ToastUtil2.logAlsc(tag, e.getMessage());
                } finally {
                    request.finishRequest();
                }
            }

            @Override
            public void requestExpired(int i, MtopResponse mtopResponse) {
                try {
                    super.requestExpired(i, mtopResponse);
                    var e = CheckoutException2.buildCheckoutException(false, mtopResponse);
                    request.deliverError(e);
                } catch (Exception e) {
                    ToastUtil2.logAlsc(tag, e.getMessage());
                } finally {
                    request.finishRequest();
                }
            }

            @Override
            public void sessionInvalid(int i, MtopResponse mtopResponse) {
                try {
                    super.sessionInvalid(i, mtopResponse);
                    var e = CheckoutException2.buildCheckoutException(false, mtopResponse);
                    request.deliverError(e);
                } catch (Exception e) {
                    ToastUtil2.logAlsc(tag, e.getMessage());
                } finally {
                    request.finishRequest();
                }
            }

            @Override
            public void antiBrush(int i, MtopResponse mtopResponse) {
                try {
                    super.antiBrush(i, mtopResponse);
                    var e = CheckoutException2.buildCheckoutException(false, mtopResponse);
                    request.deliverError(e);
                } catch (Exception e) {
                    ToastUtil2.logAlsc(tag, e.getMessage());
                } finally {
                    request.finishRequest();
                }
            }

            @Override
            public void apiLocked(int i, MtopResponse mtopResponse) {
                try {
                    super.apiLocked(i, mtopResponse);
                    var e = CheckoutException2.buildCheckoutException(false, mtopResponse);
                    request.deliverError(e);
                } catch (Exception e) {
                    ToastUtil2.logAlsc(tag, e.getMessage());
                } finally {
                    request.finishRequest();
                }
            }

            @Override
            public void apiLockedAndRequestQueued(int i, MtopResponse mtopResponse) {
                try {
                    super.apiLockedAndRequestQueued(i, mtopResponse);
                    var e = CheckoutException2.buildCheckoutException(false, mtopResponse);
                    request.deliverError(e);
                } catch (Exception e) {
                    ToastUtil2.logAlsc(tag, e.getMessage());
                } finally {
                    request.finishRequest();
                }
            }
        };
    }


    /**
     * Empty hook that runs once per callback after delivery, whether that delivered data, an error
     * or only a logged exception; override it for work that must follow every outcome.
     */
    public void finishRequest() {

    }

    /**
     * Empty hook that receives the success JSON, which already holds the x-eagleeye-id key; it is
     * called before finishRequest.
     */
    public void deliverData(JSONObject data) {
    }

    /**
     * Empty hook that receives every failure, including a success whose payload could not be read;
     * it is called before finishRequest.
     */
    public void deliverError(CheckoutException2 e) {
    }


}
