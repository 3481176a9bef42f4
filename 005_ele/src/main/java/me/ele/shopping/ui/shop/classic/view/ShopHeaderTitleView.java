/*
 * Shows the shop name as the header title, adding a premium indicator drawable for brand shops. If
 * the name gets cut off with an ellipsis, a tap on it can open a popup with the full name. The
 * ellipsis check is posted to the main handler, so it runs after this call returns, once the text
 * may have been laid out. The popup acts only while the view is enabled, and bindTitle leaves it
 * disabled. applyScrollFraction passes the first window of the scroll range to setFraction, whose
 * body is empty.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.DisplayUtils;
import me.ele.MainHandler;
import me.ele.ResourceUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.ui.shop.classic.widget.TipPopupWindow;
import me.ele.shopping.ui.shop.widget.RangeInterpolator;

public class ShopHeaderTitleView extends FrameLayout {
    private RangeInterpolator interpolator;
    @BindView(R.id.transition_layout_save)
    TextView vTitle;

    public ShopHeaderTitleView(@NonNull Context context) {
        this(context, null);
    }

    public ShopHeaderTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopHeaderTitleView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.interpolator = new RangeInterpolator();
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.sp_shop_header_title, this);
        ViewInjector.inject(this);
    }

    public void bindTitle(Shop2 shop) {
        this.vTitle.setText(shop.getName());
        Drawable drawable = null;
        if (shop.isBrand()) {
            drawable = ResourceUtils.getDrawable(R.drawable.sp_premium_shop_indicator);
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        this.vTitle.setCompoundDrawablePadding(DisplayUtils.dp2px(6.0f));
        this.vTitle.setCompoundDrawables(drawable, null, null, null);
        // While disabled, the touch listener below ignores taps and returns false, letting touches
        // pass on.
        setEnabled(false);
        // Once laid out, show the full name in a popup on tap if the title got ellipsized
        MainHandler.HANDLER.post(new Runnable() {
            public void run() {
                Layout layout = ShopHeaderTitleView.this.vTitle.getLayout();
                // With no layout yet, no listener is attached and the full name never gets a
                // popup.
                if (layout != null) {
                    int lines = layout.getLineCount();
                    // Only the last line is checked, since that is where a truncated multi-line
                    // title shows its ellipsis.
                    if (lines > 0 && layout.getEllipsisCount(lines - 1) > 0) {
                        ShopHeaderTitleView.this.vTitle.setOnTouchListener(new OnTouchListener() {
                            public boolean onTouch(View v, MotionEvent event) {
                                // Action 1 is ACTION_UP. The popup opens 10 dp above the title's
                                // default anchor offset, and the event is consumed only while
                                // enabled.
                                if (ShopHeaderTitleView.this.isEnabled() && event.getAction() == 1) {
                                    TipPopupWindow tipPopupWindow = new TipPopupWindow(ShopHeaderTitleView.this.getContext());
                                    tipPopupWindow.setTip(shop.getName());
                                    tipPopupWindow.showAt(ShopHeaderTitleView.this.vTitle, DisplayUtils.dp2px(-10.0f));
                                }
                                return ShopHeaderTitleView.this.isEnabled();
                            }
                        });
                    }
                }
            }
        });
    }

    private void setFraction(@FloatRange(from = 0.0d, to = 1.0d) float fraction) {
    }

    public void applyScrollFraction(float fraction) {
        // Only the 0–0.1 window of the scroll fraction is passed on.
        setFraction(this.interpolator.computeProgress(fraction, 0.0f, 0.1f));
    }
}
