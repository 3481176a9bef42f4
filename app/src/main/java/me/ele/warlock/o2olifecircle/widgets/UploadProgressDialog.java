/*
 * Shows an upload progress dialog that the back key can close but an outside touch cannot, with
 * values passed through setProgress to the layout's progress view.
 */
package me.ele.warlock.o2olifecircle.widgets;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.view.PostProgressView;

public class UploadProgressDialog extends Dialog {
    private PostProgressView progressView;

    public UploadProgressDialog(@NonNull Context context) {
        super(context, R.style.ele_life_dialog_style);
        setContentView(R.layout.o2olifecircle_m_upload_progress);
        progressView = (PostProgressView) findViewById(R.id.progress);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Passes p straight to the progress view without any clamping.
     */
    public void setProgress(int p) {
        progressView.setProgress(p);
    }

}
