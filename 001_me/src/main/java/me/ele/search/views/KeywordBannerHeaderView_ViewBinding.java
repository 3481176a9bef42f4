/*
 * Binds a keyword banner header. The banner image is stored in a field and given a debounced click
 * listener that forwards to the target's onClickLogo. A mask view is stored without a type check.
 * clickTarget keeps the clicked view so that unbind can reach it.
 */
package me.ele.search.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.base.image.EleImageView;
import me.ele.search.R;

public class KeywordBannerHeaderView_ViewBinding<T extends KeywordBannerHeaderView> implements Unbinder {
    public T target;

    private View clickTarget;

    @UiThread
    public KeywordBannerHeaderView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // One lookup feeds both the field and the listener, so its message names both. castView
        // then checks that the view is an EleImageView.
        view = Utils.findRequiredView(source, R.id.banner_view, "field 'mBannerView' and method 'onClickLogo'");
        target.mBannerView = Utils.castView(view, R.id.banner_view, "field 'mBannerView'", EleImageView.class);
        clickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLogo(v);
            }
        });
        target.mBannerMask = Utils.findRequiredView(source, R.id.banner_mask, "field 'mBannerMask'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBannerView = null;
        target.mBannerMask = null;

        // Detaching the listener matters because the anonymous listener captures the target, which
        // the banner view would otherwise keep reachable.
        clickTarget.setOnClickListener(null);
        clickTarget = null;

        this.target = null;
    }
}
