/*
 * Builds the error page as a full-size FrameLayout that wraps an inflated LinearLayout with title,
 * content and error-code text views. It replaces their texts according to the kind of error.
 * createView must run first, because the show methods use the text fields without null checks.
 * setHeight and setVisibility do nothing until the views exist. Visibility toggles the outer frame
 * between VISIBLE and GONE.
 */
package com.taobao.android.searchbaseframe.xsl.error.childpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.searchbaseframe.Constant;
import com.taobao.android.searchbaseframe.util.SearchDensityUtil;
import com.taobao.android.searchbaseframe.widget.AbsView;

import me.ele.R;

public class BaseXslErrorView extends AbsView<FrameLayout, IBaseXslErrorPresenter> implements IBaseXslErrorView {

        private LinearLayout errorPageContainer; // 错误视图容器
        private TextView errorTitle; // 标题文字
        private TextView errorContent; // 文字内容
        private TextView errorCode;
        private FrameLayout mFrameLayout;


        @Override
        public FrameLayout createView(Context context, ViewGroup rootView) {
            mFrameLayout = new FrameLayout(context);
            mFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Passing a temporary parent with attachToRoot false resolves the layout's root
            // attributes without attaching it anywhere.
            errorPageContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.libsf_xsl_childpage_error_view, new LinearLayout(context), false);
            errorTitle = (TextView) errorPageContainer.findViewById(R.id.libsf_xsl_tipTitle);
            errorCode = (TextView) errorPageContainer.findViewById(R.id.libsf_xsl_error_code);
            // The error code stays hidden until showErrorCode is called.
            errorCode.setVisibility(View.GONE);
            errorContent = (TextView) errorPageContainer.findViewById(R.id.libsf_xsl_tipContent);
            // Initial height is screen height minus 48dp minus status bar, e.g. 1920 - 144 (48dp
            // at 3x density) - 72 = 1704.
            mFrameLayout.addView(errorPageContainer, ViewGroup.LayoutParams.MATCH_PARENT, Constant.screen_height-SearchDensityUtil.dip2px(48)-Constant.status_bar_height);
            setHeight(Constant.screen_height-SearchDensityUtil.dip2px(48)-Constant.status_bar_height);
            return mFrameLayout;
        }

        @Override
        public FrameLayout getView() {
            return mFrameLayout;
        }

        @Override
        public void setHeight(int height) {
            if (errorPageContainer != null) {
                // Non-null after createView, because addView above assigned FrameLayout params to
                // the container.
                ViewGroup.LayoutParams layoutParams = errorPageContainer.getLayoutParams();
                layoutParams.height = height;
                errorPageContainer.setLayoutParams(layoutParams);
            }
        }


        @Override
        public void showNoProduct() {
            errorTitle.setText("结果竟然自己跑丢了");
            // Content is cleared so text left by an earlier error does not stay under this title.
            errorContent.setText("");
        }

        @Override
        public void showNetError(String e) {
            errorTitle.setText("无法连接网络");
            errorContent.setText("请检查网络设置");
        }

        @Override
        public void showProgramError(String e) {
            errorTitle.setText("系统错误");
            errorContent.setText("请稍后重试");
        }


        @Override
        public void setVisibility(boolean visible) {
            if (mFrameLayout != null) {
                mFrameLayout.setVisibility(visible? View.VISIBLE : View.GONE);
            }

        }

    @Override
    public void showErrorCode(String errorCode) {
        // Nothing in this view hides the code again once it has been shown.
        this.errorCode.setVisibility(View.VISIBLE);
        this.errorCode.setText(errorCode);
    }
}
