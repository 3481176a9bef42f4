/*
 * Renders a Muise template card on the search results page and sizes it as a scene layer. When
 * data is bound, it reads the card's style object. It sets the datasource's waterfall mode from
 * that object, writes the header offset back into it, and turns the width and height into a pixel
 * height that getSceneLayerHeight returns. It fills extra status with tracking data for the
 * template and handles the template's ad exposure and click actions itself. Any other action goes
 * to the parent. putExtraStatus reads itemType and templateVersion, which are saved by
 * bindWithData, so those two values reflect the most recent bind.
 */
package me.ele.search.xsearch.muise;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.ISceneLayerHeightProvider;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.CommonPageEvent;
import com.taobao.android.searchbaseframe.mod.IMuiseModWidget;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.util.ParseUtil;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.xsearchplugin.muise.MuiseModWidget;
import com.taobao.search.rainbow.Rainbow;
import com.ut.mini.UTPageHitHelper;

import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.o2oads.AdTracker;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.utils.ListIdProvider;
import me.ele.search.utils.SearchClickTracker;
import me.ele.search.utils.SearchPageUtils;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.views.filter.XSearchFilterBridge;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.XSearchResult;
import me.ele.service.address.AddressManager;

//Muise模块
public class MuiseSearchModWidget extends MuiseModWidget implements ISceneLayerHeightProvider {
    /**
     * Factory used by the search framework, which copies each field of the param pack into the
     * constructor.
     */
    public static final Creator<BaseDynModParamPack, ? extends IMuiseModWidget> CREATOR = new Creator<BaseDynModParamPack, IMuiseModWidget>() {
        @NonNull
        @Override
        public IMuiseModWidget create(BaseDynModParamPack pack) {
            return new MuiseSearchModWidget(pack.activity, pack.parent, pack.modelAdapter, pack.templateBean, pack.container, pack.setter);
        }
    };
    private static final String TAG = "SearchMuiseModWidget";
    private boolean canExpandFlag = false;
    /**
     * Height in pixels, set by updateLayoutHeight. If a later bind has no usable height, the
     * earlier value is kept.
     */
    private int sceneLayerHeight;
    private int expandHeight;
    /**
     * Becomes true once a caller has read the scene layer height.
     */
    private boolean sceneLayerMeasured;
    /**
     * Item type and template version from the last bind, reported in hubbleInfo by putExtraStatus.
     */
    private String itemType;
    private String templateVersion;

    protected AddressManager service = BaseApplication.getInstance(AddressManager.class);

