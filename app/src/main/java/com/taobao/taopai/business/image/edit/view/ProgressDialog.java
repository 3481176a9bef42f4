package com.taobao.taopai.business.image.edit.view;

import android.content.Context;

/**
 * The progress dialog of the image pages: the image editor's (com.taobao.android.pissarro).
 */
public class ProgressDialog extends com.taobao.android.pissarro.view.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
    }
}
