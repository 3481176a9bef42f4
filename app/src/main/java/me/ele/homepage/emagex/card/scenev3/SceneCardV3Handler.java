/*
 * Holds the spotlight ad data that arrives through SplashHandler callbacks and uses it in two
 * ways. insertSpotlightData splices it into the render response under the v3 scene card container.
 * getSpotlightInfo measures the rendered ad card on screen so the spotlight animation can target
 * it. spotLightData is the shared state: onSpotlightDataReceived sets it, insertSpotlightData
 * consumes it once and clears it on the following call, and the dim-switch filter in isNotV3AdData
 * gates each reader. getSubjectRect relies on containerCardModel, which only getSpotlightInfo
 * assigns.
 */
package me.ele.homepage.emagex.card.scenev3;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.Iterator;
import java.util.List;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.application.ui.splash.SplashHandler;
import me.ele.base.Logger;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DisplayUtils;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.HomeSplashConfig;
import me.ele.homepage.utils.SpotlightStateHelper;
import me.ele.service.account.AccountService;

/**
 * One instance is tied to one page context, which receives the show-state extras and the
 * launch-end message.
 */
public class SceneCardV3Handler implements SplashHandler.SpotlightListener {

    /**
     * In every method except the constructor, a body first asks AndroidInstantRuntime.support
     * about its own key. If that check passes, the arguments go to ipc$dispatch and its result is
     * returned instead of running the body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    public static final String TAG = "SceneBizV3";
    public static final String CONTAINER_CODE = "home_sceneCard_container_v3";
    private static final String SUBJECT_VIEW_ID = "big_right_main_image0";
    /**
     * This boolean key is written into spotLightData after an insertion. When it is present, the
     * next insertSpotlightData call drops the data and returns that response unchanged, so one
     * delivery is spliced in only once.
     */
    private static final String INSERT_MARK = "__HOMEPAGE_INSERT_MARK__";

    private PageContext2 lMagexContext;
    /**
     * Holds the last accepted splash payload. It is null until onSpotlightDataReceived stores one,
     * and null again once insertSpotlightData meets a marked copy.
     */
    private JSONObject spotLightData;
    /**
     * getSpotlightInfo looks this up from the page context and keeps it here so getSubjectRect can
     * reach the same container.
     */
    private CardModel containerCardModel;
    /**
     * Used only to add the logged-out band height in the visibility check.
     */
    private final AccountService accountService = HomePageUtils.getCachedInstance(AccountService.class);

    /**
     * The context is used for card lookup, extras and message dispatch. It is null-checked only in
     * getSpotlightInfo.
     */
    public SceneCardV3Handler(PageContext2 lMagexContext) {
        this.lMagexContext = lMagexContext;
    }


