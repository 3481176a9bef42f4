/*
 * Opens a city search page through a scheme URL and turns the chosen city back into a CityVO for
 * subclasses. showActivity logs an exposure event with the business source and then navigates. The
 * result arrives later through onEvent, which either converts and stores the city and calls
 * onCitySelected, or calls onCityCanceled. The constructor passes the presenter to c_2.a().a, and
 * destroy makes the matching c_2.a().c call.
 */
package me.ele.warlock.o2ohome.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralrolia.android.ltracker.utils.SpmMonitorWrap;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.c_2;
import me.ele.h.n;
import me.ele.service.e.a;
import me.ele.warlock.o2okb.location.cityselect.CityVO;
import me.ele.warlock.o2ohome.location.cityselect.UserSelectCity;
import me.ele.warlock.o2ohome.o2ocommon.log.O2OLog;

public abstract class CitySelectPresenter {

    /**
     * Sent as scheme_request_code; String.format with %s prints this literal as 563.
     */
    public static final int REQUEST_CODE_SEARCH_CITY = 0x233;
    private static String TAG = CitySelectPresenter.class.getSimpleName();
    /**
     * Positional format: %1$s is the data type, %2$s the transition flag and %3$s the request
     * code, so createScheme(1) ends in data_type=1&transition=false&scheme_request_code=563.
     */
    private static final String BASE_SCHEME = "eleme://search_city?data_type=%1$s&transition=%2$s&scheme_request_code=%3$s";
    private static final boolean INTENT_VALUE_TRANSITION = false;
    private Context mContext;

    private String mBizSource = "";
    private String mOpenPattern = "";//蒙层是否开启 1开启，0关闭
    private String mUiCityEmpty = "";//是否有定位结果 1没有，0有

    /**
     * Navigation runs with an empty source and the mainland flag, so the exposure records
     * bizSource mainland; the two flags are stored as "1" or "0" only after that call returns.
     */
    public void showSelectActivity(boolean openPattern, boolean UiCityEmpty) {
        showActivity("", false);
        this.mOpenPattern = openPattern ? "1" : "0";
        this.mUiCityEmpty = UiCityEmpty ? "1" : "0";
    }

    public CitySelectPresenter(Context context) {
        this.mContext = context;
        c_2.a().a(this);
    }

    public void destroy() {
        c_2.a().c(this);
    }


    public void showActivity(String source, boolean isOverSea) {
        O2OLog.getInstance().debug(TAG, "showActivity " + isOverSea);
        // An empty or null source falls back to oversea or mainland from the flag, and a given
        // source is kept as is. For example, showActivity("feed", true) records bizSource feed and
        // selectedOversea true.
        if (TextUtils.isEmpty(source)) {
            mBizSource = isOverSea ? "oversea" : "mainland";
        } else {
            mBizSource = source;
        }
        Map<String, String> status = new HashMap<String, String>();
        status.put("bizSource", mBizSource);
        status.put("selectedOversea", String.valueOf(isOverSea));
        SpmMonitorWrap.behaviorExpose(mContext, "spm_o2o_city_opened", status);


        showElemCitySelect();
    }


    private void showElemCitySelect() {
        String schemeUrl = createScheme(1);
        me.ele.h.n.a(mContext, schemeUrl).b();
    }


    private String createScheme(int dataType) {
        return String.format(BASE_SCHEME, dataType, INTENT_VALUE_TRANSITION, REQUEST_CODE_SEARCH_CITY);
    }


    public void onEvent(me.ele.service.e.a event) {
        // A null event, or one whose a() is false, is treated as a cancel.
        if (event != null && event.a()) {
            // The string from event.b() is parsed as JSON into City; if parsing yields null,
            // neither callback runs.
            City city = JSON.parseObject(event.b(), City.class);
            if (city != null) {
                CityVO vo = new CityVO();
                vo.city = city.cityName;
                vo.adCode = city.cityId;//定位使用adCode，所以这里虽然是cityID，但也是填入到adCode中，保持上下游数据的一致性
                // Boolean.valueOf is true only for "true" in any case. A payload without the field
                // keeps the default "true"; any other text gives false.
                vo.isMainLand = Boolean.valueOf(city.chineseMainLand);
                vo.pinyin = city.pinYin;
                // Zero coordinates become -360, which no real latitude or longitude takes. For
                // example, 0 becomes -360 while 31.2 stays 31.2.
                vo.latitude = city.latitude == 0 ? -360 : city.latitude;
                vo.longitude = city.longitude == 0 ? -360 : city.longitude;

                Map<String, String> bizmap = new HashMap<String, String>();
                bizmap.put("bizAreaId", city.businessAreaId);
                bizmap.put("bizCityCode", city.cityId);
                vo.bizmap = bizmap;
                // Only a city with a non-empty id is saved, but onCitySelected still runs for
                // every parsed city.
                if (!TextUtils.isEmpty(vo.adCode)) {
                    //将扩展字段拿过来
                    UserSelectCity.getInstance().saveSelectCityInfo(vo);
                }
                onCitySelected(vo);
            }
        } else {
            onCityCanceled();
        }
    }

    public abstract void onCityCanceled();

    public abstract void onCitySelected(CityVO city);

    /**
     * fastjson fills these public fields by name from the event payload.
     */
    public static class City implements Serializable {
        public String cityId;
        public String cityType;
        public String businessAreaId;
        public String pinYin;
        public String cityName;
        public String chineseMainLand = "true";
        public double latitude;
        public double longitude;
    }
}
