/*
 * Frame layout holding an image plus a weather panel and a promotion panel that share one slot.
 * Each show method makes its own panel visible, hides the other, and then binds the given data
 * into it, so the most recent call decides which panel is showing.
 */
package me.ele.shopping.ui.home.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.ele.base.image.AppDraweeView;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.ShopBanner;
import me.ele.shopping.biz.model.Weather;
import me.ele.shopping.utils.ViewActions;

public class InfoAndIconView extends FrameLayout {

    @BindView(R.id.sms)
    protected AppDraweeView imageView;

    @BindView(R.id.tv_sku_count)
    protected WeatherInfoView weatherInfoView;

    @BindView(R.id.ivCountOperationIncrease)
    protected PromotionInfoView promotionInfoView;

    public InfoAndIconView(Context context) {
        this(context, null);
    }

    public InfoAndIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoAndIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sp_home_info_and_icon_view, this);
        // Bound with itself as both target and source, after inflation has added the children it
        // looks up.
        ButterKnife.bind(this, this);
    }

    void showWeatherInfo(Weather weather) {
        ViewActions.show(weatherInfoView);
        ViewActions.hide(promotionInfoView);
        weatherInfoView.setWeather(weather);
    }

    void showPromotionInfo(ShopBanner shopBanner) {
        ViewActions.show(promotionInfoView);
        ViewActions.hide(weatherInfoView);
        promotionInfoView.bindData(shopBanner);
    }

}
