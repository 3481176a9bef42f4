/*
 * Holds the buffered state for a tab animation. It fetches the animation icon config with a
 * network query, or takes it from tab data handed in by the tab container, and stores the content
 * id, type, label URL and extra info in static fields for later readers. getData and sendData act
 * only when TabContainerConfig reports a downgrade, and initDeliciousTabData acts only when it
 * does not, so only one of the two sources is active for a given config value. A successful query
 * also posts a TabAnimaEvent on the main thread through EventBus2 and records an exposure, while
 * sendData reports a click back. Readers take the buffered values through getters, some of which
 * clear what they return.
 */
package me.ele.warlock.o2olifecircle.preload;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;

import me.ele.android.network.gateway.util.UserAgentUtil;
import me.ele.base.BaseApplication;
import me.ele.base.DeviceInfo;
import me.ele.base.EventBus2;
import me.ele.base.utils.DeviceUtil;
import me.ele.base.utils.MainHandler;
import me.ele.service.account.AccountService;
import me.ele.service.address.AddressService;
import me.ele.service.tabcontainer.TabAnimaEvent;
import me.ele.tabcontainer.TabContainerConfig;
import me.ele.warlock.o2olifecircle.model.TabBizInfo;
import me.ele.warlock.o2olifecircle.model.TabModel;
import me.ele.warlock.o2olifecircle.net.response.TabAnimaClickResponse;
import me.ele.warlock.o2olifecircle.net.response.TabAnimaInfoResponse;
import me.ele.warlock.o2olifecircle.util.NetWorkAction;
import me.ele.warlock.o2olifecircle.util.NetWorkUtil;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;
import me.ele.warlock.o2olifecircle.video.ui.VideoDetailUTTrack;

public class TabAnimaDataHelper {
    private static transient IpChange $ipChange;
    private static final String LOG_TAG = "TabAnimaDataHelper";
    /**
     * Buffered content id. setVideoId sets it together with mVideoIdForO2oFragment, but
     * getVideoIdAndClear never clears it, so getBufVideoId and postData still see it after that
     * call.
     */
    private static String mVideoId;
    /**
     * Copy of the content id that getVideoIdAndClear hands out once and then sets to null.
     */
    private static String mVideoIdForO2oFragment;
    private static String sBufType;
    private static String sBufLabelUrl;
    /**
     * Extra info that is read once through getBufExtInfoOnce, which then nulls it.
     */
    private static String sBufExtInfo;
    /**
     * True when the last non-empty query result carried an animated URL, a plain URL or a config
     * id.
     */
    private static boolean hasTabAnimData;

    static {
        ReportUtil.addClassCallTime(-2008872076);
        hasTabAnimData = false;
    }

    public static void getData() {
        IpChange ipChange = $ipChange;
        // When the runtime reports a replacement for this method id, the call is forwarded to it
        // and the body here is skipped. Each method and callback in this file opens with the same
        // check.
        if (AndroidInstantRuntime.support(ipChange, "39236")) {
            ipChange.ipc$dispatch("39236", new Object[0]);
        } else if (!TabContainerConfig.isDowngrade()) {
        } else {
            // The request is made only in downgrade mode; otherwise the empty branch above makes
            // the call a no-op. The class lock covers building and starting the request.
            synchronized (TabAnimaDataHelper.class) {
                loadData();
            }
        }
    }

