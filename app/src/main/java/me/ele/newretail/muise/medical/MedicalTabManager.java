package me.ele.newretail.muise.medical;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SharedPreferencesUtils2;
import me.ele.foundation.Device;
import me.ele.newretail.pack.model.ContainerConfigResponse;
import me.ele.newretail.pack.model.TabInfo;
import me.ele.newretail.pack.ui.tab.TabContainerManager;
import me.ele.newretail.utils.ImageCacheUtils;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Keeps the medical channel's bottom tabs. They are read from a SharedPreferences cache, refreshed
 * from the server, and fall back to three built-in tabs when nothing usable is cached.
 */
public class MedicalTabManager {
    private static transient IpChange $ipChange;
    public static final String B2C_WEB_URL = "shopapp://web?navType=3&url=https://h5.shop.example/newretail/p/ehealth-b2c/?hide_back=1";
    public static final String HOME_WEEX_URL = "shopapp://weex_page?lifecycle=retail&wx_use_layoutng=true&page_name=ehealth-channel&weex_tpl=https%3A%2F%2Ftb.shop.example%2Fapp%2Fretail%2Fhealth%2Fhealth-channel%3Fwh_weex%3Dtrue%26weex_mode%3Ddom";
    public static final String MINE_WEB_URL = "shopapp://web?navType=3&url=https://h5.shop.example/newretail/p/ehealth-mine/";
    public static final String PPE_WEEX_URL = "shopapp://weex_page?lifecycle=retail&_FLAGS=PPE&wx_use_layoutng=true&page_name=ehealth-channel&weex_tpl=https%3A%2F%2Fppe-tb.shop.example%2Fapp%2Fretail%2Fhealth%2Fhealth-channel%3Fwh_weex%3Dtrue%26weex_mode%3Ddom";
    public static final String TAB_CACHE_KEY = "RETAIL_MEDICAL_TAB_DATA";
    private static MedicalTabManager instance;
    private TabsListener listener;
    private AddressService locationService;
    /**
     * Holds the built-in default tabs. createDefaultTabs fills it once and returns this same list
     * on every later call, so all callers share one list object.
     */
    private final List<TabInfo> tabs;

    /**
     * Called only from updateTabs, with the freshly parsed tabs. requestTabs never calls it.
     */
    interface TabsListener {
        void onTabsChanged(List<TabInfo> list);
    }

    private MedicalTabManager() {
        this.tabs = new ArrayList();
    }

