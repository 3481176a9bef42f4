/*
 * Fallback handler: any MaResult opens the QR text dialog, anything else restarts the preview, and
 * the result is always false. Decode failures are reported as not handled, and useCustomIntent
 * lets subclasses pass a result to the caller's target intent instead.
 */
package com.taobao.taobao.scancode.gateway.util;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.taobao.taobao.scancode.barcode.util.BarCodeDialogHelper;
import com.taobao.taobao.scancode.huoyan.object.KakaLibImageWrapper;
import com.taobao.taobao.scancode.v2.result.MaResult;
import com.taobao.taobao.scancode.v2.utils.CodeMarkerUtils;

public class DecodeResultDefaultProcesser extends AbsDecodeResultProcesser {

    private BarCodeDialogHelper barCodeDialogHelper;

    public DecodeResultDefaultProcesser(PreviewController cfg, FragmentActivity act, Intent intent, boolean finish) {
        super(cfg, act, intent, finish);

        this.barCodeDialogHelper = new BarCodeDialogHelper(cfg);
    }

    @Override
    public <T> boolean handleDecodeResult(T t, KakaLibImageWrapper imageWrapper) {

        // Records a code marker each time the default handler receives a result.
        CodeMarkerUtils.get().post("decode_processor_default");

        if (this.barCodeDialogHelper != null) {
            if (t instanceof MaResult) {
                barCodeDialogHelper.showQRText(fragmentActivity, (MaResult) t);
            } else {
                this.previewController.startPreview();
            }

        }

        return false;
    }

    @Override
    public boolean decodeFailed(Throwable throwable) {
        return false;
    }


    /**
     * Adds the result type and text as extras and starts the target intent; any exception, such as
     * one from a null intent or a null result, leaves the return value false.
     */
    public boolean useCustomIntent(MaResult maResult) {
        boolean usedCustomIntent = false;
        try {
            targetIntent.putExtra("type", maResult.getType());
            targetIntent.putExtra("strCode", maResult.getText());
            fragmentActivity.startActivity(targetIntent);
            usedCustomIntent = true;
        } catch (Exception e) {
        }
        return usedCustomIntent;
    }

}
