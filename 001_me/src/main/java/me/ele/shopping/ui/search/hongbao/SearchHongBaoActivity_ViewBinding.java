/*
 * Connects SearchHongBaoActivity to its layout: assigns the content parent and header image fields
 * and routes clicks on the close view to the activity's close method, and unbind undoes both.
 */
package me.ele.shopping.ui.search.hongbao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.R;
import me.ele.base.image.AppDraweeView;

public class SearchHongBaoActivity_ViewBinding implements Unbinder {
    private SearchHongBaoActivity target;

    private View closeView;

    @UiThread
    public SearchHongBaoActivity_ViewBinding(SearchHongBaoActivity target) {
        // For an activity the lookup root is the window's decor view, so its content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchHongBaoActivity_ViewBinding(final SearchHongBaoActivity target, View source) {
        this.target = target;

        View view;
        target.vContentParent = Utils.findRequiredViewAsType(source, R.id.content_parent, "field 'vContentParent'", LinearLayout.class);
        target.vHeaderImage = Utils.findRequiredViewAsType(source, R.id.headerImage, "field 'vHeaderImage'", AppDraweeView.class);
        view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        // The close view is kept so unbind can remove the click listener installed below.
        closeView = view;
        // The debouncing listener drops rapid repeat clicks before they reach close.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.close();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        SearchHongBaoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vContentParent = null;
        target.vHeaderImage = null;

        // Removing the listener stops the close view from holding the activity through the
        // captured target after unbind.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
