/*
 * Converts a String to itself through one shared instance, kept in a holder class that is
 * initialized on first use. convert casts its argument to String and hands it to pass, which
 * returns that same reference unchanged. Mapping uses this as the converter for its string
 * entries.
 */
package me.ele.epay.convert.string;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.epay.provider.Converter2;

public class PassThroughConverter implements Converter2 {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1612875520);
        ReportUtil.addClassCallTime(1711139571);
    }

    @Nullable
    @Override
    public Object convert(@NonNull final Object value) {
        // The argument must be a String; any other type fails this cast before pass runs.
        return pass((String) value);
    }

    public static PassThroughConverter getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44195")) {
            return (PassThroughConverter) ipChange.ipc$dispatch("44195", new Object[0]);
        }
        // InstanceHolder is initialized once, on first access, so every caller gets the same
        // object.
        return InstanceHolder.INSTANCE;
    }

    @Nullable
    public String pass(@NonNull final String string) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44188")) {
            return (String) ipChange.ipc$dispatch("44188", new Object[]{this, string});
        }
        // No copy or trimming is done: "a b " comes back as the identical object.
        return string;
    }

    private static final class InstanceHolder {
        private static final PassThroughConverter INSTANCE;

        static {
            ReportUtil.addClassCallTime(-335217020);
            INSTANCE = new PassThroughConverter();
        }

        private InstanceHolder() {
        }
    }

    private PassThroughConverter() {
    }
}
