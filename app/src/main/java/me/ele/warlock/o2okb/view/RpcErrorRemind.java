/*
 * Reports RPC failures either as a short toast or as a retry panel that is inflated on demand into
 * a caller-supplied parent view. showErrorRemind sorts the error code through HomeNetExecutor into
 * network, rate-limit or other failures, and each branch fills the shared NetErrorView with its
 * tip text and a retry action. ensureTipView must succeed before netErrorView is touched; it
 * builds and attaches the panel once and reuses it until removeFromParent drops both references.
 * Rate-limit errors appear only in the panel, never as a toast.
 */
package me.ele.warlock.o2okb.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import me.ele.warlock.o2okb.R;
import me.ele.warlock.o2okb.net.HomeNetExecutor;

/**
 * rpc接口错误显示
 */
public class RpcErrorRemind {

    /**
     * Used to resolve strings, inflate the panel and show toasts.
     */
    private final Context context;


    /**
     * Null until ensureTipView first runs, and null again after removeFromParent.
     */
    private NetErrorView netErrorView;
    private LinearLayout tipLayout = null;
    private ViewGroup parent;
    private ViewGroup.MarginLayoutParams layoutParams;

    public RpcErrorRemind(Context context, ViewGroup root, int belowId) {
        // Makes the panel fill the parent below the view with belowId; these rules apply only if
        // root is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, belowId);
        this.context = context;
        this.parent = root;
        this.layoutParams = params;
    }

    /**
     * If root is null, ensureTipView never inflates anything, so only toasts can appear.
     */
    public RpcErrorRemind(Context context, ViewGroup root, ViewGroup.MarginLayoutParams params) {
        this.context = context;
        this.parent = root;
        this.layoutParams = params;
    }

    /**
     * The network check runs first, so a code that also counts as rate-limited is still handled as
     * a network error.
     */
    public void showErrorRemind(String errorCode, String errorMessage, boolean toast, View.OnClickListener tryListener) {
        if (HomeNetExecutor.isNetworkError(errorCode)) {
            showNetworkErrorTip(toast, tryListener);
        } else if (HomeNetExecutor.isRateLimitedError(errorCode)) {
            String message = HomeNetExecutor.convertRateLimitMessage(errorCode, errorMessage);
            if (!toast){
                showLimitTip(message, tryListener);
            }
        } else {
            showErrorTip(errorMessage, toast, tryListener);
        }
    }

    /**
     * Once the references are cleared, the next panel request inflates and attaches a new panel.
     */
    public void removeFromParent() {
        if (tipLayout != null) {
            parent.removeView(tipLayout);
        }
        netErrorView = null;
        tipLayout = null;
    }

    /**
     * The int is a string resource id, resolved through the stored context.
     */
    public void toast(int toast) {
        toast(context.getString(toast), Toast.LENGTH_SHORT);
    }

    public void toast(String toast) {
        toast(toast, Toast.LENGTH_SHORT);
    }

    public void toast(String toast, int toastLength) {
        toast(context, toast, toastLength);
    }

    public void toast(Context c, String toast, int toastLength) {
        Toast.makeText(c, toast, toastLength).show();
    }

    private void showErrorTip(String errorMsg, boolean toast, View.OnClickListener tryAgain) {
        // A null or empty message falls back to the default network text, for both toast and
        // panel.
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = this.context.getString(R.string.flow_network_default);
        }

        if (toast) {
            this.toast(this.context, errorMsg, Toast.LENGTH_SHORT);
        } else if (this.ensureTipView()) {
            this.netErrorView.resetNetErrorType(17);
            this.netErrorView.setTips(errorMsg);
            this.netErrorView.setAction(this.context.getString(R.string.flow_try_again), tryAgain);
            this.tipLayout.setVisibility(View.VISIBLE);
        }

    }

    private void showLimitTip(String errorMsg, View.OnClickListener tryAgain) {
        if (this.ensureTipView()) {
            // The default limit text is only used once the panel exists, because it is never shown
            // as a toast.
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = this.context.getString(R.string.kb_exceed_limit);
            }

            this.netErrorView.resetNetErrorType(19);
            this.netErrorView.setTips(errorMsg);
            this.netErrorView.setSubTips(this.context.getString(R.string.net_overflow_sub));
            this.netErrorView.setAction(this.context.getString(R.string.flow_try_again), tryAgain);
            this.tipLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showNetworkErrorTip(boolean toast, View.OnClickListener tryAgain) {
        String networkError = this.context.getString(R.string.flow_network_error);
        if (toast) {
            this.toast(this.context, networkError, Toast.LENGTH_SHORT);
        } else if (this.ensureTipView()) {
            this.netErrorView.resetNetErrorType(16);
            this.netErrorView.setTips(networkError);
            this.netErrorView.setAction(this.context.getString(R.string.flow_try_again), tryAgain);
            this.tipLayout.setVisibility(View.VISIBLE);
        }

    }

    private boolean ensureTipView() {
        if (this.tipLayout == null && this.parent != null) {
            // The layout is inflated without a root, so the layoutParams from the constructor, set
            // below, decide the panel's placement.
            this.tipLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.view_flowtip_home, null);
            // 拦截点击，避免穿透到下层视图
            this.tipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // The cast requires the layout's flowtip_view to be a NetErrorView.
            this.netErrorView = (NetErrorView) this.tipLayout.findViewById(R.id.flowtip_view);
            this.netErrorView.setButtonBottom(true);
            this.tipLayout.setLayoutParams(this.layoutParams);
            this.parent.addView(this.tipLayout);
        }
        // Returns false only when there is no parent and no panel has been built.
        return this.netErrorView != null;
    }

    /**
     * Nothing in this class hides the panel, so after the first show this stays true until
     * removeFromParent.
     */
    public boolean isShown(){
        if(tipLayout!=null){
            return tipLayout.getVisibility()==View.VISIBLE;
        }
        return false;
    }
}
