/*
 * Protobuf request message built on Wire's Message, carrying nine tagged fields for a wallet
 * authorization skip call. Fields can be set by the copy constructor or one at a time through
 * fillTagValue, which selects the field by its tag number. equals and hashCode both cover the same
 * nine fields in tag order, and hashCode caches its result in the inherited hashCode field. Each
 * public method first checks AndroidInstantRuntime with its own key and delegates to the
 * dispatcher when that check succeeds.
 */
package com.alibaba.ariver.rpc.biz.oauth;

import com.alipay.mobile.transfer.rpc.vo.MapStringString;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class WalletAuthSkipRequestPB extends Message {

    /**
     * Default values, one per scalar or repeated field, named after the field they belong to.
     */
    public static final String DEFAULT_FROMSYSTEM = "";
    public static final String DEFAULT_APPID = "";
    public static final List<String> DEFAULT_SCOPENICKS = Collections.emptyList();
    public static final String DEFAULT_STATE = "";
    public static final String DEFAULT_CURRENTPAGEURL = "";
    public static final String DEFAULT_ISVAPPID = "";
    /**
     * Tag numbers that mirror the tag values in the ProtoField annotations and the cases in
     * fillTagValue, so the three must be changed together.
     */
    public static final int TAG_FROMSYSTEM = 1;
    public static final int TAG_AUTHREQUESTCONTEXT = 2;
    public static final int TAG_APPID = 3;
    public static final int TAG_SCOPENICKS = 4;
    public static final int TAG_STATE = 5;
    public static final int TAG_CURRENTPAGEURL = 6;
    public static final int TAG_ISVAPPID = 7;
    public static final int TAG_EXTINFO = 8;
    public static final int TAG_APPEXTINFO = 9;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String fromSystem;
    @ProtoField(tag = 2)
    public AuthRequestContextPB authRequestContext;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String appId;
    /**
     * Repeated string field, so it holds a list instead of a single value.
     */
    @ProtoField(
        label = Message.Label.REPEATED,
        tag = 4,
        type = Message.Datatype.STRING
    )
    public List<String> scopeNicks;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String state;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String currentPageUrl;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String isvAppId;
    @ProtoField(tag = 8)
    public MapStringString extInfo;
    @ProtoField(tag = 9)
    public MapStringString appExtInfo;

    /**
     * A null builder returns early and leaves every field null. Otherwise all fields are taken
     * from the builder by reference, except scopeNicks, which goes through copyOf.
     */
    public WalletAuthSkipRequestPB(WalletAuthSkipRequestPB builder) {
        super();
        if (builder == null)
            return;
        this.fromSystem = builder.fromSystem;
        this.authRequestContext = builder.authRequestContext;
        this.appId = builder.appId;
        this.scopeNicks = copyOf(builder.scopeNicks);
        this.state = builder.state;
        this.currentPageUrl = builder.currentPageUrl;
        this.isvAppId = builder.isvAppId;
        this.extInfo = builder.extInfo;
        this.appExtInfo = builder.appExtInfo;
    }

    public WalletAuthSkipRequestPB() {
    }

    /**
     * Holds the dispatcher checked at the start of every public method. When
     * AndroidInstantRuntime.support accepts it with the method's key, the call is forwarded to
     * ipc$dispatch and that result is returned instead of running the local code.
     */
    private static transient IpChange $ipChange;

    /** Sets the field identified by the given proto tag. */
    public WalletAuthSkipRequestPB fillTagValue(int tag, Object value) {
        IpChange ipChange = WalletAuthSkipRequestPB.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "238492")) {
            return (WalletAuthSkipRequestPB)ipChange.ipc$dispatch("238492", new Object[]{this, Integer.valueOf(tag), value});
        } else {
            // A tag outside 1 to 9 falls through without changing anything. A value of the wrong
            // type for its tag throws ClassCastException at the cast.
            switch (tag){
                case 1:
                    this.fromSystem = ((String)value);
                    break;
                case 2:
                    this.authRequestContext = ((AuthRequestContextPB)value);
                    break;
                case 3:
                    this.appId = ((String)value);
                    break;
                case 4:
                    // The list is stored through immutableCopyOf rather than assigned directly.
                    this.scopeNicks = Message.immutableCopyOf((List)value);
                    break;
                case 5:
                    this.state = ((String)value);
                    break;
                case 6:
                    this.currentPageUrl = ((String)value);
                    break;
                case 7:
                    this.isvAppId = ((String)value);
                    break;
                case 8:
                    this.extInfo = ((MapStringString)value);
                    break;
                case 9:
                    this.appExtInfo = ((MapStringString)value);
                    break;
            }
            // Returns this so that several tag assignments can be chained.
            return this;
        }
    }

    @Override
    public boolean equals(Object obj) {
        IpChange ipChange = WalletAuthSkipRequestPB.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "238478")) {
            return ((Boolean)ipChange.ipc$dispatch("238478", new Object[]{this, obj})).booleanValue();
        } else if (obj == this) {
            return true;
        } else {
            if (!(obj instanceof WalletAuthSkipRequestPB)) {
                return false;
            }
            WalletAuthSkipRequestPB other = (WalletAuthSkipRequestPB) obj;
            // Fields are compared in tag order with the inherited two-argument equals helper, and
            // evaluation stops at the first mismatch.
            return equals(fromSystem, other.fromSystem)
                    && equals(authRequestContext, other.authRequestContext)
                    && equals(appId, other.appId)
                    && equals(scopeNicks, other.scopeNicks)
                    && equals(state, other.state)
                    && equals(currentPageUrl, other.currentPageUrl)
                    && equals(isvAppId, other.isvAppId)
                    && equals(extInfo, other.extInfo)
                    && equals(appExtInfo, other.appExtInfo);
        }
    }

    @Override
    public int hashCode() {
        IpChange ipChange = WalletAuthSkipRequestPB.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "238501")) {
            return ((Integer)ipChange.ipc$dispatch("238501", new Object[]{this})).intValue();
        } else {
            // A cached value of 0 means not yet computed, so an object whose hash really is 0
            // recomputes it on every call.
            int result = hashCode;
            if (result == 0) {
                result = (fromSystem != null ? fromSystem.hashCode() : 0);
                result = result * 37 + (authRequestContext != null ? authRequestContext.hashCode() : 0);
                result = result * 37 + (appId != null ? appId.hashCode() : 0);
                // A null scopeNicks adds 1, not 0. With all fields null, the result is 0 through
                // appId, then 1 after scopeNicks, and five more multiplications by 37 give
                // 69343957.
                result = result * 37 + (scopeNicks != null ? scopeNicks.hashCode() : 1);
                result = result * 37 + (state != null ? state.hashCode() : 0);
                result = result * 37 + (currentPageUrl != null ? currentPageUrl.hashCode() : 0);
                result = result * 37 + (isvAppId != null ? isvAppId.hashCode() : 0);
                result = result * 37 + (extInfo != null ? extInfo.hashCode() : 0);
                result = result * 37 + (appExtInfo != null ? appExtInfo.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }
    }
}
