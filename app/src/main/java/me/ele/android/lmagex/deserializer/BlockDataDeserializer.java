/*
 * Builds a BizData object from the key/value map that fastjson passes to the map variant of
 * createInstance, replacing the default bean creation. It reads seven keys through
 * MapValueUtils.getValueAs with the parser config. The meta key becomes a PageMeta. The fields,
 * props, extendBlock, customized, error and userTracks keys become JSONObject values. When the
 * hot-patch hook reports support for this method, the patched code handles the call and no key is
 * read.
 */
package me.ele.android.lmagex.deserializer;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.JavaBeanDeserializer;
import com.alibaba.fastjson.parser.ParserConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.Map;

import me.ele.android.lmagex.convert.model.BizData;
import me.ele.android.lmagex.convert.model.MapValueUtils;
import me.ele.android.lmagex.convert.model.PageMeta;

public class BlockDataDeserializer extends JavaBeanDeserializer {
    // Hot-patch hook, set by the instant-run runtime
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1947437697);
    }

    public BlockDataDeserializer(ParserConfig config, Class<?> clazz, Type type) {
        super(config, clazz, type);
    }

    @Override
    public Object createInstance(Map<String, Object> map, ParserConfig config) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        IpChange change = $ipChange;
        // The hook check runs before any other step, so a patch replaces the whole body; the
        // argument array holds the receiver followed by both parameters.
        if (AndroidInstantRuntime.support(change, "72024")) {
            return change.ipc$dispatch("72024", new Object[]{this,  map, config});
        }
        BizData bizData = new BizData();
        bizData.meta = (PageMeta) MapValueUtils.getValueAs(map, "meta", PageMeta.class, config);
        bizData.fields = (JSONObject) MapValueUtils.getValueAs(map, "fields", JSONObject.class, config);
        bizData.props = (JSONObject) MapValueUtils.getValueAs(map, "props", JSONObject.class, config);
        // Here the map key and the field name differ, so renaming the field does not change which
        // key is read.
        bizData.extendBlockPO = (JSONObject) MapValueUtils.getValueAs(map, "extendBlock", JSONObject.class, config);
        bizData.customized = (JSONObject) MapValueUtils.getValueAs(map, "customized", JSONObject.class, config);
        bizData.error = (JSONObject) MapValueUtils.getValueAs(map, "error", JSONObject.class, config);
        bizData.userTracks = (JSONObject) MapValueUtils.getValueAs(map, "userTracks", JSONObject.class, config);
        return bizData;
    }
}
