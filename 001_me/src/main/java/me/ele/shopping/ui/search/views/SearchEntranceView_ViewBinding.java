/*
 * Butter Knife Unbinder for SearchEntranceView: it injects the name, logo and description views,
 * and wires a debounced click on a separate child view to onClickEnterView. unbind clears the
 * fields and removes that listener.
 */
package me.ele.shopping.ui.search.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchEntranceView_ViewBinding implements Unbinder {
    private SearchEntranceView target;
    /**
     * Kept so unbind can detach the click listener it installed.
     */
    private View enterView;

    public SearchEntranceView_ViewBinding(SearchEntranceView target) {
        this(target, target);
    }

    public SearchEntranceView_ViewBinding(final SearchEntranceView target, View source) {
        this.target = target;
        target.nameView = Utils.findRequiredViewAsType(source, 2131821237, "field 'nameView'", TextView.class);
        target.logoView = Utils.findRequiredViewAsType(source, 2131821178, "field 'logoView'", ImageView.class);
        target.descView = Utils.findRequiredViewAsType(source, 2131821052, "field 'descView'", TextView.class);
        // findRequiredView fails if the layout lacks this id. The string names the method for that
        // failure message.
        View view = Utils.findRequiredView(source, 2131822660, "method 'onClickEnterView'");
        this.enterView = view;
        // Butter Knife's DebouncingOnClickListener ignores further clicks that arrive before the
        // current one has been handled, so a fast double tap opens the entrance once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEnterView();
            }
        });
    }

    @Override
    public void unbind() {
        SearchEntranceView target = this.target;
        if (target == null) {
            // The target is nulled first, so a second unbind throws instead of clearing twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.nameView = null;
        target.logoView = null;
        target.descView = null;
        // The listener is removed so the enter view no longer holds a reference back to the
        // target.
        this.enterView.setOnClickListener(null);
        this.enterView = null;
    }
}
