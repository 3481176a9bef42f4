/*
 * Hosts one rendered Mist template inside a FrameLayout. A template model is handed to a
 * MistLoaderPresenter with this view as the callback, and on success the returned MistItem renders
 * a root view that replaces any current children. Each new model cancels the previous presenter
 * and starts a fresh one. Detaching from the window clears the item and cancels loading.
 */
package me.ele.shopping.ui.home.cell.mist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

public class MistView extends FrameLayout implements MistLoadCallback {

    public MistLoaderPresenter mMistLoaderPresenter = new MistLoaderPresenter();

    public MistItem mMistItem;

    public MistView(@NonNull Context context) {
        super(context);
    }

    public MistView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MistView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void updateTemplateModel(TemplateModel templateModel) {
        if (mMistLoaderPresenter != null) {
            // Cancels the earlier presenter's load before a new presenter takes over.
            mMistLoaderPresenter.cancel();
        }

        mMistLoaderPresenter = new MistLoaderPresenter();
        setTemplateModel(templateModel);
    }

    public void setTemplateModel(TemplateModel templateModel) {

        // When load returns true, the current children and the previous item are cleared right
        // away.
        if (mMistLoaderPresenter.load(getContext(), templateModel, false, this)) {
            clear();
        }
    }

    public void clear() {
        removeAllViews();
        if (mMistItem != null) {
            mMistItem.clear();
        }
    }

    public void bind(Object item) {

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mMistItem != null) {
            mMistItem.clear();
        }
        mMistLoaderPresenter.cancel();
    }

    @Override
    public void success(MistItem item) {

        // Releases the previous item before the new one replaces it.
        if (mMistItem != null) {
            mMistItem.clear();
        }

        mMistItem = item;

        View asRootView = mMistItem.renderConvertView(getContext(), this, null);

        if (getChildCount() > 0) {
            removeAllViews();
        }

        if (asRootView != null) {
            addView(asRootView);
        } else {
            // With a null root the view is left with no children, since the old ones were already
            // removed above.
            Log.e("Mist", "renderConvertView failed");
        }
    }

    @Override
    public void failed() {

    }
}
