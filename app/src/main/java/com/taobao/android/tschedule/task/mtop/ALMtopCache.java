/*
 * Holds the state of one preloaded mtop request as a plain data object with no behavior. It groups
 * the cache key and lifetime, the task context, the MtopBusiness request, the raw response and
 * parsed output, the bridge listener and the scheduling callback. Fields without a modifier are
 * package-private, so only code in this package can set the request type, response, output object
 * and request context.
 */
package com.taobao.android.tschedule.task.mtop;

import com.taobao.android.tschedule.taskcontext.MtopTaskContext;
import com.taobao.android.tscheduleprotocol.ScheduleProtocolCallback;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 预加载接口对应的Cache模型
 */
public class ALMtopCache {

    /**
     * Values meant for callbackType, naming the listener outcome that triggers the callback; they
     * match the method names onSuccess, onError and onSystemError of IMtopRemoteListener.
     */
    public static final String CALL_BACK_ON_SUCCESS = "onSuccess";
    public static final String CALL_BACK_ON_ERROR = "onError";
    public static final String CALL_BACK_ON_SYSTEM_ERROR = "onSystemError";

    /**
     * 缓存key
     **/
    public String cacheKey;
    /**
     * 缓存时间
     **/
    public String cacheTime;
    /**
     * 请求类型
     **/
    int requestType;

    public Map<String, Object> jsParamMap;

    /**
     * 本次预加载任务参数
     **/
    public MtopTaskContext taskParams;
    /**
     * 本次预加载的Mtop请求
     **/
    public MtopBusiness mtopBusiness;
    /**
     * Mtop原生请求返回
     **/
    MtopResponse mtopResponse;
    /**
     * 请求返回的数据对象
     **/
    BaseOutDo baseOutDo;
    /**
     * 是否命中请求
     **/
    public boolean matchedRequest;

    /**
     * mtop请求callback
     **/
    public IRemoteBaseListener mtopBridgeListener;

    Object requestContext;

    /**
     * 额外参数列表
     **/
    public Map<String, Object> extraMap;

    /**
     * 额外Key的映射
     */
    public  ExtraKeyMapping extraKeyMapping;

    /**
     * Defaults to an empty string rather than null until something assigns it.
     */
    public String extraKey = "";

    /**
     * Also defaults to an empty string, so an unassigned value reads as "" rather than null.
     */
    public String expectPrefetchKey = "";
    /**
     * 回调时机选择：onSuccess,onError,onSystemError
     */
    public String callbackType;

    /**
     * 保活数量
     */
    public int  keepAlive;
    /**
     * 调度协议回调对象
     */
    public ScheduleProtocolCallback scheduleProtocolCallback;
    public int missLimit;
}
