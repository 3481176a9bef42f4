package me.ele.application.ui.address.selector;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

/**
 * Hosts the city list and draws a letter index bar over it. The bar draws in dispatchDraw and sees
 * touches before the children do.
 */
public class CitySelector extends FrameLayout {

    private City currentCity;
    public static final String CURRENT_CITY_SYMBOL = "#";
    private CityListView cityListView;
    private QuickScrollBar quickScrollBar;

    public interface CitySelectListener {
        void onCitySelect(@Nullable City city);

        void onRelocate();
    }

    public CitySelector(Context context) {
        this(context, null);
    }

    public CitySelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CitySelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // Placeholder current city. Its "#" abbr ties it to the first index entry until
        // setCurrentCity replaces it.
        currentCity = new City();
        currentCity.setAbbr(CURRENT_CITY_SYMBOL);
        inflate(getContext(), R.layout.address_widget_city_selector, this);

        cityListView = (CityListView) findViewById(R.id.listView);

        quickScrollBar = new QuickScrollBar(this);
        quickScrollBar.setOnTouchingLetterChangedListener(new QuickScrollBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // -1 means no section starts with this letter, so the list does not move.
                int position = cityListView.getHeaderIndex(s);
                if (position != -1) {
                    cityListView.fastScrollList(position);
                }
            }
        });
        // Starts empty, so the index bar draws nothing until real data arrives.
        setListData(new ArrayList<City>());
    }

    public void setDivider(RecyclerView.ItemDecoration itemDecoration) {
        cityListView.addItemDecoration(itemDecoration);
    }

    public void setCitySelectListener(CitySelectListener selectListener) {
        cityListView.setCitySelectListener(selectListener);
    }

    public void setListData(List<City> cityList) {
        cityListView.setData(cityList);
        quickScrollBar.setLetters(cityList);
    }

    /**
     * The abbr is overwritten with "#" on the caller's object. currentCity must not be null.
     */
    public void setCurrentCity(City currentCity) {
        this.currentCity = currentCity;
        this.currentCity.setAbbr(CURRENT_CITY_SYMBOL);
        cityListView.setCurrentCity(currentCity);
    }

    public void setIsLocating(boolean isLocating) {
        cityListView.setIsLocating(isLocating);
    }

    /**
     * Elements that City.parse rejects are skipped. A non-object element ends the loop with the
     * cities gathered so far.
     */
    public List<City> parseJson(JsonArray jsonArray) {
        List<City> cityList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject jsonObject = (JsonObject) jsonArray.get(i);
                City city = City.parse(jsonObject.toString());
                if (city != null) {
                    cityList.add(city);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cityList;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the bar stays on top of the list.
        quickScrollBar.onDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch the bar consumes never reaches the list.
        if (quickScrollBar.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
