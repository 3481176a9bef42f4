/*
 * Looks up the entrance row's name, logo and description views by id and stores them in the
 * target's fields. It attaches a debouncing click listener to the enter child, which calls
 * onClickEnterView and then reports the click to the tracker. unbind reverses this by clearing the
 * fields and the listener, and it can run only once per binding.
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
        this(target, target);
    }

    @UiThread
    public SearchEntranceView_ViewBinding(final SearchEntranceView target, View source) {
        this.target = target;
        target.nameView = (TextView) Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
        target.logoView = (ImageView) Utils.findRequiredViewAsType(source, R.id.logo, "field 'logoView'", ImageView.class);
        target.descView = (TextView) Utils.findRequiredViewAsType(source, R.id.desc, "field 'descView'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.enter, "method 'onClickEnterView'");
        // Kept so unbind can remove the listener it installs.
        this.enterView = view;
        // Butter Knife's debouncing listener drops further clicks until the current one has been
        // handled, which keeps a rapid double tap from opening the entrance twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClickEnterView();
                try {
                    ClickTracker.trackClick(clicked, this);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    @CallSuper
    public void unbind() {
        SearchEntranceView target = this.target;
        // A null target means unbind already ran, so a second call fails fast instead of detaching
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.nameView = null;
        target.logoView = null;
        target.descView = null;
        this.enterView.setOnClickListener(null);
        this.enterView = null;
    }
}
