/*
 * Binds the three child views of a SearchEntranceView into its fields and sends clicks on the
 * enter child to onClickEnterView. unbind undoes both steps exactly once.
 */
package me.ele.shopping.ui.search.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

public class SearchEntranceView_ViewBinding implements Unbinder {
    private SearchEntranceView target;

    private View enterView;

    @UiThread
    public SearchEntranceView_ViewBinding(SearchEntranceView target) {
        // The view itself is the source in which its child ids are searched.
        this(target, target);
    }

    @UiThread
    public SearchEntranceView_ViewBinding(final SearchEntranceView target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type fails here, with the quoted field name in the
        // error.
        target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
        target.logoView = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logoView'", ImageView.class);
        target.descView = Utils.findRequiredViewAsType(source, R.id.desc, "field 'descView'", TextView.class);

        enterView = Utils.findRequiredView(source, R.id.enter, "method 'onClickEnterView'");
        // The debouncing listener ignores further clicks until the next frame, so a double tap
        // routes only once. After the target method runs, tracking errors are swallowed.
        enterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEnterView();
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchEntranceView target = this.target;
        // A second unbind throws, because the target reference has already been nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameView = null;
        target.logoView = null;
        target.descView = null;

        // The listener is removed so the enter view no longer holds a reference to the target
        // after unbinding.
        enterView.setOnClickListener(null);
        enterView = null;
    }
}
