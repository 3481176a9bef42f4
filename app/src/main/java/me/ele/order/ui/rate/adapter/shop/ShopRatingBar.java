/*
 * A five-star rating widget with a property label and an attitude label. It reads star size,
 * spacing, enabled state, label visibility and optional star images from XML attributes, and keeps
 * one RatingLevel as its state. A tap on a star maps the tapped view's id to a level, redraws the
 * attitude label and the stars, then tells an optional listener. setRateLevel sets a level from
 * code instead. Both paths end in updateRateBar, which fills the first N stars of the list built
 * at construction, where N is the level's point.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.DisplayUtils2;
import me.ele.base.utils.ResourceUtils;
import me.ele.order.R;

public class ShopRatingBar extends RelativeLayout {

    public interface OnRatingClickListener {
        /**
         * tag is true only when the tap changed the level, so a repeated tap on the same star
         * reports false.
         */
        void onClick(ShopRatingBar bar, View view, RatingLevel ratingLevel, boolean tag);
    }

    /**
     * Points run 0 to 5, and NONE means unrated with empty text. Each color is resolved once, when
     * the enum class is first loaded.
     */
    public enum RatingLevel {
        NONE(0, "", ResourceUtils.getColor(R.color.color_comt_light_gray)),
        ONE(1, "非常差", ResourceUtils.getColor(R.color.color_comt_danger)),
        TWO(2, "差", ResourceUtils.getColor(R.color.color_comt_danger)),
        THREE(3, "一般", ResourceUtils.getColor(R.color.color_comt_warning)),
        FOUR(4, "满意", ResourceUtils.getColor(R.color.color_comt_warning)),
        FIVE(5, "超赞", ResourceUtils.getColor(R.color.color_comt_great));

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

    protected TextView property;
    protected TextView attitude;
    protected LinearLayout starContainer;
    protected ImageView one;
    protected ImageView two;
    protected ImageView three;
    protected ImageView four;
    protected ImageView five;

    /**
     * Starts as NONE, so isRated is false until a star is tapped or setRateLevel is given a rated
     * level.
     */
    private RatingLevel mCurrentState = RatingLevel.NONE;
    private boolean mShowAttitude;
    private OnRatingClickListener mListener;
    /**
     * Stars in container child order; updateRateBar relies on this order, filling from index 0.
     */
    private List<ImageView> startList = new ArrayList<>();
    /**
     * Stays null unless the image-array attribute is set. When set, it replaces the tiered
     * drawables for every filled star.
     */
    private Drawable mRatingBarDrawable;

    /**
     * Binds the label, container and star views. Each star view that exists in the layout routes
     * its clicks to onRatingClick; an id missing from the layout simply gets no listener.
     */
    void initButterKnife_ShopRatingBar(View view) {
        property = (TextView) view.findViewById(2131299612);
        attitude = (TextView) view.findViewById(2131296704);
        starContainer = (LinearLayout) view.findViewById(2131300449);
        one = (ImageView) view.findViewById(R.id.rate1);
        two = (ImageView) view.findViewById(R.id.rate2);
        three = (ImageView) view.findViewById(R.id.rate3);
        four = (ImageView) view.findViewById(R.id.rate4);
        five = (ImageView) view.findViewById(R.id.rate5);
        View rate1 = view.findViewById(R.id.rate1);
        if (rate1 != null) {
            rate1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShopRatingBar.this.onRatingClick(view);
                }
            });
        }
        View rate2 = view.findViewById(R.id.rate2);
        if (rate2 != null) {
            rate2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShopRatingBar.this.onRatingClick(view);
                }
            });
        }
        View rate3 = view.findViewById(R.id.rate3);
        if (rate3 != null) {
            rate3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShopRatingBar.this.onRatingClick(view);
                }
            });
        }
        View rate4 = view.findViewById(R.id.rate4);
        if (rate4 != null) {
            rate4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShopRatingBar.this.onRatingClick(view);
                }
            });
        }
        View rate5 = view.findViewById(R.id.rate5);
        if (rate5 != null) {
            rate5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShopRatingBar.this.onRatingClick(view);
                }
            });
        }
    }

    public ShopRatingBar(Context context) {
        this(context, null);
    }

    public ShopRatingBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before binding, setAttr needs the bound views, and
        // initStartList needs the inflated container, so this order cannot change.
        inflate(context, R.layout.rating_bar, this);
        initButterKnife_ShopRatingBar(this);
        setAttr(context, attrs);
        initStartList();
    }

    @SuppressLint("ResourceType")
    private void setAttr(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShopRatingBar);
        // attribute indices within R.styleable.ShopRatingBar
        boolean disable = array.getBoolean(0, false);
        // Default -1 marks "not set", so the size block below is skipped and the layout's own
        // sizes stay.
        float starSize = array.getDimension(2, -1);
        boolean attitude = array.getBoolean(5, true);
        String property = array.getString(3);
        this.property.setText(property);
        // Defaults to 12dp when the attribute is absent.
        float margin = array.getDimension(1, DisplayUtils2.dp2px(12.0F));
        if ((int) starSize > 0) {
            int starSizeInPx = (int) starSize;
            // Each star gets half the margin on its inner sides only, so adjacent stars end up a
            // full margin apart. For example, 12px gives 6 + 6 = 12px between stars and nothing at
            // the outer edges.
            int marginInPx = (int) margin / 2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) starSizeInPx, (int) starSizeInPx);
            params.rightMargin = marginInPx;
            one.setLayoutParams(params);
            // The second, third and fourth stars share this one LayoutParams object.
            params = new LinearLayout.LayoutParams((int) starSizeInPx, (int) starSizeInPx);
            params.rightMargin = marginInPx;
            params.leftMargin = marginInPx;
            two.setLayoutParams(params);
            three.setLayoutParams(params);
            four.setLayoutParams(params);
            params = new LinearLayout.LayoutParams((int) starSizeInPx, (int) starSizeInPx);
            params.leftMargin = marginInPx;
            five.setLayoutParams(params);

        }
        // Disabled image views do not perform clicks, so a disabled bar cannot change its level by
        // tapping.
        if (disable) {
            one.setEnabled(false);
            two.setEnabled(false);
            three.setEnabled(false);
            four.setEnabled(false);
            five.setEnabled(false);
        }
        mShowAttitude = attitude;
        if (mShowAttitude) {
            this.property.setVisibility(VISIBLE);
            this.attitude.setVisibility(VISIBLE);
        } else {
            this.property.setVisibility(GONE);
            this.attitude.setVisibility(GONE);
        }

        // The attribute must reference an array of five drawable ids, one per star. Its first
        // entry is also cached as the filled-star drawable.
        int imageResId = array.getResourceId(4, 0);
        if (imageResId != 0) {
            TypedArray tA = array.getResources().obtainTypedArray(imageResId);
            one.setImageResource(tA.getResourceId(0, 0));
            two.setImageResource(tA.getResourceId(1, 0));
            three.setImageResource(tA.getResourceId(2, 0));
            four.setImageResource(tA.getResourceId(3, 0));
            five.setImageResource(tA.getResourceId(4, 0));
            mRatingBarDrawable = ResourceUtils.getDrawable(tA.getResourceId(0, 0));
            tA.recycle();
        }
        array.recycle();
    }

    /**
     * Only ImageView children are kept, so any other views in the container do not shift the star
     * indices.
     */
    private void initStartList() {
        startList.clear();
        for (int i = 0; i < starContainer.getChildCount(); i++) {
            View child = starContainer.getChildAt(i);
            if (child instanceof ImageView) {
                startList.add((ImageView) child);
            }
        }
    }

    /**
     * An unknown view id resets the level to NONE. The listener is told after the redraw, so it
     * sees the updated views.
     */
    public void onRatingClick(View view) {
        RatingLevel last = this.mCurrentState;
        int id = view.getId();
        if (id == R.id.rate1) {
            mCurrentState = RatingLevel.ONE;
        } else if (id == R.id.rate2) {
            mCurrentState = RatingLevel.TWO;
        } else if (id == R.id.rate3) {
            mCurrentState = RatingLevel.THREE;
        } else if (id == R.id.rate4) {
            mCurrentState = RatingLevel.FOUR;
        } else if (id == R.id.rate5) {
            mCurrentState = RatingLevel.FIVE;
        } else {
            mCurrentState = RatingLevel.NONE;
        }
        notifyRatingStateChanged();

        if (mListener != null) {
            mListener.onClick(this, view, mCurrentState, last == mCurrentState ? false : true);
        }
    }

    public boolean isRated() {
        return mCurrentState != RatingLevel.NONE;
    }


    /**
     * Always redraws the attitude label, whatever mShowAttitude is, because updateAttitude hides
     * the label itself in that case.
     */
    private void notifyRatingStateChanged() {
        updateAttitude();
        updateRateBar();
    }

    private void updateAttitude() {
        // The label is hidden when unrated or when attitude display is off, but its text and color
        // are still updated.
        attitude.setVisibility((mCurrentState == RatingLevel.NONE || !mShowAttitude) ? GONE : VISIBLE);
        attitude.setText(mCurrentState.getText());
        attitude.setTextColor(mCurrentState.getColor());
    }

    /**
     * For index below point, the star gets the filled drawable; every other star gets
     * rating_bar_0. Without a custom drawable, the tier follows the point. For example, point 3
     * falls in the "< 5" branch, so stars 0 to 2 get rating_bar_2 and stars 3 and 4 get
     * rating_bar_0.
     */
    private void updateRateBar() {
        int point = mCurrentState.getPoint();
        int index = 0;
        Drawable ratingBar = null;
        if (mRatingBarDrawable == null) {
            if (point == 0) {
                ratingBar = ResourceUtils.getDrawable(R.drawable.rating_bar_0);
            } else if (point < 3) {
                ratingBar = ResourceUtils.getDrawable(R.drawable.rating_bar_1);
            } else if (point < 5) {
                ratingBar = ResourceUtils.getDrawable(R.drawable.rating_bar_2);
            } else {
                ratingBar = ResourceUtils.getDrawable(R.drawable.rating_bar_3);
            }
        } else {
            // The same Drawable instance is set on every filled star.
            ratingBar = mRatingBarDrawable;
        }
        while (index < startList.size()) {
            if (index < point) {
                startList.get(index).setImageDrawable(ratingBar);
            } else {
                startList.get(index).setImageDrawable(ResourceUtils.getDrawable(R.drawable.rating_bar_0));
            }
            index++;
        }
    }

    /**
     * Forces the label visible even if the attitude attribute hid it.
     */
    public void setProperty(String property) {
        this.property.setText(property);
        this.property.setVisibility(VISIBLE);
    }

    public void setPropertyColor(int color) {
        this.property.setTextColor(color);
    }

    /**
     * Unlike a tap, this never calls the listener. With updateImgs true, stars beyond the level
     * are also hidden first. updateRateBar still iterates every star in the list, hidden or not.
     */
    public void setRateLevel(RatingLevel level, boolean updateImgs) {
        mCurrentState = level;
        if (mShowAttitude) {
            updateAttitude();
        }
        if (updateImgs) {
            adjustVisibleStarWithScore(level.point);
        }
        updateRateBar();
    }

    /**
     * Linear search over the enum values. Score 0 and any unmatched score, such as 7 or -1, both
     * give NONE.
     */
    public RatingLevel getRatingStateWithScore(int score) {
        for (RatingLevel l : RatingLevel.values()) {
            if (l.point == score) {
                return l;
            }
        }
        return RatingLevel.NONE;
    }

    public RatingLevel getRatingState() {
        return mCurrentState;
    }

    // Shows only as many stars as the score; any score other than 0..4 leaves all five visible.
    private void adjustVisibleStarWithScore(int score) {

        one.setVisibility(View.VISIBLE);
        two.setVisibility(View.VISIBLE);
        three.setVisibility(View.VISIBLE);
        four.setVisibility(View.VISIBLE);
        five.setVisibility(View.VISIBLE);

        // Each case hides the stars above the score, then the shared line after the switch hides
        // the fifth. For example, score 2 leaves only the first two stars visible, and score 0
        // hides all five.
        switch (score) {
            case 0: {
                one.setVisibility(View.GONE);
                two.setVisibility(View.GONE);
                three.setVisibility(View.GONE);
                four.setVisibility(View.GONE);
                break;
            }

            case 1: {
                two.setVisibility(View.GONE);
                three.setVisibility(View.GONE);
                four.setVisibility(View.GONE);
                break;
            }

            case 2: {
                three.setVisibility(View.GONE);
                four.setVisibility(View.GONE);
                break;
            }

            case 3: {
                four.setVisibility(View.GONE);
                break;
            }

            case 4: {
                break;
            }

            default: {
                return;
            }
        }
        five.setVisibility(View.GONE);
    }

    /**
     * Replaces any earlier listener. Passing null stops the notifications.
     */
    public void setOnRatingClickListener(OnRatingClickListener listener) {
        mListener = listener;
    }
}
