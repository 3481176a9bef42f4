/*
 * Shows a progress dialog that neither the back key nor an outside touch can close, so the host
 * must feed it values through setProgress and dismiss it itself.
 */
package me.ele.warlock.o2olifecircle.widgets;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.view.PostLoadingView;

public class PostLoadingDialog extends Dialog {
    private PostLoadingView progressView;
    public PostLoadingDialog(@NonNull Context context) {
        super(context, R.style.ele_life_dialog_style);
        setContentView(R.layout.o2olifecircle_m_progress_loading);
        progressView = (PostLoadingView) findViewById(R.id.progress);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Passes p straight to the progress view without any clamping.
     */
    public void setProgress(int p) {
        progressView.setProgress(p);
    }

}
