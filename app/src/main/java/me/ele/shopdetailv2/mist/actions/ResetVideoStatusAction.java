/*
 * Pauses or resumes the ShopVideoPlayer found by viewId in the event's Mist item, as directed by
 * the pause flag in a TemplateObject params. Other params types are ignored, and any exception
 * from the casts or lookups is printed and swallowed.
 */
package me.ele.shopdetailv2.mist.actions;

import android.view.View;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import me.ele.shopdetailv2.food.foodVideo.ShopVideoPlayer;

public class ResetVideoStatusAction implements NodeAction {

    public static final String RESET_VIDEO_STATUS_NAME = "ResetVideoStatusAction";

    @Override
    public void invoke(NodeEvent nodeEvent, String args, Object params) {
        if (params instanceof TemplateObject) {
            TemplateObject templateObject = (TemplateObject) params;
            try {
                String viewId = (String) templateObject.getValueAt("viewId");
                // Unboxing cast: a missing pause value is null and throws NullPointerException,
                // which the catch below handles.
                boolean pause = (boolean) templateObject.getValueAt("pause");
                MistContext mistContext = nodeEvent.context;
                if (mistContext != null && mistContext.item != null) {
                    // A view with another id or type is skipped silently.
                    View view = mistContext.item.getViewById(viewId);
                    if (view instanceof ShopVideoPlayer) {
                        ShopVideoPlayer shopVideoPlayer = (ShopVideoPlayer) view;
                        // pause true pauses only a playing video. pause false starts only a
                        // stopped video that has not completed, so a finished video is not
                        // restarted.
                        if (shopVideoPlayer.isVideoPlaying() && pause) {
                            shopVideoPlayer.pause();
                        }
                        if (!shopVideoPlayer.isVideoPlaying() && !pause && !shopVideoPlayer.isComplete()) {
                            shopVideoPlayer.play();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public String name() {
        return "resetVideoStatus";
    }

}
