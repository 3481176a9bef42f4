/*
 * Wraps an Android Dialog around a content view for an Activity, giving one place to build, style,
 * show and hide it. Most constructors inflate or take a view, store it in mContentView, then build
 * mDialog centred, cancelable and with the default window animation. The Activity-only constructor
 * builds no dialog. The setters and show/dismiss calls all act on that shared mDialog, so a dialog
 * must exist before any call that does not check for null. Each method first asks
 * InstantFixClassMap for a replacement; if one is returned, the call is dispatched to it and the
 * method's own body is skipped.
 */
package me.ele.star.common.waimaihostutils.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.star.homepage.R;

/**
 * @description dialog 基类
 */
public class DialogView {

    /**
     * Created by initDialog or the themed constructor; stays null after the Activity-only
     * constructor until initDialog runs or a caller assigns it.
     */
    public Dialog mDialog;
    public Activity mActivity;
    /**
     * The view placed in the dialog; getView and getContentView both return it.
     */
    public View mContentView;
    /**
     * Kept so getOnDialogDismissListener can return it; it reaches the dialog only through
     * setOnDialogDismissListener.
     */
    public DialogInterface.OnDismissListener mOnDialogDismissListener;

    public View getView() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14168, 70571);
        return incrementalChange != null ? (View) incrementalChange._access$dispatch(70571, this) : this.mContentView;
    }

    /**
     * Only replaces the field: a dialog already built keeps the view it was given, so call this
     * before initDialog for the new view to appear.
     */
    public void setView(View view) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14168, 70572);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70572, this, view);
        } else {
            this.mContentView = view;
        }
    }

    /**
     * Leaves mDialog null; the caller must set mContentView, for example with setView, and call
     * initDialog before using setters that touch the window without a null check.
     */
    public DialogView(Activity activity) {
        InstantFixClassMap.get(14168, 70573);
        this.mActivity = activity;
    }

    /**
     * Order matters: the layout must be inflated before initDialog, because initDialog hands
     * mContentView to setContentView.
     */
    public DialogView(Activity activity, int layoutId) {
        InstantFixClassMap.get(14168, 70574);
        this.mActivity = activity;
        this.mContentView = loadLayout(layoutId);
        initDialog();
    }

    /**
     * Same setup as initDialog except the theme comes from the caller; 17 is the value of
     * Gravity.CENTER, so placement matches initDialog.
     */
    public DialogView(Activity activity, int layout, int theme) {
        InstantFixClassMap.get(14168, 70575);
        this.mActivity = activity;
        this.mContentView = loadLayout(layout);
        this.mDialog = new Dialog(this.mActivity, theme);
        this.mDialog.getWindow().setGravity(17);
        this.mDialog.getWindow().setWindowAnimations(R.style.wmui_dialog_view_animation);
        this.mDialog.setCancelable(true);
        this.mDialog.setCanceledOnTouchOutside(true);
        this.mDialog.setContentView(this.mContentView);
    }

    /**
     * Inflates with a null parent, so the layout root gets no parent-generated layout params; it
     * both stores the view in mContentView and returns it.
     */
    private View loadLayout(int layoutId) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14168, 70576);
        if (incrementalChange != null) {
            return (View) incrementalChange._access$dispatch(70576, this, new Integer(layoutId));
        }
        this.mContentView = LayoutInflater.from(this.mActivity).inflate(layoutId, null);
        return this.mContentView;
    }

    public View getContentView() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14168, 70577);
        return incrementalChange != null ? (View) incrementalChange._access$dispatch(70577, this) : this.mContentView;
    }

    public DialogView(Activity activity, View view) {
        InstantFixClassMap.get(14168, 70578);
        this.mActivity = activity;
        this.mContentView = view;
        initDialog();
    }

    /**
     * The bottom animation replaces the default one set in initDialog, so it must run after
     * initDialog has created mDialog; with false the default animation stays.
     */
    public DialogView(Activity activity, View view, boolean isBottomAnim) {
        InstantFixClassMap.get(14168, 70579);
        this.mActivity = activity;
        this.mContentView = view;
        initDialog();
        if (isBottomAnim) {
            this.mDialog.getWindow().setWindowAnimations(R.style.wmui_popup_bottom_in_animation);// 设置窗口弹出动画
        }
    }

    /**
     * Builds a new Dialog on every call, replacing any earlier one without dismissing it, and
     * needs mContentView set first. The back key and taps outside cancel it until setCancelable or
     * setCanceledOnTouchOutside change that.
     */
    public void initDialog() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14168, 70580);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70580, this);
        } else {
            this.mDialog = new Dialog(this.mActivity, R.style.wmui_dialog_view_theme);
            this.mDialog.getWindow().setGravity(Gravity.CENTER); // 居中显示
            this.mDialog.getWindow().setWindowAnimations(R.style.wmui_dialog_view_animation);// 设置窗口弹出动画
            this.mDialog.setCancelable(true);
            this.mDialog.setCanceledOnTouchOutside(true);
            this.mDialog.setContentView(this.mContentView);
        }
    }

    /**
     * Like setOnKeyListener, setFullScreen() and setGravity, this dereferences mDialog without a
     * null check, so a dialog must be built first.
     */
    public void setAnim(int animId) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14168, 70581);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70581, this, new Integer(animId));
        } else {
            this.mDialog.getWindow().setWindowAnimations(animId);
        }
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener keyListener) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14168, 70582);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70582, this, keyListener);
        } else {
            this.mDialog.setOnKeyListener(keyListener);
        }
    }

    /**
     * Makes the window match the parent in both directions through Window.setLayout, whereas
     * setFullScreen(boolean) edits the attribute object directly.
     */
    public void setFullScreen() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14168, 70583);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70583, this);
        } else {
            Window window = this.mDialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void setGravity(int gravity) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14168, 70584);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70584, this, new Integer(gravity));
        } else {
            Window window = this.mDialog.getWindow();
            window.setGravity(gravity);
        }
    }

    /**
     * @description 显示弹出窗口
     */
    public void showDialog() {
        // Calls show only when a dialog exists and is not already showing, so repeated calls do
        // nothing extra. Any exception from show, such as a window-token error after the Activity
        // is gone, is swallowed and the call returns silently.
        IncrementalChange incrementalChange = InstantFixClassMap.get(14168, 70585);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70585, this);
        } else if (this.mDialog != null && !this.mDialog.isShowing()) {
            try {
                this.mDialog.show();
            } catch (Exception e) {
                // do nothing
            }
        }

    }

    /**
     * @description 隐藏弹出窗口
     */
    public void disMissDialog() {
        // Dismisses only while showing; with no dialog or a hidden one it does nothing.
        IncrementalChange incrementalChange = InstantFixClassMap.get(14168, 70586);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70586, this);
        } else if (this.mDialog != null && this.mDialog.isShowing()) {
            this.mDialog.dismiss();
        }
    }

    /**
     * Does nothing when the flag is false or there is no dialog. True sets width MATCH_PARENT and
     * height WRAP_CONTENT on the attribute object returned by getAttributes. A later false does
     * not undo an earlier true.
     */
    public void setFullWidth(boolean isFullWidth) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14168, 70587);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70587, this, new Boolean(isFullWidth));
        } else if (isFullWidth && this.mDialog != null) {
            WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    public boolean isShowing() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14168, 70588);
        // Returns false rather than failing when no dialog exists yet.
        return incrementalChange != null ? ((Boolean) incrementalChange._access$dispatch(70588, this)).booleanValue() : this.mDialog != null && this.mDialog.isShowing();
    }

    /**
     * @description 跟变宽、高
     */
    public void setFullScreen(boolean isFullScreen) {
        // Same path as setFullWidth, but with height MATCH_PARENT as well.
        IncrementalChange incrementalChange = InstantFixClassMap.get(14168, 70589);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70589, this, new Boolean(isFullScreen));
        } else if (isFullScreen && this.mDialog != null) {
            WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * Both cancel setters ignore the call when no dialog exists, so the value is lost rather than
     * kept for a later initDialog.
     */
    public void setCancelable(boolean isCancelable) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14168, 70590);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70590, this, new Boolean(isCancelable));
        } else if (this.mDialog != null) {
            this.mDialog.setCancelable(isCancelable);
        }
    }

    public void setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14168, 70591);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70591, this, new Boolean(isCanceledOnTouchOutside));
        } else if (this.mDialog != null) {
            this.mDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        }
    }

    public DialogInterface.OnDismissListener getOnDialogDismissListener() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14168, 70592);
        return incrementalChange != null ? (DialogInterface.OnDismissListener) incrementalChange._access$dispatch(70592, this) : mOnDialogDismissListener;
    }

    /**
     * Stores the listener even when mDialog is null, but initDialog does not read the field. A
     * listener set before the dialog is built therefore never reaches it unless this is called
     * again afterwards.
     */
    public void setOnDialogDismissListener(DialogInterface.OnDismissListener listener) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14168, 70593);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70593, this, listener);
        } else {
            this.mOnDialogDismissListener = listener;
            if (mDialog != null) {
                this.mDialog.setOnDismissListener(this.mOnDialogDismissListener);
            }
        }
    }
}
