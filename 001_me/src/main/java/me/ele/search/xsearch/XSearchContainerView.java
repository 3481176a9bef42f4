/*
 * Builds the root layout of the search result screen and names the view that holds page content.
 * createRootView returns a popup frame with the result layout nested inside when SearchViewUtils
 * reports a popup activity, and the result layout alone otherwise. getContainer then finds
 * content_unique in whichever root was built.
 */
package me.ele.search.xsearch;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.ToolbarDelegate;
import me.ele.search.utils.SearchViewUtils;

public class XSearchContainerView extends ToolbarDelegate {
    private static transient IpChange $ipChange;

    public XSearchContainerView(BaseActivity context, boolean hasRpcPush) {
        super(context, hasRpcPush);
    }

    @Override
    public ViewGroup getContainer() {
        IpChange ipChange = $ipChange;
        // Searches the built root, so it must run after createRootView.
        return AndroidInstantRuntime.support(ipChange, "3215") ? (ViewGroup) ipChange.ipc$dispatch("3215", new Object[]{this}) : (ViewGroup) getRootView().findViewById(R.id.content_unique);
    }

    @Override
    public ViewGroup createRootView(LayoutInflater inflater) {
        IpChange ipChange = $ipChange;
        // The layout is inflated against getContentView for its layout params but not attached to
        // it.
        return AndroidInstantRuntime.support(ipChange, "3241") ? (ViewGroup) ipChange.ipc$dispatch("3241", new Object[]{this, inflater}) : SearchViewUtils.isPopupActivity(getActivity()) ? inflatePopup(inflater) : (ViewGroup) inflater.inflate(R.layout.sc_activity_xsearch_srp, getContentView(), false);
    }

    private ViewGroup inflatePopup(LayoutInflater inflater) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3221")) {
            return (ViewGroup) ipChange.ipc$dispatch("3221", new Object[]{this, inflater});
        }
        // The outer popup is left unattached, while the result layout is attached inside
        // xsearch_popup_content so the returned view already contains it.
        ViewGroup popup = (ViewGroup) inflater.inflate(R.layout.sc_activity_xsearch_popup, getContentView(), false);
        FrameLayout popupContent = (FrameLayout) popup.findViewById(R.id.xsearch_popup_content);
        inflater.inflate(R.layout.sc_activity_xsearch_srp, popupContent, true);
        return popup;
    }
}
