/*
 * Builds a search header with two sections of fixed-width city chips laid out in flow layouts. Hot
 * cities arrive as a CityListEvent on the event bus while the view is attached. History cities are
 * read as JSON from a CityListRepository, and an RxJava zip holds that load back until both
 * onFinishInflate has run and setDataAdapter has been called. setDataAdapter must therefore come
 * after onFinishInflate, which is where the observer it feeds is assigned. Each chip records an
 * exposure when it is added, and a tap posts a CityPositionEvent carrying the city and its type
 * and records a click.
 */
package me.ele.application.ui.address;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.util.List;

import me.ele.R;
import me.ele.application.event.CityListEvent;
import me.ele.application.event.CityEventHolder;
import me.ele.application.ui.address.adapter.CityListRepository;
import me.ele.application.ui.address.adapter.NativeCityListRepository;
import me.ele.application.ui.address.adapter.NativeCityListSource;
import me.ele.application.ui.address.selector.City;
import me.ele.base.EventBusWrapper;
import me.ele.base.support.rx.DefaultObserver;
import me.ele.base.ut.ParamsBuilder;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils2;
import me.ele.component.widget.FlowLayout;

public class SearchCityHeaderLayout extends LinearLayout {


    /**
     * 选中城市传递参数-城市类型-热门城市
     */
    private static final int CITY_TYPE_HOT = 609;
    /**
     * Passed with CityPositionEvent on click and used to pick the tracking event names; hot and
     * history use distinct values.
     */
    private static final int CITY_TYPE_HISTORY = 610;
    /**
     * Left and bottom margin given to every chip; the left one is also subtracted from the flow
     * layouts' own left margin.
     */
    private static final int CITY_MARGIN_LEFT_DP = 8;
    private static final int CITY_MARGIN_BOTTOM_DP = 8;
    /**
     * 城市选择View在一行最多排几个
     */
    private static final int ONE_LINE_CITY_VIEW_MAX_COUNT = 3;

    private TextView hotCityLabelText;
    private TextView historyCityLabelText;
    private FlowLayout hotCityLayout;
    private FlowLayout historyCityLayout;
    private TextView relocateText;
    private TextView currentAddressText;
    private LinearLayout hotCityRootLayout;
    private LinearLayout historyCityRootLayout;

    /**
     * Subscription to the zip that triggers the history load; the owner disposes it through
     * onDestroy.
     */
    private Disposable conditionDisposable;
    /**
     * Observers captured when the zip subscribes to its two hand-made sources; emitting into them
     * is how setDataAdapter and onFinishInflate signal that they are ready.
     */
    private Observer<? super CityListRepository> setDataAdapterObserver;
    private Observer<? super Boolean> viewInitObserver;
    private LayoutInflater mInflater;
    private int cityMarginLeftPx;
    private int cityMarginBottomPx;
    private int cityPadding;
    private float flowLayoutMarginLeft;
    /**
     * Width forced on each chip so that ONE_LINE_CITY_VIEW_MAX_COUNT of them fill one row.
     */
    private int actualCityViewWidth;
    private CityListRepository dataAdapter;

    public SearchCityHeaderLayout(Context context) {
        super(context);
        init(context);
    }