    /**
     * 判断场景卡数据中是否包含闪屏数据，有闪屏数据的情况下，renderEngine请求的新数据中，如果
     * 聚光灯数据没有下发，则需要拿之前的插卡数据再插一遍。
     *
     * @param response rederEngine接口返回结果
     * @return 更新后的renderEngine返回结果
     */
    public JSONObject insertSpotlightData(PageEntity response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44283")) {
            return (JSONObject) ipChange.ipc$dispatch("44283", new Object[]{this, response});
        }
        // Returns null only when the response has no mtopData. Every other path returns that same
        // object, edited in place.
        JSONObject mtopData = response.mtopData;
        boolean isCache = response.isCache;
        if (mtopData == null) {
            return null;
        }
        // A marked payload was already spliced into an earlier response, so it is dropped here and
        // this response passes through untouched.
        if (this.spotLightData != null && this.spotLightData.getBooleanValue(INSERT_MARK)) {
            Logger.log("HomePage", TAG, false, "该场景卡数据已经被插入过");
            this.spotLightData = null;
            return mtopData;
        }
        // This starts as an empty object, so a response without a data node gets past the null
        // check below and reaches the branches with no fields.
        JSONObject sceneCardV3Data = new JSONObject();
        if (mtopData.getJSONObject("data") != null) {
            sceneCardV3Data = mtopData.getJSONObject("data").getJSONObject(CONTAINER_CODE);
        }
        // renderEngine 返回的数据中未包含场景卡3.0容器，则不做处理
        if (sceneCardV3Data == null) {
            Logger.log("HomePage", TAG, false, "未下发场景卡3.0容器");
            return mtopData;
        }
        // 需要插缓存的场景卡 而且是聚光灯的情况下
        if (isCache && HomeSplashConfig.getInstance().isSpotlight()) {
            JSONObject sceneCardData = sceneCardV3Data.getJSONObject("fields");
            if (sceneCardData != null) {
                JSONArray sceneCardItems = sceneCardData.getJSONArray("items");
                if (!sceneCardItems.isEmpty()) {
                    JSONObject cardAdvertisementData = sceneCardItems.getJSONObject(0);
                    // The skeleton swap also needs received spotlight data. Without it the cached
                    // items are left as they are.
                    if (cardAdvertisementData != null && this.spotLightData != null) {
                        Logger.log("HomePage", TAG, false, "缓存且为聚光灯，替换为骨架屏");
                        cardAdvertisementData.put("templateId", "3103");
                        cardAdvertisementData.put("bizCode", "home_sceneCardV3_skeleton");
                        cardAdvertisementData.put("isLoadData", false);
                        JSONArray newCardItems = new JSONArray();
                        newCardItems.add(cardAdvertisementData);
                        sceneCardData.put("items", newCardItems);
                        sceneCardV3Data.put("fields", sceneCardData);
                        mtopData.getJSONObject("data").put(CONTAINER_CODE, sceneCardV3Data);
                    }
                }
            }
            return mtopData;
        }
        // For a live response with stored data, the first returned item becomes the ad card. Its
        // fields are replaced by the spotlight payload, its template is set to 3102, and all other
        // items are discarded.
        if (this.spotLightData != null) {
            JSONObject sceneCardData = sceneCardV3Data.getJSONObject("fields");
            // 返回的场景卡中有广告卡
            if (sceneCardData != null) {
                JSONArray sceneCardItems = sceneCardData.getJSONArray("items");
                // An empty items array skips the splice, but the mark below is still set, so the
                // data is consumed on the next call anyway.
                if (!sceneCardItems.isEmpty()) {
                    JSONObject cardAdvertisementData = sceneCardItems.getJSONObject(0);
                    cardAdvertisementData.put("fields", this.spotLightData);
                    cardAdvertisementData.put("templateId", "3102");
                    cardAdvertisementData.put("bizCode", "home_sceneCardV3_sub_advertisement_v1");
                    JSONArray newCardItems = new JSONArray();
                    newCardItems.add(0, cardAdvertisementData);
                    sceneCardV3Data.getJSONObject("fields").put("items", newCardItems);
                    mtopData.getJSONObject("data").put(CONTAINER_CODE, sceneCardV3Data);
                }
            }
            // 未返回场景卡，只有广告返回了
            else {
                // With no fields node, a new one-item list holding only the ad card is built and
                // written into the container.
                JSONObject cardAdvertisementData = new JSONObject();
                cardAdvertisementData.put("fields", this.spotLightData);
                cardAdvertisementData.put("templateId", "3102");
                cardAdvertisementData.put("bizCode", "home_sceneCardV3_sub_advertisement_v1");
                JSONArray newCardItems = new JSONArray();
                newCardItems.add(cardAdvertisementData);
                JSONObject newSceneCardData = new JSONObject();
                newSceneCardData.put("items", newCardItems);
                sceneCardV3Data.put("fields", newSceneCardData);
                mtopData.getJSONObject("data").getJSONObject(CONTAINER_CODE).put("fields", newSceneCardData);
                this.spotLightData.put(INSERT_MARK, true);
            }
            // Marks the payload as inserted after both branches; see INSERT_MARK.
            this.spotLightData.put(INSERT_MARK, true);
        }
        // 聚光灯数据未下发
        else {
            Logger.log("HomePage", TAG, false, "场景卡或者聚光灯数据为空");
        }
        Logger.log("HomePage", TAG, false, "spotLight return lmagexData");
        return mtopData;
    }

    /**
     * 取出container信息
     */
    private String findContainerCode(JSONObject mtopData, String containerName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44300")) {
            return (String) ipChange.ipc$dispatch("44300", new Object[]{this, mtopData, containerName});
        }
        // Returns an empty string when there is no payload, no template node, or no entry whose
        // name matches.
        String containerCode = "";
        if (mtopData == null) {
            return containerCode;
        }
        JSONObject rawTemplate = mtopData.getJSONObject("template");
        if (rawTemplate == null) {
            return containerCode;
        }
        // An explicit iterator lets entries be removed from the template object while walking it.
        // Both empty entries and matched entries are removed. If several entries share the name,
        // the last one visited supplies the key.
        Iterator<String> keyIter = rawTemplate.keySet().iterator();
        while (keyIter.hasNext()) {
            String key = keyIter.next();
            JSONObject value = rawTemplate.getJSONObject(key);
            if (CollectionUtils.isEmpty(value)) {
                keyIter.remove();
                continue;
            }
            if (TextUtils.equals(containerName, value.getString("name"))) {
                containerCode = key;
                keyIter.remove();
            }
        }
        return containerCode;
    }

    /**
     * 需要注册到splashHandler中
     */
    public void register() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44396")) {
            ipChange.ipc$dispatch("44396", new Object[]{this});
            return;
        }
        // Adds this instance as a spotlight listener on the shared SplashHandler instance.
        SplashHandler.getInstance().register(this);
    }

    @Override
    public void onSpotlightDataReceived(JSONObject spotLightData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44374")) {
            ipChange.ipc$dispatch("44374", new Object[]{this, spotLightData});
            return;
        }
        // Null or empty payloads are ignored, and any previously stored data is kept.
        if (CollectionUtils.isEmpty(spotLightData)) {
            Logger.log("HomePage", TAG, false, "闪屏页返回场景卡为空");
            return;
        }
        if (isNotV3AdData()) {
            Logger.log("HomePage", TAG, false, "新V3组件接收到的不是新的V3广告数据，不执行刷新");
            return;
        }

        // The payload is stored only after both filters pass. It is read by the next
        // insertSpotlightData or getSpotlightInfo call.
        this.spotLightData = spotLightData;

        Logger.log("HomePage", TAG, false, "接受到插卡数据，正常");
        // Show state 0 marks the splash as running; onSplashDisplayEnd switches it to 1.
        lMagexContext.putExtra("HomeSplashLaunchShowState", 0);
    }


    @Override
    public void onLaunchAdDisplay(JSONObject spotLightSplash) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44351")) {
            ipChange.ipc$dispatch("44351", new Object[]{this, spotLightSplash});
            return;
        }
        Logger.log("HomePage", TAG, "onLaunchAdDisplay");
        // Takes the same path as a direct delivery, so the same empty and dim-switch filters
        // apply.
        onSpotlightDataReceived(spotLightSplash);
    }


    @Override
    public void onSplashDisplayEnd(int durationMills) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44364")) {
            ipChange.ipc$dispatch("44364", new Object[]{this, durationMills});
            return;
        }
        // The end of the splash flips the show state and broadcasts home-splash-launch-end to the
        // page only when accepted data is stored.
        if (CollectionUtils.isEmpty(this.spotLightData)) {
            Logger.log("HomePage", TAG, false, "onSplashDisplayEnd，未插卡，不执行切换");
            return;
        }
        if (isNotV3AdData()) {
            Logger.log("HomePage", TAG, false, "新组件接收到的不是新的广告数据，不切换场景卡");
            return;
        }

        lMagexContext.putExtra("HomeSplashLaunchShowState", 1);
        Message2 launchSpreadOverEvent = Message2.createPage("home-splash-launch-end");
        lMagexContext.getMessageCenter().dispatch(launchSpreadOverEvent);
    }

    @Override
    public JSONObject getSpotlightInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44321")) {
            return (JSONObject) ipChange.ipc$dispatch("44321", new Object[]{this});
        }
        // Each failed precondition returns this object with error set to true and a reason. The
        // checks run in this order: context, container model, stored data, dim switch, rendered
        // cards, target view, position, visibility.
        JSONObject trackData = new JSONObject();
        if (this.lMagexContext == null) {
            trackData.put("error", true);
            trackData.put("errorMsg", "lMagexContext为空");
            Logger.log("HomePage", TAG, false, "%s", trackData);
            return trackData;
        }
        // Assigned here so that getSubjectRect, called at the end of this method, sees the same
        // container.
        this.containerCardModel = lMagexContext.findCardModel(CONTAINER_CODE);
        if (this.containerCardModel == null) {
            trackData.put("error", true);
            trackData.put("errorMsg", "场景卡cardModel为空");
            Logger.log("HomePage", TAG, false, "%s", trackData);
            return trackData;
        }
        if (CollectionUtils.isEmpty(this.spotLightData)) {
            trackData.put("error", true);
            trackData.put("errorMsg", "卡片数据为空");
            Logger.log("HomePage", TAG, false, "%s", trackData);
            return trackData;
        }
        if (isNotV3AdData()) {
            trackData.put("error", true);
            trackData.put("errorMsg", "新组件v3接收到的不是新的v3广告数据");
            Logger.log("HomePage", TAG, false, "%s", trackData);
            return trackData;
        }
        List<CardModel> renderedCards = containerCardModel.getRenderedCardList();
        if (CollectionUtils.isEmpty(renderedCards)) {
            trackData.put("error", true);
            trackData.put("errorMsg", "场景卡未加载或数据为空");
            Logger.log("HomePage", TAG, false, "%s", trackData);
            return trackData;
        }
        Object renderResult = null;
        if (renderedCards.get(0) != null) {
            renderResult = renderedCards.get(0).getRenderResult();
        }
        // Unlike the other checks, this one returns the object without an error flag. A result
        // that is not a MistItem returns null instead.
        if (renderResult == null) {
            Logger.log("HomePage", TAG, false, "广告模板未渲染");
            return trackData;
        }
        if (!(renderResult instanceof MistItem)) {
            Logger.log("HomePage", TAG, false, "渲染广告模板结果对象非MistItem");
            return null;
        }

        MistItem mistItem = ((MistItem) renderResult);
        // Measures the ad card view inside the first rendered child, not the whole container.
        android.view.View targetView = mistItem.getViewById("home_sceneCardV3_sub_advertisement_v1_main_card");
        if (targetView == null) {
            trackData.put("error", true);
            trackData.put("errorMsg", "未获取到场景卡View");
            Logger.log("HomePage", TAG, false, "%s", trackData);
            return trackData;
        }
        int width = targetView.getWidth();
        int height = targetView.getHeight();

        int[] screenLocation = new int[2];
        // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        targetView.getLocationOnScreen(screenLocation);

        int[] windowLocation = new int[2];
        // 获取控件在当前窗口内的位置，返回的数组分别为控件左顶点的 x、y 的值
        targetView.getLocationInWindow(windowLocation);


        // A y of 0 in either reading triggers a fallback to the global visible rect. Its left and
        // top then fill both arrays, so the screen and window positions become equal.
        if (screenLocation[1] == 0 || windowLocation[1] == 0) {
            Rect viewGlobalRect = new Rect();
            targetView.getGlobalVisibleRect(viewGlobalRect);

            screenLocation = new int[]{viewGlobalRect.left, viewGlobalRect.top};
            windowLocation = new int[]{viewGlobalRect.left, viewGlobalRect.top};

        }

        // 卡片左顶点Y无效
        if (screenLocation[1] <= 0 || windowLocation[1] <= 0) {
            // A top still at or above zero after the fallback counts as no usable position.
            trackData.put("error", true);
            trackData.put("errorMsg", "获取不到View位置");
            Logger.log("HomePage", TAG, false, "%s, screen: %s, window:%s", trackData, screenLocation, windowLocation);
            return trackData;
        }

        // Both rectangles reuse the width and height measured above.
        Rect screenAbsRect = new Rect();
        // 卡片左顶点X坐标（相对于屏幕）
        screenAbsRect.left = screenLocation[0];
        // 卡片左定点Y坐标（相对于屏幕）
        screenAbsRect.top = screenLocation[1];
        // 卡片右顶点X坐标（相对于屏幕）
        screenAbsRect.right = screenLocation[0] + width;
        // 卡片下顶点Y坐标（相对于屏幕）
        screenAbsRect.bottom = screenLocation[1] + height;

        Rect windowAbsRect = new Rect();
        // 卡片左顶点X坐标（相对于当前窗口）
        windowAbsRect.left = windowLocation[0];
        // 卡片左定点Y坐标（相对于当前窗口）
        windowAbsRect.top = windowLocation[1];
        // 卡片右顶点X坐标（相对于当前窗口）
        windowAbsRect.right = windowLocation[0] + width;
        // 卡片下顶点Y坐标（相对于当前窗口）
        windowAbsRect.bottom = windowLocation[1] + height;

        // 整个场景化顶部导航区域的高度
        int homepageTop = DisplayUtils.dp2px(52f);

        // For a logged-out user the band is counted twice, 104 dp in total, as in the other scene
        // card handlers. This is only used for the visibility check.
        if (!this.accountService.isLogin()) {
            // Raises the band from 52 dp to 104 dp, so the card counts as overshooting sooner.
            homepageTop += DisplayUtils.dp2px(52f);
        }

        // 卡片超出可视区域的高度
        int intersectHeight = screenAbsRect.bottom - DisplayUtils.getScreenHeight() + homepageTop;

        // 聚光灯曝光要 50%
        if (intersectHeight > 0) {
            // 超出可视区域的比例
            double percent = intersectHeight * 1.0 / (height * 1.0);
            // 50%
            if (percent > 0.5) {
                // Reached when the part of the card below the screen bottom, with the band added,
                // exceeds half the card height. Example: screen height 2000 px, density 3 so 52 dp
                // is 156 px, card bottom 1900 and height 400. Logged in: 1900 - 2000 + 156 = 56,
                // ratio 0.14, accepted. Logged out: 1900 - 2000 + 312 = 212, ratio 0.53, rejected.
                trackData.put("error", true);
                trackData.put("errorMsg", "卡片展示区域小于50%");
                Logger.log("HomePage", TAG, false, "%s", trackData);
                return trackData;
            }
        }


        // The success result is built from the container props plus screenRect, subjectRect (null
        // when the subject view can't be located), a fixed style of 3 and a corner radius of 12.
        // trackInfo is set to null.
        JSONObject returnData = new JSONObject(this.containerCardModel.getProps());
        returnData.put("trackInfo", null);
        returnData.put("screenRect", screenAbsRect);
        returnData.put("subjectRect", getSubjectRect());
        returnData.put("style", "3");
        returnData.put("containerRadius", 12);
        Logger.log("HomePage", TAG, false, "%s", returnData);
        return returnData;
    }

    @Override
    public void onSpotlightAnimateStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44391")) {
            ipChange.ipc$dispatch("44391", new Object[]{this});
            return;
        }
        Logger.log("HomePage", TAG, "onSpotlightAnimateStart");
        // Sets the shared animating flag in SpotlightStateHelper; onSpotlightAnimateEnd clears it.
        SpotlightStateHelper.getInstance().setAnimating(true);
    }

    @Override
    public void onSpotlightAnimateEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44386")) {
            ipChange.ipc$dispatch("44386", new Object[]{this});
            return;
        }
        Logger.log("HomePage", TAG, "onSpotlightAnimateEnd");
        SpotlightStateHelper.getInstance().setAnimating(false);
    }


    /**
     * Returns true only when data is stored and its banner_dim_switch is anything other than the
     * string 3, including a missing value. With no stored data it returns false, so callers rely
     * on their own empty checks.
     */
    private boolean isNotV3AdData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44344")) {
            return (boolean) ipChange.ipc$dispatch("44344", new Object[]{this});
        }
        // 只有 dimSwitch == "3" 的插卡数据才被接受
        if (this.spotLightData != null) {
            String dimSwitch = this.spotLightData.getString("banner_dim_switch");
            if (!TextUtils.equals("3", dimSwitch)) {
                Logger.log("HomePage", TAG, true, "新组件接收到的不是新的广告数据，过滤，dimSwitch： " + dimSwitch);
                return true;
            }
        }
        return false;
    }

    private Rect getSubjectRect() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44334")) {
            return (Rect) ipChange.ipc$dispatch("44334", new Object[]{this});
        }
        // Needs the container that getSpotlightInfo cached and a non-null child card map.
        if (this.containerCardModel == null || this.containerCardModel.getChildCardMap() == null) {
            Logger.log("HomePage", TAG, false, "childCardMap is null");
            return null;
        }
        CardModel spotlightCardModel = this.containerCardModel;
        if (spotlightCardModel == null) {
            Logger.log("HomePage", TAG, false, "广告模板缺失");
            return null;
        }
        // Takes the first rendered card of the container, the same one getSpotlightInfo has
        // already checked on its success path.
        Object renderResult = spotlightCardModel.getRenderedCardList().get(0).getRenderResult();
        if (!(renderResult instanceof MistItem)) {
            Logger.log("HomePage", TAG, false, "广告模板未渲染");
            return null;
        }
        MistItem mistItem = (MistItem) renderResult;
        // Looks up the subject image view inside the ad template.
        android.view.View bigRightImageView = mistItem.getViewById(SUBJECT_VIEW_ID);

        if (bigRightImageView == null) {
            Logger.log("HomePage", TAG, false, "未查找到主体物View");
            return null;
        }

        int[] screenLocation = new int[2];
        bigRightImageView.getLocationOnScreen(screenLocation);

        // Uses the same zero-y fallback as getSpotlightInfo, but only the screen position is
        // taken, so the returned rect is relative to the screen.
        if (screenLocation[1] == 0) {
            Rect viewGlobalRect = new Rect();
            bigRightImageView.getGlobalVisibleRect(viewGlobalRect);
            screenLocation = new int[]{viewGlobalRect.left, viewGlobalRect.top};
        }

        // 卡片左顶点Y无效
        if (screenLocation[1] <= 0) {
            Logger.log("HomePage", TAG, false, "没有找到主体物位置");
            return null;
        }
        Rect absRect = new Rect();
        absRect.left = screenLocation[0];
        absRect.top = screenLocation[1];
        absRect.right = screenLocation[0] + bigRightImageView.getWidth();
        absRect.bottom = screenLocation[1] + bigRightImageView.getHeight();
        return absRect;
    }

}
