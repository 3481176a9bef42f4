/*
 * Routes a decoded MaResult to the matching network-backed action. QR, anti-fake and 4G codes
 * either navigate, when the text is an http URL, or show a text dialog. Express codes start an
 * asynchronous mail-trace lookup, whose callback posts an express dialog to the UI thread.
 * Anything else restarts the camera preview, and handleDecodeResult returns false on every path,
 * null input included.
 */
package com.taobao.taobao.scancode.gateway.util;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.taobao.util.NetWork;
import android.taobao.util.TaoLog;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.login4android.constants.LoginUrlConstants;
import com.taobao.tao.util.MyUrlEncoder;
import com.taobao.taobao.scancode.barcode.util.BarcodeProductsDialogHelper;
import com.taobao.taobao.scancode.common.util.ScancodeUtil;
import com.taobao.taobao.scancode.huoyan.object.KakaLibImageWrapper;
import com.taobao.taobao.scancode.huoyan.object.MailTraceWrapper;
import com.taobao.taobao.scancode.huoyan.object.MtopEtaoKakaMailtraceResponse;
import com.taobao.taobao.scancode.huoyan.util.KaKaLibApiProcesser;
import com.taobao.taobao.scancode.huoyan.util.KaKaLibUtils;
import com.taobao.taobao.scancode.huoyan.util.KakaLibCodeHttpRequestCallBack;
import com.taobao.taobao.scancode.v2.result.MaResult;
import com.taobao.taobao.scancode.v2.result.MaType;

import java.util.ArrayList;

public class DecodeResultAccessMtopProcesser extends DecodeResultDefaultProcesser {

    protected static final String TAG = "AccessMtopProcesser";
    /**
     * Shows the network-error, request, QR-text and express dialogs; it is built from the same
     * preview controller.
     */
    protected BarcodeProductsDialogHelper barCodeProductDialogHelper;

    public DecodeResultAccessMtopProcesser(PreviewController cfg, FragmentActivity act, Intent intent, boolean finish) {
        super(cfg, act, intent, finish);
        this.barCodeProductDialogHelper = new BarcodeProductsDialogHelper(cfg);
    }

    @Override
    public <T> boolean handleDecodeResult(T t, KakaLibImageWrapper imageWrapper) {
        if(t == null) {
            return false;
        }

        // Input that is not an MaResult restarts the preview and is not handled further.
        if (!(t instanceof MaResult)) {
            this.previewController.startPreview();
            return false;
        }

        MaResult result = (MaResult) t;

        if (MaType.QR == result.getType() || MaType.TB_ANTI_FAKE == result.getType() || MaType.TB_4G == result.getType()) {
            handleQRCodeDecodeResult(result);
        } else if (MaType.EXPRESS == result.getType()) {
            handleExpressResult(result);
        } else {
            this.previewController.startPreview();
        }

        return false;
    }

    protected void handleExpressResult(MaResult result) {

        // With no network, only the error dialog is shown and no request starts.
        if (!NetWork.isNetworkAvailable(fragmentActivity)) {
            barCodeProductDialogHelper.showNetWorkErrorDialog(fragmentActivity);
        } else {
            String barcode = result.getText();
            // The barcode is stored in the shared callback before the request starts, so its
            // getBarCode() reports this code; a newer express scan overwrites it.
            expressHttpRequestCallBack.setBarCode(barcode);
            KaKaLibApiProcesser.asyncSearchExpress(fragmentActivity, barcode, expressHttpRequestCallBack);
            barCodeProductDialogHelper.showRequestDialog(fragmentActivity);
        }

    }

    /**
     * One callback instance serves every express lookup. A successful load with a null model shows
     * nothing, while a failure still opens the express dialog, with no traces.
     */
    private KakaLibCodeHttpRequestCallBack<MtopEtaoKakaMailtraceResponse> expressHttpRequestCallBack = new KakaLibCodeHttpRequestCallBack<MtopEtaoKakaMailtraceResponse>() {

        @Override
        public void onHttpLoadingEnded(MtopEtaoKakaMailtraceResponse model, String msg) {
            if (model != null) {
                MailTraceWrapper wrapper = model.getData();
                onMailTraceRequestSuccess(wrapper, getBarCode());
            }
        }

        @Override
        public void onHttpLoadingFailed(Throwable cause) {
            onMailTraceRequestSuccess(null, getBarCode());
        }

    };

    private static final String LOGIN_CODE = "http://ma.taobao.com/rl";
    private static final String LOGIN_CODE_WITHNOT_HEAD = "ma.taobao.com/rl";
    /**
     * Navigates for an http QR code. The old path passes the url as the "code" extra to a fixed
     * result page. Otherwise, a url that begins with either login constant (indexOf returning 0
     * means a prefix match) is URL-encoded as UTF-8 and appended to the scan login url, and any
     * other url is opened as is.
     */
    private void navQrCodeResult(String url){
         Bundle extras = new Bundle();
        extras.putString("comeFromType","scan");
        if(ScancodeUtil.useOldQrNav()){

            extras.putString("code",url);
            Nav.from(fragmentActivity).withExtras(extras).toUri("http://tb.cn/n/scancode/qr_result");
        }else{
            String code = "";
            if(TextUtils.indexOf(url,LOGIN_CODE) == 0 || (TextUtils.indexOf(url,LOGIN_CODE_WITHNOT_HEAD) == 0)){
                code = LoginUrlConstants.getScanLoginUrl()+ MyUrlEncoder.encod(url,"UTF-8");
            }else{
                code = url;
            }
            Nav.from(fragmentActivity).withExtras(extras).toUri(code);
        }
    }

    protected void handleQRCodeDecodeResult(MaResult result) {
        String url = result.getText();
        if (KaKaLibUtils.isHttpUrl(url)) {
            navQrCodeResult(url);
            // The preview restarts right after navigation; the non-URL branch leaves it stopped
            // while the text dialog is shown.
            this.previewController.startPreview();
        } else {
            barCodeProductDialogHelper.showQRText(fragmentActivity, result);
        }
    }

    protected void onMailTraceRequestSuccess(final MailTraceWrapper result, final String barcode) {

        if (fragmentActivity != null) {
            TaoLog.Logi(TAG, "KakaLibAsyncExpressListener onDataArrive");

            // Dialog work is posted to the UI thread, whichever thread delivers the network
            // callback; with a null activity the result is dropped.
            fragmentActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // traceInfos stays null when the lookup failed, and the dialog receives that
                    // null.
                    ArrayList traceInfos = null;

                    if (result != null) {
                        traceInfos = result.getTraces();
                    }

                    barCodeProductDialogHelper.showExpressDialog(fragmentActivity, barcode, traceInfos, 1);

                }
            });
        }
    }

}
