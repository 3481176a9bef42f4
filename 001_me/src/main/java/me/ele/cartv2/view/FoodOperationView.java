/*
 * Renders the cart controls for one food item: an add button, a minus button with a quantity
 * between them, two set-meal text buttons (list and detail variants) and a nine-patch shade behind
 * them. Callers push state through the setters and then call updateView. updateView applies scale
 * and theme drawables and works out whether the plus/minus bar is hidden. It then passes an end
 * callback to animateIfNeed, which either runs it at once or after the minus and quantity slide in
 * or out. That callback sets visibility, texts, enabled state and click listeners. Clicks go to
 * the ActionListener, except a blocked minus tap, which shows a toast and broadcasts a cart-expand
 * request.
 */
package me.ele.cartv2.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.NinePatch;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;

import me.ele.R;
import me.ele.base.EventBusWrapper;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.log.LogUtil;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil;
import me.ele.base.utils.ViewUtils;
import me.ele.cart.operation.custom.CartButtonDrawables;
import me.ele.cart.view.EmptyCartView;
import me.ele.cart.view.widget.ToastDialog;
import me.ele.cartv2.mist.FoodBarAddonNodeStub;

/**
 * Holds the latest state pushed in by the setters and only reapplies it to the child views when
 * updateView or initView runs.
 */
public class FoodOperationView extends FrameLayout implements FoodBarAddonNodeStub.FoodBarView {

    protected TextView addView;
    protected EleImageView shadeImage;
    protected EleImageView shadeImageDetailShade;
    protected View shadeImageDetail;
    protected TextView qtyView;
    protected TextView minusView;
    protected TextView setMealAddView;
    protected TextView setMealAddViewForDetail;

    /**
     * Colour string for tinting the shade nine-patch; read when the image load succeeds, so it
     * must be set before setShadeImageUrl for the tint to apply.
     */
    String shadeTintColor;
    private final Context mContext;
    private FoodBarAddonNodeStub.ActionListener mActionListener;
    private boolean mCanPurchase;
    private int mSelectCount;
    private int mStock;
    private String mMultiSpecsBtnStr;
    private boolean mIsFoodDetail;
    /**
     * Values above zero make add taps open the spec panel instead of adding directly, and also
     * keep the plain add bar hidden when nothing is selected.
     */
    private int mNeedMultiSpecs;
    /**
     * Starts true; it gates the minus tint and the toast-and-broadcast path of a blocked minus
     * tap.
     */
    private boolean mOriginCanPurchase = true;
    /**
     * Defaults to the shared CartButtonDrawables instance, so theme drawables are available even
     * if setThemeProvider is never called.
     */
    private CartButtonDrawables themeProvider = CartButtonDrawables.instance;
    private boolean mCanPurchaseReduction = true;
    private float mScale = 1f;
    private String mStoreId;
    private int mMinPurchase;
    private android.view.View.OnAttachStateChangeListener mOnAttachStateChangeListener;
    /**
     * Set by initView and cleared by the first updateView end callback, so the first state is
     * applied without waiting on an animation.
     */
    private boolean isFirstShow;
    /**
     * Shared by the appear and disappear animations; both refuse to start while it is running.
     */
    private AnimatorSet btnAnimatorSet;

    public FoodOperationView(@NonNull Context context) {
        this(context, null);
    }

    public FoodOperationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this frame, binds the children and applies the initial state before
     * any setter has run. The minus button is given touch-area margins that mirror those of the
     * add-style buttons.
     */
    public FoodOperationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LogUtil.setTag("");
        inflate(context, R.layout.spd2_food_operation_view, this);
        addView = findViewById(R.id.add);
        qtyView = findViewById(R.id.quantity);
        minusView = findViewById(R.id.minus);
        setMealAddView = findViewById(R.id.set_meal_add_view);
        setMealAddViewForDetail = findViewById(R.id.set_meal_add_view_for_detail);
        shadeImage = findViewById(R.id.img_shade);
        shadeImageDetail = findViewById(R.id.img_shade_detail);
        shadeImageDetailShade = findViewById(R.id.img_shade_detail_shade);
        setBackgroundResource(R.drawable.bg_food_add_view);
        initView();
        ViewUtils.expandTouchArea(addView, 15, 30, 32, 30);
        ViewUtils.expandTouchArea(minusView, 32, 30, 15, 30);
        ViewUtils.expandTouchArea(setMealAddView, 15, 30, 32, 30);
        ViewUtils.expandTouchArea(setMealAddViewForDetail, 15, 30, 32, 30);

