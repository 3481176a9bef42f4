/*
 * Requests a payment code from the inside SDK, parses the JSON result into PaycodeImg, draws a QR
 * code and two Code 128 barcodes for it, and passes the image to an optional Callback.
 * createRequestModel sets the user id through reflection and picks the "default" or "lastSelect"
 * policy from the cache's first-image flag. On success, wrapResult stores the new code in
 * PayCodeCache and clears that flag. On AUTH_INVALID it resets the cache, and on any other code it
 * throws. When the cache holds a fresh pending value, createObservable first emits a locally built
 * image and switches to the SDK request only if that fails. onPostResult and onPostError route
 * outcomes to the callback and to PayCodeMonitor.
 */
package me.ele.epaycodelib.task.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.request.CreateCodeRequestModel;
import com.alipay.android.phone.inside.api.result.ResultCode;
import com.alipay.android.phone.inside.api.result.code.GenerateCodeCode;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.reflect.Field;

import me.ele.base.DebugConfig;
import me.ele.epaycodelib.PayCodeLog;
import me.ele.epaycodelib.PayCodeMonitor;
import me.ele.epaycodelib.PayCodeUtils;
import me.ele.epaycodelib.QrCodeEncoder;
import me.ele.epaycodelib.cache.PayCodeCache;
import me.ele.epaycodelib.exception.PayCodeMessageException;
import me.ele.epaycodelib.exception.PayCodeResultException;
import me.ele.epaycodelib.exception.ResultCodeException;
import me.ele.epaycodelib.task.Task;

public class PaycodeImgTask extends Task<PaycodeImgTask.PaycodeImg> {

    /**
     * Optional; while it is null, successes are still reported to the monitor, but onPostError
     * returns early, so failures are neither delivered nor reported.
     */
    private Callback callback;

