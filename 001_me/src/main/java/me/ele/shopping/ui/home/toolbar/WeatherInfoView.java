/*
 * A horizontal toolbar item that shows a temperature, a weather icon and a symbol text. update
 * writes the degree as an integer, loads the icon at its layout size, records exposure tracking
 * and installs a click listener that only records a click event and navigates nowhere. convert
 * tints the icon and both texts with the theme's foreground color, falling back to a blue.
 */
package me.ele.shopping.ui.home.toolbar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DebouncedClickListener;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.TrackUtils2;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.ToolbarData;
import me.ele.shopping.biz.model.WeatherData;
import me.ele.shopping.ui.home.ToolbarItem;

/**
 * 天气信息控件
 */
public class WeatherInfoView extends LinearLayout implements ToolbarItem {

    @BindView(R.id.degree)
    public TextView degreeView;

    @BindView(R.id.image)
    public EleImageView imageView;

    @BindView(R.id.symbol)
    public TextView symbolView;

    public WeatherInfoView(Context context) {
        this(context, null);
    }

    public WeatherInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sp_home_weather_info, this);
        setOrientation(HORIZONTAL);
        // Injection has to come after inflate so that the degree, image and symbol views exist.
        ViewInjector.inject(this, this);
    }

    public void update(WeatherData data) {
        // The cast truncates toward zero: 23.7 shows "23" and -1.5 shows "-1".
        String degreeStr = String.format("%d", (int) data.getDegree());
        degreeView.setText(degreeStr);
        imageView.setImageUrl(ImageUrlBuilder.fromHash(data.getImageHash())
                .resize(imageView.getLayoutParams().width, imageView.getLayoutParams().height).optimize(true));
        Map<String, String> args = new ArrayMap<>();
        args.put("type", "天气");
        SpmTracker.trackExposure(WeatherInfoView.this, "Exposure-ShowWeather", args, new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "navigation";
            }

            @Override
            public String getSpmd() {
                return "4";
            }
        });
        // Same id as the promotion view; only the type value tells the two apart.
        TrackUtils2.track(WeatherInfoView.this, 105443, args);
        // Each update installs a fresh listener, replacing the previous one.
        setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // This map shadows the outer args and is built fresh on every click.
                Map<String, String> args = new ArrayMap<>();
                args.put("gandalf_id", "105444");
                args.put("type", "天气");
                SpmTracker.trackClick(v, "Button-ClickWeather", args, new SpmTracker.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "navigation";
                    }

                    @Override
                    public String getSpmd() {
                        return "4";
                    }
                });
            }
        });
    }

    @Override
    public void convert(ToolbarData.Item item) {
        int color = ColorUtils.parseColor(item.getTheme().getForegroundColor(), 0xFF0DABFF);
        // SRC_IN keeps the icon's shape and alpha but replaces its colors with the theme color.
        imageView.setImageColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        degreeView.setTextColor(color);
        symbolView.setTextColor(color);
    }
}
