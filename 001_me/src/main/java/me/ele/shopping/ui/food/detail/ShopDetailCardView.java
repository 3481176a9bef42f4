/*
 * A rounded card that stacks the food image, info and operation headers vertically, all sized to
 * the screen width minus a styled margin. It listens to the operation header's add callbacks: it
 * forwards the action start to a CardClickListener, fades the card on the animation start, and
 * finishes the hosting activity when the animation ends. expandToSkuDialog swaps the contents for
 * an animated resize that ends by showing the SKU selection dialog. Dismissing that dialog also
 * finishes the activity. applyScrollProgress forwards scroll state to each header and moves the
 * card down.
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

import me.ele.shopping.biz.model.Food;
import me.ele.DeviceUtil;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils2;
import me.ele.shopping.R;
import me.ele.shopping.ui.food.FoodSkuHelper.SkuClickListener;
import me.ele.shopping.ui.food.SelectFoodSkuDialog;

public class ShopDetailCardView extends LinearLayout {
    private FoodInfoHeaderView infoHeaderView;
    private FoodImageHeaderView imageHeaderView;
    private FoodOperationHeaderView operationHeaderView;
    /**
     * Rebuilt in onSizeChanged and used in dispatchDraw to clip the children to rounded corners.
     */
    private Path clipPath = new Path();
    private RectF clipRect;
    private ValueAnimator heightAnimator;
    private CardClickListener cardClickListener;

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
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageHeaderView = new FoodImageHeaderView(getContext());
        infoHeaderView = new FoodInfoHeaderView(getContext());
        infoHeaderView.setTitleStyle(1);
        infoHeaderView.setTitleLineCount(1);
        infoHeaderView.setPadding(DisplayUtils.dp2px(12.0f));
        // MODE_QUANTITY makes the add and minus handlers send the quantity-type tracking events.
        operationHeaderView = new FoodOperationHeaderView(getContext(), FoodOperationHeaderView.MODE_QUANTITY);
        addView(imageHeaderView);
        addView(infoHeaderView);
        addView(operationHeaderView);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.sp_FoodDetailImageHeaderView);
        float margin = typedArray.getDimension(R.styleable.sp_FoodDetailImageHeaderView_hv_img_margin, 0.0f);
        typedArray.recycle();
        // The image is square. For example, with a 1080px screen and a 24px margin, it is 1032 by
        // 1032, and the two other headers share that width.
        int imgWidth = DisplayUtils.getScreenWidth() - (((int) margin) * 2);
        ViewGroup.LayoutParams params = imageHeaderView.getLayoutParams();
        params.width = imgWidth;
        params.height = imgWidth;
        imageHeaderView.setLayoutParams(params);
        params = infoHeaderView.getLayoutParams();
        params.width = imgWidth;
        infoHeaderView.setLayoutParams(params);
        params = operationHeaderView.getLayoutParams();
        params.width = imgWidth;
        operationHeaderView.setLayoutParams(params);
        operationHeaderView.setOnAddAnimListener(new FoodOperationHeaderView.AddAnimListener() {
            @Override
            public void onAnimStart() {
                // Fades all three headers from 1 to 0 over 300ms, in step with the cart animation.
                ValueAnimator alphaValue = ValueAnimator.ofFloat(new float[]{1.0f, 0.0f});
                alphaValue.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float alpha = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                        imageHeaderView.setAlpha(alpha);
                        infoHeaderView.setAlpha(alpha);
                        operationHeaderView.setAlpha(alpha);
                    }
                });
                alphaValue.setDuration(300);
                alphaValue.start();
            }

            // Requires the context to be an Activity, and closes it with a fade-out once the add
            // animation ends.
            @Override
            public void onAnimEnd() {
                ((Activity) getContext()).finish();
                ((Activity) getContext()).overridePendingTransition(0, R.anim.sp_fade_out);
            }

            @Override
            public void onActionStart() {
                // The card listener fires before tracking and before the animation starts.
                if (cardClickListener != null) {
                    cardClickListener.onCardClick();
                }
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The path is rebuilt on each size change, so the 4dp rounded corners follow the card's
        // current bounds.
        this.clipRect = new RectF(0.0f, 0.0f, (float) w, (float) h);
        this.clipPath.reset();
        this.clipPath.addRoundRect(this.clipRect, (float) DisplayUtils.dp2px(4.0f), (float) DisplayUtils.dp2px(4.0f), Path.Direction.CW);
        this.clipPath.close();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Where clipPath is skipped, the children draw unclipped and the operation header gets a
        // drawable background in place of the clip.
        if (DeviceUtil.shouldSkipClipPath()) {
            super.dispatchDraw(canvas);
            operationHeaderView.setBackgroundResource(R.drawable.sp_shape_card_down_corner);
        } else {
            try {
                int saveId = canvas.save();
                canvas.clipPath(this.clipPath);
                super.dispatchDraw(canvas);
                canvas.restoreToCount(saveId);
            } catch (Exception e) {
                super.dispatchDraw(canvas);
                e.printStackTrace();
            }
        }
    }

    public int getImgWidth() {
        return this.imageHeaderView.getWidth();
    }

    public FoodInfoHeaderView getFoodInfoHeaderView() {
        return this.infoHeaderView;
    }

    public FoodImageHeaderView getFoodImageHeaderView() {
        return this.imageHeaderView;
    }

    public void setOnSkuClickListener(SkuClickListener skuClickListener) {
        this.operationHeaderView.getFoodOpViewHolder().setOnSkuClickListener(skuClickListener);
    }

    public FoodOperationHeaderView getOperationHeaderView() {
        return this.operationHeaderView;
    }

    /**
     * Empties the card and animates its height over 300ms, from the current measured height to
     * 108dp plus the dialog height. The dialog is shown only when that resize ends.
     */
    public void expandToSkuDialog(Food food) {
        final SelectFoodSkuDialog dialog = new SelectFoodSkuDialog(getContext(), food);
        setBackgroundColor(ResourceUtils2.getColor(R.color.white));
        removeAllViews();
        // On devices that need the offset, the card slides down by up to half the screen height in
        // step with the resize. On other devices it stays in place.
        final int translateY = DeviceUtil.isDialogOffsetNeeded() ? DisplayUtils.getScreenHeight() / 2 : 0;
        this.heightAnimator = ValueAnimator.ofInt(new int[]{getMeasuredHeight(), DisplayUtils.dp2px(108.0f) + ResourceUtils2.getDimensionPixelSize(R.dimen.sp_select_sku_dialog_h)});
        this.heightAnimator.setDuration(300);
        this.heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getLayoutParams().height = ((Integer) animation.getAnimatedValue()).intValue();
                requestLayout();
                setTranslationY(((float) translateY) * animation.getAnimatedFraction());
            }
        });
        this.heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Narrows the card to the screen width minus 30dp on each side when the resize
                // begins.
                getLayoutParams().width = DisplayUtils.getScreenWidth() - (DisplayUtils.dp2px(30.0f) * 2);
                requestLayout();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The dialog shows without a dim while the card fades out, so the card seems to
                // turn into the dialog.
                dialog.getWindow().setDimAmount(0.0f);
                dialog.show();
                animate().alpha(0.0f).setDuration(300).start();
                if (cardClickListener != null) {
                    cardClickListener.onCardClick();
                }
            }
        });
        this.heightAnimator.start();
        // Dismissing the dialog also finishes the activity, so backing out of the SKU dialog
        // closes the whole detail screen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((Activity) getContext()).finish();
                ((Activity) getContext()).overridePendingTransition(0, R.anim.fade_out);
            }
        });
    }

    public int getOperationTop() {
        // The operation header's top in the parent's coordinates: the card's own top plus the
        // header's offset inside the card.
        return this.operationHeaderView.getTop() + getTop();
    }

    public void resetTop() {
        if (getTop() != 0) {
            setTop(0);
        }
    }

    public void setOnCardViewClickListener(CardClickListener cardClickListener) {
        this.cardClickListener = cardClickListener;
    }

    public void applyScrollProgress(float scale, float scrollProgress) {
        this.imageHeaderView.applyScrollProgress(scale, scrollProgress);
        this.infoHeaderView.applyScrollProgress(scale, scrollProgress);
        this.operationHeaderView.applyScrollProgress(scale, scrollProgress);
        // The card moves down by 35dp at full progress while each header applies its own
        // counter-scaling.
        setTranslationY(((float) DisplayUtils.dp2px(35.0f)) * scrollProgress);
    }

    public interface CardClickListener {
        void onCardClick();
    }
}
