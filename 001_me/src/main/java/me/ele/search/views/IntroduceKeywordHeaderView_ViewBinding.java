/*
 * Populates a keyword introduction header's two keyword row layouts and its title label from the
 * inflated layout, and clears all three on unbind. Here each field name is the same as its
 * resource id.
 */
package me.ele.search.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.search.R;

public class IntroduceKeywordHeaderView_ViewBinding<T extends IntroduceKeywordHeaderView> implements Unbinder {
    public T target;

    @UiThread
    public IntroduceKeywordHeaderView_ViewBinding(T target, View source) {
        this.target = target;

        // Both keyword rows must be LinearLayout instances. If either id holds a different
        // container type, the cast fails during binding and the title is never assigned.
        target.sc_keyword_line1 = Utils.findRequiredViewAsType(source, R.id.sc_keyword_line1, "field 'sc_keyword_line1'", LinearLayout.class);
        target.sc_keyword_line2 = Utils.findRequiredViewAsType(source, R.id.sc_keyword_line2, "field 'sc_keyword_line2'", LinearLayout.class);
        target.sc_keyword_title = Utils.findRequiredViewAsType(source, R.id.sc_keyword_title, "field 'sc_keyword_title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.sc_keyword_line1 = null;
        target.sc_keyword_line2 = null;
        target.sc_keyword_title = null;

        this.target = null;
    }
}