    public PaycodeImgTask(Activity activity) {
        super(activity);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Observable<ResultModel<PaycodeImg>> wrapResult(ResultModel<PaycodeImg> model) {
        return super.wrapResult(model).doOnNext(new Consumer<ResultModel<PaycodeImg>>() {
            @Override
            public void accept(ResultModel<PaycodeImg> resultModel) throws Exception {
                String result = resultModel.getResult();
                ResultCode resultCode = resultModel.getResultCode();
                if (resultCode == GenerateCodeCode.SUCCESS) {
                    // Bitmaps are drawn before setData and before the cache update, so a drawing
                    // failure throws first and leaves the result without data and the cache
                    // unchanged. Clearing the first-image flag makes the next request use
                    // "lastSelect".
                    PaycodeImg aliImg = JSON.parseObject(result, PaycodeImg.class);
                    generateBitmaps(aliImg);
                    resultModel.setData(aliImg);
                    PayCodeCache.getInstance().updateCacheEntry(aliImg.getPayCode());
                    PayCodeCache.getInstance().setFirstPayCodeImg(false);
                } else if (resultCode == GenerateCodeCode.AUTH_INVALID) {
                    // Clearing all cached state and throwing PayCodeResultException makes
                    // onPostError call onAuthInvalid instead of onGetImgFail.
                    PayCodeCache.getInstance().resetAll();
                    throw new PayCodeResultException("Get Paycode img auth invalid", resultCode);
                } else {
                    // Covers every other code, including a null one.
                    throw new ResultCodeException("Get Paycode other error", resultCode);
                }
            }
        });
    }

    @Override
    protected void onPostResult(ResultModel<PaycodeImg> resultModel) {
        super.onPostResult(resultModel);
        if (callback != null) {
            callback.onGetImgSuccess(resultModel.getData());
        }
        PayCodeMonitor.commitGenCodeSuccess();
    }

    @Override
    protected void onPostError(Throwable throwable) {
        super.onPostError(throwable);
        if (callback == null) {
            return;
        }
        // Auth-invalid errors go only to onAuthInvalid and are not passed to reportError.
        if (throwable instanceof PayCodeResultException) {
            callback.onAuthInvalid();
        } else {
            callback.onGetImgFail(throwable);
            reportError(throwable);
        }
    }

    /**
     * Builds the monitor record from the error. A ResultCodeException gives the code's value and
     * memo; any other error, such as PayCodeMessageException from a failed drawing, keeps value
     * "unknow" and uses the message as the memo. The catch logs failures of this reporting itself,
     * for example a null result code, whose getMemo call would throw.
     */
    private void reportError(Throwable throwable) {
        try {
            String value = "unknow";
            String memo = "unknow";
            if (throwable instanceof PayCodeResultException) {
                ResultCode resultCode = ((PayCodeResultException) throwable).getResultCode();
                memo = resultCode.getMemo();
                value = resultCode.getValue();
            } else if (throwable instanceof ResultCodeException) {
                ResultCode resultCode = ((ResultCodeException) throwable).getResultCode();
                memo = resultCode.getMemo();
                value = resultCode.getValue();
            } else {
                memo = throwable.getMessage();
            }
            PayCodeMonitor.commitGenCodeFail("GetImage", value, memo);
        } catch (Throwable throwable1) {
            PayCodeLog.logImgException("", throwable1);
        }
    }

    @Override
    protected BaseModel createRequestModel(Object... params) {
        CreateCodeRequestModel requestModel = new CreateCodeRequestModel();
        try {
            // The user id is written straight into the field by reflection; if the field is
            // missing or cannot be set, the stack trace is printed and the request is sent without
            // it.
            Field field = CreateCodeRequestModel.class.getDeclaredField("alipayUserId");
            field.setAccessible(true);
            field.set(requestModel,
                    PayCodeCache.getInstance().getAlipayUid());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        applyCommonParams(requestModel);

        // 首次用默认的（default），否则，就用上一次的（lastSelect）；
        requestModel.setPolicy(
                PayCodeCache.getInstance().isFirstPayCodeImg() ? "default"
                        : "lastSelect"
        );
        requestModel.setPushDeviceId("elemeInsideSync");
        return requestModel;
    }

    @Override
    protected Observable<ResultModel<PaycodeImg>> createObservable() {
        String freshPendingValue = PayCodeCache.getInstance().getFreshPendingValue();
        // Built up front so that it can serve both as the plain result and as the fallback for the
        // pending-value path.
        final Observable<ResultModel<PaycodeImg>> superCreated = super.createObservable();
        if (TextUtils.isEmpty(freshPendingValue)) {
            return superCreated;
        }
        return Observable.just(PayCodeCache.getInstance().getFreshPendingValue())
                         .flatMap(new Function<String, ObservableSource<ResultModel<PaycodeImg>>>() {
                             @Override
                             public ObservableSource<ResultModel<PaycodeImg>> apply(String s)
                                     throws Exception {
                                 // newResult gets null for all three arguments, and the image has
                                 // no pay code set, so the bitmaps are drawn from a null code. If
                                 // generateBitmaps throws, onErrorResumeNext switches to the SDK
                                 // request in superCreated.
                                 ResultModel<PaycodeImg> resultModel = newResult(null, null, null);
                                 PaycodeImg img = new PaycodeImg();
                                 generateBitmaps(img);
                                 resultModel.setData(img);
                                 return Observable.just(resultModel);
                             }
                         })
                         .onErrorResumeNext(superCreated);
    }

    /**
     * Draws three bitmaps from the pay code at fixed dp sizes: a 263x263 QR code, a 295x66 barcode
     * and a 514x220 large barcode. A null QR code or barcode aborts with PayCodeMessageException,
     * while a null large barcode falls back to the 295x66 one and is only logged, so all three
     * fields are set whenever the method returns normally.
     */
    private void generateBitmaps(PaycodeImg image) throws Exception {
        Bitmap qrCode =
                QrCodeEncoder.encodeQrCode(image.getPayCode(), PayCodeUtils.dpToPx(getContext(), 263.0F), PayCodeUtils.dpToPx(getContext(), 263.0F));
        if (qrCode == null) {
            throw new PayCodeMessageException("Get Paycode QRBitmap error", image.getPayCode());
        } else {
            image.setQrCodeBitmap(qrCode);
        }
        Bitmap barCode = QrCodeEncoder.encodeCode128(image.getPayCode(), PayCodeUtils.dpToPx(getContext(), 295.0F), PayCodeUtils.dpToPx(getContext(), 66.0F));
        if (barCode == null) {
            throw new PayCodeMessageException("Get Paycode BarCodeBitmap error", image.getPayCode());
        } else {
            image.setBarCodeBitmap(barCode);
        }
        Bitmap largeBarCode = QrCodeEncoder.
                encodeCode128(image.getPayCode(), PayCodeUtils.dpToPx(getContext(), 514.0F), PayCodeUtils.dpToPx(getContext(), 220.0F));
        if (largeBarCode == null) {
            largeBarCode = barCode;
            PayCodeLog.logImgError("large barcode bitmap is null");
        }
        image.setLargeBarCodeBitmap(largeBarCode);
    }

    /**
     * Fastjson fills payCode, channelTips, logoUrl and channelFullName through the setters from
     * the SDK's JSON result; the three bitmaps are added afterwards by generateBitmaps.
     */
    public static class PaycodeImg {

        private String payCode;
        private String channelTips;

        /**
         * 当前支付渠道logo
         */
        private String logoUrl;
        /**
         * 当前支付渠道名称
         */
        private String channelFullName;

        private Bitmap qrCodeBitmap;
        private Bitmap barCodeBitmap;
        private Bitmap largeBarCodeBitmap;

        public String getPayCode() {
            return payCode;
        }

        public void setPayCode(String payCode) {
            this.payCode = payCode;
        }

        public String getChannelTips() {
            return channelTips;
        }

        public void setChannelTips(String channelTips) {
            this.channelTips = channelTips;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getChannelFullName() {
            return channelFullName;
        }

        public void setChannelFullName(String channelFullName) {
            this.channelFullName = channelFullName;
        }

        public Bitmap getQrCodeBitmap() {
            return qrCodeBitmap;
        }

        public void setQrCodeBitmap(Bitmap qrCodeBitmap) {
            this.qrCodeBitmap = qrCodeBitmap;
        }

        public Bitmap getBarCodeBitmap() {
            return barCodeBitmap;
        }

        public void setBarCodeBitmap(Bitmap barCodeBitmap) {
            this.barCodeBitmap = barCodeBitmap;
        }

        public Bitmap getLargeBarCodeBitmap() {
            return largeBarCodeBitmap;
        }

        public void setLargeBarCodeBitmap(Bitmap largeBarCodeBitmap) {
            this.largeBarCodeBitmap = largeBarCodeBitmap;
        }

        @Override
        public String toString() {
            // The pay code is printed only when DebugConfig.DEBUG is set; the large barcode bitmap
            // is left out in both cases.
            if (DebugConfig.DEBUG) {
                return "PaycodeImg{"
                        + "payCode='" + payCode + '\''
                        + ", channelTips='" + channelTips + '\''
                        + ", logoUrl='" + logoUrl + '\''
                        + ", channelFullName='" + channelFullName + '\''
                        + ", qrCodeBitmap=" + qrCodeBitmap
                        + ", barCodeBitmap=" + barCodeBitmap
                        + '}';
            } else {
                return "PaycodeImg{"
                        + "channelTips='" + channelTips + '\''
                        + ", logoUrl='" + logoUrl + '\''
                        + ", channelFullName='" + channelFullName + '\''
                        + ", qrCodeBitmap=" + qrCodeBitmap
                        + ", barCodeBitmap=" + barCodeBitmap
                        + '}';
            }
        }
    }

    /**
     * onPostResult calls onGetImgSuccess with the parsed image, and onPostError calls
     * onAuthInvalid for PayCodeResultException and onGetImgFail for every other error.
     */
    public interface Callback {

        void onGetImgSuccess(PaycodeImg img);

        void onGetImgFail(Throwable throwable);

        void onAuthInvalid();
    }
}
