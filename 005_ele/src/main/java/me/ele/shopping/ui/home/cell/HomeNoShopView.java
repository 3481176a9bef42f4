/*
 * Shows the empty state for when no shops are available, with a pressable button that opens the
 * full shop list. The constructor lays out the view, binds children and styles the button;
 * clicking it routes and tracks.
 */
package me.ele.shopping.ui.home.cell;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import me.ele.DisplayUtils;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.ViewUtils2;
import me.ele.ResourceUtils;
import me.ele.base.ViewInjector;
import me.ele.component.widget.DrawableBuilder;
import me.ele.shopping.R;

public class HomeNoShopView extends LinearLayout {
    @BindView(R.id.tv_lable) protected TextView checkShopsNearByView;

    public HomeNoShopView(Context context) {
        this(context, null);
    }

    public HomeNoShopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNoShopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stacks children vertically and centers them horizontally.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        inflate(context, R.layout.sp_home_no_shop_view, this);
        // Binding must happen before checkShopsNearByView is used below.
        ViewInjector.inject(this, this);

        // White when not pressed and color_e while pressed, with a color_b fill, a 1px stroke and
        // 2dp corners.
        StateListDrawable drawable = DrawableBuilder.create()
                .state(new int[]{-android.R.attr.state_pressed}, Color.WHITE)
                .state(new int[]{android.R.attr.state_pressed}, ResourceUtils.getColor(R.color.color_e))
                .solidColor(ResourceUtils.getColor(R.color.color_b))
                .strokeWidth(1)
                .radius(DisplayUtils.dp(2.0F))
                .build();
        ViewUtils2.setBackground(checkShopsNearByView, drawable);
    }

    @OnClick(R.id.check_shops_near_by)
    protected void checkShopsNearBy(View view) {
        // Opens the restaurants route, filtered to the "全部商家" target name.
        UrlRouter.newRoute(getContext(), "eleme://restaurants")
                .param("target_name", "全部商家")
                .go();
        // Tracking event 2819 is sent after navigation starts.
        TrackUtils.track(this, 2819);
    }
}
