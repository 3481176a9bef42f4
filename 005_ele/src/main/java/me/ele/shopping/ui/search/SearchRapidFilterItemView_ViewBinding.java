/*
 * Links a SearchRapidFilterItemView to its indicator and title children by looking each up by id
 * under a source view and assigning it to the matching field, and releases both in unbind. The
 * one-argument constructor uses the view itself as the lookup root.
 */
package me.ele.shopping.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class SearchRapidFilterItemView_ViewBinding implements Unbinder {
    private SearchRapidFilterItemView target;

    @UiThread
    public SearchRapidFilterItemView_ViewBinding(SearchRapidFilterItemView target) {
        this(target, target);
    }

    @UiThread
    public SearchRapidFilterItemView_ViewBinding(SearchRapidFilterItemView target, View source) {
        this.target = target;

        target.vIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'vIndicator'", ImageView.class);
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchRapidFilterItemView target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vIndicator = null;
        target.vTitle = null;
    }
}
