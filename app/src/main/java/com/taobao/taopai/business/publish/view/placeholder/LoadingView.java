/*
 * FrameLayout that fills the ILoading role with no visual: showLoading and hideLoading do nothing,
 * and isLoading always reports false, so callers that check it never see a loading state. The
 * constructors inflate no layout and read no attributes.
 */
package com.taobao.taopai.business.publish.view.placeholder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.business.publish.view.placeholder.inter.ILoading;

public class LoadingView extends FrameLayout implements ILoading {

    public LoadingView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Fixed at false because no call records a state.
     */
    @Override
    public boolean isLoading() {
        return false;
    }
}
