/*
 * Turns Mist template action events into tracking calls on the TrackHandler service registered
 * with LMagexInitializer. onEvent maps the action type through behaviorActionValue to "CLK" or
 * "EXP". "on-view-recycle" instead clears the view's track tag unless the
 * ltracker_ignore_view_recycle switch is on. Mapped actions go through spmTrack, which resolves
 * the card from the Mist env and asks the handler whether tracking is supported. It then builds
 * track data, records the behavior type, and calls expo or click. The other listener callbacks
 * have empty bodies, and onExecuteUrl returns false.
 */
package com.ralrolia.android.traceless.adapter.lmagex;

import android.view.View;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.ext.LTrackerView;
import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.ralrolia.android.traceless.Utils;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.TemplateNodeHost;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.service.track.TrackHandler;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.mist.LMagexMistEnv;
import me.ele.base.log.LogUtil2;

public class TrackerActionListener implements Env.TemplateActionListener {
    private static final String ACTION_TYPE_ON_VIEW_RECYCLE = "on-view-recycle";
    /**
     * The map is static but filled from an instance initializer, so it is empty until the first
     * listener is constructed. Each later construction puts the same three entries again.
     */
    private static final Map<String, String> behaviorActionValue = new HashMap<>();

    {
        behaviorActionValue.put("on-tap", "CLK");
        behaviorActionValue.put("on-attach", "EXP");
        behaviorActionValue.put("on-attach-once", "EXP");
    }

    @Override
    public void onAttach(MistContext mistContext, View view, Map<String, Object> map, Map map1) {

    }

    @Override
    public void onAttachOnce(MistContext mistContext, View view, Map<String, Object> map, Map map1) {

    }

    @Override
    public void onTap(MistContext mistContext, View view, Map<String, Object> map, Map map1) {

    }

    @Override
    public void onClick(ViewDelegate viewDelegate, Map<String, Object> map, Map map1) {

    }

    @Override
    public boolean onExecuteUrl(String s, Map map) {
        return false;
    }

    @Override
    public void onEvent(MistContext mistContext, View view, String actionType, TemplateNodeHost templateNode, Map props) {
        LogUtil2.verbose("TrackerActionListener", "onEvent actionType:" + actionType);

        // Any action type outside the map, including "on-view-recycle", gives a null trackType
        // here.
        String onTrack = behaviorActionValue.get(actionType);

        onTrack(mistContext, view, templateNode, onTrack, actionType);
    }

    private void onTrack(MistContext mistContext, View view, TemplateNodeHost templateNode, String trackType, String behaviorType) {
        if (ACTION_TYPE_ON_VIEW_RECYCLE.equals(behaviorType)) {
            // When the switch is on, recycled views keep their track tags.
            if (!UTMonitorSwitcher.isLTrackerEnable("ltracker_ignore_view_recycle")) {
                LTrackerView.clearTrackTag(view);
            }
        } else {
            spmTrack(mistContext, view, templateNode, trackType, behaviorType);
        }
    }

    private void spmTrack(MistContext mistContext, View view, TemplateNodeHost templateNode, String trackType, String behaviorType) {
        // Unmapped actions reach this point with a null trackType and are logged as an error, not
        // tracked.
        if (StringUtils.isBlank(trackType)) {
            SpmLogCator.error("TrackerActionListener", new IllegalArgumentException("trackType can not be empty behaviorType:" + behaviorType));
            return;
        }

        // With no TrackHandler registered, nothing is tracked.
        TrackHandler trackHandler = LMagexInitializer.getService(TrackHandler.class);
        if (trackHandler == null) {
            return;
        }

        // The card is null when the Mist env is not an LMagexMistEnv, and that null card is passed
        // on to the handler unchanged.
        CardModel card = getCardModel(mistContext);

        if (!trackHandler.isSupportLesser(card, templateNode.getPostComputeTemplateNodeProps(), trackType)) {
            return;
        }

        JSONObject trackData = Utils.createTrackConfig(card, templateNode);
        // Empty track data is dropped as well as null, so a node with a blank config sends
        // nothing.
        if (trackData == null || trackData.isEmpty()) {
            return;
        }

        // 埋点数据记录扼要点击动作
        trackData.put("_traceLess_behaviorType", behaviorType);

        // Only "EXP" and "CLK" dispatch; any other trackType passes every check above but sends
        // nothing.
        switch (trackType) {
            case "EXP":
                trackHandler.expo(card, view, trackData);
                break;
            case "CLK":
                trackHandler.click(card, view, trackData);
                break;
        }
    }

    private CardModel getCardModel(MistContext context) {
        if (context == null) {
            return null;
        }
        if (context.env instanceof LMagexMistEnv) {
            return ((LMagexMistEnv) context.env).getCardModel();
        }
        return null;
    }

}