    /**
     * The null check runs again under the class lock, so concurrent first calls still build a
     * single instance.
     */
    public static MedicalTabManager getInstance() {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this key, the whole call goes to ipChange and the
        // body below is skipped. The same guard opens every method here.
        if (AndroidInstantRuntime.support(ipChange, "11254")) {
            return (MedicalTabManager) ipChange.ipc$dispatch("11254", new Object[0]);
        }
        if (instance == null) {
            synchronized (MedicalTabManager.class) {
                if (instance == null) {
                    instance = new MedicalTabManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the cached tabs. A missing or empty cache, or any failure while parsing it (bad
     * JSON, missing fields, an unparsable color), yields the default tabs instead.
     */
    public List<TabInfo> loadTabs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11259")) {
            return (List) ipChange.ipc$dispatch("11259", new Object[]{this});
        }
        String string = SharedPreferencesUtils2.getString(TAB_CACHE_KEY, BaseApplication.get());
        if (TextUtils.isEmpty(string)) {
            return createDefaultTabs();
        }
        try {
            return parseTabs(string);
        } catch (Exception unused) {
            return createDefaultTabs();
        }
    }

    /**
     * Stores the raw JSON array string as given, without checking it. It is only parsed on a later
     * loadTabs or updateTabs.
     */
    public void cacheTabData(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11279")) {
            ipChange.ipc$dispatch("11279", new Object[]{this, str});
        } else {
            SharedPreferencesUtils2.putString(TAB_CACHE_KEY, str, BaseApplication.get());
        }
    }

    /**
     * Fetches the tab config and only writes it to the cache. No listener is told, so the new tabs
     * appear on the next loadTabs. Errors leave the cache as it was.
     */
    public void requestTabs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11274")) {
            ipChange.ipc$dispatch("11274", new Object[]{this});
            return;
        }
        // Looked up on first use and kept for later calls.
        if (this.locationService == null) {
            this.locationService = BaseApplication.getInstance(AddressService.class);
        }
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.alsc.newretail.drug.channelv1.collection");
        mtopRequest.setVersion("1.0");
        JSONObject requestData = new JSONObject();
        // The geohash becomes a pair: index 0 is latitude, index 1 is longitude.
        double[] latLng = LocationUtils2.decodeGeoHash(this.locationService.getGeoHash());
        requestData.put("deviceId", Device.getAppUUID());
        requestData.put("latitude", Double.valueOf(latLng[0]));
        requestData.put("longitude", Double.valueOf(latLng[1]));
        requestData.put("eventAction", "refresh");
        requestData.put("componentCode", "retail_med_nav_tab");
        requestData.put("sceneCode", "ELEME_RETAIL_HEALTH_WHOLE_NEW");
        JSONObject pageParams = new JSONObject();
        pageParams.put("bizChannel", "android.default.default");
        pageParams.put("channel", "health");
        JSONObject bizInfos = new JSONObject();
        bizInfos.put("deviceId", Device.getAppUUID());
        pageParams.put("cityId", this.locationService.getCityId());
        // pageParams and bizInfos are sent as JSON strings, not as nested objects.
        requestData.put("pageParams", pageParams.toJSONString());
        requestData.put("bizChannel", "android.default.default");
        requestData.put("bizInfos", bizInfos.toJSONString());
        mtopRequest.setData(requestData.toJSONString());
        mtopRequest.setNeedEcode(false);
        MtopBusiness business = MtopManager.guideBusiness(mtopRequest);
        business.reqMethod(MethodEnum.GET);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.registerListener(new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "11142")) {
                    ipChange2.ipc$dispatch("11142", new Object[]{this, requestType, response, outDo, context});
                    return;
                }
                // Caches the tab items returned by the server; failures are ignored
                try {
                    // Expects data.retail_med_nav_tab.fields.items. If any level is missing, the
                    // chain throws, the catch below swallows it, and the previous cache stays.
                    if (response != null && response.isApiSuccess()) {
                        org.json.JSONObject dataJsonObject = response.getDataJsonObject();
                        if (dataJsonObject != null) {
                            // Converts the org.json object to fastjson by a round trip through its
                            // string form.
                            JSONObject data = JSON.parseObject(dataJsonObject.getJSONObject("data").toString());
                            if (data != null) {
                                JSONArray items = data.getJSONObject("retail_med_nav_tab").getJSONObject("fields")
                                        .getJSONArray("items");
                                // An empty array is not cached, so earlier tab data survives an
                                // empty response.
                                if (items != null && items.size() > 0) {
                                    MedicalTabManager.this.cacheTabData(items.toJSONString());
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object context) {
                // Errors are not handled beyond the dispatch guard, so the cache is left
                // untouched.
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "11128")) {
                    ipChange2.ipc$dispatch("11128", new Object[]{this, requestType, response, context});
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object context) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "11159")) {
                    ipChange2.ipc$dispatch("11159", new Object[]{this, requestType, response, context});
                }
            }
        }).startRequest();
    }

    /**
     * Empty input is ignored. Otherwise the string is cached before parsing, so input that fails
     * to parse is still stored and the exception reaches the caller. A later loadTabs then falls
     * back to the defaults.
     */
    public void updateTabs(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11289")) {
            ipChange.ipc$dispatch("11289", new Object[]{this, str});
        } else if (TextUtils.isEmpty(str)) {
        } else {
            cacheTabData(str);
            List<TabInfo> parseTabs = parseTabs(str);
            TabsListener tabsListener = this.listener;
            // With no listener set, the data is only cached.
            if (tabsListener == null) {
                return;
            }
            tabsListener.onTabsChanged(parseTabs);
        }
    }

    /**
     * Maps a tab id to its bundled selector icon, and any other id to the default icon. str must
     * not be null.
     */
    public static Drawable getTabIcon(String str) {
        int i;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11239")) {
            return (Drawable) ipChange.ipc$dispatch("11239", new Object[]{str});
        }
        // Each case compares the hashCode first and then confirms with equals, so an unknown name
        // that shares a hash still gets -1.
        switch (str.hashCode()) {
            case -333324869:
                if (str.equals("superDrug")) {
                    i = 3;
                    break;
                }
                i = -1;
                break;
            case 3343892:
                if (str.equals("mall")) {
                    i = 1;
                    break;
                }
                i = -1;
                break;
            case 3351635:
                if (str.equals("mine")) {
                    i = 2;
                    break;
                }
                i = -1;
                break;
            case 3208415:
                if (str.equals("home")) {
                    i = 0;
                    break;
                }
                i = -1;
                break;
            default:
                i = -1;
                break;
        }
        if (i == 0) {
            return ResourceHelper.getDrawable(R.drawable.newretail_medical_selector_bottom_tab_home_icon);
        }
        if (i == 1) {
            return ResourceHelper.getDrawable(R.drawable.newretail_medical_selector_bottom_tab_market_icon);
        }
        if (i != 2) {
            return i != 3 ? ResourceHelper.getDrawable(R.drawable.newretail_medical_default_icon) : ResourceHelper.getDrawable(R.drawable.newretail_medical_selector_bottom_tab_super_market_icon);
        }
        return ResourceHelper.getDrawable(R.drawable.newretail_medical_selector_bottom_tab_mine_icon);
    }

    /**
     * Parses each array element into an Item and builds a TabInfo from it. Colors go through
     * formatColor and then Color.parseColor, which throws on an invalid value. Any exception
     * leaves this method.
     */
    private List<TabInfo> parseTabs(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11268")) {
            return (List) ipChange.ipc$dispatch("11268", new Object[]{this, str});
        }
        ArrayList arrayList = new ArrayList();
        JSONArray parseArray = JSONArray.parseArray(str);
        for (int i = 0; i < parseArray.size(); i++) {
            ContainerConfigResponse.Item item = (ContainerConfigResponse.Item) JSONObject.parseObject(parseArray.getString(i), ContainerConfigResponse.Item.class);
            TabInfo tabInfo = new TabInfo();
            Bitmap selectedBitmap = TabContainerManager.getInstance().loadBitmap(BaseApplication.get(), item.getSelectedIcon());
            Bitmap unselectedBitmap = TabContainerManager.getInstance().loadBitmap(BaseApplication.get(), item.getUnSelectedIcon());
            // A missing bitmap starts a download that stores it for a later parse. This parse
            // still goes on with null, so the bundled icon is used this time.
            if (selectedBitmap == null) {
                loadIcon(item.getSelectedIcon());
            }
            if (unselectedBitmap == null) {
                loadIcon(item.getUnSelectedIcon());
            }
            tabInfo.setTabIconDrawable(createTabIcon(BaseApplication.get(), item.getTabId(), selectedBitmap, unselectedBitmap));
            String selectedColor = TabContainerManager.getInstance().toHexColor(item.getTabData().getColorSelected());
            String unselectedColor = TabContainerManager.getInstance().toHexColor(item.getTabData().getColorUnSelected());
            tabInfo.setConfigChangeTime(item.getConfigChangeTime());
            tabInfo.setTabId(item.getTabId());
            tabInfo.setTitle(item.getTabName());
            tabInfo.setTabType(item.getTabType());
            tabInfo.setPositionStyle(item.getPositionStyle());
            tabInfo.setTabData(item.getTabData());
            tabInfo.setBigIcon(item.getBigIcon());
            tabInfo.setOverFlowIcon(item.getOverFlowIcon());
            tabInfo.setOverFlowBgIcon(item.getOverFlowBgIcon());
            tabInfo.setBigFloatWindow(item.getBigFloatWindow());
            tabInfo.setLottieJson(item.getLottiJson());
            tabInfo.setSubTitleName(item.getSubTitleName());
            tabInfo.setTextColor(createTextColor(Color.parseColor(selectedColor), Color.parseColor(unselectedColor)));
            arrayList.add(tabInfo);
        }
        return arrayList;
    }

    /**
     * Colors are keyed on one attribute and its negation: i applies when the state is set and i2
     * when it is absent. parseTabs passes the selected color first and the unselected one second.
     */
    private ColorStateList createTextColor(int i, int i2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11234")) {
            return (ColorStateList) ipChange.ipc$dispatch("11234", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2)});
        }
        return new ColorStateList(new int[][]{new int[]{16842913}, new int[]{-16842913}}, new int[]{i, i2});
    }

    /**
     * Downloads the icon. On success the bitmap is saved in the "newretail_tab_container" cache
     * under the key that ImageCacheUtils derives from the URL. A failure is dropped.
     */
    private void loadIcon(final String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11219")) {
            ipChange.ipc$dispatch("11219", new Object[]{this, str});
        } else {
            Phenix.instance().load(str).succListener(new IPhenixListener<SuccPhenixEvent>() {
                private static transient IpChange $ipChange;

                @Override
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "11185")) {
                        return ((Boolean) ipChange2.ipc$dispatch("11185", new Object[]{this, succPhenixEvent})).booleanValue();
                    }
                    BitmapDrawable drawable = succPhenixEvent.getDrawable();
                    TabContainerManager.getInstance().cacheBitmap(BaseApplication.get(), "newretail_tab_container", ImageCacheUtils.digestHex(str), drawable.getBitmap());
                    return true;
                }
            }).failListener(new IPhenixListener<FailPhenixEvent>() {
                private static transient IpChange $ipChange;

                @Override
                public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "11173")) {
                        return ((Boolean) ipChange2.ipc$dispatch("11173", new Object[]{this, failPhenixEvent})).booleanValue();
                    }
                    return true;
                }
            }).fetch();
        }
    }

    public void setListener(TabsListener tabsListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11282")) {
            ipChange.ipc$dispatch("11282", new Object[]{this, tabsListener});
        } else {
            this.listener = tabsListener;
        }
    }

    /**
     * Uses remote bitmaps only when both are present. If either is null, the whole icon falls back
     * to the bundled one for str, so remote and bundled images never mix within one tab.
     */
    public Drawable createTabIcon(@NonNull Context context, String str, Bitmap bitmap, Bitmap bitmap2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11223")) {
            return (Drawable) ipChange.ipc$dispatch("11223", new Object[]{this, context, str, bitmap, bitmap2});
        }
        Resources resources = context.getResources();
        StateListDrawable stateListDrawable = new StateListDrawable();
        if (bitmap != null && bitmap2 != null) {
            stateListDrawable.addState(new int[]{16842913}, new BitmapDrawable(resources, bitmap));
            stateListDrawable.addState(new int[]{-16842913}, new BitmapDrawable(resources, bitmap2));
            return stateListDrawable;
        }
        return getTabIcon(str);
    }

    /**
     * Builds the home, mall and mine tabs once, in that order. They share one text color list and
     * all need no login.
     */
    private List<TabInfo> createDefaultTabs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11229")) {
            return (List) ipChange.ipc$dispatch("11229", new Object[]{this});
        } else if (!this.tabs.isEmpty()) {
            return this.tabs;
        } else {
            // Runs only when the list is already empty.
            this.tabs.clear();
            ColorStateList e = ResourceHelper.getColorStateList(R.color.nr_medical_selector_home_bottom_tab_text);
            TabInfo tabInfo = new TabInfo(getTabIcon("home"), e, "首页");
            ContainerConfigResponse.TabData tabData = new ContainerConfigResponse.TabData();
            // Colors are six hex digits with no leading '#'.
            tabData.setColorSelected("04BBC8");
            tabData.setColorUnSelected("333333");
            tabData.setNeedLogin(false);
            tabData.setPageChannel("medical");
            tabData.setPageName("Page_Home");
            tabData.setPageSpmName("Medicine_Channel");
            tabData.setSpmb("13893704");
            tabData.setType("weex");
            tabData.setPageScheme(getPageScheme("home"));
            tabInfo.setTabId("home");
            tabInfo.setTabData(tabData);
            TabInfo tabInfo2 = new TabInfo(getTabIcon("mall"), e, "商城");
            ContainerConfigResponse.TabData tabData2 = new ContainerConfigResponse.TabData();
            tabData2.setColorSelected("04BBC8");
            tabData2.setColorUnSelected("333333");
            tabData2.setNeedLogin(false);
            tabData2.setPageChannel("medical");
            tabData2.setPageName("Page_Mall");
            tabData2.setPageSpmName("Medicine_Mall");
            tabData2.setSpmb("bx125115");
            tabData2.setType("h5");
            tabData2.setPageScheme(getPageScheme("mall"));
            tabInfo2.setTabId("mall");
            tabInfo2.setTabData(tabData2);
            TabInfo tabInfo3 = new TabInfo(getTabIcon("mine"), e, "我的");
            ContainerConfigResponse.TabData tabData3 = new ContainerConfigResponse.TabData();
            tabData3.setColorSelected("04BBC8");
            tabData3.setColorUnSelected("333333");
            tabData3.setNeedLogin(false);
            tabData3.setPageChannel("medical");
            tabData3.setPageName("Page_Mine");
            tabData3.setPageSpmName("Medicine_Mine");
            tabData3.setSpmb("27186002");
            tabData3.setType("h5");
            tabData3.setPageScheme(getPageScheme("mine"));
            tabInfo3.setTabId("mine");
            tabInfo3.setTabData(tabData3);
            this.tabs.add(tabInfo);
            this.tabs.add(tabInfo2);
            this.tabs.add(tabInfo3);
            return this.tabs;
        }
    }

    /**
     * mall maps to the B2C web URL and mine to the mine web URL. Every other id, home included,
     * gets the weex home page: the ONLINE URL when Mtop runs in ONLINE mode, the PPE URL in any
     * other mode.
     */
    private String getPageScheme(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11249")) {
            return (String) ipChange.ipc$dispatch("11249", new Object[]{this, str});
        }
        // 65535 is (char) -1 and means no match.
        char c = 65535;
        int hashCode = str.hashCode();
        if (hashCode != 3343892) {
            if (hashCode == 3351635 && str.equals("mine")) {
                c = 1;
            }
        } else if (str.equals("mall")) {
            c = 0;
        }
        return c != 0 ? c != 1 ? MtopManager.getMtopInstance().getMtopConfig().envMode == EnvModeEnum.ONLINE ? HOME_WEEX_URL : PPE_WEEX_URL : MINE_WEB_URL : B2C_WEB_URL;
    }
}
