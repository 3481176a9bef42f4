/*
 * A horizontal row that shows a Weather value. The constructor inflates the layout into itself and
 * binds the degree text, description text and image views, and setWeather then fills all three.
 * setWeather depends on that binding having run, since it dereferences the bound fields.
 */
package me.ele.shopping.ui.home.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;

import me.ele.base.ViewInjector;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Weather;

public class WeatherInfoView extends LinearLayout {

    @BindView(R.id.action_delete_image)
    protected TextView degreeView;

    @BindView(R.id.des)
    protected TextView desView;

    @BindView(R.id.sms)
    protected AppDraweeView imageView;

    public WeatherInfoView(Context context) {
        this(context, null);
    }

    public WeatherInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.sp_home_weather_info, this);
        setOrientation(LinearLayout.HORIZONTAL);
        // Binding must follow inflate, because the child views only exist once the layout has been
        // inflated into this view.
        ViewInjector.inject(this, this);
    }

    public void setWeather(Weather weather) {
        // The degree is truncated toward zero, not rounded: 23.7 becomes "23°" and -0.5 becomes
        // "0°".
        degreeView.setText(String.format("%d°", (int) weather.getDegree()));
        desView.setText(weather.getDescription());
        // The image request is resized to the image view's layout-param width and height as read
        // at call time, loads progressively and plays animated images automatically.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(ImageUrlBuilder.of(weather.getImageHash())
                        .resize(imageView.getLayoutParams().width, imageView.getLayoutParams().height)
                        .progressive(true)
                        .build())
                .setAutoPlayAnimations(true)
                .build();
        imageView.setController(controller);
    }
}
