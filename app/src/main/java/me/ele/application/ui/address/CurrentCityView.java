/*
 * A text view that shows the current city's name with an arrow that flips between down and up when
 * the view is toggled. It starts with the locating text and a down arrow, and each tap inverts
 * isOpen through setIsOpen, which swaps the arrow drawable. While attached to a window it is
 * registered on EventBusWrapper. A CityChangedEvent posted by CurrentCity then updates the name
 * and sets the arrow back to closed.
 */
package me.ele.application.ui.address;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.application.biz.model.City;
import me.ele.base.EventBusWrapper;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.StringUtils2;

public class CurrentCityView extends AppCompatTextView {
    private static transient IpChange $ipChange;
    /**
     * Both arrows are loaded once in init and reused by every setIsOpen call.
     */
    private Drawable arrowDown;
    private Drawable arrowUp;
    /**
     * Controls only which arrow is drawn; it starts false to match the down arrow set in init.
     */
    private boolean isOpen;
    private String citySource;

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
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89342")) {
            change.ipc$dispatch("89342", new Object[]{this});
            return;
        }
        LeakWatcher.watchObject(this);
        arrowDown = ResourceHelper.getDrawable(R.drawable.address_city_location_arrow_down);
        arrowUp = ResourceHelper.getDrawable(R.drawable.address_city_location_arrow_up);
        setText(R.string.address_locating);
        setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
        // The tap only flips the arrow state. If a caller later calls setOnClickListener, that
        // listener replaces this toggle.
        setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange clickChange = $ipChange;
                if (AndroidInstantRuntime.support(clickChange, "89349")) {
                    clickChange.ipc$dispatch("89349", new Object[]{this, v});
                    return;
                }
                setIsOpen(!isOpen);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89343")) {
            change.ipc$dispatch("89343", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // 注册事件接收
        EventBusWrapper.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89344")) {
            change.ipc$dispatch("89344", new Object[]{this});
            return;
        }
        // Unregistering on detach stops events from reaching a view that is off screen, and pairs
        // with the registration in onAttachedToWindow.
        EventBusWrapper.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * The event bus calls this for each CityChangedEvent; it also closes the arrow, because a new
     * selection ends the open state.
     */
    public void onEvent(CurrentCity.CityChangedEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89345")) {
            change.ipc$dispatch("89345", new Object[]{this, event});
            return;
        }
        setCity(event.getCity());
        setIsOpen(false);
    }

    public void setIsOpen(boolean isOpen) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89348")) {
            change.ipc$dispatch("89348", new Object[]{this, isOpen});
            return;
        }
        this.isOpen = isOpen;
        setCompoundDrawablesWithIntrinsicBounds(null, null, isOpen ? arrowUp : arrowDown, null);
    }

    public void setCity(City city) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89346")) {
            change.ipc$dispatch("89346", new Object[]{this, city});
            return;
        }
        // Names longer than four characters are cut to their first three plus an ellipsis, so
        // "ABCDE" shows as "ABC…", while a four-character name shows in full.
        if (StringUtils2.isNotEmpty(city.getName()) && city.getName().length() > 4) {
            setText(city.getName().substring(0, 3) + "…");
        } else {
            setText(city.getName());
        }
    }

    public void setCitySource(String citySource) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89347")) {
            change.ipc$dispatch("89347", new Object[]{this, citySource});
            return;
        }
        // Only stored here and handed back by getCitySource.
        this.citySource = citySource;
    }

    public String getCitySource() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89341")) {
            return (String) change.ipc$dispatch("89341", new Object[]{this});
        }
        return citySource;
    }
}
