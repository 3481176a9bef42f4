package me.ele.shopping.ui.search.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Butter Knife Unbinder for SearchRapidFilterItemView: it looks up the indicator and title views
 * by id and stores them in the target's fields, and unbind clears them.
 */
public class SearchRapidFilterItemView_ViewBinding implements Unbinder {
    private SearchRapidFilterItemView target;

    public SearchRapidFilterItemView_ViewBinding(SearchRapidFilterItemView target) {
        // With no separate source, the item view itself is searched for its children.
        this(target, target);
    }

    public SearchRapidFilterItemView_ViewBinding(SearchRapidFilterItemView target, View source) {
        this.target = target;
        target.vIndicator = Utils.findRequiredViewAsType(source, 2131821825, "field 'vIndicator'", ImageView.class);
        target.vTitle = Utils.findRequiredViewAsType(source, 2131820846, "field 'vTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchRapidFilterItemView target = this.target;
        // The target is nulled on the first unbind, so a repeat call throws instead of clearing
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.vIndicator = null;
        target.vTitle = null;
    }
}
