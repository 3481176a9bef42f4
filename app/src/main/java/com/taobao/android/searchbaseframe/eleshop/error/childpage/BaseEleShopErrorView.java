/*
 * Builds the error page: a full-size FrameLayout holding an inflated layout whose title, content
 * and error-code text views the presenter fills through the show* methods. Each error kind sets
 * fixed texts, setHeight resizes the inner container, and setVisibility switches the whole frame
 * between VISIBLE and GONE.
 */
package com.taobao.android.searchbaseframe.eleshop.error.childpage;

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

public class BaseEleShopErrorView extends AbsView<FrameLayout, IBaseEleShopErrorPresenter> implements IBaseEleShopErrorView {

    private FrameLayout mFrameLayout;
    private LinearLayout errorPageContainer;
    private TextView errorTitle;
    private TextView errorContent;
    private TextView errorCode;


    @Override
    public FrameLayout createView(Context context, ViewGroup container) {
        mFrameLayout = new FrameLayout(context);
        mFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Inflating against a throwaway LinearLayout with attachToRoot false gives the layout
        // LinearLayout-based params without attaching it, before it is added to the frame.
        errorPageContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.libsf_eleshop_childpage_error_view, new LinearLayout(context), false);
        errorTitle = (TextView) errorPageContainer.findViewById(R.id.libsf_xsl_tipTitle);
        errorCode = (TextView) errorPageContainer.findViewById(R.id.libsf_xsl_error_code);
        // The error code stays hidden until showErrorCode is called.
        errorCode.setVisibility(View.GONE);
        errorContent = (TextView) errorPageContainer.findViewById(R.id.libsf_xsl_tipContent);

        // Initial height is the screen height minus 48dp and the status bar: a 2000-pixel screen,
        // 48dp at density 3 (144) and a 60-pixel status bar give 1796. setHeight then writes that
        // same value into the params created by addView.
        mFrameLayout.addView(errorPageContainer, FrameLayout.LayoutParams.MATCH_PARENT, Constant.screen_height - SearchDensityUtil.dip2px(48.0F) - Constant.status_bar_height);
        setHeight(Constant.screen_height - SearchDensityUtil.dip2px(48.0F) - Constant.status_bar_height);
        return mFrameLayout;
    }

    @Override
    public FrameLayout getView() {
        return mFrameLayout;
    }

    @Override
    public void setHeight(int height) {
        // Guards against calls made before createView has built the container.
        if (errorPageContainer != null) {
            ViewGroup.LayoutParams layoutParams = errorPageContainer.getLayoutParams();
            layoutParams.height = height;
            errorPageContainer.setLayoutParams(layoutParams);
        }
    }


    @Override
    public void showNoProduct() {
        //当 errorCode 是 9 的时候的提示文案
        errorTitle.setText("\u7ed3\u679c\u7adf\u7136\u81ea\u5df1\u8dd1\u4e22\u4e86");
        errorContent.setText("");
    }

    /**
     * Both texts are fixed strings and errorText is not displayed; showProgramError works the same
     * way.
     */
    @Override
    public void showNetError(String errorText) {
        errorTitle.setText("\u65e0\u6cd5\u8fde\u63a5\u7f51\u7edc");
        errorContent.setText("\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
    }

    @Override
    public void showProgramError(String errorText) {
        errorTitle.setText("\u7cfb\u7edf\u9519\u8bef");
        errorContent.setText("\u8bf7\u7a0d\u540e\u91cd\u8bd5");
    }

    @Override
    public void setVisibility(boolean visible) {
        if (mFrameLayout != null) {
            mFrameLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showErrorCode(String errorCode) {
        this.errorCode.setVisibility(View.VISIBLE);
        this.errorCode.setText(errorCode);
    }
}
