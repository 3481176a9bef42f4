/*
 * Turns an arbitrary object, such as a value from a parameter map, into an instance of the given
 * class by serializing it to JSON with the shared Gson and parsing that JSON back.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.GsonProvider;
import me.ele.log.LogFacade;

public class JsonMapper {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1897993863);
    }

    /**
     * Returns null after logging when serialization or parsing throws; a null input serializes to
     * "null" and also comes back as null.
     */
    @Nullable
    public static <T> T mapJson(Object mapJson, Class<T> classOfT) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3003")) {
            return (T) ipChange.ipc$dispatch("3003", new Object[]{mapJson, classOfT});
        }
        try {
            return GsonProvider.getGson().fromJson(GsonProvider.getGson().toJson(mapJson), classOfT);
        } catch (Exception e) {
            LogFacade.logError("MistNodeAction", "", "1.transform T error", e);
            return null;
        }
    }
}
