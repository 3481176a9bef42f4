/*
 * A Dialog whose content is a LoadingLayoutView, with loading tied to visibility: show calls
 * startLoading after the window appears, and dismiss calls stopLoading before it closes.
 * createDialog builds one with the wmui_CustomDialog theme and then calls initDialog. A dialog
 * made with a constructor alone has no loading view, so show and dismiss skip that step.
 */
package me.ele.star.common.waimaihostutils.widget;

import android.app.Dialog;
import android.content.Context;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.star.homepage.R;

public class CustomProgressDialog extends Dialog {
    public Context mContext;
    public LoadingLayoutView mLoadingView;

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        InstantFixClassMap.get(14165, 70545);
        this.mContext = context;
    }

    public CustomProgressDialog(Context context) {
        super(context);
        InstantFixClassMap.get(14165, 70544);
        this.mContext = context;
    }

    public void initDialog() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14165, 70546);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70546, this);
            return;
        }
        this.mLoadingView = new LoadingLayoutView(this.mContext);

        setContentView(this.mLoadingView);
        setCancelable(true);
        // 17 is Gravity.CENTER; clearing flag 2, WindowManager's FLAG_DIM_BEHIND, keeps the screen
        // behind from dimming.
        getWindow().getAttributes().gravity = 17;
        getWindow().clearFlags(2);
        // Touching outside or pressing back cancels the dialog, and the cancel passes through the
        // dismiss override below, so loading stops there too.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public static CustomProgressDialog createDialog(Context context) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14165, 70547);
        if (incrementalChange != null) {
            return (CustomProgressDialog) incrementalChange._access$dispatch(70547, new Object[] { context });
        }
        CustomProgressDialog customProgressDialog = new CustomProgressDialog(context, R.style.wmui_CustomDialog);
        customProgressDialog.initDialog();
        return customProgressDialog;
    }

    public void show() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14165, 70548);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70548, this);
            return;
        }
        super.show();
        // Null unless initDialog has run.
        if (this.mLoadingView != null) {
            this.mLoadingView.startLoading();
        }
    }

    public void dismiss() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14165, 70549);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70549, this);
            return;
        }
        if (this.mLoadingView != null) {
            this.mLoadingView.stopLoading();
        }
        super.dismiss();
    }
}
