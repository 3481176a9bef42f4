/*
 * Shows a loading dialog that touches outside it cannot close, runs its spinner while visible, and
 * reports visibility to an optional listener: true after show, false after dismiss or cancel.
 */
package me.ele.live.sohelper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import me.ele.components.refresh.EleLoadingView;

public class EleDownloadLoadingDialog extends Dialog {

    public EleLoadingView loadingView;
    private SoDownloadHelper.LoadingStateListener listener;

    public EleDownloadLoadingDialog(@NonNull Context context) {
        super(context);
    }

    public void setListener(SoDownloadHelper.LoadingStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_so_download_loading_dialog_view_layout);
        loadingView = findViewById(R.id.loading_view);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // super.show() runs onCreate on first display, which assigns loadingView, so start() must
        // come after it or the view would still be null.
        super.show();
        loadingView.start();
        if (listener != null) {
            listener.onLoadingStateChanged(true);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        loadingView.stop();
        if (listener != null) {
            listener.onLoadingStateChanged(false);
        }
    }

    @Override
    public void cancel() {
        // Cancel reports false to the listener as well, so either way of closing the dialog tells
        // the listener it is no longer loading.
        super.cancel();
        if (listener != null) {
            listener.onLoadingStateChanged(false);
        }
    }
}
