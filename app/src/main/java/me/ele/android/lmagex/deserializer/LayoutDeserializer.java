/*
 * Builds a LayoutConfig from a key/value map by overriding the map variant of createInstance. It
 * first makes a default instance with the inherited factory, then fills it through its setters.
 * The layout type, column count, row margin and column margin are read as plain values. Padding is
 * converted with the parser config into a Margin. A hot-patch hook takes over the call when it
 * supports this method.
 */
package me.ele.android.lmagex.deserializer;

import com.alibaba.fastjson.parser.JavaBeanDeserializer;
import com.alibaba.fastjson.parser.ParserConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.Map;

import me.ele.android.lmagex.convert.model.MapValueUtils;
import me.ele.android.lmagex.model.LayoutConfig;
import me.ele.android.lmagex.model.Padding;

public class LayoutDeserializer extends JavaBeanDeserializer {
    // Hot-patch hook, set by the instant-run runtime
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1651217844);
    }

    public LayoutDeserializer(ParserConfig config, Class<?> clazz, Type type) {
        super(config, clazz, type);
    }

    @Override
    public Object createInstance(Map<String, Object> map, ParserConfig config) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72025")) {
            return change.ipc$dispatch("72025", new Object[]{this, map, config});
        }
        // Default bean instance built without a parser
        LayoutConfig layoutConfig = (LayoutConfig) createInstance(null, LayoutConfig.class);
        layoutConfig.setLayoutType(MapValueUtils.getValue(map, "layoutType", String.class));
        // Counts and margins are requested as the primitive int class, and the results go straight
        // to the int setters.
        layoutConfig.setColumnCount(MapValueUtils.getValue(map, "columnCount", int.class));
        layoutConfig.setRowMargin(MapValueUtils.getValue(map, "rowMargin", int.class));
        layoutConfig.setColumnMargin(MapValueUtils.getValue(map, "columnMargin", int.class));
        // Padding is the only entry here that receives the parser config, because it becomes the
        // nested Margin type rather than a String or int.
        layoutConfig.setPadding((me.ele.android.lmagex.model.Margin) MapValueUtils.getValueAs(map, "padding", me.ele.android.lmagex.model.Margin.class, config));
        return layoutConfig;
    }
}
