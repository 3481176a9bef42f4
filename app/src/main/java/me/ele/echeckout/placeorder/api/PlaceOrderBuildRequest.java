/*
 * Abstract base for serializable MTOP request objects for the place-order build. The static
 * VERSION and NEED_* constants are shared by every request. The API name is a per-instance field
 * that setApiName can replace.
 */
package me.ele.echeckout.placeorder.api;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public abstract class PlaceOrderBuildRequest implements Serializable, IMTOPDataObject {

    private static transient IpChange $ipChange;

    public static final String VERSION = "1.0";
    public static final boolean NEED_ECODE = true;
    public static final boolean NEED_SESSION = true;

    /**
     * Public and not transient, so it is serialized with the request and can also be assigned
     * directly, bypassing setApiName.
     */
    public String API_NAME = "mtop.trade.elemeorder.build";

    public String getAPI_NAME() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32322")) {
            return (String) change.ipc$dispatch("32322", new Object[]{this});
        }
        return API_NAME;
    }

    /**
     * Does no check on apiName, so passing null makes getAPI_NAME return null.
     */
    public void setApiName(String apiName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32329")) {
            change.ipc$dispatch("32329", new Object[]{this, apiName});
            return;
        }
        API_NAME = apiName;
    }
}
