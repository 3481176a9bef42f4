/*
 * Shows request-failure feedback inside a host ViewGroup. showErrorRemind sorts an error code into
 * three cases: network error, rate limiting, or anything else. Each case either shows a toast
 * (when silent) or fills a tip panel and makes it visible. The panel is inflated on first
 * non-silent use and added to the parent with the stored layout params. It is reused until
 * removeFromParent detaches it, after which the next tip inflates a fresh one.
 */
package me.ele.warlock.o2ohome.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import me.ele.warlock.o2ohome.R;
import me.ele.warlock.o2ohome.net.HomeNetExecutor;
import me.ele.warlock.o2okb.view.NetErrorView;

/**
 * 在页面中展示网络错误、限流和空数据的提示
 */
public class RpcErrorRemind{

    private final Context mContext;

    /**
     * Inflated tip panel. It is null until the first non-silent tip, and null again after
     * removeFromParent; isShown depends on it.
     */
    private LinearLayout remindContainer = null;

    private NetErrorView netErrorView;

    /**
     * Layout params applied to the panel when it is added to parentLayout. Both constructors only
     * store them, so nothing is inflated until a tip is shown.
     */
    private ViewGroup.MarginLayoutParams mParams;

    private ViewGroup parentLayout;

    public RpcErrorRemind(Context context,ViewGroup root,int anchorId){
        // Full-size params placed below the anchor view. BELOW is a RelativeLayout rule, so root
        // is expected to be a RelativeLayout that holds the view with anchorId.
        RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        pm.addRule(RelativeLayout.BELOW,anchorId);
        mContext=context;
        parentLayout = root;
        mParams = pm;
    }

    public RpcErrorRemind(Context context, ViewGroup root, ViewGroup.MarginLayoutParams layoutParams){
        mContext = context;
        parentLayout = root;
        mParams = layoutParams;
    }

    /**
     * The network check runs first, then rate limiting, and every other code falls to the empty
     * view with errorMsg as its text. listener becomes the retry action on the panel, and silent
     * swaps the panel for a toast.
     */
    public void showErrorRemind (String errorCode, String errorMsg,boolean silent, View.OnClickListener listener){
        if (HomeNetExecutor.isNetworkError(errorCode)) {
            showNetworkErrorTip(silent, listener);
        } else if (HomeNetExecutor.isRateLimitedError(errorCode)) {
            // The rate-limit text comes from the executor helper rather than straight from
            // errorMsg. An empty result falls back to a default string in showRateLimitFlow.
            String msg = HomeNetExecutor.convertRateLimitMessage(errorCode, errorMsg);
            // When silent, a rate-limit error produces neither a toast nor a panel.
            if (!silent) {
                showRateLimitFlow(msg, listener);
            }
        } else {
            showEmptyView(errorMsg, silent, listener);
        }
    }

    public void removeFromParent() {
        if (remindContainer != null) {
            // A non-null container implies parentLayout was non-null when it was created, because
            // initRemindView only inflates under that condition.
            parentLayout.removeView(remindContainer);
        }
        // Clearing both references makes the next tip inflate and attach a new panel instead of
        // reusing the detached one.
        netErrorView = null;
        remindContainer = null;
    }

    public void toast(int resId) {
        // 0 is the value of Toast.LENGTH_SHORT.
        toast(mContext.getString(resId), 0);
    }

    public void toast(String content) {
        toast(content, Toast.LENGTH_SHORT);
    }

    public void toast(String content, int length) {
        toast(mContext, content, length);
    }

    public void toast(Context ctx, String content, int length) {
        Toast.makeText(ctx, content, length).show();
    }

    private void showEmptyView(String emptyTips, boolean silent, View.OnClickListener listener) {
        // Null or empty text is replaced by the default network string, so neither the panel nor
        // the toast shows blank text.
        if (TextUtils.isEmpty(emptyTips)) {
            emptyTips = mContext.getString(R.string.flow_network_default);
        }

        if (silent) {
            toast(mContext, emptyTips, Toast.LENGTH_SHORT);
        } else if (initRemindView()) {
            netErrorView
                    .resetNetErrorType(17);
            netErrorView.setTips(emptyTips);
            netErrorView.setAction(mContext.getString(R.string.flow_try_again), listener);
            remindContainer.setVisibility(View.VISIBLE);
        }

    }

    private void showRateLimitFlow(String tips, View.OnClickListener listener) {
        if (initRemindView()) {
            if (TextUtils.isEmpty(tips)) {
                tips = mContext.getString(R.string.kb_exceed_limit);
            }
            netErrorView
                    .resetNetErrorType(19);
            netErrorView.setTips(tips);
            netErrorView.setSubTips(mContext.getString(R.string.net_overflow_sub));
            netErrorView.setAction(mContext.getString(R.string.flow_try_again), listener);
            remindContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 网络错误提示
     */
    private void showNetworkErrorTip(boolean silent, View.OnClickListener listener) {
        String tips = mContext.getString(R.string.flow_network_error);
        if (silent) {
            toast(mContext, tips, Toast.LENGTH_SHORT);
        } else if (initRemindView()) {
            netErrorView
                    .resetNetErrorType(16);
            netErrorView.setTips(tips);
            netErrorView.setAction(mContext.getString(R.string.flow_try_again), listener);
            remindContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the panel at most once until removeFromParent clears it, and reports whether
     * netErrorView exists. With a null parentLayout it never inflates and returns false, so
     * callers skip the panel. Later calls reuse the existing panel, and only the type, tips and
     * action change between shows.
     */
    private boolean initRemindView() {
        if (remindContainer == null && parentLayout != null) {
            remindContainer = (LinearLayout) LayoutInflater
                    .from(mContext)
                    .inflate(
                            R.layout.view_flowtip_home,
                            null);
            // An empty click listener makes the panel clickable, so taps on it are consumed
            // instead of reaching views beneath it in the parent.
            remindContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });

            netErrorView = (NetErrorView) remindContainer
                    .findViewById(R.id.flowtip_view);
            netErrorView.setButtonBottom(true);
            // The params are set before addView so the parent lays the panel out with them.
            remindContainer.setLayoutParams(mParams);
            parentLayout.addView(remindContainer);//动态添加到父布局中
        }
        return netErrorView != null;
    }

    public boolean isShown() {
        // False before the first panel and after removeFromParent. True only while the attached
        // panel is VISIBLE.
        return remindContainer != null && remindContainer.getVisibility() == View.VISIBLE;
    }

}
