/*
 * A single-line text renderer that handles two extra attributes, "title" and "title-color", on top
 * of the base text attributes, and reports both as layout properties.
 */
package me.ele.dynamic.mistx.render.title;

import com.lorrezo.dynamic.mistx.Const;

import java.util.Map;

import me.ele.dynamic.mistx.render.RenderNode2;
import me.ele.dynamic.mistx.render.text.TextRenderer2;

public class TitleRender extends TextRenderer2 {


    private static final String TITLE_ATTR = "title";
    private static final String TITLE_COLOR_ATTR = "title-color";

    /**
     * Defaults are assigned after super, so they replace whatever the base constructor set.
     */
    public TitleRender(RenderNode2 renderNode) {
        super(renderNode);
        maxLines = 1;
        verticalAlignment = 16;
    }

    @Override
    public void setAttributes(Map<String, String> attributes) {
        // Base attributes are applied first, so the title-specific calls below run after them.
        super.setAttributes(attributes);

        if (attributes.containsKey(TITLE_ATTR)) {
            applyBackgroundColor(attributes.get(TITLE_ATTR));
        }

        if (attributes.containsKey(TITLE_COLOR_ATTR)) {
            applyGradientOrColor(attributes.get(TITLE_COLOR_ATTR));
        }

    }

    @Override
    protected boolean isLayoutProperty(String attrName, Const.Type attrType, Object attrValue) {
        // Each title attribute is converted and reported as a layout property; the conversion
        // results are not kept here, and any other name goes to the base check.
        if (TITLE_COLOR_ATTR.equals(attrName)) {
            toColor(attrType, attrValue);
        } else if (TITLE_ATTR.equals(attrName)) {
            toDimension(attrType, attrValue);
        } else {
            return super.isLayoutProperty(attrName, attrType, attrValue);
        }
        return true;
    }
}
