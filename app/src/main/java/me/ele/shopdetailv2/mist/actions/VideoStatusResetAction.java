/*
 * Pauses or resumes a ShopVideoPlayer, found by view id inside the event's item, using the
 * "viewId" and "pause" values of the action's parameters.
 */
package me.ele.shopdetailv2.mist.actions;

import android.view.View;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import me.ele.shopdetailv2.food.foodVideo.ShopVideoPlayer;

/**
 * mist暂停或打开videoview视频播放
 */

public class VideoStatusResetAction implements NodeAction {

    public static final String RESET_VIDEO_STATUS_ACTION_NAME = "ResetVideoStatusAction";

    @Override
    public String name() {
        return "resetVideoStatus";
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String key, Object params) {
        // Parameters that are not a TemplateObject are ignored, and nothing changes.
        if (params instanceof TemplateObject) {
            TemplateObject evnTemplate = (TemplateObject) params;
            try {
                String viewId = (String) evnTemplate.getValueAt("viewId");
                // If "pause" is absent or not a Boolean, the cast or unboxing throws. The catch
                // below then ends the action without touching playback.
                boolean needPause = (Boolean) evnTemplate.getValueAt("pause");
                MistContext mistContext = nodeEvent.context;
                // Without an item there is no view to look up, so the action returns silently.
                if (mistContext == null || mistContext.item == null) {
                    return;
                }
                MistItem item = mistContext.item;
                View view = item.getViewById(viewId);
                if (view instanceof ShopVideoPlayer) {
                    ShopVideoPlayer videoPlayer = (ShopVideoPlayer) view;
                    // Acts only when the player's state differs from the request. For example,
                    // pause=true on a stopped player does nothing, and pause=false on a finished
                    // video does not restart it.
                    if (videoPlayer.isVideoPlaying() && needPause) {
                        videoPlayer.pause();
                    } else if (!videoPlayer.isVideoPlaying() && !needPause && !videoPlayer.isComplete()) {
                        videoPlayer.play();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
