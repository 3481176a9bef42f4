/*
 * Builds the footer view from a layout: a FrameLayout holding one TextView, where each state
 * method only replaces the text and setVisibility toggles the frame between VISIBLE and GONE.
 * createView must run first because it sets both fields that the other methods use. Clicks on the
 * frame are passed to the presenter, which decides whether to retry.
 */
package com.taobao.android.searchbaseframe.eleshop.loading.childpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.widget.AbsView;

import me.ele.R;

public class BaseEleShopLoadingView extends AbsView<FrameLayout, IBaseEleShopLoadingPresenter> implements IBaseEleShopLoadingView {
    private static transient IpChange $ipChange;

    private FrameLayout mFrameLayout;
    private TextView mTextView;

    @Override
    public FrameLayout createView(Context context, ViewGroup parentView) {
        if (AndroidInstantRuntime.support($ipChange, "59473")) {
            return (FrameLayout) $ipChange.ipc$dispatch("59473", new Object[]{this, context, parentView});
        }

        // Inflating with attachToRoot false uses the parent only for layout params; the widget
        // attaches the view itself.
        mFrameLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.libsf_eleshop_loading_view, parentView, false);
        mTextView = mFrameLayout.findViewById(R.id.libsf_xsl_loading_text);

        // The whole frame is clickable in every state; the presenter's onClick ignores clicks
        // unless a result has failed.
        mFrameLayout.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "59553")) {
                    $ipChange.ipc$dispatch("59553", new Object[]{this, v});
                    return;
                }

                getPresenter().onClick();
            }
        });
        return mFrameLayout;
    }

    @Override
    public FrameLayout getView() {
        if (AndroidInstantRuntime.support($ipChange, "59482")) {
            return (FrameLayout) $ipChange.ipc$dispatch("59482", new Object[]{this});
        }

        return mFrameLayout;
    }

    @Override
    public void toLoading() {
        if (AndroidInstantRuntime.support($ipChange, "59504")) {
            $ipChange.ipc$dispatch("59504", new Object[]{this});
            return;
        }

        // Loading text with an ellipsis, used while a request is in flight.
        mTextView.setText("加载中...");
    }

    @Override
    public void toWaiting() {
        if (AndroidInstantRuntime.support($ipChange, "59512")) {
            $ipChange.ipc$dispatch("59512", new Object[]{this});
            return;
        }

        // Same text without the ellipsis, shown while more pages can still be loaded.
        mTextView.setText("加载中");
    }

    @Override
    public void toNoMore() {
        if (AndroidInstantRuntime.support($ipChange, "59507")) {
            $ipChange.ipc$dispatch("59507", new Object[]{this});
            return;
        }

        // Empty text keeps the frame in the layout but shows nothing once all pages are loaded.
        mTextView.setText("");
    }

    @Override
    public void toError() {
        if (AndroidInstantRuntime.support($ipChange, "59497")) {
            $ipChange.ipc$dispatch("59497", new Object[]{this});
            return;
        }

        // Asks the user to tap to retry, which matches the retry in the presenter's onClick.
        mTextView.setText("加载失败，请点击重试");
    }

    @Override
    public void setVisibility(boolean visible) {
        if (AndroidInstantRuntime.support($ipChange, "59489")) {
            $ipChange.ipc$dispatch("59489", new Object[]{this, Boolean.valueOf(visible)});
            return;
        }

        // GONE also removes the frame's layout space, not just its drawing.
        mFrameLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
