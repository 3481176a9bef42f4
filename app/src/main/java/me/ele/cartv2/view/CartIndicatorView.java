package me.ele.cartv2.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.io.FileInputStream;

import me.ele.R;
import me.ele.android.wm_framework.utils.WMPreLoader;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.wm.utils.ShopThemeUtils;
import me.ele.wm.utils.WmMonitorUtils;

/**
 * Cart button that stacks a cart icon image with a count badge. The icon is picked from the item
 * count and an optional theme. up() plays the icon's animation, and only a bottom band of the view
 * takes touches.
 */
public class CartIndicatorView extends RelativeLayout {

    /**
     * Read once from the dimension resource when the class loads; it caps the height of the band
     * that accepts touches, measured up from the bottom.
     */
    private static final int CLIP_MAX_HEIGHT = ResourceHelper.getDimension(R.dimen.cart_height);
    /**
     * Cached one-loop animation filled in by the load callbacks in up(). resetCartIcon() clears it
     * when the count is zero, so the next up() loads the image again instead of replaying the old
     * one.
     */
    private AnimatedImageDrawable animatedDrawable;
    private CartIndicatorTheme theme;
    protected TUrlImageView cartView;
    protected TextView foodCountView;
    /**
     * Last value passed to setCount(); zero selects the empty-cart icons and any positive value
     * selects the filled ones.
     */
    private int count = 0;
    /**
     * Toggled between 0 and 1 in resetCartIcon() whenever it differs from the theme type.
     */
    private int bizType = 0;
    /**
     * Multiplies every dp size used here; sizes are computed only inside resetCartIcon(), up() and
     * setCount(), so a new scale shows on the next of those calls.
     */
    private float mScale = 1.0f;
    /**
     * Rebuilt on every layout; only its top edge is read, by dispatchTouchEvent().
     */
    private final Rect clipBounds = new Rect();

    public CartIndicatorView(Context context) {
        this(context, null);
    }

