/*
 * Renders a horizontal banner telling the user how many orders are still unrated and, when points
 * are offered, the maximum points they can earn. Each of the four constructors calls initView.
 * initView styles the bar, inflates view_rating_info into it and injects the child views. bind
 * builds the message spans and installs click handlers for the bar and the close button.
 * postRatingEvent posts a RatingRefreshEvent and then asks ratingService to fetch rating info for
 * the current user id. That call needs the @Inject fields ratingService and userSession to be set
 * first.
 */
package me.ele.order.ui.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.InjectView;

import javax.inject.Inject;

import me.ele.DisplayUtils;
import me.ele.order.biz.OrderService;
import me.ele.R;
import me.ele.RatingInfo;
import me.ele.TouchAreaHelper;
import me.ele.UserSession;
import me.ele.base.widget.SpanBuilder;
import me.ele.base.widget.SpanTextView;
import me.ele.omniknight.EventBus;
import me.ele.omniknight.ViewBinder;

public class RatingInfoBar extends LinearLayout {
    @InjectView(R.id.close)
    protected View close;

    @InjectView(R.id.text)
    protected SpanTextView text;

    @Inject
    protected OrderService ratingService;

    @Inject
    protected UserSession userSession;

    public RatingInfoBar(Context context) {
        super(context);
        initView(context);
    }

    public RatingInfoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RatingInfoBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The four-argument LinearLayout constructor exists only from Lollipop onward, so this
     * overload can only be called there.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RatingInfoBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Only left and right padding are replaced with 15 dp. Top and bottom keep whatever
        // padding the attributes gave.
        setBackgroundColor(Color.parseColor("#FEF7D6"));
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);

        int paddingLeftAndRight = DisplayUtils.dpToPx(context, 15.0F);
        setPadding(paddingLeftAndRight, getPaddingTop(), paddingLeftAndRight, getPaddingBottom());

        // Inflating into this attaches the layout's children here. It must run before
        // ViewBinder.inject, which must in turn run before close is used on the next line.
        inflate(context, R.layout.view_rating_info, this);
        ViewBinder.inject(this, this);
        TouchAreaHelper.expandTouchArea(close, 12);

        Resources resources = context.getResources();
        secondaryColor = resources.getColor(R.color.color_6);
        highlightColor = resources.getColor(R.color.orange);
    }

    /**
     * These fields are assigned in initView and are only valid after a constructor has run.
     */
    private int secondaryColor;
    private int highlightColor;
    private static final int textSize = 11;

    public void bind(@NonNull RatingInfo info) {

        // Clearing first lets bind be called again without appending a second copy of the message.
        text.clearSpans();
        text.addSpan(new SpanBuilder("尚有 ")
                .setColor(secondaryColor)
                .setSize(textSize)
                .build());
        text.addSpan(new SpanBuilder(String.valueOf(info.getUnratedCount()))
                .setColor(highlightColor)
                .setSize(textSize)
                .build());
        text.addSpan(new SpanBuilder(" 单未评价，")
                .setColor(secondaryColor)
                .setSize(textSize)
                .build());

        int points = info.getMaxPoints();
        // Example: 2 unrated orders with maxPoints 50 give "尚有 2 单未评价，立即评价最多可获得 50 积分". With zero
        // or negative points, "赶快去评价吧！" replaces the points part.
        if (points > 0) {
            text.addSpan(new SpanBuilder("立即评价最多可获得 ")
                    .setColor(secondaryColor)
                    .setSize(textSize)
                    .build());
            text.addSpan(new SpanBuilder(String.valueOf(points))
                    .setColor(highlightColor)
                    .setSize(textSize)
                    .build());
            text.addSpan(new SpanBuilder(" 积分")
                    .setColor(secondaryColor)
                    .setSize(textSize)
                    .build());
        } else {
            text.addSpan(new SpanBuilder("赶快去评价吧！")
                    .setColor(secondaryColor)
                    .setSize(textSize)
                    .build());
        }
        text.applySpans();

        // Each bind installs new listeners, replacing the ones from the previous call.
        setOnClickListener(new RatingBarClickListener(this));
        close.setOnClickListener(new RatingCloseListener(this));
    }

    /**
     * Posts the refresh event first, then starts the fetch for the current user id.
     */
    final void postRatingEvent() {
        EventBus.getDefault().post(new RatingRefreshEvent());
        ratingService.fetchRatingInfo(userSession.getUserId());
    }
}
