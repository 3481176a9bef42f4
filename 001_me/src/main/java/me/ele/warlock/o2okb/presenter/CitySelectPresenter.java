/*
 * Opens the city search page through a scheme URL, reports an exposure event, and turns the
 * selection result from the app event bus into a CityVO for subclasses. The constructor registers
 * the instance on AppEventBus, so destroy must be called to unregister it. showActivity records
 * and reports the business source, then routes to search_city. The result arrives later in
 * onEvent, which either calls onCityCanceled or builds a CityVO, stores it when it has an area
 * code, and passes it to onCitySelected.
 */
package me.ele.warlock.o2okb.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralrolia.android.ltracker.utils.SpmMonitorWrap;

import java.io.Serializable;
import java.util.HashMap;

import me.ele.base.AppEventBus;
import me.ele.base.utils.SchemeRouter;
import me.ele.service.state.StateHolder;
import me.ele.warlock.o2okb.location.cityselect.CityVO;
import me.ele.warlock.o2okb.location.cityselect.UserSelectCity;
import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;

public abstract class CitySelectPresenter {

    private static String TAG = CitySelectPresenter.class.getSimpleName();

    private static final boolean TRANSITION_DEFAULT = false;
    public static final int REQUEST_CODE_SEARCH_CITY = 0x233;
    private static final String SEARCH_CITY_URL_FORMAT = "eleme://search_city?data_type=%1$s&transition=%2$s&scheme_request_code=%3$s";

    // 业务方标识
    private String bizSource = "";
    // 是否点击海外
    private String overseaFlag = "";
    // 是否点击直接选择
    private String selectedFlag = "";

    private Context context;

    public CitySelectPresenter(Context context) {
        this.context = context;
        AppEventBus.getInstance().register(this);
    }

    /**
     * 公开selectcity接口 需要同时传入点击海外和已切换标志
     */
    public void showSelectActivity(boolean isOpenOverseas, boolean isSelected) {
        // This passes an empty source and false, so bizSource becomes "mainland" whatever
        // isOpenOverseas is; the two flags are assigned only after the route has been opened.
        showActivity("", false);
        overseaFlag = isOpenOverseas ? "1" : "0";
        selectedFlag = isSelected ? "1" : "0";
    }

    public void destroy() {
        AppEventBus.getInstance().unregister(this);
    }

    public void showActivity(String bizSource, boolean isOpenOverseas) {
        O2OLog.getInstance().debug(TAG, "showActivity " + isOpenOverseas);
        // An empty or null source falls back to "oversea" or "mainland", depending on
        // isOpenOverseas.
        if (TextUtils.isEmpty(bizSource)) {
            this.bizSource = isOpenOverseas ? "oversea" : "mainland";
        } else {
            this.bizSource = bizSource;
        }

        HashMap<String, String> bizMap = new HashMap<>();
        bizMap.put("bizSource", this.bizSource);
        bizMap.put("selectedOversea", String.valueOf(isOpenOverseas));

        SpmMonitorWrap
                .behaviorExpose(context, "spm_o2o_city_opened", bizMap);

        openSearchCity();
    }

    private void openSearchCity() {
        String target = buildSearchUrl(1);
        SchemeRouter.open(context, target);
    }

    private String buildSearchUrl(int dataType) {
        return String.format(SEARCH_CITY_URL_FORMAT,
                dataType,
                TRANSITION_DEFAULT,
                REQUEST_CODE_SEARCH_CITY);
    }

    public void onEvent(StateHolder citySelectEvent) {
        // A null or disabled event counts as a cancel. If parsing yields no City, neither callback
        // runs.
        if (citySelectEvent == null || !citySelectEvent.isEnabled()) {
            onCityCanceled();
            return;
        }
        City city = JSON.parseObject(citySelectEvent.getMessage(), City.class);
        if (city == null) {
            return;
        }
        CityVO cityvo = new CityVO();
        cityvo.city = city.cityName;
        cityvo.adCode = city.cityId;
        // Boolean.valueOf gives true only for "true", ignoring case. The field defaults to "true"
        // when the message omits it.
        cityvo.isMainLand = Boolean.valueOf(city.chineseMainLand);
        cityvo.pinyin = city.pinYin;
        // A coordinate of 0.0, which is also the value when the field is missing, becomes -360.0,
        // outside any valid degree range.
        cityvo.latitude = city.latitude == 0.0 ? -360.0 : city.latitude;
        cityvo.longitude = city.longitude == 0.0 ? -360.0 : city.longitude;

        HashMap<String, String> map = new HashMap<>();
        map.put("bizAreaId", city.businessAreaId);
        map.put("bizCityCode", city.cityId);
        cityvo.bizmap = map;

        // Only cities with a non-empty adCode are saved, but onCitySelected runs either way.
        if (!TextUtils.isEmpty(cityvo.adCode)) {
            UserSelectCity.getInstance().saveSelectCityInfo(cityvo);
        }
        onCitySelected(cityvo);
    }

    public abstract void onCityCanceled();

    public abstract void onCitySelected(CityVO selectedCity);

    public static class City implements Serializable {
        public String businessAreaId;
        public String chineseMainLand = "true";
        public String cityId;
        public String cityName;
        public String cityType;
        public double latitude;
        public double longitude;
        public String pinYin;
    }
}
