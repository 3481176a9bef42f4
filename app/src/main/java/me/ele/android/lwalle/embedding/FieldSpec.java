/*
 * Describes one selection for a query: a name, the two flags ignoreUser and ignoreSession, and the
 * list of columns to return. The whole spec is passed to the store. Instances come from the create
 * methods, and the static helpers return ready-made column lists to pass as fields. toString
 * prints all four fields for logging.
 */
package me.ele.android.lwalle.embedding;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Arrays;

public class FieldSpec implements Serializable {
    private static transient IpChange $ipChange;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "ignoreUser")
    public boolean ignoreUser;
    @JSONField(name = "ignoreSession")
    public boolean ignoreSession;
    @JSONField(name = "fields")
    public String[] fields;

    /**
     * Short form: both flags are false, and because no varargs are passed, fields is an empty
     * array rather than null.
     */
    @NonNull
    public static FieldSpec create(final String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145413")) {
            return (FieldSpec) change.ipc$dispatch("145413", new Object[]{name});
        }
        return create(name, false, false);
    }

    /**
     * The fields varargs array is stored as given. An explicit null leaves fields null, and
     * toString then prints it as "null".
     */
    @NonNull
    public static FieldSpec create(final String name, final boolean ignoreUser, final boolean ignoreSession, final String... fields) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145425")) {
            return (FieldSpec) change.ipc$dispatch("145425", new Object[]{name, ignoreUser, ignoreSession, fields});
        }
        final FieldSpec spec = new FieldSpec();
        spec.name = name;
        spec.ignoreUser = ignoreUser;
        spec.ignoreSession = ignoreSession;
        spec.fields = fields;
        return spec;
    }

    /**
     * Each helper builds a new array on every call, so a caller can change the returned array
     * without affecting later calls. basicFields has 2 names, importantFields adds "session" for
     * 3, and allFields lists 9, including id, userId, type and the three args.
     */
    @NonNull
    public static String[] basicFields() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145400")) {
            return (String[]) change.ipc$dispatch("145400", new Object[0]);
        }
        return new String[]{"name", "value"};
    }

    @NonNull
    public static String[] importantFields() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145442")) {
            return (String[]) change.ipc$dispatch("145442", new Object[0]);
        }
        return new String[]{"session", "name", "value"};
    }

    @NonNull
    public static String[] allFields() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145392")) {
            return (String[]) change.ipc$dispatch("145392", new Object[0]);
        }
        return new String[]{"id", "userId", "session", "type", "name", "value", "args1", "args2", "args3"};
    }

    @NonNull
    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145452")) {
            return (String) change.ipc$dispatch("145452", new Object[]{this});
        }
        return String.format("name: %s, ignoreUser: %s, ignoreSession: %s, fields: %s", name, ignoreUser, ignoreSession, Arrays.toString(fields));
    }

}
