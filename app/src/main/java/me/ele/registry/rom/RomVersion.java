/*
 * Defines the one-method contract that each ROM version reader implements, plus an UNKNOWN
 * fallback that RomVersionFactory.create returns when it gets no manufacturer or none of its
 * substrings match.
 */
package me.ele.registry.rom;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public interface RomVersion {

    /**
     * The ROM version is unknown.
     */
    RomVersion UNKNOWN = new RomVersion() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-232911532);
            ReportUtil.addClassCallTime(1170706055);
        }

        @Override
        public String getRomVersion() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "174683")) {
                return (String) change.ipc$dispatch("174683", new Object[]{this});
            }
            // The fallback reads no property and answers null, the same result the other readers
            // give for blank properties.
            return null;
        }

    };

    /**
     * @return ROM version or {@code null}
     */
    String getRomVersion();

}
