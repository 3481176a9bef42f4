/*
 * Binds a TopicLayout to the child views found under a source view and wires three of them to its
 * click handlers, using Butter Knife helpers. The constructor looks up every view by resource id,
 * stores it in the matching field of the layout, and attaches debounced click listeners that call
 * onClickTags, onClickExpand and onClickCollapse. The binding keeps the layout and the three
 * clickable views so that unbind can later detach the listeners and clear every field.
 * Construction must happen on the UI thread, and unbind may run only once per binding.
 */
package me.ele.search.views.brand;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.base.image.EleImageView;
import me.ele.component.widget.FlowLayout;
import me.ele.search.R;

/**
 * Holds the bound layout and the clickable views between construction and unbind; the type
 * parameter lets subclasses of TopicLayout reuse the same binding.
 */
public class TopicLayout_ViewBinding<T extends TopicLayout> implements Unbinder {
    public T target;
    /**
     * These three fields are kept only so unbind can remove the listeners set in the constructor.
     */
    private View view, view2, view3;

    @UiThread
    public TopicLayout_ViewBinding(final T target, View source) {
        this.target = target;
        // Each required lookup fails with an exception naming the quoted field if the id is absent
        // or the view has the wrong type, so a layout change surfaces at bind time.
        target.vTopicIcon = Utils.findRequiredViewAsType(source, R.id.vTopicIcon, "field 'vTopicIcon'", EleImageView.class);
        target.vTopicSubIcon = Utils.findRequiredViewAsType(source, R.id.vTopicSubIcon, "field 'vTopicSubIcon'", EleImageView.class);
        target.vTopicDesc = Utils.findRequiredViewAsType(source, R.id.vTopicDesc, "field 'vTopicDesc'", TextView.class);
        target.vTopicTitle = Utils.findRequiredViewAsType(source, R.id.vTopicTitle, "field 'vTopicTitle'", TextView.class);
        target.vTopicTitleCP = Utils.findRequiredViewAsType(source, R.id.vTopicTitleCP, "field 'vTopicTitleCP'", TextView.class);
        target.vTopicHot = Utils.findRequiredViewAsType(source, R.id.vTopicHot, "field 'vTopicHot'", TextView.class);
        target.vSeparate = Utils.findRequiredViewAsType(source, R.id.vSeparate, "field 'vSeparate'", TextView.class);
        target.vTopicSubTitle = Utils.findRequiredViewAsType(source, R.id.vTopicSubTitle, "field 'vTopicSubTitle'", TextView.class);
        target.vFoodList = Utils.findRequiredViewAsType(source, R.id.vFoodList, "field 'vFoodList'", RecyclerView.class);
        // The tag triangle stays an untyped View, since only its clicks and visibility-level View
        // methods are needed.
        View view = Utils.findRequiredView(source, R.id.vTagTriangle, "field 'tagTriangle' and method 'onClickTags'");
        target.tagTriangle = view;
        this.view = view;
        // A debouncing listener collapses rapid repeated taps into a single onClickTags call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTags();
            }
        });
        target.vTopSeparate = Utils.findRequiredView(source, R.id.vTopSeparate, "field 'vTopSeparate'");
        target.vBottomSeparate = Utils.findRequiredView(source, R.id.vBottomSeparate, "field 'vBottomSeparate'");
        target.vTopLine = Utils.findRequiredView(source, R.id.vTopLine, "field 'vTopLine'");
        target.vBottomLine = Utils.findRequiredView(source, R.id.vBottomLine, "field 'vBottomLine'");
        target.tagsContainer = Utils.findRequiredViewAsType(source, R.id.tagsContainer, "field 'tagsContainer'", FlowLayout.class);
        target.tagsParent = Utils.findRequiredViewAsType(source, R.id.vTagsParent, "field 'tagsParent'", ViewGroup.class);
        target.tagsContainerCP = Utils.findRequiredViewAsType(source, R.id.tagsContainerCP, "field 'tagsContainerCP'", FlowLayout.class);
        target.tagsParentCP = Utils.findRequiredViewAsType(source, R.id.vTagsParentCP, "field 'tagsParentCP'", ViewGroup.class);
        // The view is fetched untyped first so the same instance can both be cast for the field
        // and receive the click listener.
        View view2 = Utils.findRequiredView(source, R.id.vExpandTriangle, "field 'expandTriangle' and method 'onClickExpand'");
        target.expandTriangle = Utils.castView(view2, R.id.vExpandTriangle, "field 'expandTriangle'", ImageView.class);
        this.view2 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickExpand();
            }
        });
        target.vConCollapse = Utils.findRequiredViewAsType(source, R.id.vConCollapse, "field 'vConCollapse'", LinearLayout.class);
        // The collapse button follows the same fetch, cast and listen pattern as the expand
        // triangle.
        View view3 = Utils.findRequiredView(source, R.id.vBtnCollapse, "field 'vBtnCollapse' and method 'onClickCollapse'");
        target.vBtnCollapse = Utils.castView(view3, R.id.vBtnCollapse, "field 'vBtnCollapse'", ImageView.class);
        this.view3 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCollapse();
            }
        });
        target.vBottomContainer = Utils.findRequiredViewAsType(source, R.id.vBottomContainer, "field 'vBottomContainer'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws here, because the final step below nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.vTopicIcon = null;
        target.vTopicSubIcon = null;
        target.vTopicDesc = null;
        target.vTopicTitle = null;
        target.vTopicTitleCP = null;
        target.vTopicHot = null;
        target.vSeparate = null;
        target.vTopicSubTitle = null;
        target.vFoodList = null;
        target.tagTriangle = null;
        target.vTopSeparate = null;
        target.vBottomSeparate = null;
        target.vTopLine = null;
        target.vBottomLine = null;
        target.tagsContainer = null;
        target.tagsParent = null;
        target.tagsContainerCP = null;
        target.tagsParentCP = null;
        target.expandTriangle = null;
        target.vConCollapse = null;
        target.vBtnCollapse = null;
        target.vBottomContainer = null;
        // Removing listeners drops the anonymous callbacks that reference the layout, so the views
        // no longer hold it.
        this.view.setOnClickListener(null);
        view = null;
        this.view2.setOnClickListener(null);
        view2 = null;
        this.view3.setOnClickListener(null);
        view3 = null;
        // Clearing target last marks the binding as released for the check at the top.
        this.target = null;
    }
}
