/*
 * Connects a TrendingViewHolder to the title, description, background and image views of one item
 * view and releases them on unbind; an explicit source view is needed because the holder is not
 * itself a view.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class TrendingView$TrendingViewHolder_ViewBinding implements Unbinder {
    private TrendingView.TrendingViewHolder target;

    @UiThread
    public TrendingView$TrendingViewHolder_ViewBinding(TrendingView.TrendingViewHolder target, View source) {
        this.target = target;

        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescriptionView'", TextView.class);
        // The background is taken as a plain View, so any view type under that id is accepted; the
        // other three are type-checked.
        target.mBackgroundView = Utils.findRequiredView(source, R.id.background, "field 'mBackgroundView'");
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TrendingView.TrendingViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first turns a second unbind into an IllegalStateException.
        this.target = null;

        target.mTitleView = null;
        target.mDescriptionView = null;
        target.mBackgroundView = null;
        target.mImageView = null;
    }
}
