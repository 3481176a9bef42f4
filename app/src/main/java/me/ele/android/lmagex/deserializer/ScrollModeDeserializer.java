/*
 * Builds a ScrollConfig from a key/value map by overriding the map variant of createInstance. It
 * writes four public fields directly: stickyOption as a String, alwaysFixed and pullback as
 * booleans, and androidInnerOffset as an int. Each value is read with MapValueUtils.getValue and
 * no parser config, as every target is a plain type. A hot-patch hook handles the call instead
 * when it supports this method.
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
import me.ele.android.lmagex.convert.model.ScrollConfig;

public class ScrollModeDeserializer extends JavaBeanDeserializer {
    // Hot-patch hook, set by the instant-run runtime
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-341022798);
    }

    public ScrollModeDeserializer(ParserConfig config, Class<?> clazz, Type type) {
        super(config, clazz, type);
    }

    @Override
    public Object createInstance(Map<String, Object> map, ParserConfig config) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72026")) {
            return change.ipc$dispatch("72026", new Object[]{this, map, config});
        }
        // The object is made with new rather than the inherited factory, so ScrollConfig needs an
        // accessible no-argument constructor.
        ScrollConfig scrollConfig = new ScrollConfig();
        scrollConfig.stickyOption = MapValueUtils.getValue(map, "stickyOption", String.class);
        scrollConfig.alwaysFixed = MapValueUtils.getValue(map, "alwaysFixed", boolean.class);
        scrollConfig.androidInnerOffset = MapValueUtils.getValue(map, "androidInnerOffset", int.class);
        scrollConfig.pullback = MapValueUtils.getValue(map, "pullback", boolean.class);
        return scrollConfig;
    }
}
