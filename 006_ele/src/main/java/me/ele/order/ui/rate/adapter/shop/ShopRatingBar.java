/*
 * Shows a label, an attitude text and five star images in a horizontal row, and holds one
 * RatingLevel as its state. The constructor inflates the row, injects the fields, and applies XML
 * attributes for star size, gap, read-only stars, attitude visibility and star images. It then
 * collects the star images in child order. A star tap or a setRating call changes the state and
 * repaints the attitude text and stars from it, but only taps notify the listener. RatingLevel
 * ties each point from 0 to 5 to a label and a color, and getRatingForPoint turns a stored point
 * back into a level.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.base.ViewInjector;
import me.ele.order.R;

public class ShopRatingBar extends LinearLayout {

    @BindView(R.id.oldPrice)
    protected TextView property;

    @BindView(R.id.tv_buy)
    protected TextView attitude;

    @BindView(R.id.soldLr)
    protected ImageView one;

    @BindView(R.id.soldOut)
    protected ImageView two;

    @BindView(R.id.goodsName)
    protected ImageView three;

    @BindView(R.id.goodsDesc)
    protected ImageView four;

    @BindView(R.id.tv_discount)
    protected ImageView five;

    /**
     * Starts as NONE, so hasRating reports false until a tap or a setRating call.
     */
    private RatingLevel ratingState = RatingLevel.NONE;
    /**
     * Filled once in the constructor; updateStars colors the stars by their position in this list.
     */
    private List<ImageView> starViews = new ArrayList<>();
    private OnRatingClickListener listener;
    /**
     * Copied from the show_attitude attribute; when it is false, the attitude text stays hidden
     * even when there is a rating.
     */
    private boolean showAttitude;

    /**
     * The order matters: the fields must be injected before applyAttributes touches them, and the
     * children must exist before collectStarViews scans them.
     */
    public ShopRatingBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.od_view_shop_rating_bar, this);
        ViewInjector.inject(this);
        applyAttributes(context, attrs);
        collectStarViews();
    }

    public ShopRatingBar(Context context) {
        this(context, null);
    }

    @SuppressLint("ResourceType")
    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShopRatingBar);
        boolean constant = typedArray.getBoolean(R.styleable.ShopRatingBar_constant, false);
        int itemSize = (int) typedArray.getDimension(R.styleable.ShopRatingBar_item_size, -1.0F);
        boolean showAttitude = typedArray.getBoolean(R.styleable.ShopRatingBar_show_attitude, true);
        String propertyText = typedArray.getString(R.styleable.ShopRatingBar_property);
        property.setText(propertyText);
        int itemGap = (int) typedArray.getDimension(R.styleable.ShopRatingBar_item_gap, DisplayUtils.dp2px(12.0F));

        // itemSize is -1 when the attribute is absent. With a positive size, each star becomes a
        // square of that size with half the gap on each inner side: the first star only on the
        // right, the last only on the left. With a 12dp gap, neighbours sit 6+6 = 12dp apart and
        // the row has no outer margin.
        if (itemSize > 0) {
            itemGap = itemGap / 2;
            LinearLayout.LayoutParams oneParams = new LinearLayout.LayoutParams(itemSize, itemSize);
            oneParams.rightMargin = itemGap;
            this.one.setLayoutParams(oneParams);

            LinearLayout.LayoutParams middleParams = new LinearLayout.LayoutParams(itemSize, itemSize);
            middleParams.rightMargin = itemGap;
            middleParams.leftMargin = itemGap;
            this.two.setLayoutParams(middleParams);
            this.three.setLayoutParams(middleParams);
            this.four.setLayoutParams(middleParams);

            LinearLayout.LayoutParams fiveParams = new LinearLayout.LayoutParams(itemSize, itemSize);
            fiveParams.leftMargin = itemGap;
            this.five.setLayoutParams(fiveParams);
        }

        // Read-only bars disable every star, so taps never reach onRatingClick.
        if (constant) {
            one.setEnabled(false);
            two.setEnabled(false);
            three.setEnabled(false);
            four.setEnabled(false);
            five.setEnabled(false);
        }

        this.showAttitude = showAttitude;
        if (showAttitude) {
            property.setVisibility(View.VISIBLE);
            attitude.setVisibility(View.VISIBLE);
        } else {
            property.setVisibility(View.GONE);
            attitude.setVisibility(View.GONE);
        }

        // rat_src names an array resource whose first five entries become the star images, in
        // order. A value of 0 means the attribute is absent, and the layout's images stay.
        int resourceId = typedArray.getResourceId(R.styleable.ShopRatingBar_rat_src, 0);
        if (resourceId != 0) {
            TypedArray resArray = typedArray.getResources().obtainTypedArray(resourceId);
            one.setImageResource(resArray.getResourceId(0, 0));
            two.setImageResource(resArray.getResourceId(1, 0));
            three.setImageResource(resArray.getResourceId(2, 0));
            four.setImageResource(resArray.getResourceId(3, 0));
            five.setImageResource(resArray.getResourceId(4, 0));
            resArray.recycle();
        }

        typedArray.recycle();
    }

    /**
     * Takes every direct ImageView child in child order, so any other ImageView child would shift
     * the star positions that updateStars relies on.
     */
    private void collectStarViews() {
        starViews.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ImageView) {
                this.starViews.add(((ImageView) child));
            }
        }
    }

    /**
     * Maps the tapped view's id to a level, repaints, then notifies. Tapping the current star
     * again still calls the listener, with changed false.
     */
    @OnClick({R.id.one, R.id.two, R.id.three, R.id.four, R.id.five})
    public void onRatingClick(View view) {
        RatingLevel previousState = ratingState;

        int id = view.getId();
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

        refresh();

        if (listener != null) {
            listener.onRatingChanged(this, ratingState, previousState != ratingState);
        }
    }

    public boolean hasRating() {
        return ratingState != RatingLevel.NONE;
    }

    private void refresh() {
        updateAttitude();
        updateStars();
    }

    /**
     * The text and color are always set, but the view is hidden for NONE or when showAttitude is
     * false.
     */
    private void updateAttitude() {
        attitude.setVisibility(ratingState == RatingLevel.NONE || !showAttitude ? View.GONE : View.VISIBLE);
        attitude.setText(ratingState.getText());
        attitude.setTextColor(ratingState.getColor());
    }

    /**
     * One drawable is chosen for the whole level: default for 0, down-vote for 1–2, like for 3–4
     * and up-vote for 5. The first point stars get that drawable and the rest get the default; for
     * point 4, that is four like stars and one default star.
     */
    private void updateStars() {
        int ratingPoint = ratingState.getPoint();
        Drawable drawable = ratingPoint == 0 ? ResourceUtils.getDrawable(R.drawable.od_icon_rate_star_default) :
                (ratingPoint < 3 ? ResourceUtils.getDrawable(R.drawable.od_icon_rate_star_down_vote) :
                        (ratingPoint < 5 ? ResourceUtils.getDrawable(R.drawable.od_icon_rate_star_like) :
                                ResourceUtils.getDrawable(R.drawable.od_icon_rate_star_up_vote)));

        for (int i = 0; i < starViews.size(); i++) {
            if (i < ratingPoint) {
                starViews.get(i).setImageDrawable(drawable);
            } else {
                starViews.get(i).setImageDrawable(ResourceUtils.getDrawable(R.drawable.od_icon_rate_star_default));
            }
        }
    }

    /**
     * Also forces the label visible, even on a bar created with show_attitude false.
     */
    public void setProperty(String property) {
        this.property.setText(property);
        this.property.setVisibility(View.VISIBLE);
    }

    public void setPropertyColor(int color) {
        this.property.setTextColor(color);
    }

    /**
     * A programmatic setter that never calls the listener. With readOnly, stars above the level
     * are hidden first, so a level of 2 shows just two stars; without readOnly, star visibility is
     * left as it was.
     */
    public void setRating(RatingLevel ratingLevel, boolean readOnly) {
        this.ratingState = ratingLevel;
        if (showAttitude) {
            updateAttitude();
        }
        if (readOnly) {
            hideStarsAbove(ratingLevel.point);
        }
        updateStars();
    }

    /**
     * A linear search by point. Any value with no matching level, such as 6 or -1, yields NONE,
     * and so does 0.
     */
    public RatingLevel getRatingForPoint(int ratingPoint) {
        for (RatingLevel ratingLevel : RatingLevel.values()) {
            if (ratingLevel.point == ratingPoint) {
                return ratingLevel;
            }
        }
        return RatingLevel.NONE;
    }

    public RatingLevel getRatingState() {
        return ratingState;
    }

    /**
     * Every star is shown first, so an earlier, lower level's hiding is undone. Point 3 enters at
     * case 3 and hides four and five; 0 hides all five; 5, or any other value, matches no case and
     * hides none.
     */
    private void hideStarsAbove(int ratingPoint) {
        one.setVisibility(View.VISIBLE);
        two.setVisibility(View.VISIBLE);
        three.setVisibility(View.VISIBLE);
        four.setVisibility(View.VISIBLE);
        five.setVisibility(View.VISIBLE);

        // Cases fall through so every star above the given point is hidden
        switch (ratingPoint) {
            case 0:
                one.setVisibility(View.GONE);
            case 1:
                two.setVisibility(View.GONE);
            case 2:
                three.setVisibility(View.GONE);
            case 3:
                four.setVisibility(View.GONE);
            case 4:
                five.setVisibility(View.GONE);
        }
    }

    public void setOnRatingClickListener(OnRatingClickListener listener) {
        this.listener = listener;
    }

    /**
     * Colors are resolved once, when the enum is first initialized, so resources must be available
     * by then. NONE's empty text goes with the attitude view being hidden for that level.
     */
    public enum RatingLevel {
        NONE(0, "", ResourceUtils.getColor(R.color.white)),
        ONE(1, "吐槽", ResourceUtils.getColor(R.color.od_down_vote_color)),
        TWO(2, "较差", ResourceUtils.getColor(R.color.od_down_vote_color)),
        THREE(3, "一般", ResourceUtils.getColor(R.color.od_like_color)),
        FOUR(4, "满意", ResourceUtils.getColor(R.color.od_like_color)),
        FIVE(5, "超赞", ResourceUtils.getColor(R.color.od_up_vote_color));

        private int point;
        private int color;
        private String text;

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

    /**
     * changed is true only when the tap moved the bar to a different level.
     */
    public interface OnRatingClickListener {
        void onRatingChanged(ShopRatingBar shopRatingBar, ShopRatingBar.RatingLevel ratingState, boolean changed);
    }
}
