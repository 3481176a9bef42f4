/*
 * Binds RateItemView's ten view fields from a source by id, and clears them again. The title, the
 * rating bar and the four comment views are required lookups, so the finder fails when one is
 * missing. The rating description and the three reply views are optional and may stay null, which
 * RateItemView checks before using them.
 */
package me.ele.order.ui.rate.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.ele.R;
import me.ele.order.widget.RatingBarCompat;

public class RateItemView$$ViewInjector<T extends RateItemView> implements Injector<T> {
    @Override
    public void inject(Finder finder, T target, Object source) {
        target.titleView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'titleView'"), R.id.title, "field 'titleView'");
        target.ratingBar = (RatingBarCompat) finder.castView((View) finder.findRequiredView(source, R.id.rating_bar, "field 'ratingBar'"), R.id.rating_bar, "field 'ratingBar'");
        // A missing description view leaves ratingDesc null, and RateItemView then skips loading
        // its description strings.
        target.ratingDesc = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.rating_desc, null), R.id.rating_desc, "field 'ratingDesc'");
        target.commentInputArea = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.comment_input_area, "field 'commentInputArea'"), R.id.comment_input_area, "field 'commentInputArea'");
        target.commentInput = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.comment_input, "field 'commentInput'"), R.id.comment_input, "field 'commentInput'");
        target.commentCounter = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.comment_counter, "field 'commentCounter'"), R.id.comment_counter, "field 'commentCounter'");
        target.commentDisplay = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.comment_display, "field 'commentDisplay'"), R.id.comment_display, "field 'commentDisplay'");
        // Each reply view is looked up on its own, so any one can be missing; RateItemView fills
        // replies only when all three exist.
        target.replyArea = (ViewGroup) finder.castView((View) finder.findOptionalView(source, R.id.reply_area, null), R.id.reply_area, "field 'replyArea'");
        target.replyTextView = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.reply_text, null), R.id.reply_text, "field 'replyTextView'");
        target.replyTimeView = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.reply_time, null), R.id.reply_time, "field 'replyTimeView'");
    }

    @Override
    public void reset(T target) {
        target.titleView = null;
        target.ratingBar = null;
        target.ratingDesc = null;
        target.commentInputArea = null;
        target.commentInput = null;
        target.commentCounter = null;
        target.commentDisplay = null;
        target.replyArea = null;
        target.replyTextView = null;
        target.replyTimeView = null;
    }
}
