/*
 * Routes lmagex card tracking events to per-card LTrackerLesser instances, and list scroll events
 * to LTScrollTracker. setUserTracks and addParentTracks store track data in the card's extra map.
 * getLTrackerLesser builds a tracker from that data on the first event and caches it in the same
 * map. setUserTracks also drops the cached tracker, so the next event rebuilds it with the new
 * data. Before every click, exposure, appear or disappear call, a cache flag is added to the
 * tracker. Scroll tracking runs only when the controller carries the "ltrackerScrollParams"
 * parameter.
 */
package com.ralrolia.android.traceless.adapter.lmagex;

import android.os.Build;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTScrollTracker;
import com.ralrolia.android.traceless.LTrackerLesser;
import com.ralrolia.android.traceless.Utils;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TreeNode;
import com.lorrezo.android.mist.flex.node.TemplateNodeHost;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.service.track.TrackHandler;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageConfig2;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.mist.LMagexMistInstance;

public class LTrackerLesserAdapter implements TrackHandler {

    /**
     * Extra-map key holding the cached LTrackerLesser for a card; a null value here forces
     * getLTrackerLesser to rebuild it.
     */
    private final String LESSER_KEY = "__LTRACKER__LESSER__FOR__CARDMODEL__";
    /**
     * Extra-map key for the card's own track data, written by setUserTracks and read when the
     * tracker is built or support is checked.
     */
    private final String LESSER_KEY_TRACKDATA = "__LTRACKER__LESSER__FOR__CARDMODEL__TRACKDATA__";
    /**
     * Extra-map key for parent track data, read only at the moment the tracker is built.
     */
    private final String LESSER_KEY_PARENT_TRACKDATA = "__LTRACKER__LESSER__FOR__CARDMODEL__PARENT_TRACKDATA__";
    /**
     * Controller parameter name whose Map value configures scroll tracking; its absence disables
     * both scroll start and scroll end.
     */
    private final String SCROLL_CUSTOM_DATA = "ltrackerScrollParams";
    /**
     * Tracker shared by every event that arrives without a card, created lazily with null track
     * data.
     */
    LTrackerLesser trackLesser;

    @Override
    public Env.TemplateActionListener createActionListener() {
        return new TrackerActionListener();
    }

    @Override
    public boolean isSupportLesser(CardModel cardModel, Map<String, Object> props, String trackType) {

        // When the page extra sets isDowngradeAutoUserTrack, the stored track data is ignored and
        // isValidConfig receives null instead.
        JSONObject trackData = isDowngradeAutoUserTrack(cardModel) ? null : getExtraObject(cardModel, LESSER_KEY_TRACKDATA);

        return LTrackerLesser.isValidConfig(props, trackData, trackType);
    }


    @Override
    public void setUserTracks(CardModel cardModel, JSONObject trackData) {

        // Null or empty track data leaves both stored values untouched. Otherwise the new data is
        // saved and the cached tracker is cleared, so the old tracker cannot keep serving the
        // replaced data.
        if (cardModel != null && trackData != null && !trackData.isEmpty()) {
            cardModel.putExtraObject(LESSER_KEY_TRACKDATA, trackData);
            cardModel.putExtraObject(LESSER_KEY, null);
        }

    }


    @Override
    public void addParentTracks(CardModel cardModel, JSONObject trackData) {

        // This does not clear the cached tracker, so parent data added after the tracker exists is
        // only picked up once setUserTracks resets it.
        if (cardModel != null && trackData != null && !trackData.isEmpty()) {
            cardModel.putExtraObject(LESSER_KEY_PARENT_TRACKDATA, trackData);
        }
    }

    private void addCacheParams(LTrackerLesser ltrackerLesser, CardModel cardModel) {
        JSONObject jsonObject = new JSONObject();
        // Writes _ltracker_iscache as 1 when the parent page owns a cache, and as 0 otherwise,
        // including when the card is null.
        if (cardModel != null && cardModel.getParentPage().isOwnCache()) {
            jsonObject.put("_ltracker_iscache", (Integer) 1);
        } else {
            jsonObject.put("_ltracker_iscache", (Integer) 0);
        }
        ltrackerLesser.addExtraOptions(jsonObject);
    }

    @Override
    public void click(CardModel cardModel, View v, JSONObject options) {
        // A null card is allowed here and falls through to the shared tracker.
        LTrackerLesser ltrackerLesser = getLTrackerLesser(cardModel);
        addCacheParams(ltrackerLesser, cardModel);

        ltrackerLesser.click(v, options);
    }

    @Override
    public void expo(CardModel cardModel, View v, JSONObject options) {
        LTrackerLesser ltrackerLesser = getLTrackerLesser(cardModel);
        addCacheParams(ltrackerLesser, cardModel);
        ltrackerLesser.expo(v, options);
    }

    @Override
    public void onCardAppear(CardModel cardModel, View v) {
        // Appear and disappear follow the same gate chain, and any failed step returns silently
        // without tracking. The gates require a view, a render result, a TemplateNodeHost root,
        // support for "EXP_DURATION" and a non-null config.
        if (cardModel == null || v == null) {
            return;
        }

        // The render result is cast straight to LMagexMistInstance; a card that has not rendered
        // yet has a null result and is skipped.
        LMagexMistInstance mistInstance = (LMagexMistInstance) cardModel.getRenderResult();
        if (mistInstance == null) {
            return;
        }
        TreeNode renderNode = mistInstance.getRootNode();
        if (!(renderNode instanceof TemplateNodeHost)) {
            return;
        }
        TemplateNodeHost templateNode = (TemplateNodeHost) renderNode;
        if (!isSupportLesser(cardModel, templateNode.getPostComputeTemplateNodeProps(), "EXP_DURATION")) {
            return;
        }
        // The options are built from the card and the post-computed template node. A null result
        // means the node has no tracking config.
        JSONObject options = Utils.createTrackConfig(cardModel, templateNode);
        if (options == null) {
            return;
        }
        LTrackerLesser ltrackerLesser = getLTrackerLesser(cardModel);
        addCacheParams(ltrackerLesser, cardModel);

        // cardAppear and cardDisappear reach the same cached tracker for a given card.
        ltrackerLesser.cardAppear(v, options);
    }

