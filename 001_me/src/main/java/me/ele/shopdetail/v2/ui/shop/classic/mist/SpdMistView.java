/*
 * Hosts one rendered template item inside a FrameLayout. A MistLoaderPresenter loads a
 * TemplateModel and calls back into success or failed, and success makes the rendered view the
 * only child.
 */
package me.ele.shopdetail.v2.ui.shop.classic.mist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

import me.ele.shopping.ui.home.cell.mist.MistCallback;
import me.ele.shopping.ui.home.cell.mist.MistLoaderPresenter;

public class SpdMistView extends FrameLayout implements MistCallback {

    public MistLoaderPresenter mMistLoaderPresenter = new MistLoaderPresenter();
    public MistItem mMistItem;

    public SpdMistView(@NonNull Context context) {
        super(context);
    }

    public SpdMistView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpdMistView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Releases the current presenter and loads through a new one, whereas setTemplateModel reuses
     * the existing presenter.
     */
    public void updateTemplateModel(TemplateModel templateModel) {
        if (mMistLoaderPresenter != null) {
            mMistLoaderPresenter.release();
        }
        mMistLoaderPresenter = new MistLoaderPresenter();
        setTemplateModel(templateModel);
    }

    public void setTemplateModel(TemplateModel templateModel) {
        if (!mMistLoaderPresenter.load(getContext(), templateModel, false, this)) {
        }
    }

    public void clear() {
        removeAllViews();

        if (mMistItem != null) {
            mMistItem.clear();
        }
    }

    public void bind(Object data) {

    }

    /**
     * On detach the rendered item is cleared and the presenter released.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mMistItem != null) {
            mMistItem.clear();
        }
        mMistLoaderPresenter.release();
    }

    @Override
    public void success(MistItem mistItem) {
        mMistItem = mistItem;
        View view = mistItem.renderConvertView(getContext(), this, null);
        // Earlier children are removed, so each successful load leaves just one rendered view.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        if (view != null) {
            addView(view);
        } else {
            // When rendering gives no view, the container is left empty after the old children are
            // removed.
            Log.e("Mist", "renderConvertView failed");
        }
    }

    @Override
    public void failed() {
    }
}
