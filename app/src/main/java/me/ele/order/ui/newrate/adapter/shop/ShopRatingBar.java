/*
 * A five-star rating bar with a property label and an attitude caption beside the stars. The
 * constructor inflates the layout, binds the child views, then applies XML attributes for star
 * size, gap, enabled state, label visibility and star images. A tap on a star stores the matching
 * level, redraws the caption and star selection, and then tells the listener whether the level
 * changed. setRating sets the level from code without notifying the listener, and it can also hide
 * the stars above that level.
 */
package me.ele.order.ui.newrate.adapter.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.base.ViewInjector;
import me.ele.order.R;

public class ShopRatingBar extends LinearLayout {

    @BindView(R.id.property)
    protected TextView property;
    @BindView(R.id.attitude)
    protected TextView attitude;
    @BindView(R.id.one)
    protected ImageView one;
    @BindView(R.id.two)
    protected ImageView two;
    @BindView(R.id.three)
    protected ImageView three;
    @BindView(R.id.four)
    protected ImageView four;
    @BindView(R.id.five)
    protected ImageView five;

    /**
     * The current level; NONE means unrated, which isRated reports and updateStars draws with no
     * star selected.
     */
    private RatingLevel ratingState = RatingLevel.NONE;
    /**
     * Holds the show_attitude attribute, default true; it decides whether the caption may appear
     * in updateAttitude and setRating.
     */
    private boolean showAttitude;

    private OnRatingClickListener ratingClickListener;

    public ShopRatingBar(Context context) {
        this(context, null);
    }

