/*
 * Checks the argument map of a counter event before it is accepted. validate rejects a null or
 * empty map and requires an "id" String and a "value" Number. It then hands the optional keys
 * "tags", "extra" and "page_name" to validateKeys, which type-checks each one only when it is
 * present. Each failure logs through AnswersLog.debug and returns false, so the first failure
 * stops all later checks. Both methods first forward to a replacement implementation when one is
 * registered under their id string.
 */
package me.ele.wp.apfanswers.validator;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.wp.apfanswers.storage.AnswersLog;

import java.util.HashMap;
import java.util.Map;

public class CounterValidator extends Validator {
    /**
     * When AndroidInstantRuntime reports support for a method's id string, that method skips its
     * own body and dispatches the call through this field instead.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2116138002);
    }

    public CounterValidator(String type, String label) {
        super(type, label);
    }

    @Override
    public boolean validate(HashMap<String, Object> arg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68417")) {
            return (Boolean) change.ipc$dispatch("68417", new Object[]{this, arg});
        }
        // An empty map fails here without any log message, unlike the missing-key and wrong-type
        // checks below.
        if (arg == null || arg.size() < 1) {
            return false;
        }
        if (!arg.containsKey("id") || !arg.containsKey("value")) {
            AnswersLog.debug("must have   id is String \n, value is Number");
            return false;
        }
        // Both keys can be present but of the wrong type, as with id = 42 or value = "3", and such
        // a map fails here. Any Number subtype, such as Integer or Double, passes.
        if (!(arg.get("id") instanceof String) || !(arg.get("value") instanceof Number)) {
            AnswersLog.debug("must have   id is String \n, value is Number");
            return false;
        }
        return validateKeys(arg,
                "tags",
                "extra",
                "page_name");
    }

    @Override
    protected boolean validateKeys(HashMap<String, Object> arg, String... keys) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68439")) {
            return (Boolean) change.ipc$dispatch("68439", new Object[]{this, arg, keys});
        }

        // Each key is checked only when present, so a map holding just id and value passes. The
        // loop returns false at the first bad key.
        for (String key : keys) {
            if (key.equals("tags")) {
                if (arg.containsKey("tags")) {
                    if (arg.get("tags") instanceof Map) {
                        HashMap<String, Object> maps = (HashMap<String, Object>) arg.get("tags");
                        if (maps == null) {
                            continue;
                        }
                        TextUtils.isEmpty(getLabel());
                        //tag  <= 12个
                        if (!checkSize(maps, 12)) {
                            TextUtils.isEmpty(getLabel());

                            AnswersLog.debug(key + "tags is must  <=12");
                            return false;
                        }
                        // Every tag value must be a String, so a tag such as count = 3 rejects the
                        // whole event.
                        for (Object value : maps.values()) {
                            if (!(value instanceof String)) {
                                AnswersLog.debug(key + "extra is must hashmap and value of cell  is string");
                                return false;
                            }
                        }

                    }
                }
            }
            if (key.equals("extra")) {
                if (arg.containsKey("extra")) {
                    // Only the container type of extra is checked here. Its entries are not
                    // inspected.
                    if (!(arg.get("extra") instanceof Map)) {

                        AnswersLog.debug("extra is must map");
                        return false;
                    }

                }
            }
            if (key.equals("page_name")) {
                if (arg.containsKey("page_name") && !(arg.get("page_name") instanceof String)) {
                    AnswersLog.debug(key + " is mustString");
                    return false;
                }
            }

        }
        return true;
    }
}
