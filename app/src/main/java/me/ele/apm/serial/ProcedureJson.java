/*
 * Serializes a Procedure to JSON with a shared Gson that drops every field named subValues or
 * counters, and passes that JSON to ObjectLogger along with a one-line label. store logs the JSON,
 * while load returns ObjectLogger's formatted lines for it. A null procedure makes store do
 * nothing and load return null.
 */
package me.ele.apm.serial;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import me.ele.altriax.launcher.common.log.ObjectLogger;
import me.ele.apm.model.Procedure;

public class ProcedureJson {

    /**
     * The default locale is captured once when the class loads, which is what the ConstantLocale
     * lint suppression acknowledges; the pattern gives millisecond precision.
     */
    @SuppressLint("ConstantLocale")
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

    // Leaves the nested "subValues" and "counters" fields out of the JSON.
    private static final ExclusionStrategy exclusion = new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return "subValues".equals(f.getName()) || "counters".equals(f.getName());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    };

    public static final Gson gson = new GsonBuilder().setExclusionStrategies(exclusion).create();

    /**
     * The label is the procedure's id, or class name plus "@" plus hashCode when the id is empty,
     * then four spaces and the formatted saveTime, e.g. "abc    2020-01-01 10:00:00.000"; null
     * yields "".
     */
    private static String describe(@Nullable Procedure procedure) {
        if (null == procedure) {
            return "";
        }
        return (TextUtils.isEmpty(procedure.id) ? procedure.getClass().getName() + "@" + procedure.hashCode() : procedure.id) + "    " + dateFormat.format(procedure.saveTime);
    }

    public static void store(@Nullable Procedure procedure) {
        if (null == procedure) {
            return;
        }
        ObjectLogger.logJson(gson.toJson(procedure), describe(procedure));
    }

    public static List<String> load(@Nullable Procedure procedure) {
        if (null == procedure) {
            return null;
        }
        return ObjectLogger.formatJson(gson.toJson(procedure), describe(procedure));
    }

}
