/*
 * Contract for the tracking service. It receives card track data, card appear and disappear
 * events, scroll start, update and end, clicks and exposures, and it supplies a template action
 * listener and the isSupportLesser check. Constants name the track types and a config key.
 */
package me.ele.android.lmagex.service.track;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.Env;

import java.util.Map;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.loader.ServiceModule;

public interface TrackHandler extends ServiceModule {

    void addParentTracks(CardModel cardModel, JSONObject tracks);

    void setUserTracks(CardModel cardModel, JSONObject tracks);

    void onCardAppear(CardModel cardModel, View cardView);

    void onCardDisappear(CardModel cardModel, View cardView);

    void onScrollStart(LMagexController pageController, View startView,
                       int horizontalOffset, int verticalOffset, JSONObject touchPoint);

    /**
     * Receives only the touch point; the controller, view and offsets come with onScrollStart and
     * onScrollEnd.
     */
    void onScrollUpdate(JSONObject touchPoint);

    void onScrollEnd(LMagexController pageController, View endView,
                     int horizontalOffset, int verticalOffset);

    void click(CardModel cardModel, View cardView, JSONObject touchPoint);

    void expo(CardModel cardModel, View cardView, JSONObject touchPoint);

    Env.TemplateActionListener createActionListener();

    /**
     * Determine if lesser can be used
     *
     * @param cardModel card model
     * @param extras    extra map
     * @param component component name
     * @return true if lesser can be used
     */
    boolean isSupportLesser(CardModel cardModel, Map<String, Object> extras, String component);

    /**
     * Interface fields are implicitly public static final, so these codes are shared string
     * constants.
     */
    interface TrackTypes {
        String typeNone = "NONE";
        String typeClick = "CLK";
        String typeExpo = "EXP";
        String typeAll = "ALL";
        String typeExpoDuration = "EXP_DURATION";
    }

    String traceLessConfigKey = "traceLessConfig";


}
