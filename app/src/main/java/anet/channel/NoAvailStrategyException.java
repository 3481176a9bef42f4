/*
 * Unchecked exception carrying only a message, so callers may throw it without declaring it.
 */
package anet.channel;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * An unchecked exception which indicates that no available strategy was found.
 */
public class NoAvailStrategyException extends RuntimeException {
    public static transient volatile /* synthetic */ IpChange $ipChange;
    /**
     * Fixed at 1, the version checked when an instance is deserialized.
     */
    private static final long serialVersionUID = 1L;

    static {
        ReportUtil.addClassCallTime(1285988813);
    }

    /**
     * @param msg message of the exception
     */
    public NoAvailStrategyException(String msg) {
        super(msg);
    }

    /**
     * The only branch is default, so every name throws InstantReloadException reporting the name,
     * its hash code and this class's path.
     */
    public static Object ipc$super(NoAvailStrategyException noAvailStrategyException, String str, Object... objArr) throws InstantReloadException {
        switch (str.hashCode()) {
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[]{str, Integer.valueOf(str.hashCode()), "anet/channel/NoAvailStrategyException"}));
        }
    }
}
