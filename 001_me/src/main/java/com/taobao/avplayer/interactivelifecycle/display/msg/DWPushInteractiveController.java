/*
 * Shows pushed interactive content on the video timeline. When the listener receives a message, it
 * parses it into an interactive video object, installs that object and calls render. render takes
 * the first "videoMSG" entry and shifts its start and end by the video's getDuration value. It
 * puts the resulting DWInteractiveInfo at the front of the shared list and saves its three
 * screen-mode component infos.
 */
package com.taobao.avplayer.interactivelifecycle.display.msg;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.common.IDWMessageListener;
import com.taobao.avplayer.core.model.DWPowerMessageObj;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.core.protocol.DWInteractiveVideoObject;
import com.taobao.avplayer.core.protocol.DWProtocolParser;
import com.taobao.avplayer.core.protocol.DWTimelineObject;
import com.taobao.avplayer.interactivelifecycle.display.DWBaseTimelineInteractive;
import com.taobao.avplayer.interactivelifecycle.display.DWInteractiveInfo;
import com.taobao.avplayer.interactivelifecycle.display.DWInteractiveView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWPushInteractiveController extends DWBaseTimelineInteractive {


    public DWPushInteractiveController(DWContext context, DWInteractiveView view){
        super(context, view);

    }

    @Override
    public void render() {
        JSONArray array = mDWInteractiveVideoObject.getInteractive(type());
        // Only index 0 is used and later entries are ignored; an empty or absent array leaves the
        // list unchanged.
        if (array == null || array.length() < 1) {
            return;
        }

        DWTimelineObject timelineObject = new DWTimelineObject(array.optJSONObject(0));

        // The entry's times are relative: a start of 2000 with a duration value of 10000 is stored
        // as 12000, and the end shifts by the same amount.
        int currentTime = mDWContext.getVideo().getDuration();
        DWInteractiveInfo interactiveInfo = new DWInteractiveInfo();
        interactiveInfo.startTime = timelineObject.getStartTime() + currentTime;
        interactiveInfo.endTime = timelineObject.getEndTime() + currentTime;
        interactiveInfo.normalComponentInfo = createDWComponentInfo(timelineObject, DWVideoScreenType.NORMAL);
        interactiveInfo.portraitFullScreenInfo = createDWComponentInfo(timelineObject, DWVideoScreenType.PORTRAIT_FULL_SCREEN);
        interactiveInfo.landscapeComponentInfo = createDWComponentInfo(timelineObject, DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
        interactiveInfo.utParams = timelineObject.getUtParams();
        // Each render inserts at the front without clearing, so repeated messages stack up with
        // the newest first.
        mInteractiveComponents.add(0,interactiveInfo);
        save(interactiveInfo.normalComponentInfo, interactiveInfo.portraitFullScreenInfo, interactiveInfo.landscapeComponentInfo);
    }

    private IDWMessageListener mListener = new IDWMessageListener() {
        @Override
        public void onMSGReceived(String eventType, DWPowerMessageObj powerMessageObj) {
            try {
                // The payload is wrapped in a synthetic 200 response so it goes through the same
                // protocol parser as fetched data; for a null message the data field stays unset.
                DWResponse response = new DWResponse();
                response.httpCode = 200;
                if (powerMessageObj != null)
                    response.data = new JSONObject(powerMessageObj.data.toString());

                DWInteractiveVideoObject dwInteractiveVideoObject = DWProtocolParser.parser(response);
                if (dwInteractiveVideoObject == null) {
                    return;
                }
                setDWInteractiveVideoObject(dwInteractiveVideoObject);
                render();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public String type() {
        return "videoMSG";
    }
}
