/*
 * Inflates the footer layout and turns the presenter's state calls into text changes and
 * visibility changes on it. A tap anywhere on the frame is forwarded to the presenter's retry
 * handler. createView must run before the other methods, because it assigns both fields.
 */
package com.taobao.android.searchbaseframe.xsl.loading.childpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.android.searchbaseframe.widget.AbsView;

import me.ele.R;

public class BaseXslLoadingView extends
        AbsView<FrameLayout, IBaseXslLoadingPresenter> implements IBaseXslLoadingView {

    private TextView mTextView;

    private FrameLayout mFrameLayout;

    @Override
    public FrameLayout createView(Context context, ViewGroup parent) {
        // attachToRoot is false, so the parent's layout params apply and the caller adds the view.
        mFrameLayout =
                (FrameLayout) LayoutInflater.from(context)
                        .inflate(R.layout.libsf_xsl_loading_view, parent, false);
        mTextView = (TextView) mFrameLayout.findViewById(R.id.libsf_xsl_loading_text);
        mFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().onClick();
            }
        });
        return mFrameLayout;
    }

    @Override
    public FrameLayout getView() {
        return mFrameLayout;
    }

    @Override
    public void toLoading() {
        mTextView.setText("加载中...");
    }

    @Override
    public void toWaiting() {
        // Waiting drops the ellipsis that loading shows.
        mTextView.setText("加载中");
    }

    @Override
    public void toNoMore() {
        mTextView.setText("没有更多内容了");
    }

    @Override
    public void toError() {
        mTextView.setText("加载失败，请点击重试");
    }

    @Override
    public void setVisibility(boolean isV) {
        // GONE, not INVISIBLE, so a hidden footer takes no space in the list.
        mFrameLayout.setVisibility(isV ? View.VISIBLE : View.GONE);
    }
}
