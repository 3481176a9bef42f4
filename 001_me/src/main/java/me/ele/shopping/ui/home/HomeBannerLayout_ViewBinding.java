/*
 * Binds HomeBannerLayout's bannerView to the banner_view child of a source view and clears it
 * again on unbind. Construction fails if that child is missing or is not a HomeBannerView.
 */
package me.ele.shopping.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.ui.home.cell.HomeBannerView;

public class HomeBannerLayout_ViewBinding<T extends HomeBannerLayout> implements Unbinder {
    public T target;

    @UiThread
    public HomeBannerLayout_ViewBinding(T target, View source) {
        this.target = target;

        target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", HomeBannerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.bannerView = null;

        this.target = null;
    }
}
