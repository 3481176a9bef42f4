/*
 * Presenter for the rating commit area. bindOrder hides the area when the order is fully rated or
 * not rateable. Otherwise it sets the button label, enables the button only while mandatory fields
 * are unrated, and renders the score line through bindScore. The commit click and the score intro
 * click go to listener objects that receive this presenter. A single ScoreListener is created
 * lazily and handed out as the comment focus listener.
 */
package me.ele.order.ui.rate.presenters;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import me.ele.Order3;
import me.ele.R;
import me.ele.base.widget.SpanBuilder;
import me.ele.base.widget.SpanTextView;

public class CommitViewPresenter extends BasePresenter {

    @Optional
    @InjectView(R.id.score_intro)
    protected TextView scoreIntroView;
    @Optional
    @InjectView(R.id.score_text_view)
    protected SpanTextView scoreTextView;
    @InjectView(R.id.commit_btn)
    protected TextView commitBtn;
    ViewHost host;
    /**
     * Package-private flag read through isCommitted.
     */
    boolean committed;
    private ScoreListener scoreListener;

    /**
     * commitBtn must already be bound when initCommitButton runs, so view injection has to happen
     * in the base constructor.
     */
    public CommitViewPresenter(@NonNull View view, @NonNull ViewHost host) {
        super(view);

        this.host = host;

        initCommitButton();
    }

    private void initCommitButton() {
        commitBtn.setOnClickListener(new CommitClickListener(this));
    }

    public void bindOrder(Order3 order, boolean firstOrder) {
        if (order.isAllRated() || !order.isOrderRateable()) {
            // hide view
            view.setVisibility(View.GONE);
        } else {
            // Only the first order sets the label. For example, with 20 total points and mandatory
            // fields still unrated, it reads "提交评价得20积分"; with 0 points it is just "提交评价".
            if (firstOrder) {
                String buttonText = "提交评价";
                int totalScore = order.getTotalRatingPoint();
                if (!order.isMandatoryFieldsRated() && totalScore > 0) {
                    buttonText += String.format("得%d积分", totalScore);
                }
                commitBtn.setText(buttonText);
            }
            // Once mandatory fields are rated, the button is disabled so the same rating cannot be
            // committed again.
            commitBtn.setEnabled(!order.isMandatoryFieldsRated());
            bindScore(order);
            if (scoreIntroView != null) {
                scoreIntroView.setOnClickListener(new ScoreIntroClickListener(this, order));
            }
        }
    }

    /**
     * Chooses among three cases: no points at all hides the line; mandatory fields rated but 0
     * points earned also hides it; otherwise it shows the amount. For example, rated with 5 points
     * gives "已获得 5 积分", and unrated with 10 total gives "评价后可获得 10 积分".
     */
    private void bindScore(Order3 order) {
        if (scoreTextView != null) {
            int totalScore = order.getTotalRatingPoint();
            if (totalScore == 0) {
                // hide
                scoreTextView.setVisibility(View.GONE);
            } else {
                boolean mandatoryRated = order.isMandatoryFieldsRated();
                int ratedScore = order.getRatedPoint();
                if (mandatoryRated && ratedScore == 0) {
                    // hide
                    scoreTextView.setVisibility(View.GONE);
                } else {
                    String label = mandatoryRated ? "已获得 " : "评价后可获得 ";
                    int score = mandatoryRated ? ratedScore : totalScore;
                    // Spans are cleared first so rebinding replaces the text instead of appending
                    // to it.
                    scoreTextView.clearSpans();
                    scoreTextView.addSpan(new SpanBuilder(label).textColor(Color.WHITE).textSize(14).build());
                    scoreTextView.addSpan(new SpanBuilder(String.valueOf(score)).textColor(Color.parseColor("#4CD964")).textSize(14).build());
                    scoreTextView.addSpan(new SpanBuilder(" 积分").textColor(Color.WHITE).textSize(14).build());
                    scoreTextView.applySpans();
                }
            }
        }
    }

    /**
     * Returns the same ScoreListener on every call, created on first use.
     */
    public CommentFocusListener getFocusListener() {
        if (scoreListener == null) {
            scoreListener = new ScoreListener(this);
        }
        return scoreListener;
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    public boolean isCommitted() {
        return committed;
    }

}