    public MuiseSearchModWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent,
                                @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> modelAdapter,
                                @NonNull TemplateBean templateBean, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, modelAdapter, templateBean, container, setter);
    }

    @Override
    public void bindWithData(@Nullable MuiseBean data) {
        // Null data gives an empty type, so the bucket name built in putExtraStatus becomes
        // "tbAndroidEnableLT".
        itemType = data != null ? data.type : "";
        templateVersion = getTemplate().version;
        // Runs before super.bindWithData, so the contentY value written into the style object is
        // already in the model when the parent binds it.
        updateLayoutHeight(data);
        super.bindWithData(data);
    }

    /**
     * Reads width and height strings from data.model.style. A missing style, a missing view or
     * null data leaves every field and the datasource unchanged.
     */
    private void updateLayoutHeight(MuiseBean data) {
        if (data == null || getView() == null) return;
        Activity activity = getActivity();
        JSONObject style = data.model.getJSONObject("style");
        if (style == null) return;
        String width = style.getString("width");
        String height = style.getString("height");
        boolean isMboxDark = style.getBooleanValue("isMboxDark");
        ((XSearchDatasource) (getModel().getScopeDatasource())).setWaterfallMode(isMboxDark);
        // Header height is converted from px to dp, because the template lays out in dp.
        style.put("contentY", ScreenUtils2.px2dp(SearchPageUtils.getHeaderHeight((XSearchActivity) activity, true)));
        // This return comes after contentY is written, so a style without a height still gets the
        // header offset.
        if (TextUtils.isEmpty(height)) return;
        int cardWidth = ParseUtil.parseInt(width, -1);
        int cardHeight = ParseUtil.parseInt(height, -1);
        if (cardHeight <= 0) return; //没有取到计算好的高度
        int screenWidth = ScreenUtils2.getScreenWidth();
        // With a width, the card is scaled to screen width, keeping its aspect ratio. For example,
        // 375 wide and 200 high on a 1080 px screen gives 200 * 1080 / 375 = 576 px.
        if (cardWidth > 0) {
            sceneLayerHeight = (int) ((float) cardHeight * screenWidth / cardWidth);
        } else {
            // Without a positive width, the height is taken as dp. For example, 200 dp at density
            // 3 gives 600 px.
            sceneLayerHeight = ScreenUtils2.dp2px((float) cardHeight);
        }
    }

    @Override
    protected void putExtraStatus(Map<String, Object> extraStatus) {
        extraStatus.put("pageName", UTPageHitHelper.getInstance().getCurrentPageName());
        Map<String, Object> hubbleInfo = new ArrayMap<>();
        hubbleInfo.put("businessName", "tbMainSearch");
        hubbleInfo.put("tItemType", itemType);
        hubbleInfo.put("sversion", "3.2");
        hubbleInfo.put("jsversion", templateVersion);
        try {
            // The bucket name embeds the item type, e.g. type "shop" gives
            // "tbAndroidshopEnableLT".
            String abName = String.format("tbAndroid%sEnableLT", itemType);
            hubbleInfo.put("rainbow", Rainbow.getTestBucketIDFromCache(abName));
        } catch (Exception e) {
            SearchLog.logE(TAG, "getBucketIdFail");
        }
        extraStatus.put("hubbleInfo", hubbleInfo);

        // All of the following is best effort. An exception skips the remaining keys without
        // notice, while keys already put stay in place.
        try {
            BaseSearchDatasource scopeDatasource = getModel().getScopeDatasource();
            BaseSearchResult totalSearchResult = (BaseSearchResult) scopeDatasource.getTotalSearchResult();
            if (totalSearchResult != null) {
                Map<String, String> pageTraceArgs = totalSearchResult.getMainInfo().pageTraceArgs;
                if (pageTraceArgs != null) {
                    String variable = pageTraceArgs.get("spm-cnt");
                    // A trace map without spm-cnt yields an empty spm rather than no key.
                    extraStatus.put("spm", variable == null ? "" : variable);
                }
            }
            extraStatus.put("keyword", scopeDatasource.getKeyword());
            // guideTrack comes from the activity-wide SearchGlobal keyword, while keyword comes
            // from this datasource.
            extraStatus.put("guideTrack", SearchGlobal.getInstance(getActivity()).getKeyword());
            XSearchResult lastResult = (XSearchResult) scopeDatasource.getLastSearchResult();
            // refer, rank_id, meta and pageInfo are added only when the last result carries
            // response meta.
            if (lastResult != null && lastResult.getResponseMeta() != null) {
                extraStatus.put("refer", SearchTrackUtils.getSourceName(lastResult.getResponseMeta().searchEntryCode));
                extraStatus.put("rank_id", lastResult.getResponseMeta().getRankId());
                extraStatus.put("meta", JSON.toJSON(lastResult.getResponseMeta()));
                extraStatus.put("pageInfo", lastResult.getExtraJson());
            }
            extraStatus.put("list_id", ListIdProvider.getInstance().getListId(getActivity()).toString());

            if (getActivity() instanceof XSearchActivity) {
                XSearchFilterBridge filterBridge = SearchPageUtils.getFilterBridge2((XSearchActivity) getActivity());
                // The brand filter name is added only for an XSearchActivity whose filter bridge
                // reports an applied filter.
                if (filterBridge != null && filterBridge.isFilterApplied()) {
                    extraStatus.put("brand_filter_name", filterBridge.getSelectedTitle());
                }
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public boolean performBizAction(String action, JSONObject params, CommonPageEvent.NxHandleEvent.NxJSCallback successCb, CommonPageEvent.NxHandleEvent.NxJSCallback errorCb) {
        // Returning true marks an action as consumed here. An action not listed falls through to
        // the parent.
        switch (action) {
            case "consumeExpo": {
                return true;
            }
            case "exposeBidding": {
                JSONObject adInfo = params.getJSONObject("adInfo");
                // Without adInfo the action still counts as handled, and nothing is tracked.
                if (adInfo == null) return true;
                String expoUrls = adInfo.getString("expo");
                if (StringUtils2.isNotEmpty(expoUrls)) {
                    AdTracker.trackExposure(expoUrls, "ele_shop_cell_ad");
                }
                return true;
            }

            // Differs from trackExpo only in that it tracks only when the view exists.
            case "trackExpo1": {
                if (getView() != null) {
                    SearchTrackUtils.trackAdExpo(getView(), params.getJSONObject("params"), getAdParams(params), params.getString("arg1"), "11834799", params.getString("spmc"), params.getString("spmd"));
                }
                return true;
            }
            case "trackExpo": {
                SearchTrackUtils.trackAdExpo(getView(), params.getJSONObject("params"), getAdParams(params), params.getString("arg1"), "11834799", params.getString("spmc"), params.getString("spmd"));
                return true;
            }
            case "trackClick": {
                // Click tracking takes the same params, spmc and spmd as exposure, but no fixed
                // numeric argument.
                SearchClickTracker.trackAdClick(getView(), params.getJSONObject("params"), getAdParams(params), params.getString("arg1"), params.getString("spmc"), params.getString("spmd"));
                return true;
            }
        }

        return super.performBizAction(action, params, successCb, errorCb);
    }

    /**
     * Returns null when params is null or has no adParams key, and the trackers receive that null.
     */
    private JSONObject getAdParams(JSONObject params) {
        if (params == null) return null;
        return params.containsKey("adParams") ? params.getJSONObject("adParams") : null;
    }

    @Override
    public boolean canExpand() {
        return canExpandFlag;
    }

    @Override
    public int getSceneLayerHeight() {
        // Reading the height also records that the scene layer has been measured.
        sceneLayerMeasured = true;
        return sceneLayerHeight;
    }

    @Override
    public int getExpandHeight() {
        return expandHeight;
    }

    @Override
    public boolean isImmerse() {
        return true;
    }


}
