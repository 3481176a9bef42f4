/*
 * Narrows the data source to MUSLogBean items and passes the capacity through unchanged. ipc$super
 * lets the dispatch hook reach BaseDataSource's own clear, size and listener add and remove
 * methods on a given instance. It switches on the hash of the requested name, calls the matching
 * private super$ wrapper, and returns either a boxed size or null.
 */
package com.taobao.android.muise_sdk.tool.log;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LogDataSource extends BaseDataSource<MUSLogBean> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(618905755);
    }

    public LogDataSource(int capacity) {
        super(capacity);
    }

    public static Object ipc$super(LogDataSource source, String name, Object... args) throws InstantReloadException {
        Integer result;
        // A name whose hash matches no case ends in InstantReloadException, which carries the
        // name, its hash code and this class's path.
        switch (name.hashCode()) {
            case -1272099756:
                source.super$clear();
                result = null;
                break;
            case 845773819:
                // size is the only call here that yields a value, so it is boxed; the void calls
                // leave result null.
                result = new Integer(source.super$size());
                break;
            case 1023928443:
                source.super$removeDataChangeListener((BaseDataSource.OnDataChangeListener) args[0]);
                result = null;
                break;
            case 1523256863:
                source.super$addOnDataChangeListener((BaseDataSource.OnDataChangeListener) args[0]);
                result = null;
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "com/taobao/android/muise_sdk/tool/log/LogDataSource"));
        }
        return result;
    }

    /**
     * These wrappers exist because a super call can only be written inside this class, and
     * ipc$super needs it from a static context.
     */
    private void super$clear() {
        super.clear();
    }

    private int super$size() {
        return super.size();
    }

    private void super$removeDataChangeListener(BaseDataSource.OnDataChangeListener listener) {
        super.removeDataChangeListener(listener);
    }

    private void super$addOnDataChangeListener(BaseDataSource.OnDataChangeListener listener) {
        super.addOnDataChangeListener(listener);
    }
}
