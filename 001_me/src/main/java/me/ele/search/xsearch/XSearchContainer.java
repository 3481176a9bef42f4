/*
 * Builds the content view for the search results screen inside the toolbar layout it extends.
 * createContent inflates the results layout directly, or, for a popup activity, inflates a popup
 * frame and nests the results layout inside it. findContentContainer then looks up the
 * content_unique view in the container so the base layout knows where content lives.
 */
package me.ele.search.xsearch;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.ToolbarLayout;
import me.ele.search.utils.SrpViewUtils;

/**
 * xsearch的容器
 */
public class XSearchContainer extends ToolbarLayout {
    private static transient IpChange $ipChange;

    public XSearchContainer(BaseActivity activity, boolean useFloatToolbar) {
        super(activity, useFloatToolbar);
    }

    @Override
    public ViewGroup findContentContainer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20753")) {
            return (ViewGroup)change
                    .ipc$dispatch("20753", new Object[]{this});
        }
        // Returns null when no view with this id exists anywhere in the container.
        return (ViewGroup)getContainer().findViewById(R.id.content_unique);
    }

    @Override
    public ViewGroup createContent(LayoutInflater inflater) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20767")) {
            return (ViewGroup)change
                    .ipc$dispatch("20767", new Object[]{this, inflater});
        }
        if (SrpViewUtils.isPopupActivity(getActivity())) {
            return createPopupView(inflater);
        }
        // getContent() is passed only so the root gets its layout params; with false, the view is
        // not attached here and the caller adds the returned view.
        return (ViewGroup)inflater
                .inflate(R.layout.sc_activity_xsearch_srp, getContent(), false);
    }

    private ViewGroup createPopupView(LayoutInflater inflater) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20761")) {
            return (ViewGroup)change
                    .ipc$dispatch("20761", new Object[]{this, inflater});
        }
        ViewGroup popupView = (ViewGroup)inflater
                .inflate(R.layout.sc_activity_xsearch_popup, getContent(), false);
        FrameLayout popupContent = (FrameLayout)popupView.findViewById(R.id.xsearch_popup_content);
        // With true, the results layout is added straight into the popup's frame, so the popup
        // view is returned as the root.
        inflater.inflate(R.layout.sc_activity_xsearch_srp, popupContent, true);
        return popupView;
    }
}
