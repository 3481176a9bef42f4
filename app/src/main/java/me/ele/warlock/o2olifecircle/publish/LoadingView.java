/*
 * Modal loading dialog that cannot be dismissed by touching outside it, with an optional progress
 * text and optional blocking of the back key.
 */
package me.ele.warlock.o2olifecircle.publish;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 自定义的progress。用于一些Loading操作
 */
public class LoadingView extends Dialog implements DialogInterface.OnKeyListener {
    private final TextView mTvProgress;

    public LoadingView(Context context) {
        this(context, false);
    }

    /**
     * When interceptBack is true, the dialog becomes its own key listener so the back key is
     * swallowed.
     */
    public LoadingView(Context context, boolean interceptBack) {
        super(context, R.style.Dialog_Theme_Loading);
        setCanceledOnTouchOutside(false);
        View v = getLayoutInflater().inflate(R.layout.layout_loading_dialog, null);
        mTvProgress = (TextView) v.findViewById(R.id.tv_loading_tips);
        setContentView(v);
        if (interceptBack) {
            setOnKeyListener(this);
        }
    }

    @SuppressWarnings("unused")
    public void updateProgressText(String info) {
        // The tip text is made visible on each update, so it shows once this is first called.
        mTvProgress.setVisibility(View.VISIBLE);
        mTvProgress.setText(info);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the back key so the dialog stays open. Other keys return
                // false and get default handling.
                return true;
            default:
                // do nothing
                break;
        }
        return false;
    }
}
