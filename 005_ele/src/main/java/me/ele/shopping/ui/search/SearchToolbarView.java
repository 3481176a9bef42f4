/*
 * Toolbar host for the search screen: content is placed in the view with id content_unique, and
 * the toolbar is inflated from the sp_search_toolbar_layout layout.
 */
package me.ele.shopping.ui.search;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.ToolbarHost;
import me.ele.shopping.R;

public class SearchToolbarView extends ToolbarHost {
    public SearchToolbarView(BaseActivity activity, boolean isDukeEnabled) {
        super(activity, isDukeEnabled);
    }

    @Override
    public ViewGroup getContentContainer() {
        return (ViewGroup) getActivity().findViewById(R.id.content_unique);
    }

    public ViewGroup createToolbar(LayoutInflater inflater) {
        // attachToRoot is false, so the inflated toolbar is not yet added to the root view; the
        // root only supplies layout parameters.
        return (ViewGroup) inflater.inflate(R.layout.sp_search_toolbar_layout, getRootView(), false);
    }
}
