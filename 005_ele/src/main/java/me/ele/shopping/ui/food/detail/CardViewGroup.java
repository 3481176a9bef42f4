/*
 * Inflates a card layout into this FrameLayout and turns events from its card view and drag layout
 * into calls on one optional UiCallback. A card click becomes onCartTranslated(0). Each drag
 * position change becomes scroll progress, a background color and a fade ratio, all derived from
 * the card's current top and its rest top. Drag progress and full opening are passed straight
 * through, and every event is dropped while no listener is set.
 */
package me.ele.shopping.ui.food.detail;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import me.ele.shopping.R;

public class CardViewGroup extends FrameLayout {

    private FoodDetailFrameLayout.UiCallback uiListener;

    private DragLayout dragLayout;
    private ShopDetailCardView cardView;

    public CardViewGroup(final Context context) {
        this(context, null);
    }

    public CardViewGroup(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardViewGroup(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The one- and two-argument constructors both chain here, so the child views are inflated
        // and wired exactly once.
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.sp_detail_food_card_view, this);
        this.cardView = (ShopDetailCardView) findViewById(R.id.id_top_view);
        this.dragLayout = (DragLayout) findViewById(R.id.drag_layout);
        this.cardView.setOnCardViewClickListener(new ShopDetailCardView.CardClickListener() {
            @Override
            public void onCardClick() {
                if (uiListener != null) {
                    uiListener.onCartTranslated(0);
                }
            }
        });
        this.dragLayout.setOnDragListener(new DragLayout.DragListener() {
            @Override
            public void onPositionChanged(final int top, final int restTop) {
                // Negative tops are skipped, which keeps the color and fade math within its 0 to
                // restTop range.
                if (uiListener != null && top >= 0) {
                    uiListener.onScrollProgress(top, restTop);
                    uiListener.onBackgroundColorChanged(computeBackgroundColor(top, restTop));
                    uiListener.onAlphaChanged(computeFadeRatio(top, restTop));
                }
            }

            @Override
            public void onDragProgress(final float progress, final int top) {
                if (uiListener != null) {
                    uiListener.onSlideOffset(progress, top);
                }
            }

            @Override
            public void onFullyOpened() {
                if (uiListener != null) {
                    uiListener.onReset();
                }
            }
        });
    }

    // Above the rest position the background darkens as the card moves up, capped at the default alpha.
    private int computeBackgroundColor(final int top, final int restTop) {
        int bgColor = ContextCompat.getColor(getContext(), R.color.sp_food_detail_bg);
        if (top <= restTop) {
            // Alpha falls linearly from 255 at the rest top to 0 at top 0; with restTop 400 and
            // top 300 it is (1 - 100/400) * 255 = 191, before the cap below.
            int alpha = (int) ((1 - (restTop - top) / ((float) restTop)) * 255f);
            alpha = alpha > Color.alpha(bgColor) ? Color.alpha(bgColor) : alpha;
            // Above the rest position the result is black with the computed alpha; at or below it,
            // the resource color is returned unchanged.
            bgColor = Color.argb(alpha, 0, 0, 0);
        }
        return bgColor;
    }

    private float computeFadeRatio(final int top, final int restTop) {
        // The ratio is 0 at or below the rest top and reaches 1 at top 0; with restTop 400 and top
        // 100 it is 300/400 = 0.75.
        return top < restTop ? (float) (restTop - top) / (float) restTop : 0f;
    }

    public void setIds(final String rstId, final String foodId) {
        // The drag layout only uses these ids to tag its tap-to-open tracking event.
        this.dragLayout.setIds(rstId, foodId);
    }

    public DragLayout getDragLayout() {
        return dragLayout;
    }

    public void setOnUIChangedListener(final FoodDetailFrameLayout.UiCallback listener) {
        // Passing null is allowed and silences all forwarded events.
        this.uiListener = listener;
    }
}
