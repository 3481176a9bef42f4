/*
 * Binds FoodCommentHeaderView's six view fields to views found by id in source, and clears them
 * again. inject looks up each id with findRequiredView and passes a field description that names
 * the field in the error raised if the view is missing. noComment, commentGroupsView and
 * descTextView go through castView to their declared types, while the three plain View fields are
 * simply cast. reset nulls every field that inject assigns, so the target stops holding those
 * views.
 */
package me.ele.shopping.ui.food.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.ele.R;
import me.ele.shopping.ui.ugc.CommentGroupsView;

public class FoodCommentHeaderView$$ViewInjector<T extends FoodCommentHeaderView>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.noComment =
                (TextView) finder.castView(finder.findRequiredView(source, R.id.no_restaurant_comment, "field " + "'noComment'"),
                                           R.id.no_restaurant_comment,
                                           "field 'noComment'");
        target.commentGroupsView = (CommentGroupsView) finder.castView(
                finder.findRequiredView(source, R.id.comment_groups, "field 'commentGroupsView'"), R.id.comment_groups,
                "field 'commentGroupsView'");
        target.descTextView = (TextView) finder.castView(
                finder.findRequiredView(source, R.id.food_desc_text, "field 'descTextView'"), R.id.food_desc_text,
                "field 'descTextView'");
        target.gapView = (View) finder.findRequiredView(source, R.id.margin, "field 'gapView'");
        target.descLineSeparator = (View) finder.findRequiredView(source, R.id.line, "field 'descLineSeparator'");
        target.descTitleView = (View) finder.findRequiredView(source, R.id.food_desc, "field 'descTitleView'");
    }

    /**
     * Must mirror inject: any field added there needs a matching null assignment here.
     */
    @Override
    public void reset(T target) {
        target.noComment = null;
        target.commentGroupsView = null;
        target.descTextView = null;
        target.gapView = null;
        target.descLineSeparator = null;
        target.descTitleView = null;
    }
}