    public CartIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view and looks up the two children; the layout must hold those
     * ids with those widget types, or the casts fail.
     */
    public CartIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.spd2_cart_indicator_view, this);
        cartView = (TUrlImageView) findViewById(R.id.cart_icon_view);
        foodCountView = (TextView) findViewById(R.id.cart_food_count_view);
    }

    /**
     * The theme is only stored; nothing is redrawn until resetCartIcon(), setCount() or up() runs.
     */
    public void setTheme(CartIndicatorTheme theme) {
        this.theme = theme;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only the bottom CLIP_MAX_HEIGHT pixels of the view accept touches
        int realTop = b - t > CLIP_MAX_HEIGHT ? b - CLIP_MAX_HEIGHT : t;
        clipBounds.set(l, realTop, r, b);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Events with a raw Y above the band's top return false before reaching any child, so this
        // view does not consume them.
        return ev.getRawY() >= clipBounds.top && super.dispatchTouchEvent(ev);
    }

    /**
     * Within each count case, the first match wins: an icon file path, then a theme name (a tinted
     * circle), then a built-in drawable (type 1 picks the to-go image, any other type the delivery
     * image).
     */
    public void resetCartIcon() {
        if (this.count == 0) {
            if (this.theme != null && this.theme.emptyIconPath != null) {
                // Try-with-resources closes the stream. A missing file or a failed decode is
                // reported, and the previous background stays in place.
                try (FileInputStream inputStream = new FileInputStream(this.theme.emptyIconPath)) {
                    Drawable drawable = BitmapDrawable.createFromResourceStream(getResources(), null, inputStream, "cart_empty");
                    cartView.setBackground(drawable);
                } catch (Exception e) {
                    WmMonitorUtils.reportLogicError("loadCartEmptyIcon", e);
                }
            } else if (this.theme != null && this.theme.getName() != null) {
                // A name that is non-null but empty falls into this branch and changes nothing,
                // leaving the icon as it was.
                if (!TextUtils.isEmpty(this.theme.getName())) {
                    PaintDrawable circleDrawable = new PaintDrawable(Color.parseColor("#CACFD7"));
                    circleDrawable.setShape(new OvalShape());
                    LayoutParams params = (LayoutParams) cartView.getLayoutParams();
                    // At scale 1 this gives a 38dp square moved up 11dp. The 10dp padding on each
                    // side leaves 18dp for the cart glyph.
                    params.width = ScreenUtil2.dpToPx(38.f * mScale);
                    params.height = ScreenUtil2.dpToPx(38.f * mScale);
                    cartView.setTranslationY(-ScreenUtil2.dpToPx(11.f * mScale));
                    cartView.setLayoutParams(params);
                    int padding10 = ScreenUtil2.dpToPx(10.f * mScale);
                    cartView.setPadding(padding10, padding10, padding10, padding10);
                    cartView.setBackground(circleDrawable);
                    cartView.setImageDrawable(ResourceHelper.getDrawable(R.drawable.brand_cart_icon));
                }
            } else {
                LayoutParams params = (LayoutParams) cartView.getLayoutParams();
                // At scale 1 the built-in icon is 70x61dp, lifted 7dp above its layout position.
                params.width = ScreenUtil2.dpToPx(70.f * mScale);
                params.height = ScreenUtil2.dpToPx(61.f * mScale);
                cartView.setTranslationY(-ScreenUtil2.dpToPx(7.f * mScale));
                cartView.setLayoutParams(params);
                if (this.theme != null && this.theme.getType() == 1) {
                    cartView.setBackgroundResource(R.drawable.cart_icon_empty_to_go);
                } else {
                    cartView.setBackgroundResource(R.drawable.cart_icon_empty_delivery);
                }
            }
            // Dropping the cached animation makes up() fetch a fresh image for the empty state.
            this.animatedDrawable = null;
        } else {
            if (this.theme != null && this.theme.normalIconPath != null) {
                try (FileInputStream inputStream = new FileInputStream(this.theme.normalIconPath)){
                    Drawable drawable = BitmapDrawable.createFromResourceStream(getResources(), null, inputStream, "cart_normal");
                    cartView.setBackground(drawable);
                } catch (Exception e) {
                    WmMonitorUtils.reportLogicError("loadCartNormalIcon", e);
                }
            } else if (this.theme != null && this.theme.getName() != null) {
                if (!TextUtils.isEmpty(this.theme.getName())) {
                    // The filled circle takes its color from the theme name, while the empty
                    // circle uses a fixed color.
                    int themeColor = ShopThemeUtils.parseThemeColor(this.theme.getName());
                    PaintDrawable circleDrawable = new PaintDrawable(themeColor);
                    circleDrawable.setShape(new OvalShape());
                    LayoutParams params = (LayoutParams) cartView.getLayoutParams();
                    params.width = ScreenUtil2.dpToPx(38.f * mScale);
                    params.height = ScreenUtil2.dpToPx(38.f * mScale);
                    cartView.setTranslationY(-ScreenUtil2.dpToPx(11.f * mScale));
                    cartView.setLayoutParams(params);
                    int padding10 = ScreenUtil2.dpToPx(10.f * mScale);
                    cartView.setPadding(padding10, padding10, padding10, padding10);
                    cartView.setBackground(circleDrawable);
                    cartView.setImageDrawable(ResourceHelper.getDrawable(R.drawable.brand_cart_icon));
                }
            } else {
                LayoutParams params = (LayoutParams) cartView.getLayoutParams();
                params.width = ScreenUtil2.dpToPx(70.f * mScale);
                params.height = ScreenUtil2.dpToPx(61.f * mScale);
                cartView.setTranslationY(-ScreenUtil2.dpToPx(7.f * mScale));
                cartView.setLayoutParams(params);
                if (this.theme != null && this.theme.getType() == 1) {
                    cartView.setBackgroundResource(R.drawable.cart_icon_not_empty_to_go);
                } else {
                    cartView.setBackgroundResource(R.drawable.cart_icon_not_empty_delivery);
                }
            }

            // When the theme type is 0 or 1, bizType ends up equal to it after this flip.
            if (this.bizType != this.theme.getType()) {
                this.bizType = this.bizType == 0 ? 1 : 0;
            }
        }
    }

    /**
     * Turns off child clipping on every ancestor ViewGroup up the chain, so the raised icon can
     * draw outside its parents. It then takes one of several paths to show or load the animation.
     */
    public void up() {
        ViewParent viewParent = this.getParent();
        while (viewParent instanceof ViewGroup) {
            if (((ViewGroup) viewParent).getClipChildren()) {
                ((ViewGroup) viewParent).setClipChildren(false);
            }
            viewParent = viewParent.getParent();
        }
        // Replays the cached animation once and removes the static background so it does not show
        // behind the moving frames.
        if (animatedDrawable != null) {
            animatedDrawable.setMaxLoopCount(1);
            animatedDrawable.start();
            cartView.setBackground(null);
        } else if (theme == null) {
            // With no theme, the default asset is loaded. An animated result is cached with a
            // single loop, and the next up() call takes the replay branch above.
            cartView.succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    if (succPhenixEvent.getDrawable() instanceof AnimatedImageDrawable) {
                        animatedDrawable = (AnimatedImageDrawable) succPhenixEvent.getDrawable();
                        animatedDrawable.setMaxLoopCount(1);
                    }
                    return true;
                }
            }).setImageUrl(WMPreLoader.wrapAsset("cart_icon_delivery_v2.png"));
        } else if (theme.imageUrl != null) {
            // With a theme image URL, nothing happens when the count is zero. Otherwise the loaded
            // animation is cached, and the background is cleared 50 ms later on the UI handler.
            if (count > 0) {
                cartView.succListener(succPhenixEvent -> {
                    if (succPhenixEvent.getDrawable() instanceof AnimatedImageDrawable) {
                        animatedDrawable = (AnimatedImageDrawable) succPhenixEvent.getDrawable();
                        animatedDrawable.setMaxLoopCount(1);
                        MainHandler2.UiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cartView.setBackground(null);
                            }
                        }, 50);
                    }
                    return true;
                }).setImageUrl(theme.imageUrl);
            }
        } else if (this.theme.getName() != null && !TextUtils.isEmpty(this.theme.getName())) {
            // The circle uses the fixed color for an empty cart and the theme color otherwise,
            // with the same 38dp geometry as resetCartIcon().
            int themeColor = count == 0 ? ColorUtils2.parseColor("#CACFD7") : ShopThemeUtils.parseThemeColor(this.theme.getName());
            PaintDrawable circleDrawable = new PaintDrawable(themeColor);
            circleDrawable.setShape(new OvalShape());
            cartView.setBackground(circleDrawable);
            LayoutParams params = (LayoutParams) cartView.getLayoutParams();
            params.width = ScreenUtil2.dpToPx(38.f * mScale);
            params.height = ScreenUtil2.dpToPx(38.f * mScale);
            cartView.setTranslationY(-ScreenUtil2.dpToPx(11.f * mScale));
            int padding10 = ScreenUtil2.dpToPx(10.f * mScale);
            cartView.setPadding(padding10, padding10, padding10, padding10);
            cartView.setImageDrawable(ResourceHelper.getDrawable(R.drawable.brand_cart_icon));
        } else {
            // Asset fallback: theme type 1 loads the to-go image and any other type the delivery
            // image, with the same caching callback as above.
            String iconUrl = this.theme == null ? "cart_icon_delivery_v2.png"
                    : this.theme.getType() == 1 ? "cart_icon_to_go_v2.png"
                    : "cart_icon_delivery_v2.png";
            cartView.succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    if (succPhenixEvent.getDrawable() instanceof AnimatedImageDrawable) {
                        animatedDrawable = (AnimatedImageDrawable) succPhenixEvent.getDrawable();
                        animatedDrawable.setMaxLoopCount(1);
                    }
                    return true;
                }
            }).setImageUrl(WMPreLoader.wrapAsset(iconUrl));
        }
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    /**
     * Stores the count and redraws the icon first, because the badge margins below depend on the
     * same theme state.
     */
    public void setCount(int count, int promosCount) {
        this.count = count;
        resetCartIcon();
        if (count > 0) {
            foodCountView.setVisibility(VISIBLE);
            foodCountView.setText(String.valueOf(count));
            foodCountView.setTextSize(mScale * 10.f);
            int padding3 = ScreenUtil2.dpToPx(3.f * mScale);
            foodCountView.setPadding(padding3, 0, padding3, 0);

            ViewGroup.LayoutParams params = foodCountView.getLayoutParams();
            if (params instanceof MarginLayoutParams) {
                // A non-empty theme name places the badge 18dp from the top instead of 8dp (at
                // scale 1), beside the smaller circle icon.
                if (!TextUtils.isEmpty(theme.getName())) {
                    ((MarginLayoutParams) params).setMargins(0, ScreenUtil2.dpToPx(18.f * mScale), ScreenUtil2.dpToPx(5.f * mScale), 0);
                } else {
                    ((MarginLayoutParams) params).setMargins(0, ScreenUtil2.dpToPx(8.f * mScale), ScreenUtil2.dpToPx(5.f * mScale), 0);
                }
                foodCountView.setLayoutParams(params);
            }
            foodCountView.setMinWidth(ScreenUtil2.dpToPx(15.f * mScale));
            foodCountView.setMinHeight(ScreenUtil2.dpToPx(15.f * mScale));
            // The accessibility description embeds the count; a count of 3 puts "3" between the
            // fixed words.
            foodCountView.setContentDescription("购物车，" + count + "，件");
        } else {
            // A count of zero or less hides the badge with GONE, so it also takes up no layout
            // space.
            foodCountView.setVisibility(GONE);
        }
    }

    /**
     * Theme settings read by the cart view. imageUrl is used only by up(), and the two icon paths
     * only by resetCartIcon(). A type of 1 selects the to-go images; any other value selects the
     * delivery ones.
     */
    public static class CartIndicatorTheme {
        public String imageUrl;
        private String name;
        public String normalIconPath;
        public String emptyIconPath;
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
