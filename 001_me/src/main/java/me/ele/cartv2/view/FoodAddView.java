/*
 * Renders a product's add control as a FrameLayout holding a round icon button, a text button, a
 * quantity badge, a sold-out label and a shade image. The host passes stock, selected count,
 * minimum purchase, purchasability, spec mode and button text through setters that only store the
 * values. updateView must be called afterwards to turn them into view state. It derives sold-out,
 * can-add and custom-text states from those fields, shows the matching view and wires taps to the
 * action listener, which either opens a panel or adds directly. The shade image is loaded from a
 * task handed to TaskCoordinator and can be recolored by a tint color set before the load
 * succeeds.
 */
package me.ele.cartv2.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.log.LogUtil;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil;
import me.ele.base.utils.ViewUtils;
import me.ele.base.task.TaskCoordinator;
import me.ele.cart.operation.custom.CartButtonDrawables;
import me.ele.cartv2.mist.FoodBarAddonNodeStub;
import me.ele.wm.utils.ShopThemeUtils;

public class FoodAddView extends FrameLayout implements FoodBarAddonNodeStub.FoodBarView {

    private final TextView tvQuantity;
    private final TextView tvIconAdd;
    private final TextView tvCustomTextAdd;
    private final TextView tvSoldOut;
    private final EleImageView shadeImage;
    private final Context mContext;

    /**
     * Items already chosen; canAdd subtracts it from mStock, and the badge shows it only when
     * above zero.
     */
    private int mSelectCount;
    /**
     * Defaults to true, so the quantity badge appears unless the host turns it off.
     */
    private boolean mEnableSelectCount = true;
    private int mMinPurchase;
    private boolean mCanPurchase;
    private int mStock;
    /**
     * Any value above zero sends taps to onOpenPanelClick; exactly 5 also selects the text button,
     * but only while canAdd holds.
     */
    private int mNeedMultiSpecs;
    private String mMultiSpecsBtnStr;

    private CartButtonDrawables themeProvider = null;
    private FoodBarAddonNodeStub.ActionListener mActionListener;
    private View.OnAttachStateChangeListener mOnAttachStateChangeListener;

    private String shadeTintColor;
    /**
     * A value of 1.0 leaves the inflated layout sizes untouched; any other value rescales them in
     * updateView.
     */
    private float mScale = 1.0f;

    public FoodAddView(@NonNull Context context) {
        this(context, null);
    }

