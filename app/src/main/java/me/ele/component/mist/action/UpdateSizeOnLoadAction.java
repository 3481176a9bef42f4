/*
 * When an image finishes loading, this action writes its actual width and height into the item's
 * state. The target state keys come from optional "width"/"height" strings in a TemplateObject
 * payload and otherwise default to "width"/"height". The event's node must be a DisplayImageNode.
 * The controller given at construction receives the update.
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

/**
 * 图片加载完成后，把图片实际宽高写入 item 状态
 * data 为 TemplateObject 时，其 "width"/"height" 指定接受更新的状态键，默认为 "width"/"height"
 */
public class UpdateSizeOnLoadAction implements NodeAction {
    public static final String ACTION_NAME = "UpdateImageSizeOnImageLoadAction";

    /**
     * Can be null; the size is then only logged and not stored.
     */
    ItemController controller;

    public UpdateSizeOnLoadAction(ItemController controller) {
        this.controller = controller;
    }

    @Override
    public void invoke(NodeEvent event, String action, Object data) {
        String widthKey = "width";
        String heightKey = "height";
        // Non-string values are ignored. For example, data {"width":"imgW"} writes to the keys
        // "imgW" and "height".
        if (data instanceof TemplateObject) {
            TemplateObject src = (TemplateObject) data;
            Object wos = src.getValueAt("width");
            Object hos = src.getValueAt("height");
            if (wos instanceof String) {
                widthKey = (String) wos;
            }

            if (hos instanceof String) {
                heightKey = (String) hos;
            }
        }
        // A node of any other type makes this cast throw.
        DisplayImageNode node = (DisplayImageNode) event.node;
        LogFacade.logMessage(MistActionUtils.LOG_TAG, ACTION_NAME, Log.INFO
                , String.format("width:%s,height=%s", node.actualWidth, node.actualHeight));
        // Both sides must be positive, so an image reporting 0×200 updates nothing.
        if (node.actualHeight > 0 && node.actualWidth > 0) {
            final Map<String, Number> actions = new HashMap<>();
            actions.put(widthKey, node.actualWidth);
            actions.put(heightKey, node.actualHeight);
            if (controller != null) {
                controller.updateState(event, actions);
            }
        }
    }

    @Override
    public String name() {
        return "updateSizeOnLoad";
    }

}
