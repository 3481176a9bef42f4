/*
 * Fills and clears the view fields of a FoodCommentHeaderView for ButterKnife. inject looks up
 * each of seven views by id in the given source and stores it in the matching field, and reset
 * sets all seven back to null.
 */
package me.ele.shopping.ui.food;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.ele.R;

public class FoodCommentHeaderView$$ViewInjector<T extends FoodCommentHeaderView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when an id is missing, and
        // castView checks the view against the field's type. A layout that lacks one of these ids,
        // or uses a different widget type, therefore stops injection.
        view = (View) finder.findRequiredView(source, R.id.food_comment_num, "field 'commentNum'");
        target.commentNum = (TextView) finder.castView(view, R.id.food_comment_num, "field 'commentNum'");
        view = (View) finder.findRequiredView(source, R.id.check_comments_with_content_only, "field 'checkBox'");
        target.checkBox = (CheckBox) finder.castView(view, R.id.check_comments_with_content_only, "field 'checkBox'");
        view = (View) finder.findRequiredView(source, R.id.no_restaurant_comment, "field 'noComment'");
        target.noComment = (TextView) finder.castView(view, R.id.no_restaurant_comment, "field 'noComment'");
        view = (View) finder.findRequiredView(source, R.id.food_desc_text, "field 'descTextView'");
        target.descTextView = (TextView) finder.castView(view, R.id.food_desc_text, "field 'descTextView'");
        view = (View) finder.findRequiredView(source, R.id.margin, "field 'gapView'");
        // The gap, separator and title fields are plain View, so they are stored without a cast.
        target.gapView = view;
        view = (View) finder.findRequiredView(source, R.id.line, "field 'descLineSeparator'");
        target.descLineSeparator = view;
        view = (View) finder.findRequiredView(source, R.id.food_desc, "field 'descTitleView'");
        target.descTitleView = view;
    }

    @Override
    public void reset(T target) {
        target.commentNum = null;
        target.checkBox = null;
        target.noComment = null;
        target.descTextView = null;
        target.gapView = null;
        target.descLineSeparator = null;
        target.descTitleView = null;
    }
}
