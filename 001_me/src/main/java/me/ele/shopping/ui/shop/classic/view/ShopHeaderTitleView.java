/*
 * Shows the shop name and, when the shop has a food-city entry, a small food-city icon with a tip
 * popup. update(Shop) shows or hides the icon and loads its image; once the image arrives, it
 * posts a tip that does not dismiss itself. Tapping the icon shows a self-dismissing tip through
 * onFoodCityLogoClick. After the title is set, a posted check looks at the laid-out text and
 * installs a touch listener that can pop up the full name only if the text was cut.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoadCallback2;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.MainHandler;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.ui.shop.classic.widget.TipPopupWindow;

public class ShopHeaderTitleView extends LinearLayout {
    public static transient volatile IpChange $ipChange;
    @BindView(2131494528)
    public ImageView vFoodCity;
    @BindView(2131497301)
    public TextView vTitle;

    static {
        ReportUtil.addClassCallTime(166938794);
    }

    public ShopHeaderTitleView(@NonNull Context context) {
        this(context, null);
    }

    public ShopHeaderTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopHeaderTitleView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        inflate(getContext(), 2131494617, this);
        ViewInjector.inject(this);
    }

    @OnClick({2131494528})
    public void onFoodCityLogoClick(View v) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onFoodCityLogoClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }
        // A user tap gets a tip that dismisses on its own, unlike the tip shown after the image
        // loads.
        showFoodCityTips(true);
    }

    private void showFoodCityTips(boolean autoDismiss) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("showFoodCityTips.(Z)V", new Object[]{this, new Boolean(autoDismiss)});
            return;
        }
        // A fresh TipPopupWindow is built on every call; nothing here keeps or dismisses an
        // earlier one.
        TipPopupWindow window = new TipPopupWindow(getContext());
        window.setTipText("美食城商家");
        window.show(this.vFoodCity, DensityUtils.dp2px(-10.0f), autoDismiss);
    }

    public void update(Shop shop) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("update.(Lme/ele/shopping/biz/model/cy;)V", new Object[]{this, shop});
            return;
        }
        // getFoodCity() is read again for the image URL, so it must stay non-null between this
        // check and the request. A null value sets the icon to GONE (8) and skips the load.
        if (shop.getFoodCity() != null) {
            this.vFoodCity.setVisibility(0);
            // The image is requested at size 24 into vFoodCity. onSuccess does not show the tip
            // inside the callback; it posts it to the main handler instead.
            ImageLoader.load(ImageRequest.create(shop.getFoodCity().getImageUrl()).size(24)).callback(new ImageLoadCallback2() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onSuccess(@NonNull final BitmapDrawable bitmapDrawable) {
                    IpChange change1 = $ipChange;
                    if (change1 != null && change1 instanceof IpChange) {
                        change1.ipc$dispatch("onSuccess.(Landroid/graphics/drawable/BitmapDrawable;)V", new Object[]{this, bitmapDrawable});
                        return;
                    }
                    MainHandler.handler.post(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change2 = $ipChange;
                            if (change2 != null && change2 instanceof IpChange) {
                                change2.ipc$dispatch("run.()V", new Object[]{this});
                                return;
                            }
                            ShopHeaderTitleView.this.showFoodCityTips(false);
                        }
                    });
                }
            }).into(this.vFoodCity).fetch();
        } else {
            this.vFoodCity.setVisibility(8);
        }
        // name is final so the touch listener created later can show it.
        final String name = shop.getName();
        this.vTitle.setText(name);
        // While this view is disabled, the touch listener below neither shows a tip nor consumes
        // events. The title tip appears only once other code enables this view again.
        setEnabled(false);
        // The ellipsis check is posted so it runs after the current main-thread work, once vTitle
        // has had a chance to lay out the new text. If the layout is still null then, no listener
        // is set.
        MainHandler.handler.post(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (change1 != null && change1 instanceof IpChange) {
                    change1.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                // Only an ellipsized title gets a tap that shows the full name.
                Layout layout = ShopHeaderTitleView.this.vTitle.getLayout();
                if (layout != null) {
                    // Only the last line is checked. For example, a two-line title cut with an
                    // ellipsis gives lineCount 2 and an ellipsis count above 0 on line index 1.
                    int lineCount = layout.getLineCount();
                    if (lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0) {
                        ShopHeaderTitleView.this.vTitle.setOnTouchListener(new OnTouchListener() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                IpChange change2 = $ipChange;
                                if (change2 != null && change2 instanceof IpChange) {
                                    return (Boolean) change2.ipc$dispatch("onTouch.(Landroid/view/View;Landroid/view/MotionEvent;)Z", new Object[]{this, v, event});
                                }
                                // Action 1 is MotionEvent.ACTION_UP, so the tip appears when the
                                // finger lifts, once per completed tap.
                                if (ShopHeaderTitleView.this.isEnabled() && event.getAction() == 1) {
                                    TipPopupWindow window = new TipPopupWindow(ShopHeaderTitleView.this.getContext());
                                    window.setTipText(name);
                                    window.show(ShopHeaderTitleView.this.vTitle, DensityUtils.dp2px(-10.0f));
                                }
                                // The touch is consumed only while the view is enabled; returning
                                // false lets vTitle handle the event as usual.
                                return ShopHeaderTitleView.this.isEnabled();
                            }
                        });
                    }
                }
            }
        });
    }
}
