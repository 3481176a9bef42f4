/*
 * Shows a city list with a side letter index drawn over it, and turns letter picks into list
 * scrolls. Construction inflates the layout and shows an empty list at once. It then reads and
 * parses a bundled cities JSON asset on a worker thread and posts the result back to the main
 * thread. Every list passed to setListData gets the current city prepended under the "#" letter,
 * and that same list feeds both the list and the side index. Touches reach the side index first
 * and fall through to the children only when it does not consume them.
 */
package me.ele.component.cityselector;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CitySelector extends FrameLayout {

    public interface CitySelectListener {
        void onCitySelected(City2 city);

        void onLocateClicked();
    }

    private CityListView cityList;
    private SideIndexHelper sideIndex;


    public final static String INDEX_SYMBOL = "#";
    /**
     * Replaced in init by a city that carries the "#" letter, so the head row is indexed under the
     * index symbol.
     */
    private City2 currentCity = new City2();

    public CitySelector(Context context) {
        super(context);
        init();
    }

    public CitySelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CitySelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        currentCity = new City2();
        currentCity.setIndexLetter(INDEX_SYMBOL);
        inflate(getContext(), R.layout.layout_city_selector, this);
        cityList = (CityListView) findViewById(R.id.listView);
        sideIndex = new SideIndexHelper(this);
        sideIndex.setLetterSelectListener(new SideIndexHelper.LetterSelectListener() {
            @Override
            public void onLetterSelected(String letter) {
                // indexOfCity returns the first adapter position whose index letter matches, or -1
                // if none matches, in which case the list does not move.
                int pos = cityList.indexOfCity(letter);
                if (pos != -1) {
                    cityList.scrollToSection(pos);
                }
            }
        });


        // Reading and parsing run off the main thread, and only the setListData call, which
        // touches views, is posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String json = readCitiesAsset();
                final List<City2> dataList = parseCities(json);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setListData(dataList);
                    }
                });
            }
        }).start();

        // Runs before the worker finishes, so the list first shows only the current city until the
        // parsed list replaces it.
        setListData(new ArrayList<City2>());
    }

    /**
     * Field initializers run before the constructor body, so this handler already exists when init
     * starts the thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void setDivider(RecyclerView.ItemDecoration decor) {
        cityList.addItemDecoration(decor);
    }

    public void setCitySelectListener(CitySelectListener listener) {
        cityList.setCitySelectListener(listener);
    }

    public void setListData(List<City2> dataList) {
        // Mutates the given list, so it must be modifiable: the current city takes position 0 and
        // every parsed city moves down by one.
        dataList.add(0, currentCity);
        cityList.setData(dataList);
        sideIndex.setData(dataList);
    }

    public void setCurrentCity(City2 currentCity) {
        this.currentCity = currentCity;
        // Forces the "#" letter so the head row keeps matching the index symbol; the city is put
        // at the list head only on the next setListData call.
        this.currentCity.setIndexLetter(INDEX_SYMBOL);
        cityList.setCurrentCity(currentCity);
    }

    public void setIsLocating(boolean isLocating) {
        cityList.setIsLocating(isLocating);
    }


    public void setListData(String jsonStr) {
        setListData(parseCities(jsonStr));
    }

    public List<City2> parseCities(String jsonStr) {
        List<City2> dataList = new ArrayList<>();
        try {
            JSONArray citiesJson = new JSONArray(jsonStr);
            List<String> indexList = new ArrayList<>();
            for (int i = 0; i < citiesJson.length(); i++) {
                JSONObject cityJson = (JSONObject) citiesJson.get(i);
                City2 city = City2.fromJson(cityJson.toString());
                String letter = city.getPinyin().substring(0, 1);
                if (!TextUtils.equals(null, letter)) {
                    indexList.add(letter);
                }

                dataList.add(city);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataList;
    }

    private String readCitiesAsset() {
        AssetManager am = getContext().getAssets();
        try {
            InputStream stream = am.open("cities.json");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Copies the stream in 1 KB chunks until read returns -1, then decodes the collected
            // bytes as UTF-8.
            byte[] tmp = new byte[1024];
            while (true) {
                int len = stream.read(tmp);
                if (len == -1) {
                    break;
                }
                baos.write(tmp, 0, len);
            }
            return baos.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the side index appears on top of the list.
        sideIndex.draw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When the side index handles an event, the children never receive it.
        return sideIndex.handleTouchEvent(event) ? true : super.dispatchTouchEvent(event);
    }
}
