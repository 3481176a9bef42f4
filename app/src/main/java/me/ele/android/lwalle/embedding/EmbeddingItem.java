/*
 * One row for the embedding store: a name, a value of any type and three optional string args,
 * serialized to JSON under the same names. The create methods build instances; the short form
 * leaves all three args null. SceneEmbedding also builds items from map entries with string
 * values. toString returns only the name.
 */
package me.ele.android.lwalle.embedding;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class EmbeddingItem implements Serializable {
    private static transient IpChange $ipChange;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "value")
    public Object value;
    @JSONField(name = "args1")
    public String args1;
    @JSONField(name = "args2")
    public String args2;
    @JSONField(name = "args3")
    public String args3;

    @NonNull
    public static EmbeddingItem create(final String name, final Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145411")) {
            return (EmbeddingItem) change.ipc$dispatch("145411", new Object[]{name, value});
        }
        return create(name, value, null, null, null);
    }

    /**
     * Plain field assignment with no checks. value may be any object, and a null in any position
     * stays null.
     */
    @NonNull
    public static EmbeddingItem create(final String name, final Object value, final String arg1, final String arg2, final String arg3) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145420")) {
            return (EmbeddingItem) change.ipc$dispatch("145420", new Object[]{name, value, arg1, arg2, arg3});
        }
        final EmbeddingItem item = new EmbeddingItem();
        item.name = name;
        item.value = value;
        item.args1 = arg1;
        item.args2 = arg2;
        item.args3 = arg3;
        return item;
    }

    @NonNull
    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145434")) {
            return (String) change.ipc$dispatch("145434", new Object[]{this});
        }
        return name;
    }

}