    public FoodAddView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated into this view before the findViewById calls, otherwise the
     * final view fields would be null.
     */
    public FoodAddView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LogUtil.setTag("");
        inflate(context, R.layout.spd2_food_add_view, this);
        mContext = context;
        tvIconAdd = findViewById(R.id.tv_add);
        tvCustomTextAdd = findViewById(R.id.tv_custom_text);
        tvQuantity = findViewById(R.id.tv_quantity);
        shadeImage = findViewById(R.id.img_shade);
        tvSoldOut = findViewById(R.id.tv_sold_out);
        ViewUtils.setPadding(tvIconAdd, 15, 30, 32, 30);
        ViewUtils.setPadding(tvCustomTextAdd, 15, 30, 32, 30);
        LogUtil.init();
    }

    @Override
    public void setThemeProvider(CartButtonDrawables themeProvider) {
        this.themeProvider = themeProvider;
    }

    @Override
    public void setScale(float scale) {
        mScale = scale;
    }

    @Override
    public void setShadeTintColor(String color) {
        this.shadeTintColor = color;
    }

    /**
     * The tint is read inside onSuccess, not here, so setShadeTintColor only affects this load if
     * it is called before the image arrives.
     */
    @Override
    public void setShadeImageUrl(final String url) {
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                EleImageLoader.load(url)
                        .setListener(new ImageLoadListener() {
                            @Override
                            public void onSuccess(@NonNull BitmapDrawable drawable) {
                                if (!TextUtils.isEmpty(shadeTintColor)) {
                                    // Tint color blended over white replaces the image's RGB, keeping its alpha
                                    int descColor = ColorUtils.parseColor(shadeTintColor);
                                    int red = Color.red(descColor);
                                    int green = Color.green(descColor);
                                    int blue = Color.blue(descColor);
                                    // The tint's alpha sets how much white is mixed in: alpha 255
                                    // gives rate 1 and blendRate 0, so r, g and b equal the tint's
                                    // own channels; alpha 0 gives 255 for each channel.
                                    float rate = Color.alpha(descColor) / 255f;
                                    float blendRate = 255 * (1 - rate);
                                    float r = (float) Math.floor(red * rate + blendRate);
                                    float g = (float) Math.floor(green * rate + blendRate);
                                    float b = (float) Math.floor(blue * rate + blendRate);
                                    // Every row except alpha has zero multipliers and only an
                                    // offset, so each pixel gets the constant r, g, b while its
                                    // own alpha passes through unchanged.
                                    ColorMatrix src = new ColorMatrix(new float[]{
                                            0, 0, 0, 0, r,
                                            0, 0, 0, 0, g,
                                            0, 0, 0, 0, b,
                                            0, 0, 0, 1, 0});
                                    drawable.setColorFilter(new ColorMatrixColorFilter(src));
                                }
                                shadeImage.setBackground(drawable);
                            }
                        }).start();
            }
        });
    }

    /**
     * Does nothing when no listener has been set.
     */
    private void onAddClicked() {
        if (mActionListener != null) {
            if (mNeedMultiSpecs > 0) {
                mActionListener.onOpenPanelClick();
            } else {
                mActionListener.onAddClick();
            }
        }
    }

    @Override
    public void setStock(int stock) {
        mStock = stock;
    }

    @Override
    public void setSelectCount(int selectCount) {
        this.mSelectCount = selectCount;
    }

    @Override
    public void setSelectCountEnable(boolean enable) {
        mEnableSelectCount = enable;
    }

    @Override
    public void setCanPurchase(boolean canPurchase) {
        mCanPurchase = canPurchase;
    }

    @Override
    public void setNeedMultiSpecs(int needMultiSpecs) {
        mNeedMultiSpecs = needMultiSpecs;
    }

    @Override
    public void setMinPurchase(int minPurchase) {
        mMinPurchase = minPurchase;
    }

    @Override
    public void setMultiSpecsBtnStr(String multiSpecsBtnStr) {
        mMultiSpecsBtnStr = multiSpecsBtnStr;
    }

    @Override
    public String getMultiSpecsBtnStr() {
        return mMultiSpecsBtnStr;
    }

    @Override
    public void updateView() {
        // Sizes scale from fixed dp bases; with scale 1.5 the shade becomes 63 by 48 dp and the
        // icon 33 dp square with 15 dp margins.
        if (mScale != 1.0f) {
            if (shadeImage != null) {
                final ViewGroup.LayoutParams params = shadeImage.getLayoutParams();
                params.width = ScreenUtil.dpToPxRounded(42 * mScale);
                params.height = ScreenUtil.dpToPxRounded(32 * mScale);
                shadeImage.setLayoutParams(params);
            }
            if (tvIconAdd != null) {
                final ViewGroup.LayoutParams params = tvIconAdd.getLayoutParams();
                // LayoutParams here means FrameLayout.LayoutParams; size and margins change only
                // if the icon's params are of that type, while its text size always scales.
                if (params instanceof LayoutParams) {
                    params.width = ScreenUtil.dpToPxRounded(22 * mScale);
                    params.height = ScreenUtil.dpToPxRounded(22 * mScale);
                    int margin = ScreenUtil.dpToPxRounded(10 * mScale);
                    ((LayoutParams) params).setMargins(margin, margin, margin, margin);
                    tvIconAdd.setLayoutParams(params);
                }
                tvIconAdd.setTextSize(13 * mScale);
            }

            if (tvSoldOut != null) {
                tvSoldOut.setTextSize(12 * mScale);
            }

            if (tvQuantity != null) {
                tvQuantity.setTextSize(10 * mScale);
                final ViewGroup.LayoutParams params = tvQuantity.getLayoutParams();
                if (params instanceof LayoutParams) {
                    ((LayoutParams) params).setMargins(0, ScreenUtil.dpToPxRounded(3 * mScale), ScreenUtil.dpToPxRounded(4 * mScale), 0);
                }
                tvQuantity.setPadding(ScreenUtil.dpToPxRounded(4 * mScale), 0, ScreenUtil.dpToPxRounded(4 * mScale), 0);
                // Applied even when the params are not FrameLayout.LayoutParams, so a change to
                // the width or height fields by the host would also take effect.
                tvQuantity.setLayoutParams(params);
            }
            if (tvCustomTextAdd != null) {
                tvCustomTextAdd.setTextSize(12 * mScale);
            }

        }

        // In the sold-out state only the label stays visible; the add views and badge are hidden,
        // so no click target is shown.
        if (isSoldOut()) {
            final String text = TextUtils.isEmpty(mMultiSpecsBtnStr) ? "" : mMultiSpecsBtnStr;
            if (tvSoldOut != null) {
                tvSoldOut.setText(text);
                tvSoldOut.setContentDescription(text);
                tvSoldOut.setVisibility(View.VISIBLE);
            }
            if (tvIconAdd != null) tvIconAdd.setVisibility(View.GONE);
            if (tvCustomTextAdd != null) tvCustomTextAdd.setVisibility(View.GONE);
            if (tvQuantity != null) tvQuantity.setVisibility(View.GONE);
        } else {
            final boolean canAdd = canAdd();
            final boolean isCustomTextAdd = isCustomTextAdd();
            // The same choice is made by getAddView, so both return the same view as long as no
            // setter runs in between.
            final TextView currentAddView = isCustomTextAdd ? tvCustomTextAdd : tvIconAdd;
            if (currentAddView != null) {
                currentAddView.setEnabled(canAdd);
                currentAddView.setBackground(getBackground(isCustomTextAdd));
                // The listener is removed when adding is not allowed, so a disabled button also
                // gets no tap handling.
                currentAddView.setOnClickListener(canAdd ? new SafeClickListener2() {
                    @Override
                    public void onSingleClick(View v) {
                        onAddClicked();
                    }
                } : null);
                // The icon button gets empty text and shows only its background drawable.
                currentAddView.setText(isCustomTextAdd ? mMultiSpecsBtnStr : "");
            }
            if (tvSoldOut != null) {
                tvSoldOut.setVisibility(View.GONE);
            }
            if (tvIconAdd != null) {
                tvIconAdd.setVisibility(tvIconAdd == currentAddView ? VISIBLE : GONE);
            }
            if (tvCustomTextAdd != null) {
                tvCustomTextAdd.setVisibility(tvCustomTextAdd == currentAddView ? VISIBLE : GONE);
                tvCustomTextAdd.setContentDescription(mMultiSpecsBtnStr);
                if (tvCustomTextAdd == currentAddView) {
                    if (canAdd) {
                        tvCustomTextAdd.setTextColor(Color.parseColor(""));
                    } else {
                        tvCustomTextAdd.setTextColor(Color.parseColor("#CACFD7"));
                    }
                }
            }
            if (tvQuantity != null) {
                // The badge needs both the enable flag and a positive count; a count of 0 or less
                // hides it.
                if (!mEnableSelectCount) {
                    tvQuantity.setVisibility(GONE);
                } else if (mSelectCount > 0) {
                    tvQuantity.setVisibility(VISIBLE);
                    tvQuantity.setText(String.valueOf(mSelectCount));
                } else {
                    tvQuantity.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * The text button uses a state list whose enabled color comes from the theme provider's
     * minus-button color, or the shop's default theme color with "#" prepended when no provider is
     * set.
     */
    private Drawable getBackground(boolean isCustomTextAdd) {
        if (isCustomTextAdd) {
            int[][] state = new int[][]{
                    new int[]{android.R.attr.state_enabled},
                    new int[]{-android.R.attr.state_enabled}
            };
            StateListDrawable addBtnDrawable = new StateListDrawable();
            int themeColor = themeProvider != null ? themeProvider.getMinusButtonColor() : ColorUtils.parseColor("#" + ShopThemeUtils.getDefaultThemeColor());
            addBtnDrawable.addState(state[0], createColorDrawable(themeColor));
            addBtnDrawable.addState(state[1], createColorDrawable(Color.parseColor("")));
            return addBtnDrawable;
        } else {
            // The icon button takes the provider's add background, falling back to a bundled
            // drawable.
            return themeProvider != null ?
                    themeProvider.getAddButtonBackground() :
                    getResources().getDrawable(R.drawable.cartv2_bg_food_add_button);
        }
    }

    /**
     * Each state gets its own rounded rectangle with 6 dp corners.
     */
    private Drawable createColorDrawable(@ColorInt int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(ScreenUtil.dpToPxRounded(6.0f));
        return drawable;
    }

    private boolean isCustomTextAdd() {
        // Because it requires canAdd, the text button is only chosen while adding is allowed.
        return mNeedMultiSpecs == 5 && canAdd();
    }

    /**
     * Needs remaining stock: with stock 3 and 3 selected, 3 - 3 = 0 and adding is refused even
     * when purchase is allowed.
     */
    private boolean canAdd() {
        return mCanPurchase && mStock - mSelectCount > 0 && !isSoldOut();
    }

    private boolean isSoldOut() {
        // Stock 0 counts, and so does stock below the minimum while nothing is selected: minimum 2
        // and stock 1 with 0 selected matches, but 1 selected does not. A match on
        // mMultiSpecsBtnStr is required as well.
        return (mStock == 0 || (mSelectCount == 0 && mStock < mMinPurchase)) && "".equals(mMultiSpecsBtnStr);
    }

    @Override
    public void setActionListener(FoodBarAddonNodeStub.ActionListener actionListener) {
        this.mActionListener = actionListener;
    }

    @Override
    public View getAddView() {
        return isCustomTextAdd() ? tvCustomTextAdd : tvIconAdd;
    }

    /**
     * These interface methods accept their calls and do nothing.
     */
    @Override
    public void initView() {

    }

    @Override
    public void setCanPurchaseReduction(boolean reduction) {

    }

    @Override
    public void setIsFoodDetail(boolean isFoodDetail) {

    }

    @Override
    public void setOriginPurchase(boolean originPurchase) {

    }

    @Override
    public void setOnAttachStateChangeListener(View.OnAttachStateChangeListener l) {
        this.mOnAttachStateChangeListener = l;
    }

    @Override
    protected void onAttachedToWindow() {
        // Forwarded after the framework's own attach handling, so the listener sees the view
        // already attached.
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
     * Accepted and ignored, like the other empty interface methods.
     */
    @Override
    public void setShoreId(String shoreId) {

    }

}
