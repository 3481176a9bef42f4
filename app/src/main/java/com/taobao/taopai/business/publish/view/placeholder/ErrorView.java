/*
 * FrameLayout that fills the IError role with no content: it inflates nothing, and every IError
 * setter ignores its argument and returns null instead of the view, so callers must not use the
 * returned value.
 */
package com.taobao.taopai.business.publish.view.placeholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.business.publish.view.placeholder.inter.IError;

public class ErrorView extends FrameLayout implements IError {


    public ErrorView(@NonNull Context context) {
        this(context, null);
    }

    public ErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only forwards to FrameLayout and adds no behavior.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Like each setter below, this stores nothing, so the view stays blank whatever is set.
     */
    @Override
    public IError setNegativeButtonEnable(boolean enable) {
        return null;
    }

    @Override
    public IError setErrorType(int type) {
        return null;
    }

    @Override
    public IError setErrorTitle(String title) {
        return null;
    }

    @Override
    public IError setErrorSubtitle(String subtitle) {
        return null;
    }

    @Override
    public IError setOnPositiveClickListener(View.OnClickListener listener) {
        return null;
    }

    @Override
    public IError setPositiveButtonText(String text) {
        return null;
    }
}
