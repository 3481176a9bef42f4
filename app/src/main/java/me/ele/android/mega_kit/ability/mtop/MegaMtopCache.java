/*
 * Holds per-request state for an mtop call served through the ALMtopCache machinery. It adds only
 * mutable fields and no behavior, so other code fills in and reads these fields.
 */
package me.ele.android.mega_kit.ability.mtop;

import com.taobao.android.tschedule.task.mtop.ALMtopCache;
import com.taobao.android.tschedule.task.mtop.ExtraKeyMapping;
import com.taobao.android.tschedule.taskcontext.MtopTaskContext;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MegaMtopCache extends ALMtopCache {
    /**
     * These are the names of the three IRemoteBaseListener callback methods, kept as string
     * constants.
     */
    public static final String CALL_BACK_ON_SUCCESS = "onSuccess";
    public static final String CALL_BACK_ON_ERROR = "onError";
    public static final String CALL_BACK_ON_SYSTEM_ERROR = "onSystemError";

    public String cacheTime;
    public int keepAlive;
    public String cacheKey;

    public int missLimit;

    public String callbackType;
    public MtopBusiness mtopBusiness;
    public IRemoteBaseListener mtopBridgeListener;

    public MtopResponse mtopResponse;

    /**
     * These three fields are package-private, so only classes in this package can set or read
     * them.
     */
    Object requestContext;
    int requestType;
    BaseOutDo baseOutDo;
    public boolean matchedRequest;

    public ExtraKeyMapping extraKeyMapping;
    public Map<String, Object> extraMap;
    public Map<String, Object> jsParamMap;
    /**
     * This key and expectPrefetchKey start as empty strings rather than null.
     */
    public String extraKey = "";

    public MtopTaskContext taskParams;
    public String expectPrefetchKey = "";
}
