/*
 * Dialog that shows a PostProgressView from its own layout and passes progress values and
 * description text straight to it. The view is looked up in the constructor, so both setters work
 * from creation on.
 */
package com.taobao.taopai.business.publish.view;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import me.ele.R;

public class UploadProgressDialog extends Dialog {
    public UploadProgressDialog(@NonNull Context context) {
        super(context, R.style.design_dialog_style);
        setContentView(R.layout.dialog_upload_progress);
        progressView = findViewById(R.id.progress);

        // Back can cancel the dialog, but taps outside it are ignored.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    private PostProgressView progressView;

    public void setProgress(int progress) {
        progressView.setProgress(progress);
    }

    public void setDesc(String desc) {
        progressView.setDesc(desc);
    }
}
