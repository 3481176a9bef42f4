/*
 * Describes the update-bag request sent through MtopRequest2. The constructor fixes the API name
 * "mtop.alsc.trade.update.bag" and version "4.0", and turns NEED_ECODE and NEED_SESSION on.
 * Callers fill in params, feature, cartFrom and exParams through setters. Every accessor first
 * asks AndroidInstantRuntime whether $ipChange handles its key; if so, the call and its arguments
 * go to the hook, and otherwise the field is read or written directly. Code that holds this object
 * as an MtopRequest2 reaches these fields through the overridden accessors.
 */
package me.ele.alsccarts;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

import me.ele.echeckout.ultronage.mtop.MtopRequest2;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class UpdateBagRequest extends MtopRequest2 implements Serializable, IMTOPDataObject {

    /**
     * Checked at the start of every accessor; being static and transient, it never becomes part of
     * a serialized request.
     */
    private static transient IpChange $ipChange;

    private String API_NAME;
    private String cartFrom;
    private String exParams;
    private String feature;
    private String params;
    private String VERSION;
    private boolean isPage;
    private boolean NEED_ECODE;
    private boolean NEED_SESSION;

    /**
     * Sets the defaults: both flags true and isPage false. params, feature, cartFrom and exParams
     * stay null until their setters run.
     */
    public UpdateBagRequest() {
        this.NEED_ECODE = true;
        this.NEED_SESSION = true;
        this.isPage = false;
        this.API_NAME = "mtop.alsc.trade.update.bag";
        this.VERSION = "4.0";
    }

    @Override
    public String getAPI_NAME() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26367") ? ((String) ipChange.ipc$dispatch("26367", new Object[]{this})) : this.API_NAME;
    }

    @Override
    public void setAPI_NAME(String API_NAME) {
        IpChange ipChange = $ipChange;
        // When the hook takes the call, the method returns without assigning, so the field keeps
        // its old value; each setter below works the same way.
        if (AndroidInstantRuntime.support(ipChange, "26409")) {
            ipChange.ipc$dispatch("26409", new Object[]{this, API_NAME});
            return;
        }
        this.API_NAME = API_NAME;
    }

    @Override
    public String getParams() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26395") ? ((String) ipChange.ipc$dispatch("26395", new Object[]{this})) : this.params;
    }

    @Override
    public void setParams(String params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26448")) {
            ipChange.ipc$dispatch("26448", new Object[]{this, params});
            return;
        }
        this.params = params;
    }

    @Override
    public String getFeature() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26385") ? ((String) ipChange.ipc$dispatch("26385", new Object[]{this})) : this.feature;
    }

    @Override
    public void setFeature(String feature) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26436")) {
            ipChange.ipc$dispatch("26436", new Object[]{this, feature});
            return;
        }
        this.feature = feature;
    }

    public void setCartFrom(String cartFrom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26420")) {
            ipChange.ipc$dispatch("26420", new Object[]{this, cartFrom});
            return;
        }
        this.cartFrom = cartFrom;
    }

    public String getCartFrom() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26372") ? ((String) ipChange.ipc$dispatch("26372", new Object[]{this})) : this.cartFrom;
    }

    public void setExParams(String exParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26429")) {
            ipChange.ipc$dispatch("26429", new Object[]{this, exParams});
            return;
        }
        this.exParams = exParams;
    }

    public String getExParams() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26378") ? ((String) ipChange.ipc$dispatch("26378", new Object[]{this})) : this.exParams;
    }

    /**
     * Only NEED_ECODE has accessors in this class; nothing here changes NEED_SESSION, so it keeps
     * the true set in the constructor.
     */
    @Override
    public void setNEED_ECODE(boolean NEED_ECODE) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26438")) {
            ipChange.ipc$dispatch("26438", new Object[]{this, Boolean.valueOf(NEED_ECODE)});
            return;
        }
        this.NEED_ECODE = NEED_ECODE;
    }

    @Override
    public boolean isNEED_ECODE() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26402") ? ((Boolean) ipChange.ipc$dispatch("26402", new Object[]{this})).booleanValue() : this.NEED_ECODE;
    }
}
