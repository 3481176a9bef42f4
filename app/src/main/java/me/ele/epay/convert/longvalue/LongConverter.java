/*
 * Parses strings to Long through one shared instance, kept in a holder class that is initialized
 * on first use. convert casts its argument to String and hands it to parse. parse returns null
 * instead of throwing when the text is not a valid long.
 */
package me.ele.epay.convert.longvalue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.epay.provider.Converter2;

public class LongConverter implements Converter2 {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-138270688);
        ReportUtil.addClassCallTime(1711139571);
    }

    @Nullable
    @Override
    public Object convert(@NonNull final Object value) {
        // The argument must be a String; any other type fails this cast before parse runs.
        return parse((String) value);
    }

    public static LongConverter getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44243")) {
            return (LongConverter) ipChange.ipc$dispatch("44243", new Object[0]);
        }
        // InstanceHolder is initialized once, on first access, so every caller gets the same
        // object.
        return InstanceHolder.INSTANCE;
    }

    @Nullable
    public Long parse(@NonNull final String string) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44239")) {
            return (Long) ipChange.ipc$dispatch("44239", new Object[]{this, string});
        }
        try {
            // Only an optional sign and decimal digits are accepted. "42" gives 42 and "-7" gives
            // -7, while "4.2", " 42" and "9223372036854775808" (past Long.MAX_VALUE) throw and end
            // as null.
            return Long.valueOf(string);
        } catch (Throwable e) {
            return null;
        }
    }

    private static final class InstanceHolder {
        private static final LongConverter INSTANCE;

        static {
            ReportUtil.addClassCallTime(1513843044);
            INSTANCE = new LongConverter();
        }

        private InstanceHolder() {
        }
    }

    private LongConverter() {
    }
}
