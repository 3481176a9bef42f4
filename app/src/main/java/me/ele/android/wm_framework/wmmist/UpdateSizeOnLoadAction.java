/*
 * After an image node loads, writes its measured width and height into the Mist item's state
 * through the item controller. The state keys default to width and height, and the action argument
 * can rename them.
 */
package me.ele.android.wm_framework.wmmist;

import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.image.DisplayImageNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.HashMap;
import java.util.Map;

/**
 * description: 图片加载后把实际宽高更新到state
 */
public class UpdateSizeOnLoadAction implements NodeAction {

    public static final String ACTION_NAME = "updateSizeOnLoad";

    @Override
    public String name() {
        return ACTION_NAME;
    }

    @Override
    public void invoke(NodeEvent mistEvent, String s, Object object) {

        // These hold key names, not values. They stay "width" and "height" unless the argument is
        // a TemplateObject whose width or height entry is a String. For example, {width:"imgW"}
        // stores the width under imgW and the height under height.
        String width = "width";
        String height = "height";

        if (object instanceof TemplateObject) {
            Object widthObj = ((TemplateObject) object).getValueAt(width);
            Object heightObj = ((TemplateObject) object).getValueAt(height);

            if (widthObj instanceof String) {
                width = (String) widthObj;
            }
            if (heightObj instanceof String) {
                height = (String) heightObj;
            }
        }

        // The cast requires the event's node to be a DisplayImageNode; any other node type throws
        // ClassCastException.
        final DisplayImageNode node = (DisplayImageNode) mistEvent.node;
        int h = node.actualHeight;
        int w = node.actualWidth;
        // State is updated only when both measured sizes are positive; a zero on either side
        // leaves state untouched.
        if (h > 0 && w > 0) {
            Map<String, Object> map = new HashMap<>();
            map.put(width, w);
            map.put(height, h);

            if (mistEvent != null && mistEvent.context != null && mistEvent.context.getMistItem() != null) {
                ItemController mistController = mistEvent.context.getMistItem().getController();
                if (mistController != null) {
                    mistController.updateState(mistEvent, map);
                }
            }
        }
    }

}