    public ShopRatingBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.od_view_shop_rating_bar, this);
        // Binding must come after inflation and before applyAttributes, because the bound fields
        // stay null until injection runs and applyAttributes uses them at once.
        ViewInjector.inject(this);
        applyAttributes(context, attrs);
    }

    @SuppressLint("ResourceType")
    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShopRatingBar);
        boolean isConstant = ta.getBoolean(R.styleable.ShopRatingBar_constant, false);
        // The -1 default means no size was given; only a positive size replaces the stars' layout
        // params.
        int itemSize = (int) ta.getDimension(R.styleable.ShopRatingBar_item_size, -1);
        boolean showAttitude = ta.getBoolean(R.styleable.ShopRatingBar_show_attitude, true);
        String property = ta.getString(R.styleable.ShopRatingBar_property);
        this.property.setText(property);
        int gap = (int) ta.getDimension(R.styleable.ShopRatingBar_item_gap, DisplayUtils.dp2px(12.0F));
        if (itemSize > 0) {
            // Each inner edge gets half the gap, so two neighbouring stars are a full gap apart
            // while the outer edges of stars one and five get none; an odd gap loses one pixel per
            // pair through integer division.
            int halfGap = gap / 2;
            LayoutParams lps = new LayoutParams(itemSize, itemSize);
            lps.rightMargin = halfGap;
            one.setLayoutParams(lps);

            lps = new LayoutParams(itemSize, itemSize);
            lps.rightMargin = halfGap;
            lps.leftMargin = halfGap;
            // Stars two, three and four share this one LayoutParams object, so changing it later
            // would move all three.
            two.setLayoutParams(lps);
            three.setLayoutParams(lps);
            four.setLayoutParams(lps);

            lps = new LayoutParams(itemSize, itemSize);
            lps.leftMargin = halfGap;
            five.setLayoutParams(lps);
        }
        // A disabled view produces no clicks, so with constant set the stars only display a
        // rating.
        if (isConstant) {
            one.setEnabled(false);
            two.setEnabled(false);
            three.setEnabled(false);
            four.setEnabled(false);
            five.setEnabled(false);
        }

        this.showAttitude = showAttitude;
        if (showAttitude) {
            this.property.setVisibility(VISIBLE);
            this.attitude.setVisibility(VISIBLE);
        } else {
            this.property.setVisibility(GONE);
            this.attitude.setVisibility(GONE);
        }

        // rat_src names an array resource read by index 0 to 4 in star order; a missing entry
        // gives resource id 0.
        int resource = ta.getResourceId(R.styleable.ShopRatingBar_rat_src, 0);
        if (resource != 0) {
            TypedArray drawables = ta.getResources().obtainTypedArray(resource);
            one.setImageResource(drawables.getResourceId(0, 0));
            two.setImageResource(drawables.getResourceId(1, 0));
            three.setImageResource(drawables.getResourceId(2, 0));
            four.setImageResource(drawables.getResourceId(3, 0));
            five.setImageResource(drawables.getResourceId(4, 0));
            drawables.recycle();
        }

        ta.recycle();
    }

    @OnClick({R.id.one, R.id.two, R.id.three, R.id.four, R.id.five})
    public void onRatingClick(View v) {
        // The old level is kept so the listener learns whether the tap changed anything; tapping
        // the star that is already chosen reports changed as false.
        RatingLevel oldState = ratingState;
        int id = v.getId();
        if (id == R.id.one) {
            ratingState = RatingLevel.ONE;
        } else if (id == R.id.two) {
            ratingState = RatingLevel.TWO;
        } else if (id == R.id.three) {
            ratingState = RatingLevel.THREE;
        } else if (id == R.id.four) {
            ratingState = RatingLevel.FOUR;
        } else if (id == R.id.five) {
            ratingState = RatingLevel.FIVE;
        } else {
            ratingState = RatingLevel.NONE;
        }
        // The view is redrawn before the listener runs, so the callback sees the new stars and
        // caption.
        refresh();
        if (ratingClickListener != null) {
            boolean changed = oldState != ratingState;
            ratingClickListener.onRatingChanged(this, ratingState, changed);
        }
    }

    public boolean isRated() {
        return ratingState != RatingLevel.NONE;
    }

    private void refresh() {
        updateAttitude();
        updateStars();
    }

    private void updateAttitude() {
        // The caption shows only when a level is set and showAttitude is true; for NONE its text
        // and colour are still applied (empty text, white).
        attitude.setVisibility(ratingState != RatingLevel.NONE && showAttitude ? VISIBLE : GONE);
        attitude.setText(ratingState.getText());
        attitude.setTextColor(ratingState.getColor());
    }


    private void updateStars() {
        // All stars are selected first, then the switch falls through and clears every star above
        // the level. For example, THREE enters at case THREE and clears four and five. FIVE
        // matches no case, so all five stay selected.
        one.setSelected(true);
        two.setSelected(true);
        three.setSelected(true);
        four.setSelected(true);
        five.setSelected(true);
        // 有意贯穿：从当前等级往后的星都取消选中
        switch (ratingState) {
            case NONE:
                one.setSelected(false);
            case ONE:
                two.setSelected(false);
            case TWO:
                three.setSelected(false);
            case THREE:
                four.setSelected(false);
            case FOUR:
                five.setSelected(false);
        }
    }

    public void setProperty(String property) {
        this.property.setText(property);
        // This makes the label visible even when show_attitude false hid it.
        this.property.setVisibility(VISIBLE);
    }

    public void setPropertyColor(@ColorInt int color) {
        this.property.setTextColor(color);
    }

    /**
     * The listener is not called. The caption is updated only when showAttitude is true, and
     * updateVisibility hides the stars above the level's point.
     */
    public void setRating(RatingLevel level, boolean updateVisibility) {
        ratingState = level;
        if (showAttitude) {
            updateAttitude();
        }
        if (updateVisibility) {
            updateStarVisibility(level.getPoint());
        }
        updateStars();
    }

    /**
     * A linear search over the levels by point; an unmatched point such as 7 or -1 gives NONE.
     */
    public RatingLevel findRatingByPoint(int point) {
        for (RatingLevel level : RatingLevel.values()) {
            if (level.getPoint() == point) {
                return level;
            }
        }
        return RatingLevel.NONE;
    }

    public RatingLevel getRatingState() {
        return ratingState;
    }

    /**
     * Every star is shown, then the switch hides the stars from index maxTimes onward. For
     * example, 2 enters at case 2 and hides three, four and five, while 0 hides all five. Values
     * of 5 or more, or below 0, leave all stars visible.
     */
    private void updateStarVisibility(int maxTimes) {
        one.setVisibility(VISIBLE);
        two.setVisibility(VISIBLE);
        three.setVisibility(VISIBLE);
        four.setVisibility(VISIBLE);
        five.setVisibility(VISIBLE);
        // 有意贯穿：只显示前 maxTimes 颗星
        switch (maxTimes) {
            case 0:
                one.setVisibility(GONE);
            case 1:
                two.setVisibility(GONE);
            case 2:
                three.setVisibility(GONE);
            case 3:
                four.setVisibility(GONE);
            case 4:
                five.setVisibility(GONE);
        }
    }

    public void setOnRatingClickListener(OnRatingClickListener ratingClickListener) {
        this.ratingClickListener = ratingClickListener;
    }

    /**
     * Called after each star tap with the bar, the level now stored and whether it differs from
     * the previous one.
     */
    public interface OnRatingClickListener {
        void onRatingChanged(ShopRatingBar bar, RatingLevel level, boolean changed);
    }

    /**
     * The point drives both findRatingByPoint and updateStarVisibility, and text and colour feed
     * the caption. The colours are looked up once, when the enum class is initialised.
     */
    public enum RatingLevel {
        NONE(0, "", ResourceUtils.getColor(R.color.white)),
        ONE(1, "吐槽", ResourceUtils.getColor(R.color.od_down_vote_color)),
        TWO(2, "较差", ResourceUtils.getColor(R.color.od_down_vote_color)),
        THREE(3, "一般", ResourceUtils.getColor(R.color.od_like_color)),
        FOUR(4, "满意", ResourceUtils.getColor(R.color.od_like_color)),
        FIVE(5, "超赞", ResourceUtils.getColor(R.color.od_up_vote_color));


        private int point;
        private String text;
        private int color;

        RatingLevel(int point, String text, int color) {
            this.point = point;
            this.text = text;
            this.color = color;
        }

        public int getPoint() {
            return point;
        }

        public String getText() {
            return text;
        }

        public int getColor() {
            return color;
        }

    }


}
