/*
 * Shows the current city as a text label with a trailing arrow that toggles between open and
 * closed on each click. Clicking flips the flag, swaps the arrow drawable and tells the registered
 * StateListener, which lets a host show or hide a city picker. While attached to a window it
 * listens on EventBus2 for city changes, then displays the new name and closes itself.
 */
package me.ele.application.ui.address;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import me.ele.ClickTracker;
import me.ele.ResourceUtils;
import me.ele.application.R;
import me.ele.application.biz.model.City;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;

public class CurrentCityView extends TextView {

    /**
     * Starts false, matching the down arrow set in init.
     */
    private boolean open;
    private Drawable arrowDown;
    private Drawable arrowUp;
    private StateListener stateListener;

    public CurrentCityView(Context context) {
        super(context);
        init();
    }

    public CurrentCityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CurrentCityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ViewInjector.inject((Object) this);
        arrowDown = ResourceUtils.getDrawable(R.drawable.ap_city_location_arrow_down);
        arrowUp = ResourceUtils.getDrawable(R.drawable.ap_city_location_arrow_up);
        // Placeholder text shown until setCity is first called.
        setText(ResourceUtils.getString(R.string.locating));

        setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIsOpen(!open);
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces both icons but displays the down arrow; the new up arrow appears on the next
     * setIsOpen(true).
     */
    public void setArrowIcons(@DrawableRes int arrowDownRes, @DrawableRes int arrowUpRes) {
        this.arrowDown = ResourceUtils.getDrawable(arrowDownRes);
        this.arrowUp = ResourceUtils.getDrawable(arrowUpRes);
        setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so only attached views receive city
        // events.
        EventBus2.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus2.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void onEvent(SelectedCityHolder.CityChangedEvent event) {
        setCity(event.getCity());
        // Closing here also notifies the StateListener with false.
        setIsOpen(false);
    }

    public void setIsOpen(boolean open) {
        this.open = open;
        setCompoundDrawablesWithIntrinsicBounds(null, null, open ? arrowUp : arrowDown, null);
        // The listener is optional; when it is null only the arrow changes.
        if (stateListener != null) {
            stateListener.onOpenChanged(open);
        }
    }

    public void setCity(City city) {
        // Names longer than two characters are cut to two plus an ellipsis, e.g. a four-character
        // name ABCD shows as AB…, while names of one or two characters show unchanged.
        if (city.getName().length() > 2) {
            setText(city.getName().substring(0, 2) + "…");
        } else {
            setText(city.getName());
        }

    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public interface StateListener {
        void onOpenChanged(boolean open);
    }
}