    public SearchCityHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchCityHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull Context context) {
        setOrientation(VERTICAL);
        mInflater = LayoutInflater.from(context);
        // Inflates the header content straight into this LinearLayout, which is why the vertical
        // orientation is set first.
        mInflater.inflate(R.layout.address_segment_search_city_header, this, true);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hotCityLabelText = (TextView) findViewById(R.id.hot_city_label_text);
        historyCityLabelText = (TextView) findViewById(R.id.history_city_label_text);
        hotCityLayout = (FlowLayout) findViewById(R.id.hot_city_layout);
        historyCityLayout = (FlowLayout) findViewById(R.id.history_city_layout);
        hotCityRootLayout = (LinearLayout) findViewById(R.id.hot_city_root_layout);
        historyCityRootLayout = (LinearLayout) findViewById(R.id.history_city_root_layout);
        relocateText = (TextView) findViewById(R.id.relocate_text);
        currentAddressText = (TextView) findViewById(R.id.current_address_text);

        getResources();

        //历史城市和热门城市的边距
        cityMarginLeftPx = ScreenUtil2.dpToPx(CITY_MARGIN_LEFT_DP);
        cityMarginBottomPx = ScreenUtil2.dpToPx(CITY_MARGIN_BOTTOM_DP);
        float rowMarginLeft = ScreenUtil2.dpToPxRounded(28f);
        flowLayoutMarginLeft = ScreenUtil2.dpToPxRounded(28f);
        //一行多个城市View时每个的宽度: 屏幕宽度减去左右外边距后等分
        actualCityViewWidth = (int) ((float) (ScreenUtil2.getScreenWidth() - cityMarginLeftPx * 2 - rowMarginLeft * 2) / (float) ONE_LINE_CITY_VIEW_MAX_COUNT);
        // Depends on cityMarginLeftPx and flowLayoutMarginLeft, which are computed just above.
        resetAllFlowLayoutMarginLeft();
        cityPadding = ScreenUtil2.dpToPx(8);

        // Must run before the next line: subscribing the zip assigns viewInitObserver
        // synchronously, and emitting true then marks the view as ready.
        waitingForLoadHistoryCity();
        viewInitObserver.onNext(true);
    }

    /**
     * 等待被注入CityListRepository，和ViewInit两个状况都就绪之后，即可载入本地历史城市
     */
    private void waitingForLoadHistoryCity() {
        ObservableSource<Boolean> ob1 = new ObservableSource<Boolean>() {
            @Override
            public void subscribe(Observer<? super Boolean> observer) {
                viewInitObserver = observer;
            }
        };

        ObservableSource<CityListRepository> ob2 = new ObservableSource<CityListRepository>() {
            @Override
            public void subscribe(Observer<? super CityListRepository> observer) {
                setDataAdapterObserver = observer;
            }
        };

        // zip pairs the n-th emission of each source, and the view-ready source emits once per
        // inflation. So only the first setDataAdapter call after inflation loads history; later
        // calls just replace dataAdapter.
        conditionDisposable = Observable.zip(ob1, ob2, new BiFunction<Boolean, CityListRepository, CityListRepository>() {
            @Override
            public CityListRepository apply(Boolean aBoolean, CityListRepository cityListRepository) throws Exception {
                return cityListRepository;
            }
        }).subscribeWith(new DefaultObserver<CityListRepository>() {
            @Override
            public void onNext(CityListRepository value) {
                dataAdapter = value;
                //if adapter not set
                if (dataAdapter == null) {
                    dataAdapter = new NativeCityListRepository(new NativeCityListSource());
                }
                loadHistoryCities();
            }
        });
    }

    public void setDataAdapter(@NonNull CityListRepository adapter) {
        this.dataAdapter = adapter;
        setDataAdapterObserver.onNext(this.dataAdapter);
    }

    /**
     * Shrinks the flow layouts' left margin by the chip left margin, so the first chip, adding its
     * own margin, still starts 28dp in. With the example densities that is 84 - 24 = 60 px.
     * Nothing changes when the difference is zero or negative, or when a layout's params are not
     * margin params.
     */
    private void resetAllFlowLayoutMarginLeft() {
        int flowLayoutReduceMargin = (int) (flowLayoutMarginLeft - cityMarginLeftPx);
        if (flowLayoutReduceMargin > 0) {
            ViewGroup.MarginLayoutParams hotCityLayoutParams = (MarginLayoutParams) ViewUtils2.cast(hotCityLayout.getLayoutParams());
            if (hotCityLayoutParams != null) {
                hotCityLayoutParams.leftMargin = flowLayoutReduceMargin;
            }

            MarginLayoutParams historyCityLayoutParams = (MarginLayoutParams) ViewUtils2.cast(historyCityLayout.getLayoutParams());
            if (historyCityLayoutParams != null) {
                historyCityLayoutParams.leftMargin = flowLayoutReduceMargin;
            }
        }
    }

    /**
     * An empty string and JSON that CityHistory.parse cannot turn into an object both end with the
     * history section hidden.
     */
    private void loadHistoryCities() {
        String historyCitiesJson = dataAdapter.getHistoryCities();
        if (TextUtils.isEmpty(historyCitiesJson)) {
            setHistoryCities(null);
        } else {
            CityHistory historyCities = CityHistory.parse(historyCitiesJson);
            if (historyCities == null) {
                setHistoryCities(null);
            } else {
                setHistoryCities(historyCities.cityList);
            }
        }
    }


    /**
     * Old chips are cleared first, so repeated events replace the chips rather than append to
     * them; a null or empty list hides the whole hot section.
     */
    private void setHotCities(@Nullable List<City> hotCities) {

        hotCityLayout.removeAllViews();
        if (CollectionUtils2.isCollectionEmpty(hotCities)) {
            hotCityRootLayout.setVisibility(GONE);
        } else {
            hotCityLabelText.setVisibility(VISIBLE);
            hotCityRootLayout.setVisibility(VISIBLE);
            addCityView(hotCityLayout, hotCities, CITY_TYPE_HOT);
        }
    }

    /**
     * Follows the same rules as setHotCities, applied to the history section.
     */
    private void setHistoryCities(@Nullable List<City> historyCities) {

        historyCityLayout.removeAllViews();
        if (CollectionUtils2.isCollectionEmpty(historyCities)) {
            historyCityRootLayout.setVisibility(GONE);
        } else {
            historyCityLabelText.setVisibility(VISIBLE);
            historyCityRootLayout.setVisibility(VISIBLE);
            addCityView(historyCityLayout, historyCities, CITY_TYPE_HISTORY);
        }
    }

    /**
     * Does nothing for a null container or an empty list. For each city it records an exposure
     * with a 1-based position (index 0 reports 1), sending an empty cityid for a null entry, then
     * adds the chip if one was built.
     */
    private void addCityView(@Nullable ViewGroup parentContainer, @Nullable List<City> city,
                             int cityType) {
        if (parentContainer == null || CollectionUtils2.isCollectionEmpty(city)) {
            return;
        }
        for (int i = 0; i < city.size(); i++) {
            City item = city.get(i);
            if (cityType == CITY_TYPE_HOT) {
                UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(parentContainer), "exposure_Hotcity", ParamsBuilder.createWith("cityid", item != null ? item.getId() : "").build()
                        , new SpmParams(UTTrackerUtil.getB(parentContainer), "Hotcity", i + 1));
            }
            if (cityType == CITY_TYPE_HISTORY) {
                UTTrackerUtil.trackExpo(UTTrackerUtil.getPage(parentContainer), "exposure_Historycity", ParamsBuilder.createWith("cityid", item != null ? item.getId() : "").build()
                        , new SpmParams(UTTrackerUtil.getB(parentContainer), "Historycity", i + 1));
            }
            View cityView = createCityView(parentContainer, item, i, cityType);
            if (cityView != null) {
                parentContainer.addView(cityView);
            }
        }
    }

    /**
     * Inflates one chip, whose root must be a TextView; otherwise null is returned and that city
     * is skipped.
     */
    private View createCityView(ViewGroup parentContainer, City item, int position, int cityType) {
        View cityView = mInflater.inflate(R.layout.address_item_search_city_history_or_hot, parentContainer, false);
        TextView cityText = (TextView) ViewUtils2.cast(cityView);
        if (cityText == null) {
            return null;
        }

        //直接覆盖margin值
        ViewGroup.MarginLayoutParams marginLayoutParams = (MarginLayoutParams) ViewUtils2.cast(cityView.getLayoutParams());
        if (marginLayoutParams != null) {
            marginLayoutParams.leftMargin = cityMarginLeftPx;
            marginLayoutParams.bottomMargin = cityMarginBottomPx;
        }

        cityText.setText(item.getName());
        cityText.setOnClickListener(new CityClickListener(item, position, cityType));
        // The fixed width from onFinishInflate caps each row at the chip count the width was
        // divided by.
        cityView.getLayoutParams().width = actualCityViewWidth;
        return cityView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Hot cities only arrive while the view is attached; this registration is paired with the
        // unregister in onDetachedFromWindow.
        EventBusWrapper.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBusWrapper.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Delivered through the event-bus registration; replaces the hot-city chips with the event's
     * list.
     */
    public void onEvent(CityListEvent event) {
        setHotCities(event.cities);
    }

    /**
     * Stops the pending history load if it has not fired yet; the isDisposed check makes a
     * repeated call a no-op.
     */
    public void onDestroy() {
        if (conditionDisposable != null && !conditionDisposable.isDisposed()) {
            conditionDisposable.dispose();
        }
    }

    /**
     * Click handler for one chip, holding the city, its 0-based index and the section type.
     */
    public static final class CityClickListener implements OnClickListener {
        private final City city;
        private final int position;
        private final int cityType;

        private CityClickListener(City city, int position, int type) {
            this.city = city;
            this.position = position;
            this.cityType = type;
        }

        @Override
        public void onClick(View v) {
            // The event is posted before the click is tracked, and the position is reported
            // 1-based.
            EventBusWrapper.getDefault().post(new CityEventHolder.CityPositionEvent(city, cityType));
            if (cityType == CITY_TYPE_HOT) {
                UTTrackerUtil.trackClick(UTTrackerUtil.getPage(v), "click_Hotcity", ParamsBuilder.createWith("cityid", city.getId()).build(), new SpmParams(UTTrackerUtil.getB(v), "Hotcity", position + 1));
            }
            if (cityType == CITY_TYPE_HISTORY) {
                UTTrackerUtil.trackClick(UTTrackerUtil.getPage(v), "click_Historycity", ParamsBuilder.createWith("cityid", city.getId()).build(), new SpmParams(UTTrackerUtil.getB(v), "Historycity", position + 1));
            }
        }
    }

}
