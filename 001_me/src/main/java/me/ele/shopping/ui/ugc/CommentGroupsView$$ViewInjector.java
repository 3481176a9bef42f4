/*
 * Butter Knife injector for CommentGroupsView: inject looks up the three views by id in the given
 * source and assigns them to the target's fields, and reset clears those fields again.
 */
package me.ele.shopping.ui.ugc;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import me.ele.R;
import me.ele.base.widget.FlowLayout;

public class CommentGroupsView$$ViewInjector<T extends CommentGroupsView> implements ButterKnife.Injector<T> {

    @Override
    public void inject(Finder finder, T target, Object source) {
        // findRequiredView fails with an exception naming the field when the id is absent, so the
        // inflated layout must contain all three ids.
        target.flowLayout = (FlowLayout) finder.castView((View) finder.findRequiredView(source, R.id.rate_category, "field 'flowLayout'"), R.id.rate_category, "field 'flowLayout'");
        target.cb = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.comment_with_content_only, "field 'cb'"), R.id.comment_with_content_only, "field 'cb'");
        target.cbParent = (View) finder.findRequiredView(source, R.id.content_only_checkbox_container, "field 'cbParent'");
    }

    @Override
    public void reset(T target) {
        target.flowLayout = null;
        target.cb = null;
        target.cbParent = null;
    }
}
