/*
 * Runs a store-picking screen: a title bar that shows the current city and a store-name search
 * field, with a StoreSelectFragment from the layout showing the results. initData seeds city id,
 * coordinates and a shortened city name from the address service, hands them to the fragment and
 * selects the fragment's tab from the "type" extra. The screen registers with EventBus2 in
 * onCreate and unregisters in onDestroy; meanwhile onEvent replaces the city state and refreshes
 * the fragment. A search action on the keyboard sends the trimmed keyword together with the
 * current city state to the fragment.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import java.util.HashMap;

import me.ele.R;
import me.ele.application.biz.model.City;
import me.ele.application.ui.address.CurrentCity;
import me.ele.application.ui.address.SearchCityActivity;
import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.PageContent;
import me.ele.base.utils.StatusBarUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.router.Route;
import me.ele.router.RouterAlias;
import me.ele.service.address.AddressService;
import me.ele.warlock.o2olifecircle.fragment.StoreSelectFragment;
import me.ele.warlock.o2olifecircle.view.LifeCircleTitleBar;

@Route(value = ":S{type}")
@RouterAlias("eleme://store_select")
public class StoreSelectActivity extends BaseActivity {

    private AddressService addressService;
    private LifeCircleTitleBar mTitleBar;
    private EditText mStoreNameEt;
    private StoreSelectFragment storeSelectFragment;
    /**
     * City state shared by initData, onEvent and the search listener. The coordinates stay 0 until
     * the address service or a city event supplies them.
     */
    String cityName;
    String cityId;
    double latitude = 0;
    double longitude = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(getWindow(), -1);
        StatusBarUtils.setLightStatusBar(getWindow(), true);
        setContentView(R.layout.life_layout_label_store);
        // Registers before the views are initialised, so a CityChangedEvent may arrive at any time
        // until onDestroy unregisters this activity.
        EventBus2.getInstance().register(this);
        // The order matters: initView must resolve the title bar, the field and the fragment
        // before initData and initEvent use them.
        initView();
        initData();
        initEvent();
    }


    private void initView() {
        mTitleBar = findViewById(R.id.tb_title_bar);
        mStoreNameEt = findViewById(R.id.et_store_name);
        // The fragment is declared in the layout, so it is found only after setContentView. If it
        // is absent, initData fails when it calls initParams.
        storeSelectFragment = (StoreSelectFragment) getSupportFragmentManager().findFragmentById(R.id.store_select_fragment);
    }

    private void initData() {
        mTitleBar.setMiddleText("关联门店");
        cityId = getAddressService().getCityId();
        double[] doubles = getAddressService().getLatLng();
        // Only a two-element array is used, read as latitude then longitude. Any other result
        // leaves both at 0, which triggers the fallback below.
        if (doubles != null && doubles.length==2){
            latitude = doubles[0];
            longitude = doubles[1];
        }
        cityName = getAddressService().getCityName();
        // fall back to a default city when no location is known
        if (latitude == 0 || longitude == 0) {
            cityName = "杭州市";
        }
        // This check covers a null or empty name from the service even when the coordinates are
        // known.
        if (TextUtils.isEmpty(cityName)) {
            cityName = "杭州市";
        }
        // shorten long city names for the title bar
        if (StringUtils2.isNotBlank(cityName) && cityName.length() > 3) {
            // For example, a five-character name keeps its first three characters plus an
            // ellipsis, giving four visible characters. A name of three or fewer characters is
            // left unchanged.
            cityName = cityName.substring(0, 3) + "…";
        }
        // The click opens city search and sends a click-tracking event. onEvent later replaces
        // this listener with one that only opens the search.
        mTitleBar.setRightText(R.drawable.ic_store_select_location, R.drawable.ic_store_select_arrow, cityName
                ,view ->{
                    SearchCityActivity.start(this);
                    UTTrackerUtil.trackClick("a13.b19856.c50514.d104134", new HashMap(), new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "c50514";
                        }

                        @Override
                        public String getSpmd() {
                            return "d104134";
                        }
                    });
                });

        // Starts the fragment with the initial coordinates, the city id and whatever is in the
        // search field. The field is normally empty at this point.
        storeSelectFragment.initParams(longitude, latitude, cityId, getStoreName());
        int type = 0;
        // A "type" extra equal to "2" selects tab 1. A missing extra or any other value keeps tab
        // 0.
        if (!(getIntent().getStringExtra("type") == null) && getIntent().getStringExtra("type").equals("2")) {
            type = 1;
        }
        storeSelectFragment.changeTabLayout(type);
        // Records page exposure for both sections, c50514 for the city area and c50515 for the
        // search area, each with an empty spmd.
        UTTrackerUtil.trackExpo("a13.b19856.c50514", null, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "c50514";
            }

            @Override
            public String getSpmd() {
                return "";
            }
        });

        UTTrackerUtil.trackExpo("a13.b19856.c50515", null, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "c50515";
            }

            @Override
            public String getSpmd() {
                return "";
            }
        });
    }

    private void initEvent() {
        mTitleBar.setLeftClickListener(view -> {
            onBackPressed();
        });
        // Tracks a click only when the field gains focus. Losing focus sends nothing.
        mStoreNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    UTTrackerUtil.trackClick("a13.b19856.c50515.d104136", new HashMap(), new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "c50515";
                        }

                        @Override
                        public String getSpmd() {
                            return "d104136";
                        }
                    });
                }
            }
        });
        // On the keyboard's search action, this hides the soft keyboard and asks the fragment to
        // search with the current coordinates and city id. It returns false for every action, so
        // the editor's default handling still runs.
        mStoreNameEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = getStoreName();
                if (TextUtils.isEmpty(getStoreName()))
                    keyword = "";
                InputMethodManager inputManager = (InputMethodManager) BaseApplication.get().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                storeSelectFragment.onEditListener(longitude, latitude, cityId, keyword);
                UTTrackerUtil.trackClick("a13.b19856.c50515.d104137", new HashMap(), new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "c50515";
                    }

                    @Override
                    public String getSpmd() {
                        return "d104137";
                    }
                });
            }
            return false;
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 30 || resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Applies a city chosen elsewhere. It shortens the name as initData does, stores the new id
     * and coordinates, and rebuilds the title bar's right text. It then tells the fragment about
     * the new city and clears the search field, so an old keyword does not carry over.
     */
    public void onEvent(CurrentCity.CityChangedEvent event) {
        final City city = event.getCity();
        if (StringUtils2.isNotBlank(city.getName()) && city.getName().length() > 3) {
            cityName = city.getName().substring(0, 3) + "…";
        } else {
            cityName = city.getName();
        }
        cityId = city.getId();
        latitude = city.getLatitude();
        longitude = city.getLongitude();
        // This listener replaces the one from initData and sends no click tracking.
        mTitleBar.setRightText(R.drawable.ic_store_select_location, R.drawable.ic_store_select_arrow, cityName
                , view -> {
                    SearchCityActivity.start(this);
                });
        storeSelectFragment.onCityChange(longitude, latitude, cityId);
        mStoreNameEt.setText("");
        UTTrackerUtil.trackClick("a13.b19856.c50514.d104135", new HashMap(), new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "c50514";
            }

            @Override
            public String getSpmd() {
                return "d104135";
            }
        });
    }

    @Override
    public String getPageName() {
        return "a13.b19856";
    }

    @Override
    public String getSpmb() {
        return "b19856";
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in onCreate.
        EventBus2.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Fetches AddressService on first use and caches it for later calls.
     */
    private AddressService getAddressService() {
        if (addressService == null) {
            addressService = BaseApplication.getInstance(AddressService.class);
        }
        return addressService;
    }

    private String getStoreName() {
        // The text is trimmed, so input made only of spaces becomes an empty keyword.
        return mStoreNameEt.getText().toString().trim();
    }

    @NonNull
    @Override
    protected PageContent onCreateContent() {
        return new PageContent(this, true);
    }
}
