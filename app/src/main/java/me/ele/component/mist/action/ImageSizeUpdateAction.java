/*
 * Writes an image node's loaded size into the item state held by the given controller. invoke
 * picks the state key names, which default to width and height, and reads actualWidth and
 * actualHeight from the event's node. It logs both values and updates the state only when both are
 * positive.
 */
package me.ele.component.mist.action;

import android.util.Log;

import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.image.DisplayImageNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.log.LogUtil2;

public class ImageSizeUpdateAction implements NodeAction {
    public final static String ACTION_NAME = "UpdateImageSizeOnImageLoadAction";
    ItemController controller;

    public ImageSizeUpdateAction(ItemController controller) {
        this.controller = controller;
    }

    @Override
    public String name() {
        return "updateSizeOnLoad";
    }

    @Override
    public void invoke(NodeEvent event, String action, Object params) {
        String width = "width";
        String height = "height";
        // A TemplateObject can rename the keys; for example, {width: "imgW"} yields the state
        // {imgW: actualWidth, height: actualHeight}. Values that are not strings leave the
        // default.
        if (params instanceof TemplateObject) {
            TemplateObject templateObject = (TemplateObject) params;
            Object widthKey = templateObject.getValueAt(width);
            Object heightKey = templateObject.getValueAt(height);
            if(widthKey instanceof String){
                width = (String) widthKey;
            }
            if(heightKey instanceof String){
                height = (String) heightKey;
            }
        }
        // The cast fails for any node that is not a DisplayImageNode.
        DisplayImageNode imageNode = (DisplayImageNode) event.node;
        LogUtil2.log(MistNodeUtils.LOG_TAG, ACTION_NAME, Log.INFO, String.format("width:%s,height=%s", imageNode.actualWidth, imageNode.actualHeight));
        // A zero size skips the update, and so does a null controller.
        if (imageNode.actualHeight > 0 && imageNode.actualWidth > 0) {
            Map<String, Object> map = new HashMap<>();
            map.put(width, imageNode.actualWidth);
            map.put(height, imageNode.actualHeight);
            if (controller != null) {
                controller.updateState(event, map);
            }
        }
    }
}
