/*
 * Connects a Timeline's String-to-String label map with the BaseCodec machinery. Reading returns
 * the map from getLabels. Writing merges the given entries into that map. fromFrame and write
 * delegate to readValue and writeValue, each of which yields to a hot patch when one supports its
 * id.
 */
package me.ele.cache.codec2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.cache.codec.BaseCodec;
import me.ele.cache.codec.Codec2;
import me.ele.cache.codec.ListMapCodec;
import me.ele.animation.convert.Timeline;

import java.util.Map;

public class LabelMapCodec extends BaseCodec<Map<String, String>> {
    // Hot-patch hook: when a patch supports a method, the call is dispatched to it.
    private static transient IpChange $ipChange;
    /**
     * Single instance; the private constructor permits no more.
     */
    public static final BaseCodec<Map<String, String>> INSTANCE = new LabelMapCodec();

    private LabelMapCodec() {
    }

    @Override
    protected Codec2<Map<String, String>> delegate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168605")) {
            return (Codec2) change.ipc$dispatch("168605", new Object[]{this});
        }
        // By default the string map codec from ListMapCodec is the delegate.
        return ListMapCodec.STRING_MAP;
    }

    protected Map<String, String> readValue(Timeline t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168604")) {
            return (Map) change.ipc$dispatch("168604", new Object[]{this, t});
        }
        return t.getLabels();
    }

    /**
     * If a patch handles this id, the method returns right after dispatching and the labels are
     * left as they were.
     */
    protected void writeValue(Timeline t, Map<String, String> v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168607")) {
            change.ipc$dispatch("168607", new Object[]{this, t, v});
            return;
        }
        // Labels in v replace existing labels under the same keys, labels not in v remain, and an
        // empty v adds nothing.
        t.getLabels().putAll(v);
    }

    @Override
    protected Map<String, String> fromFrame(Timeline timeline) {
        return readValue(timeline);
    }

    @Override
    protected void write(Timeline timeline, Map<String, String> value) {
        writeValue(timeline, value);
    }
}
