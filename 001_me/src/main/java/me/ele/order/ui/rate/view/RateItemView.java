/*
 * Controls one rating row: a star bar, an optional description label, a comment input with a
 * length counter, a read-only comment display and optional reply views. The constructor binds the
 * views, then wires the bar and the input to listeners. A rating change updates the description.
 * When the change is flagged as satisfying, it also opens the comment input with a hint from
 * ratingHints and tells the comment listener once. showRatingData fills the row with stored
 * values, and validateComment checks the typed comment.
 */
package me.ele.order.ui.rate.view;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import me.ele.R;
import me.ele.NoScrollTouchListener;
import me.ele.StringUtils;
import me.ele.TouchAreaHelper;
import me.ele.omniknight.ViewBinder;
import me.ele.order.ui.rate.RateValidator;
import me.ele.order.ui.rate.presenters.CommentFocusListener;
import me.ele.order.widget.RatingBarCompat;
import me.ele.order.widget.RatingChangeListener;

public class RateItemView implements RatingChangeListener {
    @InjectView(R.id.comment_input)
    protected EditText commentInput;
    @InjectView(R.id.comment_input_area)
    protected ViewGroup commentInputArea;
    @InjectView(R.id.comment_counter)
    protected TextView commentCounter;
    @InjectView(R.id.comment_display)
    protected TextView commentDisplay;
    @InjectView(R.id.reply_area)
    @Optional
    protected ViewGroup replyArea;
    @InjectView(R.id.reply_text)
    @Optional
    protected TextView replyTextView;
    @InjectView(R.id.title)
    protected TextView titleView;
    @InjectView(R.id.rating_bar)
    protected RatingBarCompat ratingBar;
    @InjectView(R.id.rating_desc)
    @Optional
    protected TextView ratingDesc;
    @InjectView(R.id.reply_time)
    @Optional
    protected TextView replyTimeView;
    /**
     * Makes onFirstInput fire only the first time the comment area is opened.
     */
    private boolean commentNotified;
    private CommentFocusListener commentListener;
    private String[] ratingDescValues;
    /**
     * Hints keyed by zero-based rating index, supplied by the caller.
     */
    private SparseArray<String> ratingHints;

    public RateItemView(@NonNull View container, @NonNull SparseArray<String> ratingHints) {
        ViewBinder.bind(this, container);
        // Description strings are loaded only when the optional label exists.
        if (this.ratingDesc != null) {
            this.ratingDescValues = container.getResources().getStringArray(R.array.rating_desc_values);
        }
        this.ratingHints = ratingHints;
        setupListeners();
    }

    private void setupListeners() {
        TouchAreaHelper.expandTouchArea(this.ratingBar, 12);
        this.ratingBar.setOnRatingChangeListener(this);
        // Shows the starting count for the input's current text before any typing.
        updateCommentCounter();
        TouchAreaHelper.expandTouchArea(this.commentInput, 12);
        this.commentInput.setOnTouchListener(new NoScrollTouchListener());
        this.commentInput.setOnFocusChangeListener(new CommentFocusChangeListener(this));
        this.commentInput.addTextChangedListener(new CommentTextWatcher(this));
    }

    final void updateCommentCounter() {
        // Shows the typed length over a fixed 255; for example, 12 characters show 12/255.
        this.commentCounter.setText(String.format("%d/255", new Object[]{Integer.valueOf(getComment().length())}));
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setTitleRes(@StringRes int titleRes) {
        this.titleView.setText(titleRes);
    }

    public void showRatingData(boolean enabled, int ratingValue, String comment, String reply, String replyTime) {
        this.ratingBar.setRating(ratingValue);
        this.ratingBar.setEnabled(enabled);
        // The comment display is made visible only for a non-empty comment; otherwise it is left
        // as it was.
        if (StringUtils.isNotEmpty(comment)) {
            this.commentDisplay.setVisibility(0);
            this.commentDisplay.setText(comment);
        }
        // The reply shows only when all three reply views exist and both the reply text and the
        // time are non-empty.
        if (hasReplyViews() && StringUtils.isNotEmpty(reply) && StringUtils.isNotEmpty(replyTime)) {
            this.replyArea.setVisibility(0);
            this.replyTextView.setText(reply);
            this.replyTimeView.setText(replyTime);
        }
    }

    public int getRating() {
        return this.ratingBar.getRating();
    }

    public String getComment() {
        return this.commentInput.getText().toString();
    }

    private boolean hasReplyViews() {
        return (this.replyArea == null || this.replyTextView == null || this.replyTimeView == null) ? false : true;
    }

    @Override
    public void onRatingChanged(int ratingValue, boolean satisfy) {
        // Ratings arrive 1-based and are shifted to a 0-based index for both the description array
        // and the hints, so a rating of 3 reads entry 2. The value must lie between 1 and the
        // array length.
        ratingValue--;
        if (this.ratingDesc != null) {
            this.ratingDesc.setText(this.ratingDescValues[ratingValue]);
        }
        // Only a satisfying change opens the comment area; other changes leave it in its current
        // state.
        if (satisfy) {
            notifyFirstCommentInput();
            this.commentInputArea.setVisibility(0);
            this.commentInput.setHint(this.ratingHints.get(ratingValue));
            this.commentInput.requestFocus();
        }
    }

    public void setCommentListener(CommentFocusListener commentListener) {
        this.commentListener = commentListener;
    }

    private void notifyFirstCommentInput() {
        if (this.commentListener != null && !this.commentNotified) {
            this.commentNotified = true;
            this.commentListener.onFirstInput();
        }
    }

    public boolean validateComment() {
        boolean result = RateValidator.validate(getComment());
        // A failed check marks the input area activated, and a later pass does not clear that
        // mark.
        if (!result) {
            this.commentInputArea.setActivated(true);
        }
        return result;
    }
}