    public static void sendData(String configId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39286")) {
            ipChange.ipc$dispatch("39286", new Object[]{configId});
        } else if (!TabContainerConfig.isDowngrade()) {
        } else {
            synchronized (TabAnimaDataHelper.class) {
                // configId is passed straight through as a parameter of the click request.
                postData(configId);
            }
        }
    }

    /**
     * Parses value as a decimal int and returns defaultValue for null, non-numeric or out-of-range
     * text. With a default of 0, "310100" gives 310100, while "abc" or "99999999999" gives 0.
     */
    private static int safeParseIntValue(String value, int defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39284")) {
            return (Integer) ipChange.ipc$dispatch("39284", new Object[]{value, defaultValue});
        }
        try {
            return Integer.parseInt(value);
        } catch (Throwable th) {
            return defaultValue;
        }
    }

    /**
     * Queries the tab icon config for the current location and user agent, and sends nothing for a
     * logged-out user. Latitude, longitude and cityId default to 0, and districtId to an empty
     * string, when no AddressService is available.
     */
    private static void loadData() {
        String districtId;
        double longitude;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39276")) {
            ipChange.ipc$dispatch("39276", new Object[0]);
        } else if (!BaseApplication.getInstance(AccountService.class).isLogin()) {
        } else {
            AddressService addressService = BaseApplication.getInstance(AddressService.class);
            int cityId = 0;
            double latitude = 0.0d;
            if (addressService != null) {
                // [0] is the latitude, [1] the longitude
                double[] location = addressService.getLocation();
                // Only a two-element array is used; [31.2, 121.4] yields latitude 31.2 and
                // longitude 121.4. A null array or any other length leaves both coordinates at 0.
                if (location != null && location.length == 2) {
                    latitude = location[0];
                    longitude = location[1];
                } else {
                    longitude = 0.0d;
                }
                // City id text that fails to parse is sent as 0.
                cityId = safeParseIntValue(addressService.getCityId(), 0);
                districtId = addressService.getDistrictId();
            } else {
                districtId = "";
                longitude = 0.0d;
            }
            String userAgent = UserAgentUtil.build(BaseApplication.get(), DeviceInfo.getInfo(BaseApplication.get()));
            String appVersion = DeviceUtil.formatVersion(DeviceUtil.getVersionName());
            // The request goes to the icon query API with a fixed cdpCode. The response is parsed
            // as TabAnimaInfoResponse and its Bean is delivered to the callback below.
            NetWorkUtil.makeBuilder().setApiName("mtop.ele.alsc.content.client.icon.query").setVersion("1.0").addParam("cdpCode", "new_home_tab_template").addParam("latitude", latitude).addParam("longitude", longitude).addParam("cityId", cityId).addParam("districtId", districtId).addParam("userAgent", userAgent).addParam("systemType", "android").addParam("appVersion", appVersion).buildMtop().execute(new NetWorkAction.OnNetWorkCallback<TabAnimaInfoResponse.Bean>() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-2085747967);
                    ReportUtil.addClassCallTime(-1086645342);
                }

                @Override
                public void onSuccess(TabAnimaInfoResponse.Bean response) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "39133")) {
                        ipChange2.ipc$dispatch("39133", new Object[]{this, response});
                        return;
                    }
                    // The buffers are written before the emptiness check, so a successful result
                    // for which isEmptyBean is true still overwrites the id, type, label URL and
                    // ext info.
                    if (response != null && response.businessSuccess && response.result != null) {
                        TabAnimaDataHelper.setVideoId(response.result.contentId);
                        TabAnimaDataHelper.sBufType = response.result.type;
                        TabAnimaDataHelper.sBufLabelUrl = response.result.labelUrl;
                        try {
                            TabAnimaDataHelper.sBufExtInfo = response.result.extInfo;
                        } catch (Throwable th) {
                        }
                    }
                    // Logs the current buffer values, which keep their earlier contents when the
                    // check above did not pass.
                    LifeTrackerUtils.trackLog(TabAnimaDataHelper.LOG_TAG, 3, "iconQuery成功 contentId:" + TabAnimaDataHelper.mVideoId + ", type:" + TabAnimaDataHelper.sBufType + ", labelUrl:" + TabAnimaDataHelper.sBufLabelUrl);
                    // An unsuccessful or empty result stops here: no event is posted and
                    // hasTabAnimData keeps its previous value.
                    if (response == null || !response.businessSuccess || response.result == null || response.result.isEmptyBean()) {
                        LifeTrackerUtils.trackLog(TabAnimaDataHelper.LOG_TAG, 3, "真香tab动画信息获取失败");
                        return;
                    }
                    final TabAnimaEvent event = new TabAnimaEvent();
                    event.animatedHrefUrl = response.result.animatedHrefUrl;
                    event.hrefUrl = response.result.hrefUrl;
                    event.tip = TabAnimaInfoResponse.getTip(response.result.badge);
                    event.configId = response.result.configId;
                    // The flag is false only when all three fields are empty. For example, with
                    // only configId set to "c1" it becomes true.
                    TabAnimaDataHelper.setHasTabAnimaData((TextUtils.isEmpty(event.animatedHrefUrl) && TextUtils.isEmpty(event.hrefUrl) && TextUtils.isEmpty(event.configId)) ? false : true);
                    // The event is posted to EventBus2 from a Runnable on the main handler, so
                    // subscribers receive it on the main thread whichever thread runs this
                    // callback.
                    MainHandler.mainHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(1345932110);
                            ReportUtil.addClassCallTime(-1390502639);
                        }

                        @Override
                        public void run() {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "39153")) {
                                ipChange3.ipc$dispatch("39153", new Object[]{this});
                            } else {
                                EventBus2.getInstance().post(event);
                            }
                        }
                    });
                    // Records the exposure with the event's URLs and tip. The remaining four
                    // fields are sent empty on this path.
                    VideoDetailUTTrack.ExpoTabAnim(event.animatedHrefUrl, event.hrefUrl, event.tip, response.result.contentId, "", "", "", "");
                    // Writes the id, type and label URL again with the values already set above.
                    // The ext info is not written again here.
                    TabAnimaDataHelper.setVideoId(response.result.contentId);
                    TabAnimaDataHelper.sBufType = response.result.type;
                    TabAnimaDataHelper.sBufLabelUrl = response.result.labelUrl;
                }

                @Override
                public void onFail(int code, String msg, String errorInfo) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "39123")) {
                        ipChange2.ipc$dispatch("39123", new Object[]{this, code, msg, errorInfo});
                        return;
                    }
                    // A failed request only logs, so the buffers and the flag keep their earlier
                    // values.
                    LifeTrackerUtils.trackLog(TabAnimaDataHelper.LOG_TAG, 3, "真香tab动画信息获取失败" + errorInfo);
                }

                @Override
                public void onStart() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "39128")) {
                        ipChange2.ipc$dispatch("39128", new Object[]{this});
                    }
                }
            }, TabAnimaInfoResponse.class);
        }
    }

    /**
     * Sets both id fields, so each of the two readers sees the new value.
     */
    public static void setVideoId(String videoId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39290")) {
            ipChange.ipc$dispatch("39290", new Object[]{videoId});
            return;
        }
        mVideoId = videoId;
        mVideoIdForO2oFragment = videoId;
    }

    private static void setHasTabAnimaData(boolean hasAnimaData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39288")) {
            ipChange.ipc$dispatch("39288", new Object[]{hasAnimaData});
        } else {
            hasTabAnimData = hasAnimaData;
        }
    }

    public static boolean isHasTabAnimData() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "39269") ? (Boolean) ipChange.ipc$dispatch("39269", new Object[0]) : hasTabAnimData;
    }

    /**
     * Returns the fragment copy and nulls it, so a second call returns null until setVideoId runs
     * again. mVideoId is left as it was.
     */
    public static String getVideoIdAndClear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39251")) {
            return (String) ipChange.ipc$dispatch("39251", new Object[0]);
        }
        String videoId = getVideoId();
        clearVideoId();
        return videoId;
    }

    public static String getVideoId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "39241") ? (String) ipChange.ipc$dispatch("39241", new Object[0]) : mVideoIdForO2oFragment;
    }

    public static void clearVideoId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39206")) {
            ipChange.ipc$dispatch("39206", new Object[0]);
        } else {
            mVideoIdForO2oFragment = null;
        }
    }

    public static String getBufVideoId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "39226") ? (String) ipChange.ipc$dispatch("39226", new Object[0]) : mVideoId;
    }

    public static String getBufVideoType() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "39232") ? (String) ipChange.ipc$dispatch("39232", new Object[0]) : sBufType;
    }

    public static void resetBufVideoType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39281")) {
            ipChange.ipc$dispatch("39281", new Object[0]);
        } else {
            sBufType = null;
        }
    }

    public static String getBufLabelUrl() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "39222") ? (String) ipChange.ipc$dispatch("39222", new Object[0]) : sBufLabelUrl;
    }

    public static void resetBufLabelUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39280")) {
            ipChange.ipc$dispatch("39280", new Object[0]);
        } else {
            sBufLabelUrl = null;
        }
    }

    /**
     * Returns "" when nothing is buffered. Otherwise it returns the text and nulls the buffer, so
     * the next call gives "" until a new value arrives.
     */
    public static String getBufExtInfoOnce() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39213")) {
            return (String) ipChange.ipc$dispatch("39213", new Object[0]);
        }
        if (TextUtils.isEmpty(sBufExtInfo)) {
            return "";
        }
        String ret = new String(sBufExtInfo);
        sBufExtInfo = null;
        return ret;
    }

    /**
     * Click tracking runs before the login check, so the click is recorded even for a logged-out
     * user, for whom no request is sent. The request carries the buffered mVideoId, which is null
     * if nothing has been loaded yet.
     */
    private static void postData(String configId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39278")) {
            ipChange.ipc$dispatch("39278", new Object[]{configId});
            return;
        }
        TLog.logd("o2olifecircle", LOG_TAG, "postData: " + configId);
        VideoDetailUTTrack.ClickTabAnim();
        if (!BaseApplication.getInstance(AccountService.class).isLogin()) {
            return;
        }
        NetWorkUtil.makeBuilder().setApiName("mtop.ele.alsc.content.client.icon.click").setVersion("1.0").addParam("contentId", mVideoId).addParam("configId", configId).buildMtop().execute(new NetWorkAction.OnNetWorkCallback<TabAnimaClickResponse.Bean>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-2085747966);
                ReportUtil.addClassCallTime(-1086645342);
            }

            @Override
            public void onSuccess(TabAnimaClickResponse.Bean response) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "39185")) {
                    ipChange2.ipc$dispatch("39185", new Object[]{this, response});
                } else if (response != null && response.businessSuccess) {
                } else {
                    TLog.logd("o2olifecircle", TabAnimaDataHelper.LOG_TAG, "postData: error");
                }
            }

            @Override
            public void onFail(int code, String msg, String errorInfo) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "39166")) {
                    ipChange2.ipc$dispatch("39166", new Object[]{this, code, msg, errorInfo});
                }
            }

            @Override
            public void onStart() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "39179")) {
                    ipChange2.ipc$dispatch("39179", new Object[]{this});
                }
            }
        }, TabAnimaClickResponse.class);
    }

    /**
     * Handles tab data pushed for an EXPOSE or CLICK action, and only when the config is not in
     * downgrade mode. Any other action, or an empty action or tabData, is ignored. tabData is JSON
     * for a TabModel whose bizInf string is itself JSON for a TabBizInfo.
     */
    public static void initDeliciousTabData(String action, String tabData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39254")) {
            ipChange.ipc$dispatch("39254", new Object[]{action, tabData});
            return;
        }
        TabBizInfo bizInfo = null;
        TabModel tabModel = null;
        if (TabContainerConfig.isDowngrade()) {
            return;
        }
        synchronized (TabAnimaDataHelper.class) {
            if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(tabData) && ("EXPOSE".equals(action) || "CLICK".equals(action))) {
                // A parse failure is logged and leaves tabModel or bizInfo null. If tabModel
                // parsed but bizInfo did not, the EXPOSE branch still runs with its empty-string
                // defaults.
                try {
                    Gson gson = new Gson();
                    tabModel = gson.fromJson(tabData, TabModel.class);
                    if (tabModel != null) {
                        bizInfo = gson.fromJson(tabModel.getBizInf(), TabBizInfo.class);
                    }
                } catch (Throwable th) {
                    TLog.logd("o2olifecircle", LOG_TAG, "TabData parse exception " + th.getMessage());
                }
                if (tabModel != null) {
                    if ("EXPOSE".equals(action)) {
                        String bubble = tabModel.getBubble();
                        String contentId = "";
                        String contentType = "";
                        String labelUrl = "";
                        String extInfo = "";
                        String relationType = "";
                        String targetUrl = "";
                        String o2oItemType = "";
                        String expShowMode = "";
                        String objectId = "";
                        // CDP access mode sets expShowMode to CDP. In any other mode it comes from
                        // the biz info icon type, or stays empty when there is no biz info.
                        if (tabModel.getTabAccessMode().equalsIgnoreCase("CDP")) {
                            expShowMode = "CDP";
                        }
                        if (bizInfo != null) {
                            contentId = bizInfo.getContentId();
                            contentType = bizInfo.getType();
                            labelUrl = bizInfo.getLabelUrl();
                            extInfo = bizInfo.getExtInfo();
                            relationType = bizInfo.getRelationType();
                            targetUrl = bizInfo.getJumpUrl();
                            o2oItemType = bizInfo.getContentType();
                            objectId = bizInfo.getItemCategoryId();
                            if (!tabModel.getTabAccessMode().equalsIgnoreCase("CDP")) {
                                expShowMode = bizInfo.getIconType();
                            }
                        }
                        // The buffers are updated only when there is no jump URL. When there is no
                        // biz info, targetUrl stays empty, so the buffers are overwritten with
                        // empty strings.
                        if (TextUtils.isEmpty(targetUrl)) {
                            setVideoId(contentId);
                            sBufType = contentType;
                            sBufExtInfo = extInfo;
                            sBufLabelUrl = labelUrl;
                        }
                        VideoDetailUTTrack.ExpoTabAnim("", tabModel.getImgUrl(), bubble, contentId, relationType, expShowMode, o2oItemType, objectId);
                    } else {
                        // A CLICK only records tracking here. Unlike postData, it sends no click
                        // request.
                        VideoDetailUTTrack.ClickTabAnim();
                    }
                }
            }
        }
    }
}
