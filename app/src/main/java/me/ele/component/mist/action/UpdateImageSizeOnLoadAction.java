/*
 * Implements the "updateSizeOnLoad" node action: after an image node loads, its actual width and
 * height are written into item state. The two state keys default to "width" and "height" and can
 * be renamed through a TemplateObject argument. The update goes through the controller given at
 * construction.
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

import me.ele.log.LogFacade;

public class UpdateImageSizeOnLoadAction implements NodeAction {

    public static final String LOG_TAG = "UpdateImageSizeOnImageLoadAction";

    /**
     * When null, sizes are read and logged but never written to state.
     */
    ItemController itemController;

    public UpdateImageSizeOnLoadAction(ItemController itemController) {
        this.itemController = itemController;
    }

    @Override
    public void invoke(NodeEvent event, String actionName, Object arg) {

        String widthInstance = "width";
        String heightInstance = "height";

        // String entries in the argument rename the keys; e.g. {width:"imgW", height:"imgH"} with
        // a 300×200 image gives state {imgW:300, imgH:200}. Non-string entries keep the defaults.
        if (arg instanceof TemplateObject) {
            TemplateObject templateObject = (TemplateObject) arg;
            Object width = templateObject.getValueAt(widthInstance);
            Object height = templateObject.getValueAt(heightInstance);
            if (width instanceof String) {
                widthInstance = (String) width;
            }
            if (height instanceof String) {
                heightInstance = (String) height;
            }
        }

        // The cast assumes the action is bound to an image node; any other node type throws
        // ClassCastException.
        DisplayImageNode imageNode = (DisplayImageNode) event.node;
        LogFacade.logLong("MistNodeAction", LOG_TAG, Log.INFO, String.format("width:%s,height=%s",
                imageNode.actualWidth, imageNode.actualHeight));
        // If either dimension is zero or less, nothing is written, so the earlier state values
        // stay in place.
        if (imageNode.actualHeight > 0 && imageNode.actualWidth > 0) {
            Map<String, Object> pair = new HashMap<>();
            pair.put(widthInstance, imageNode.actualWidth);
            pair.put(heightInstance, imageNode.actualHeight);
            if (itemController != null) {
                itemController.updateState(event, pair);
            }
        }
    }

    @Override
    public String name() {
        return "updateSizeOnLoad";
    }

}
