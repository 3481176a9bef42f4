/*
 * A modal loading dialog with one progress text line. Touches outside never dismiss it. When built
 * with cantBackPressed true, it also registers itself as its own key listener so that the back key
 * is swallowed. Callers show it and push status strings through updateProgressText.
 */
package com.taobao.taopai.business.view.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import me.ele.R;

/**
 * 分享时的加载dialog
 */

public class LoadingView extends Dialog implements DialogInterface.OnKeyListener {
    private final TextView mTvProgress;

    public LoadingView(Context context) {
        this(context,false);
    }

    public LoadingView(Context context,boolean cantBackPressed) {
        super(context, R.style.taopaiLoadingProgressDialog);
        setCanceledOnTouchOutside(false);
        View view = getLayoutInflater().inflate(R.layout.taopai_dialog_share_loading, null);
        mTvProgress = view.findViewById(R.id.tv_taopai_share_loading_progress);
        setContentView(view);
        if (cantBackPressed){
            setOnKeyListener(this);
        }

    }

    public void updateProgressText(String text) {
        // Visibility is forced on at every update, whatever the layout set at first.
        mTvProgress.setVisibility(View.VISIBLE);
        mTvProgress.setText(text);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // Returning true consumes the back key, so the dialog is not cancelled. Other keys fall
        // through to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
