/*
 * Builds a vertical card from an image header, an info header and an operation header, and clips
 * them to a rounded rectangle while drawing. The operation header's add animation fades the card
 * out and then finishes the hosting Activity, so getContext() must be an Activity. showSkuDialog
 * instead empties the card, animates it to the sku dialog's size and shows the dialog, finishing
 * the Activity when the dialog closes. An optional CardClickListener is told on both exit paths,
 * and applyProgress passes scroll progress to all three headers.
 */
package me.ele.shopping.ui.food.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import me.ele.DeviceUtils;
import me.ele.ResourceUtils;
import me.ele.ScreenUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Food2;
import me.ele.shopping.ui.food.FoodOpViewHolder;
import me.ele.shopping.ui.food.SelectFoodSkuDialog;

public class ShopDetailCardView extends LinearLayout {
    private FoodImageHeaderView imageHeaderView;
    private FoodInfoHeaderView infoHeaderView;
    private FoodOperationHeaderView operationHeaderView;
    /**
     * Rebuilt in onSizeChanged and used in dispatchDraw; it is empty until the first size change.
     */
    private Path clipPath = new Path();

    private RectF clipRect;

    public ShopDetailCardView(Context context) {
        this(context, null);
    }

    public ShopDetailCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopDetailCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        imageHeaderView = new FoodImageHeaderView(getContext());
        infoHeaderView = new FoodInfoHeaderView(getContext());
        infoHeaderView.setTitleStyle(1);
        infoHeaderView.setTitleLineCount(1);
        infoHeaderView.setPadding(ScreenUtils.dpToPx(12));
        operationHeaderView = new FoodOperationHeaderView(getContext(), 1);
        addView(imageHeaderView);
        addView(infoHeaderView);
        addView(operationHeaderView);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.sp_FoodDetailImageHeaderView);
        float imgMargin = a.getDimension(R.styleable.sp_FoodDetailImageHeaderView_hv_img_margin, 0);
        a.recycle();
        // The cast binds before the multiply, so the margin is truncated first: a 1080px screen
        // with a 15.7px margin gives 1080 - 15 * 2 = 1050px, used for every header's width and as
        // the image's height to keep it square.
        int width = ScreenUtils.getScreenWidth() - (int) imgMargin * 2;
        // These params exist because addView gave each child default LinearLayout params.
        ViewGroup.LayoutParams layoutParams = imageHeaderView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        imageHeaderView.setLayoutParams(layoutParams);
        layoutParams = infoHeaderView.getLayoutParams();
        layoutParams.width = width;
        infoHeaderView.setLayoutParams(layoutParams);
        layoutParams = operationHeaderView.getLayoutParams();
        layoutParams.width = width;
        operationHeaderView.setLayoutParams(layoutParams);
        operationHeaderView.setOnAddAnimListener(new FoodOperationHeaderView.AddAnimListener() {
            @Override
            public void onAnimStart() {
                // All three headers fade together from opaque to transparent over 300 ms.
                ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float value = (float) valueAnimator.getAnimatedValue();
                        imageHeaderView.setAlpha(value);
                        infoHeaderView.setAlpha(value);
                        operationHeaderView.setAlpha(value);
                    }
                });
                animator.setDuration(300);
                animator.start();
            }

            // Runs after the add animation and closes the Activity with a fade-out exit and no
            // enter animation.
            @Override
            public void onAnimEnd() {
                ((Activity) getContext()).finish();
                ((Activity) getContext()).overridePendingTransition(0, R.anim.sp_fade_out);
            }

            @Override
            public void onBeforeAnim() {
                if (cardClickListener != null) {
                    cardClickListener.onCardClick();
                }
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The rounded path with 4dp corners must follow each new size, since it covers the whole
        // view.
        clipRect = new RectF(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(clipRect, ScreenUtils.dpToPx(4), ScreenUtils.dpToPx(4), Path.Direction.CW);
        clipPath.close();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Where path clipping is unsupported, children draw unclipped and the operation header
        // gets a background drawable instead.
        if (DeviceUtils.isClipPathUnsupported()) {
            // Fall back to a rounded background instead of clipping
            super.dispatchDraw(canvas);
            operationHeaderView.setBackgroundResource(R.drawable.sp_shape_card_down_corner);
        } else {
            try {
                // save and restoreToCount keep the clip from reaching drawing done after the
                // children.
                int save = canvas.save();
                canvas.clipPath(clipPath);
                super.dispatchDraw(canvas);
                canvas.restoreToCount(save);
            } catch (Exception e) {
                // If clipping throws, the children are still drawn, only without rounded corners.
                super.dispatchDraw(canvas);
                e.printStackTrace();
            }
        }
    }

    public int getImgWidth() {
        return imageHeaderView.getWidth();
    }

    public FoodInfoHeaderView getFoodInfoHeaderView() {
        return infoHeaderView;
    }

    public FoodImageHeaderView getFoodImageHeaderView() {
        return imageHeaderView;
    }

    public void setOnSkuClickListener(FoodOpViewHolder.OnSkuClickListener onSkuClickListener) {
        operationHeaderView.getFoodOpViewHolder().setOnSkuClickListener(onSkuClickListener);
    }

    public FoodOperationHeaderView getOperationHeaderView() {
        return operationHeaderView;
    }

    public void showSkuDialog(Food2 food) {
        SelectFoodSkuDialog dialog = new SelectFoodSkuDialog(getContext(), food);
        // The card is emptied and painted white so it can grow into a blank sheet matching the
        // dialog before the dialog appears.
        setBackgroundColor(ResourceUtils.getColor(R.color.white));
        removeAllViews();
        // With a translucent status bar, the card drifts down by up to half the status bar height;
        // otherwise it stays put.
        final int translation = DeviceUtils.hasTranslucentStatusBar() ? ScreenUtils.getStatusBarHeight() / 2 : 0;
        // Height runs from the current measured height to 108dp plus the dialog height.
        animator = ValueAnimator.ofInt(getMeasuredHeight(), ScreenUtils.dpToPx(108) + ResourceUtils.getDimensionPixelSize(R.dimen.sp_select_sku_dialog_h));
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                getLayoutParams().height = (int) valueAnimator.getAnimatedValue();
                requestLayout();
                // The shift follows the time fraction: halfway through, with a 48px status bar,
                // the card sits 24 * 0.5 = 12px lower.
                setTranslationY(translation * valueAnimator.getAnimatedFraction());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Before growing, the width narrows to the screen less 30dp on each side.
                getLayoutParams().width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(30) * 2;
                requestLayout();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The dialog shows without dimming because the card already forms its backdrop;
                // the card then fades out and the listener is told.
                dialog.getWindow().setDimAmount(0);
                dialog.show();
                animate().alpha(0).setDuration(300).start();
                if (cardClickListener != null) {
                    cardClickListener.onCardClick();
                }
            }
        });
        animator.start();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ((Activity) getContext()).finish();
                ((Activity) getContext()).overridePendingTransition(0, R.anim.fade_out);
            }
        });
    }

    public int getOperationTop() {
        // Adds the card's own top to the header's top within the card, giving the header's offset
        // in the card's parent.
        return operationHeaderView.getTop() + getTop();
    }

    public void resetTop() {
        if (getTop() != 0) {
            setTop(0);
        }
    }

    private ValueAnimator animator;
    private CardClickListener cardClickListener;

    public interface CardClickListener {
        void onCardClick();
    }

    public void setOnCardViewClickListener(CardClickListener listener) {
        cardClickListener = listener;
    }

    public void applyProgress(float percent, float refPos) {
        imageHeaderView.applyScrollProgress(percent, refPos);
        infoHeaderView.applyScrollProgress(percent, refPos);
        operationHeaderView.applyScrollProgress(percent, refPos);
        // Shifts the card down by refPos times 35dp in pixels; refPos 0.5 gives half that
        // distance.
        setTranslationY(ScreenUtils.dpToPx(35) * refPos);
    }

}
