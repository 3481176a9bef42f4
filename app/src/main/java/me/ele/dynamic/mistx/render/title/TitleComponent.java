/*
 * Makes a one-line text node with a 16 font size that also accepts title and title-color. Raw
 * styles go through TextRender first and are then passed to two inherited helpers. Flex properties
 * with these keys go to parseDimension and parseColor, and all other keys fall through to
 * TextRender.
 */
package me.ele.dynamic.mistx.render.title;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.dynamic.mistx.Const;

import java.util.Map;

import me.ele.dynamic.mistx.render.RenderNode2;
import me.ele.dynamic.mistx.render.text.TextRender;

public class TitleComponent extends TextRender {

    private static transient IpChange $ipChange;
    private static final String TITLE_KEY = "title";
    private static final String TITLE_COLOR_KEY = "title-color";

    public TitleComponent(RenderNode2 renderNode2) {
        super(renderNode2);
        // Assigned after the TextRender constructor returns, so these values replace whatever
        // defaults that constructor set.
        this.maxLines = 1;
        this.fontSize = 16;
    }

    @Override
    public void setRawStyles(Map<String, String> styles) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77992")) {
            change.ipc$dispatch("77992", new Object[]{this, styles});
            return;
        }
        // TextRender handles the whole map first. The two keys below are then applied on top, so
        // their effect comes after anything the parent did with them.
        super.setRawStyles(styles);
        // containsKey is used instead of a null check, so a key that is present but mapped to null
        // still passes null to the helper.
        if(styles.containsKey(TITLE_KEY)){
            applyBackgroundColorValue(styles.get(TITLE_KEY));
        }
        if(styles.containsKey(TITLE_COLOR_KEY)){
            applyBackgroundValue(styles.get(TITLE_COLOR_KEY));
        }
    }

    @Override
    protected boolean isFlexProp(String key, Const.Type type, Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78005")) {
            return (Boolean) change.ipc$dispatch("78005", new Object[]{this, key, type, value});
        }
        // Returns true for the two title keys it handles itself. Every other key is answered by
        // TextRender.
        if(TITLE_KEY.equals(key)){
            parseDimension(type, value);
        } else if(TITLE_COLOR_KEY.equals(key)){
            parseColor(type, value);
        } else {
            return super.isFlexProp(key, type, value);
        }
        return true;
    }
}
