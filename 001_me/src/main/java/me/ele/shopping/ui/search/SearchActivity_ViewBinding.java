/*
 * Binds four views of a SearchActivity into its fields and clears them again on unbind. Views are
 * looked up under the activity's decor view, or under a given root, and a required view that is
 * absent makes the lookup fail at once. One instance serves one target, and unbind works only
 * once: it clears the target reference first, so a second call throws.
 */
package me.ele.shopping.ui.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    public SearchActivity_ViewBinding(SearchActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set when this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;
        target.parentLayout = Utils.findRequiredViewAsType(source, 2131822633, "field 'parentLayout'", ViewGroup.class);
        target.fakeToolBar = Utils.findRequiredViewAsType(source, 2131822665, "field 'fakeToolBar'", FrameLayout.class);
        target.fakeStatusView = Utils.findRequiredView(source, 2131822664, "field 'fakeStatusView'");
        target.contentLayout = Utils.findRequiredViewAsType(source, 2131822666, "field 'contentLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.parentLayout = null;
        target.fakeToolBar = null;
        target.fakeStatusView = null;
        target.contentLayout = null;
    }
}
