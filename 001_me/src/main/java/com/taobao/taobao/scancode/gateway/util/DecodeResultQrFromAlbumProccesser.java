/*
 * Handles codes decoded from album images. A target intent supplied by the caller takes priority:
 * when it starts, the activity optionally finishes and true is returned. Otherwise results are
 * routed as in the parent, plus GEN3 codes: prefixes 0_ and 1_ start a blue-star lookup whose
 * listener drives the capture view, 2_ navigates to a short-link address, and other codes navigate
 * to a domain read from remote config. Decode failures show a no-code-found dialog.
 */
package com.taobao.taobao.scancode.gateway.util;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.android.scancode.R$string;
import com.taobao.android.scanui.ScancodeUniversalMsgToast;
import com.taobao.orange.OrangeConfig;
import com.taobao.taobao.scancode.antifake.business.Gen3BlueStarBusinessNew;
import com.taobao.taobao.scancode.antifake.object.BlueStarResponseDataNew;
import com.taobao.taobao.scancode.barcode.util.BarCodeDialogHelper;
import com.taobao.taobao.scancode.gateway.activity.CaptureViewController;
import com.taobao.taobao.scancode.huoyan.object.KakaLibImageWrapper;
import com.taobao.taobao.scancode.v2.result.MaResult;
import com.taobao.taobao.scancode.v2.result.MaType;

public class DecodeResultQrFromAlbumProccesser extends DecodeResultAccessMtopProcesser {

    /**
     * Creates its own BarCodeDialogHelper in a public field, separate from the private one in
     * DecodeResultDefaultProcesser.
     */
    public DecodeResultQrFromAlbumProccesser(ScancodeController cfg, FragmentActivity act, Intent intent, boolean finish) {
        super(cfg, act, intent, finish);
        this.barCodeDialogHelper = new BarCodeDialogHelper(cfg);
    }

    /**
     * Must be set before a GEN3 code with prefix 0_ or 1_ is handled, because the blue-star path
     * and its listener call it directly.
     */
    public CaptureViewController mCaptureCodeFragment;
    public BarCodeDialogHelper barCodeDialogHelper;


    @Override
    public <T> boolean handleDecodeResult(T t, KakaLibImageWrapper imageWrapper) {
        // This is the only path that returns true; it runs before the null and type checks below,
        // and only when a target intent was supplied.
        if ((targetIntent != null) && useCustomIntent((MaResult) t)) {
            if (finishWhileExit) {
                fragmentActivity.finish();
            }
            return true;
        }
        if (t == null) {
            return false;
        }

        if (!(t instanceof MaResult)) {
            this.previewController.startPreview();
            return false;
        }

        MaResult result = (MaResult) t;

        if (MaType.QR == result.getType() || MaType.TB_ANTI_FAKE == result.getType() || MaType.TB_4G == result.getType()) {
            handleQRCodeDecodeResult(result);
        } else if (MaType.GEN3 == result.getType()) {
            handleGen3(result, imageWrapper);
        } else if (MaType.EXPRESS == result.getType()) {
            handleExpressResult(result);
        } else {
            this.previewController.startPreview();
        }

        return false;
    }

    private void handleGen3(MaResult result, KakaLibImageWrapper imageWrapper) {
        if (result == null || TextUtils.isEmpty(result.getText())) {
            return;
        }
        String qrCode = result.getText();
        // The first two characters pick the path: "0_" and "1_" select blue-star type 0 or 1, and
        // "2_" is appended whole to a fixed short-link base, so "2_abc" becomes base + "2_abc".
        if (TextUtils.equals(qrCode.substring(0, 2), "0_")) {
            processGen3BuleStarNew(qrCode, 0, result, imageWrapper);
        } else if (TextUtils.equals(qrCode.substring(0, 2), "1_")) {
            processGen3BuleStarNew(qrCode, 1, result, imageWrapper);
        } else if (TextUtils.equals(qrCode.substring(0, 2), "2_")) {
            Bundle extras = new Bundle();
            extras.putString("comeFromType", "scan");
            Nav.from(fragmentActivity.getApplicationContext()).withExtras(extras)
                    .toUri("//s.tb.cn/o/0/" + qrCode);
        } else {
            // The gen3_domain key in the android_scancode_client config namespace overrides the
            // default base, and an empty value falls back to that default.
            String gen3Domain = OrangeConfig.getInstance().getConfig("android_scancode_client", "gen3_domain", "");
            String gen3Url = TextUtils.isEmpty(gen3Domain) ? "//m.tb.cn/" : gen3Domain;
            Bundle extras = new Bundle();
            extras.putString("comeFromType", "scan");
            Nav.from(fragmentActivity.getApplicationContext()).withExtras(extras)
                    .toUri(gen3Url + qrCode);
        }
    }

    private void processGen3BuleStarNew(String qrCode, int type, MaResult result, KakaLibImageWrapper imageWrapper) {
        // Shows the flower bar first, passing the same text as both code and result text, then
        // starts the lookup whose listener updates the capture view.
        mCaptureCodeFragment.showFlowerBar(type, qrCode, result.getText());
        Gen3BlueStarBusinessNew gen3BlueStarBusinessNew = new Gen3BlueStarBusinessNew();
        gen3BlueStarBusinessNew.setType(type);
        gen3BlueStarBusinessNew.setHandleGen3BlueStarListener(new Gen3BlueStarBusinessNew.Gen3BlueStarNewListener() {
            @Override
            public void onDecodeResult(BlueStarResponseDataNew blueStarResponseDataNew) {
                mCaptureCodeFragment.showBlueStarWebBar(blueStarResponseDataNew);
                mCaptureCodeFragment.showBlueStarBackgroundView();
            }

            @Override
            public void onShortNameError() {
                // A short-name error shows the error bar with code "3" and leaves the preview
                // stopped.
                mCaptureCodeFragment.showErrorBlueStarWebBar("3");
            }

            @Override
            public void onDecodeError() {
                ScancodeUniversalMsgToast.show(fragmentActivity.getLayoutInflater(), fragmentActivity.getApplicationContext(),
                        fragmentActivity.getString(R$string.scancode_server_error));
                // On a server error, the preview restarts 2500 ms later instead of at once as in
                // onNavError; Handler() binds to the looper of the thread that runs this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        previewController.startPreview();
                    }
                }, 2500);
            }

            @Override
            public void onNavError() {
                ScancodeUniversalMsgToast.show(fragmentActivity.getLayoutInflater(), fragmentActivity.getApplicationContext(),
                        fragmentActivity.getString(R$string.scancode_nav_error));
                previewController.startPreview();
            }
        });
        gen3BlueStarBusinessNew.handleGen3BlueStarNew(result, fragmentActivity);

    }

    /**
     * Shows the no-code-found dialog and returns true whenever the helper exists, and the
     * constructor always sets it.
     */
    @Override
    public boolean decodeFailed(Throwable throwable) {
        boolean processedDecodeFailed = false;

        if (this.barCodeDialogHelper != null) {
            barCodeDialogHelper.showNoQRCodeFoundDialog(fragmentActivity);

            processedDecodeFailed = true;
        }

        return processedDecodeFailed;
    }
}
