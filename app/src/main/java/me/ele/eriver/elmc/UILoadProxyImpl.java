/*
 * Builds the error and loading views shown by the mini-program container. getErrorView wraps an
 * error screen in an ActionView whose resume and pause do nothing; the screen is inflated from a
 * shared layout and filled by showErrorInfo, which sets the text and decides whether the action
 * button appears. getLoadingView returns an ActionView that owns one LoadingAction and forwards
 * getView, onResume and onPause to it.
 */
package me.ele.eriver.elmc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;

import me.ele.base.BaseApplication;
import me.ele.base.ui.ErrorViewInflater;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.eriver.api.basic.IUILoadProxy;
import me.ele.eriver.elmc.ui.LoadingAction;

public class UILoadProxyImpl implements IUILoadProxy {
    @Override
    public ActionView getErrorView(final Context context, final String errorTitle, final String errorMsg, final String errorCode, final String actionUrl) {
        return new ActionView() {
            @Override
            public View getView() {
                // The error view is inflated anew on every getView call rather than cached, so
                // repeated calls give separate views.
                return getErrorView(context, new ErrorInfo(errorTitle, "", errorMsg, errorCode, actionUrl));
            }

            @Override
            public void onResume() {

            }

            @Override
            public void onPause() {

            }
        };
    }

    public View getErrorView(Context context, ErrorInfo errorInfo) {
        int layoutResId = ErrorViewInflater.LAYOUT_BY_CODE.get(10);

        // Inflating with a null parent returns a view not attached to any parent.
        View errorView = LayoutInflater.from(context).inflate(layoutResId, null);
        showErrorInfo(context, errorView, errorInfo);

        return errorView;
    }

    /**
     * set Error Info to ErrorView
     */
    @SuppressLint("SetTextI18n")
    private void showErrorInfo(Context context, View errorView, final ErrorInfo errorInfo) {
        TextView errorActionButton = (TextView) errorView.findViewById(R.id.error_notice_button1);
        TextView errorTipText = (TextView) errorView.findViewById(R.id.error_notice_text);
        errorTipText.setGravity(Gravity.CENTER);
        // International builds put the message and code on one line with a space between, e.g.
        // message "Network error" and code "E1" give "Network error E1"; other builds show the
        // title, a newline, then the message. Null fields pass through nullToEmpty before being
        // appended.
        if (AppUtils2.isInternational(context)) {
            StringBuilder errText = new StringBuilder(StringUtils2.nullToEmpty(errorInfo.errorMsg));
            errText.append(" ").append(StringUtils2.nullToEmpty(errorInfo.errCode));

            errorTipText.setText(errText.toString());
        } else {
            StringBuilder errText = new StringBuilder(StringUtils2.nullToEmpty(errorInfo.errorTitle));
            errText.append("\n").append(StringUtils2.nullToEmpty(errorInfo.errorMsg));
            errorTipText.setText(errText);
        }

        // An empty button URL hides the button; otherwise a click opens that URL through the
        // router proxy, using the clicked view's context and an empty Bundle.
        if (StringUtils2.isEmpty(errorInfo.buttonUrl)) {
            errorActionButton.setVisibility(View.GONE);
        } else {
            errorActionButton.setVisibility(View.VISIBLE);
            errorActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RVProxy.get(IRouterProxy.class).openURL(v.getContext(), null, errorInfo.buttonUrl, new Bundle());
                }
            });
        }
    }

    /**
     * error info
     */
    public static class ErrorInfo {
        public String errorTitle;
        public String subTitle;
        public String errCode;
        public String errorMsg;
        public String buttonText;
        public String buttonUrl;
        public String errorLogo;

        /**
         * buttonText and buttonUrl are not constructor parameters and stay null unless assigned
         * afterwards, and an empty buttonUrl hides the action button.
         */
        public ErrorInfo(String errorTitle, String subTitle, String errCode, String errorMsg, String errorLogo) {
            this.errorTitle = errorTitle;
            this.subTitle = subTitle;
            this.errCode = errCode;
            this.errorMsg = errorMsg;
            this.errorLogo = errorLogo;
        }

    }

    @Override
    public ActionView getLoadingView(Context context) {
        return new ActionView() {
            // Each returned ActionView creates its own LoadingAction, so its state lives as long
            // as that ActionView.
            LoadingAction mAction = new LoadingAction();

            @Override
            public View getView() {
                // The view is built from the application object, not from the context passed to
                // getLoadingView.
                return mAction.getView(BaseApplication.get());
            }

            @Override
            public void onResume() {
                mAction.onResume();
            }

            @Override
            public void onPause() {
                mAction.onPause();
            }
        };
    }
}
