/*
 * Connects the SKU selection activity's view fields to views found by id inside a source view, and
 * routes clicks on the mask and close views to the target's onClick(). The constructor runs on the
 * UI thread and fills every field at once. A missing view or a wrong type makes ButterKnife's
 * lookup throw immediately. unbind() reverses this: it nulls each field, detaches both click
 * listeners, and then drops the target. A second unbind() call throws.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class SelectFoodSkuActivity2_ViewBinding<T extends SelectFoodSkuActivity2> implements
        Unbinder {
    /**
     * A non-null value means the bindings are live; unbind() uses null to detect that it already
     * ran.
     */
    public T target;

    /**
     * These copies of the clickable views let unbind() remove their listeners after the target's
     * own fields have been nulled.
     */
    private View mask;
    private View close;

    @UiThread
    public SelectFoodSkuActivity2_ViewBinding(final T target, View source) {
        this.target = target;

        // The description string is used in the exception message when the id is absent from the
        // source view.
        target.addFoodBtn = Utils.findRequiredViewAsType(source, R.id.add_food_btn, "field " +
                "'addFoodBtn'", TextView.class);
        target.topWhiteSpace = Utils.findRequiredView(source, R.id.top_white_space, "field " +
                "'topWhiteSpace'");
        target.parentView = Utils.findRequiredViewAsType(source, R.id.parent_view, "field " +
                "'parentView'", ViewGroup.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field " +
                "'contentLayout'", RelativeLayout.class);
        target.infoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field " +
                "'infoLayout'", SkuHeaderInfoLayout.class);
        target.fakeFoodLogo = Utils.findRequiredViewAsType(source, R.id.fake_food_logo, "field " +
                "'fakeFoodLogo'", ImageView.class);
        target.skuLayout = Utils.findRequiredViewAsType(source, R.id.sku_layout, "field " +
                "'skuLayout'", ViewGroup.class);
        target.skuInfoLayout = Utils.findRequiredViewAsType(source, R.id.sku_info_layout, "field "
                + "'skuInfoLayout'", SkuInfoLayout.class);

        target.mask = Utils.findRequiredView(source, R.id.mask, "field 'mask' and method 'onClick'");
        mask = target.mask;
        // DebouncingOnClickListener suppresses rapid repeated clicks. Tapping the mask or the
        // close view runs the same target.onClick().
        mask.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });

        target.close = Utils.findRequiredView(source, R.id.close, "field 'close' and " + "method " +
                "'onClick'");
        close = target.close;
        close.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is read once into a local, so the null check and the clearing below act on the
        // same target.
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields lets the activity's views be released even if the activity outlives
        // its layout.
        target.addFoodBtn = null;
        target.topWhiteSpace = null;
        target.parentView = null;
        target.contentLayout = null;
        target.infoLayout = null;
        target.fakeFoodLogo = null;
        target.skuLayout = null;
        target.skuInfoLayout = null;
        target.mask = null;
        target.close = null;

        // Removing the listeners breaks the reference from each view back to the target through
        // the anonymous click handlers.
        mask.setOnClickListener(null);
        mask = null;

        close.setOnClickListener(null);
        close = null;

        this.target = null;
    }
}