        mContext = context;
        LogUtil.init();
    }

    /**
     * Cancels a running animation first so its end callback cannot later overwrite this reset
     * state. It then shows the add button alone, with the current counts.
     */
    @Override
    public void initView() {
        if (btnAnimatorSet != null) {
            btnAnimatorSet.cancel();
        }
        updateButtonVisibility(false);
        showSetMealTextIfNeed();
        showQuantityIfNeed();
        setButtonClickable();
        isFirstShow = true;
    }

    @Override
    public void setThemeProvider(CartButtonDrawables themeProvider) {
        this.themeProvider = themeProvider;
    }

    @Override
    public void setShadeTintColor(String shadeTintColor) {
        this.shadeTintColor = shadeTintColor;
    }

    @Override
    public void setScale(float scale) {
        this.mScale = scale;
    }

    @Override
    public void setShoreId(String storeId) {
        this.mStoreId = storeId;
    }

    @Override
    public void setShadeImageUrl(final String url) {
        // Loads the image through TaskCoordinator. It uses the bitmap as a background only if it
        // carries a nine-patch chunk; otherwise both shade views get a null background.
        TaskCoordinator.execute(() -> EleImageLoader.load(url).listener(new ImageLoadListener() {
            @Override
            public void onSuccess(@NonNull BitmapDrawable resource) {
                byte[] chunk = resource.getBitmap().getNinePatchChunk();
                NinePatchDrawable patchy = null;
                if (NinePatch.isNinePatchChunk(chunk)) {
                    patchy = new NinePatchDrawable(getContext().getResources(), resource.getBitmap(), chunk, new Rect(),
                            null);
                    if (!TextUtils.isEmpty(shadeTintColor)) {
                        int color = ColorUtils.parseColor(shadeTintColor);
                        int red = Color.red(color);
                        int green = Color.green(color);
                        int blue = Color.blue(color);
                        float alpha = Color.alpha(color) / 255f;
                        // Blends the tint over white: each channel becomes channel*alpha +
                        // (1-alpha)*255. Example: red 0 with alpha 128 gives alpha≈0.502, v≈127,
                        // r=floor(127)=127.
                        float v = (1 - alpha) * 255f;
                        float r = (float) Math.floor(red * alpha + v);
                        float g = (float) Math.floor(green * alpha + v);
                        float b = (float) Math.floor(blue * alpha + v);
                        // The matrix ignores the source RGB and emits the constant blended colour,
                        // but keeps the source alpha, so the nine-patch shape is painted in a flat
                        // colour.
                        patchy.setColorFilter(
                                new ColorMatrixColorFilter(new float[]{
                                        0, 0, 0, 0, r,
                                        0, 0, 0, 0, g,
                                        0, 0, 0, 0, b,
                                        0, 0, 0, 1, 0}));
                    }
                }
                shadeImageDetailShade.setBackground(patchy);
                shadeImage.setBackground(patchy);
            }
        }).fetch());
    }

    @Override
    public void setCanPurchase(boolean canPurchase) {
        this.mCanPurchase = canPurchase;
    }

    @Override
    public void setSelectCount(int count) {
        this.mSelectCount = count;
    }

    @Override
    public void setMinPurchase(int minPurchase) {
        this.mMinPurchase = minPurchase;
    }

    @Override
    public void setMultiSpecsBtnStr(String multiSpecsBtnStr) {
        this.mMultiSpecsBtnStr = multiSpecsBtnStr;
    }

    @Override
    public String getMultiSpecsBtnStr() {
        return mMultiSpecsBtnStr;
    }

    @Override
    public void setIsFoodDetail(boolean isFoodDetail) {
        this.mIsFoodDetail = isFoodDetail;
    }

    @Override
    public void setNeedMultiSpecs(int needMultiSpecs) {
        this.mNeedMultiSpecs = needMultiSpecs;
    }

    @Override
    public void setOriginPurchase(boolean canPurchase) {
        this.mOriginCanPurchase = canPurchase;
    }


    /**
     * Call after the setters. Sizes are rewritten only when scale is not 1, for example 1.5 gives
     * 33dp buttons and 24sp quantity text; at scale 1 the layout's sizes stay as they are.
     */
    @Override
    public void updateView() {
        if (this.mScale != 1f) {
            if (minusView != null) {
                minusView.setWidth(ScreenUtil.dpToPxRounded(22 * mScale));
                minusView.setHeight(ScreenUtil.dpToPxRounded(22 * mScale));
            }
            if (addView != null) {
                addView.setWidth(ScreenUtil.dpToPxRounded(22 * mScale));
                addView.setHeight(ScreenUtil.dpToPxRounded(22 * mScale));
            }
            if (qtyView != null) {
                qtyView.setTextSize(16 * mScale);
            }
            if (setMealAddView != null) {
                ViewGroup.LayoutParams layoutParams = setMealAddView.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, 0, ScreenUtil.dpToPxRounded(6 * mScale), 0);
                }
                setMealAddView.setLayoutParams(layoutParams);
                setMealAddView.setPadding(
                        ScreenUtil.dpToPxRounded(12 * mScale), 0,
                        ScreenUtil.dpToPxRounded(12 * mScale), 0);
                setMealAddView.setTextSize(12 * mScale);
            }
            if (setMealAddViewForDetail != null) {
                ViewGroup.LayoutParams layoutParams = setMealAddViewForDetail.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(ScreenUtil.dpToPxRounded(10 * mScale), 0,
                            ScreenUtil.dpToPxRounded(10 * mScale), 0);
                }
                // TextView's setMinWidth and View's setMinimumWidth are separate minimums, so both
                // are set; at scale 1.5 this is 137.25dp.
                setMealAddViewForDetail.setMinWidth(ScreenUtil.dpToPxRounded(91.5f * mScale));
                setMealAddViewForDetail.setMinimumWidth(ScreenUtil.dpToPxRounded(91.5f * mScale));
                setMealAddViewForDetail.setLayoutParams(layoutParams);
                setMealAddViewForDetail.setTextSize(12 * mScale);
            }
        }
        if (themeProvider != null) {
            addView.setBackgroundDrawable(themeProvider.getAddDrawable());

            // The grey icon is chosen when buying is blocked. It is tinted with the theme minus
            // colour only when that colour is non-zero and the original purchase flag is true.
            int minusIconResId = mCanPurchase ? R.drawable.cart_minus_food_button : R.drawable.cart_minus_food_button_gray;
            Drawable minusDrawable = getResources().getDrawable(minusIconResId);
            int minusColor;
            if ((minusColor = themeProvider.getMinusColor()) != 0 && mOriginCanPurchase) {
                minusDrawable.setColorFilter(new PorterDuffColorFilter(minusColor, PorterDuff.Mode.SRC_ATOP));
            }
            // The themed minus drawable is used while reduction is allowed; the icon above shows
            // only when reduction is blocked.
            Drawable minusBackgroud = mCanPurchaseReduction ? themeProvider.getMinusDrawable() : minusDrawable;
            minusView.setBackgroundDrawable(minusBackgroud);
            // Set-meal buttons keep their background if there is stock and either items are
            // selected or stock covers the minimum. Example: stock 1, minimum 2, count 0 clears
            // it.
            if (mStock != 0 && (mSelectCount != 0 || mStock >= mMinPurchase)) {
                setMealAddView.setBackgroundDrawable(themeProvider.getSetMealDrawable());
                setMealAddViewForDetail.setBackgroundDrawable(themeProvider.getSetMealDrawable());
            } else {
                setMealAddView.setBackground(null);
                setMealAddViewForDetail.setBackgroundDrawable(null);
            }
            int disabledColor = ColorUtils.parseColor("");
            // This reads the enabled state from the previous setButtonClickable run, because
            // enablement is recomputed only in the end callback below.
            setMealAddView.setTextColor(setMealAddView.isEnabled() ? Color.WHITE : disabledColor);
            setMealAddViewForDetail.setTextColor(setMealAddViewForDetail.isEnabled() ? Color.WHITE : disabledColor);

        }
        // The bar shows only with stock and either a selection or a plain item, meaning a minimum
        // of at most 1, no multi-spec need and no button text. Example: count 0, minimum 2, stock
        // 5 gives hide true; count 3, stock 0 also gives hide true.
        final boolean hide = (mSelectCount > 0 || (mMinPurchase <= 1 && mNeedMultiSpecs <= 0 && TextUtils.isEmpty(mMultiSpecsBtnStr))) && mStock != 0 ? false : true;
        animateIfNeed(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Visibility is updated first because the text, quantity and clickability steps
                // that follow all check current visibility.
                updateButtonVisibility(hide);
                showSetMealTextIfNeed();
                showQuantityIfNeed();
                setButtonClickable();
                isFirstShow = false;
            }
        });
    }

    @Override
    public void setActionListener(FoodBarAddonNodeStub.ActionListener listener) {
        this.mActionListener = listener;
    }

    @Override
    public void setStock(int stock) {
        this.mStock = stock;
    }

    /**
     * Returns whichever add-style control is visible, checking the plain add button first, then
     * the list and detail set-meal buttons; it falls back to the plain add button.
     */
    @Override
    public View getAddView() {
        if (addView.getVisibility() == VISIBLE) {
            return addView;
        } else if (setMealAddView.getVisibility() == VISIBLE) {
            return setMealAddView;
        } else if (setMealAddViewForDetail.getVisibility() == VISIBLE) {
            return setMealAddViewForDetail;
        } else {
            return addView;
        }
    }

    @Override
    public void setCanPurchaseReduction(boolean canPurchaseReduction) {
        mCanPurchaseReduction = canPurchaseReduction;
    }

    /**
     * Stored separately and called from onAttachedToWindow/onDetachedFromWindow rather than added
     * to View's own listener list.
     */
    @Override
    public void setOnAttachStateChangeListener(android.view.View.OnAttachStateChangeListener listener) {
        mOnAttachStateChangeListener = listener;
    }

    @Override
    public void setSelectCountEnable(boolean enable) {
        // no-op by default
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mOnAttachStateChangeListener != null) {
            mOnAttachStateChangeListener.onViewAttachedToWindow(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mOnAttachStateChangeListener != null) {
            mOnAttachStateChangeListener.onViewDetachedFromWindow(this);
        }
    }

    /**
     * Decides from the current visibility, before updateButtonVisibility runs, whether this update
     * is a transition. The minus is hidden with a positive count when items first appear, and
     * shown with count 0 when they are cleared.
     */
    private void animateIfNeed(Animator.AnimatorListener listener) {
        if (isFirstShow) {
            listener.onAnimationEnd(null);
        }
        final boolean needAddAnimator = addView.getVisibility() == View.VISIBLE && minusView.getVisibility() != View.VISIBLE &&
                mSelectCount > 0;
        final boolean needRemoveAnimator = addView.getVisibility() == View.VISIBLE && minusView.getVisibility() == View.VISIBLE &&
                mSelectCount == 0;
        if (needAddAnimator) {
            // The quantity is written before the slide-in so the number is visible while it
            // animates.
            qtyView.setText(String.valueOf(mSelectCount));
            setContentDescription();
            animateFoodAppearInCart(minusView, qtyView, addView, listener);
            // Once the listener is attached to an animation it is cleared here so the fallback at
            // the end does not also fire it immediately.
            listener = null;
        }

        if (needRemoveAnimator) {
            animateFoodDisappearFromCart(minusView, qtyView, addView, listener);
            listener = null;
        }
        // No transition applies, so the state is applied at once with a null Animator.
        if (listener != null) {
            listener.onAnimationEnd(null);
        }
    }

    /**
     * Makes the quantity focusable so accessibility services can read the count.
     */
    private void setContentDescription() {
        qtyView.setContentDescription(String.valueOf(mSelectCount));
        qtyView.setFocusable(true);
        qtyView.setFocusableInTouchMode(true);
    }

    /**
     * Does nothing when purchase is blocked. Otherwise it adds directly when no multiple specs are
     * needed, and opens the spec panel when they are.
     */
    private void onAddClicked() {
        if (!mCanPurchase) {
            return;
        }

        if (mActionListener != null) {
            if (mNeedMultiSpecs <= 0) {
                mActionListener.onAddClick();
            } else {
                mActionListener.onOpenPanelClick();
            }
        }
    }

    private void onMinusClicked() {
        // When reduction is blocked, the decrease is not sent. If the original purchase flag
        // holds, it shows a toast, sends a local broadcast carrying a params map with storeId and
        // a delay entry, and posts an EmptyCartView on the event bus.
        if (!mCanPurchaseReduction) {
            if (mOriginCanPurchase) {
                ToastDialog.makeToast(getContext(), "不同规格的商品需在购物车减购", 0).show();
                Intent intent = new Intent();
                intent.setAction("WMSDCartExpandNotification");
                HashMap<String, Object> temp = new HashMap<>();
                temp.put("storeId", mStoreId);
                temp.put("delay", 300);
                intent.putExtra("params", temp);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                EventBusWrapper.getDefault().post(new EmptyCartView());
            }
            return;
        }
        if (mActionListener != null) {
            mActionListener.onDecreaseClick();
        }
    }

    /**
     * Rotation is reset because the disappear animation ends with the views turned by 360.
     */
    private void updateButtonVisibility(boolean hideFoodBar) {
        addView.setVisibility(hideFoodBar ? GONE : VISIBLE);
        minusView.setVisibility(hideFoodBar || mSelectCount <= 0 ? GONE : VISIBLE);
        minusView.setRotation(0);
        qtyView.setVisibility(hideFoodBar || mSelectCount <= 0 ? GONE : VISIBLE);
        qtyView.setRotation(0);
        // When the bar is hidden with no multi-spec text, the plain add button is shown again;
        // otherwise the set-meal button matching the detail flag replaces it. When the bar is not
        // hidden, set-meal visibility is left as it was.
        if (hideFoodBar) {
            if (TextUtils.isEmpty(mMultiSpecsBtnStr)) {
                setMealAddView.setVisibility(GONE);
                setMealAddViewForDetail.setVisibility(GONE);
                addView.setVisibility(VISIBLE);
            } else {
                if (mIsFoodDetail) {
                    setMealAddView.setVisibility(GONE);
                    setMealAddViewForDetail.setVisibility(VISIBLE);
                } else {
                    setMealAddView.setVisibility(VISIBLE);
                    setMealAddViewForDetail.setVisibility(GONE);
                }
            }
        }
        // The small shade sits behind the plain add button, and the detail shade behind the
        // set-meal buttons.
        if (addView.getVisibility() == VISIBLE) {
            shadeImage.setVisibility(VISIBLE);
            shadeImageDetail.setVisibility(GONE);
            shadeImageDetailShade.setVisibility(GONE);
        } else {
            shadeImage.setVisibility(GONE);
            shadeImageDetail.setVisibility(VISIBLE);
            shadeImageDetailShade.setVisibility(VISIBLE);
        }
    }

    private void showSetMealTextIfNeed() {
        if (setMealAddView.getVisibility() == VISIBLE) {
            setMealAddView.setText(mMultiSpecsBtnStr);
            setMealAddView.setContentDescription(mMultiSpecsBtnStr);
        }
        if (setMealAddViewForDetail.getVisibility() == VISIBLE) {
            setMealAddViewForDetail.setText(mMultiSpecsBtnStr);
            setMealAddViewForDetail.setContentDescription(mMultiSpecsBtnStr);
        }
    }

    private void showQuantityIfNeed() {
        if (qtyView.getVisibility() == VISIBLE) {
            qtyView.setText(String.valueOf(mSelectCount));
            setContentDescription();
        }
    }

    private void setButtonClickable() {
        // Add is enabled only while stock exceeds the selection. Example: stock 5 with count 5
        // disables it.
        boolean stockAvailable = mStock - mSelectCount > 0;
        addView.setEnabled(mCanPurchase && stockAvailable);

        // The plain grey or normal minus resource is set first; the theme's minus drawable
        // replaces it whenever reduction is allowed.
        if (!mCanPurchase) {
            minusView.setBackgroundResource(R.drawable.cart_minus_food_button_gray);
        } else {
            minusView.setBackgroundResource(R.drawable.cart_minus_food_button);
        }
        if (themeProvider != null && mCanPurchaseReduction) {
            minusView.setBackground(themeProvider.getMinusDrawable());
        }

        setMealAddView.setEnabled(mCanPurchase && stockAvailable);
        setMealAddViewForDetail.setEnabled(mCanPurchase && stockAvailable);

        int disabledColor = ColorUtils.parseColor("");
        setMealAddView.setTextColor(setMealAddView.isEnabled() ? Color.WHITE : disabledColor);
        setMealAddViewForDetail.setTextColor(setMealAddViewForDetail.isEnabled() ? Color.WHITE : disabledColor);

        // Listeners are reattached on every state update. All three add-style controls route to
        // onAddClicked, which rechecks mCanPurchase itself.
        addView.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                onAddClicked();
            }
        });

        minusView.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                onMinusClicked();
            }
        });

        setMealAddView.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                onAddClicked();
            }
        });

        setMealAddViewForDetail.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                onAddClicked();
            }
        });
    }

    /**
     * Makes the minus and quantity visible but transparent, then moves them right by the add
     * button's left offset. From there they slide back to their own places while spinning 360→0
     * and fading in.
     */
    private void animateFoodAppearInCart(final View minus, final TextView qty, final View add, Animator.AnimatorListener listener) {
        // A running animation is left alone and this call starts nothing.
        if (btnAnimatorSet != null && btnAnimatorSet.isRunning()) {
            return;
        }

        btnAnimatorSet = new AnimatorSet();

        qty.setAlpha(0f);
        qty.setVisibility(View.VISIBLE);
        minus.setAlpha(0f);
        minus.setVisibility(View.VISIBLE);
        minus.setEnabled(true);

        float translationX = add.getLeft();
        qty.setTranslationX(translationX);
        minus.setTranslationX(translationX);

        Animator qV = ObjectAnimator.ofFloat(qty, View.TRANSLATION_X, 0);
        qV.setInterpolator(new AccelerateDecelerateInterpolator());
        Animator mV = ObjectAnimator.ofFloat(minus, View.TRANSLATION_X, 0);
        mV.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator qvr = ObjectAnimator.ofFloat(qty, View.ROTATION, 360, 0);
        ObjectAnimator mvr = ObjectAnimator.ofFloat(minus, View.ROTATION, 360, 0);
        ObjectAnimator qa = ObjectAnimator.ofFloat(qty, View.ALPHA, 0, 1);
        ObjectAnimator ma = ObjectAnimator.ofFloat(minus, View.ALPHA, 0, 1);

        // This reset listener is added before the caller's listener, so resting values are in
        // place before the state callback runs.
        btnAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                qty.setAlpha(1f);
                qty.setTranslationX(0);
                qty.setRotation(0);

                minus.setAlpha(1f);
                minus.setTranslationX(0);
                minus.setRotation(0);
            }
        });

        if (listener != null) {
            btnAnimatorSet.addListener(listener);
        }

        btnAnimatorSet.playTogether(qV, mV, qvr, mvr, qa, ma);
        btnAnimatorSet.start();
    }

    /**
     * Slides the quantity and minus onto the add button's left edge while spinning 0→360 and
     * fading out. The minus follows 50ms behind the quantity.
     */
    private void animateFoodDisappearFromCart(final View minus, final View qty, final View add, Animator.AnimatorListener listener) {
        if (btnAnimatorSet != null && btnAnimatorSet.isRunning()) {
            return;
        }

        // 构造动画轨迹
        btnAnimatorSet = new AnimatorSet();

        int addLeft = add.getLeft();
        int qtyLeft = qty.getLeft();
        int minusLeft = minus.getLeft();

        // Offsets are relative to each view's own left edge. Example: add at 120 and quantity at
        // 60 gives a 60px slide.
        Animator qV = ObjectAnimator.ofFloat(qty, View.TRANSLATION_X, 0, addLeft - qtyLeft);
        Animator mV = ObjectAnimator.ofFloat(minus, View.TRANSLATION_X, 0, addLeft - minusLeft);
        mV.setStartDelay(50);
        ObjectAnimator qvr = ObjectAnimator.ofFloat(qty, View.ROTATION, 0, 360);
        Animator mvr = ObjectAnimator.ofFloat(minus, View.ROTATION, 0, 360);
        mvr.setStartDelay(50);
        ObjectAnimator qa = ObjectAnimator.ofFloat(qty, View.ALPHA, 1, 0);
        Animator ma = ObjectAnimator.ofFloat(minus, View.ALPHA, 1, 0);
        ma.setStartDelay(50);

        btnAnimatorSet.playTogether(qV, mV, qvr, mvr, qa, ma);

        btnAnimatorSet.setInterpolator(new DecelerateInterpolator());
        // Restores alpha and translation before hiding the views, so the next appear animation
        // starts from clean values.
        btnAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                qty.setAlpha(1f);
                minus.setAlpha(1f);
                qty.setTranslationX(0);
                minus.setTranslationX(0);
                qty.setVisibility(View.GONE);
                minus.setVisibility(View.GONE);
            }
        });

        if (listener != null) {
            btnAnimatorSet.addListener(listener);
        }
        btnAnimatorSet.start();
    }
}