    @Override
    public void onCardDisappear(CardModel cardModel, View v) {
        if (cardModel == null || v == null) {
            return;
        }

        LMagexMistInstance mistInstance = (LMagexMistInstance) cardModel.getRenderResult();
        if (mistInstance == null) {
            return;
        }
        TreeNode renderNode = mistInstance.getRootNode();
        if (!(renderNode instanceof TemplateNodeHost)) {
            return;
        }
        TemplateNodeHost templateNode = (TemplateNodeHost) renderNode;
        if (!isSupportLesser(cardModel, templateNode.getPostComputeTemplateNodeProps(), "EXP_DURATION")) {
            return;
        }
        JSONObject options = Utils.createTrackConfig(cardModel, templateNode);
        if (options == null) {
            return;
        }

        LTrackerLesser ltrackerLesser = getLTrackerLesser(cardModel);
        addCacheParams(ltrackerLesser, cardModel);
        ltrackerLesser.cardDisappear(v, options);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onScrollStart(LMagexController controller, View target, int x, int y, JSONObject options) {
        // The scroll start step reads its configuration from the controller, not from the card.
        Map scrollParams = (Map) controller.getParam(SCROLL_CUSTOM_DATA);
        if (scrollParams == null || scrollParams.isEmpty()) {
            return;
        }
        // Logging is enabled only by the exact string "1"; an Integer 1 or "true" leaves it off.
        boolean startToLog = "1".equals(scrollParams.get("toLog"));

        Map<String, String> customArg = new HashMap<>();
        Object argObject = scrollParams.get("args");
        // Args are copied only when they are a HashMap. Non-String or blank keys are skipped, each
        // value is stored via toString, and a null value makes requireNonNull throw. For example,
        // {"a":5," ":1} gives {"a":"5"}.
        if (argObject instanceof HashMap) {
            HashMap argMap = (HashMap) argObject;

            Set keys = argMap.keySet();
            for (Object key : keys) {
                if (key instanceof String && StringUtils.isNotBlank((String) key)) {
                    customArg.put((String) key, Objects.requireNonNull(argMap.get(key)).toString());
                }

            }
        }


        // With toLog set, startScrollAndUpload is used; otherwise startScroll. Both take the same
        // spm, start coordinates and args.
        if (startToLog) {
            LTScrollTracker.instance.startScrollAndUpload(target, (String) scrollParams.get("spm"), x, y,
                    customArg);
        } else {
            LTScrollTracker.instance.startScroll(target, (String) scrollParams.get("spm"), x, y, customArg);
        }
    }

    @Override
    public void onScrollUpdate(JSONObject obj) {
        // TODO 是否可以在滚动过程中记录些什么
    }

    @Override
    public void onScrollEnd(LMagexController controller, View target, int x, int y) {
        // Ending uses the same presence check as starting but passes only the view and end
        // coordinates.
        Map scrollParams = (Map) controller.getParam(SCROLL_CUSTOM_DATA);
        if (scrollParams == null || scrollParams.isEmpty()) {
            return;
        }
        LTScrollTracker.instance.endScroll(target, x, y);
    }

    /**
     * A tracker is built on first use from the stored track data plus the parent data, then cached
     * on the card. Later events reuse it until setUserTracks clears it.
     */
    private LTrackerLesser getLTrackerLesser(CardModel card) {
        if (card != null) {
            LTrackerLesser lesser = getExtraObject(card, LESSER_KEY);
            if (lesser == null) {
                lesser = LTrackerLesser.create(getExtraObject(card, LESSER_KEY_TRACKDATA));
                lesser.addParentData(getExtraObject(card, LESSER_KEY_PARENT_TRACKDATA));
                card.putExtraObject(LESSER_KEY, lesser);
            }
            return lesser;
        } else {
            if (trackLesser == null) {
                trackLesser = LTrackerLesser.create(null);
            }
            return trackLesser;
        }
    }


    /**
     * The cast is unchecked, so a stored value of another type fails with ClassCastException at
     * the caller's assignment, not here.
     */
    private <T> T getExtraObject(CardModel card, String key) {
        if (card == null) {
            return null;
        }
        Map<String, Object> extraMap = card.getExtraMap();
        if (extraMap == null) {
            return null;
        }
        Object o = extraMap.get(key);
        return o != null ? (T) o : null;
    }

    /**
     * 解析结构是 页面数据 -- PageModel2 —— PageConfig2 -- JSONObject extra 字段 -- isDowngradeAutoUserTrack
     */
    private boolean isDowngradeAutoUserTrack(CardModel card) {

        // A null at any link of the card, page, page info and extra chain yields false, so
        // downgrade happens only when the flag is explicitly true.
        if (card == null) {
            return false;
        }

        PageModel2 parentPage = card.getParentPage();

        if (parentPage == null) {
            return false;
        }


        PageConfig2 pageInfo = parentPage.getPageInfo();
        if (pageInfo == null) {
            return false;
        }

        JSONObject extra = pageInfo.getExtra();
        if (extra == null) {
            return false;
        }

        return extra.getBooleanValue("isDowngradeAutoUserTrack");
    }


}
