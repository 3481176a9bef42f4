package com.lorradex.request2;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge5.ViewActionBridge;
import com.lorradex.callback.ResultListener;
import com.lorradex.loader.BaseAdapter2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 请求跟踪适配器。
 * <p>
 * 继承 BaseAdapter2，处理 ViewActionBridge 列表，
 * 并把数据或状态分发给监听对象。
 */
@VersionInfo(value = {0, 1, 799, 39})
public class RequestTracker extends BaseAdapter2<List<ViewActionBridge>, ResultListener<List<ViewActionBridge>>> {

    /**
     * 单例实例。
     */
    public static final RequestTracker INSTANCE = new RequestTracker();

    /**
     * 内部构造函数。
     */
    private RequestTracker() {
    }

    /**
     * 获取单例对象。
     *
     * @return INSTANCE 单例实例
     */
    public static RequestTracker getInstance() {
        return INSTANCE;
    }

    @Override
    public String requestIdOf(List<ViewActionBridge> result) {
        return extractRequestId(result);
    }

    @Override
    public List collectIdsOf(List<ViewActionBridge> data) {
        return collectIds(data);
    }

    @Override
    public void notifyStatus(ResultListener<List<ViewActionBridge>> listener, int code, String message) {
        deliverStatus(listener, code, message);
    }

    @Override
    public void notifyData(ResultListener<List<ViewActionBridge>> listener, List<ViewActionBridge> data) {
        deliverData(listener, data);
    }

    /**
     * 获取适配器种类。
     *
     * @return 固定为 1
     */
    @Override
    public int getKind() {
        // Fixed kind value for this adapter; it is not derived from the data.
        return 1;
    }

    /**
     * 分发数据结果。
     * <p>
     * 若监听对象不为空，则调用 onData(List) 回调。
     *
     * @param listener 数据回调监听接口
     * @param data     结果集合，可能为 null
     */
    public void deliverData(ResultListener<List<ViewActionBridge>> listener, List<ViewActionBridge> data) {
        // A null listener drops the data silently.
        if (listener != null)
            listener.onData(data);
    }

    /**
     * 分发执行结果。
     * <p>
     * 若监听对象不为空，则调用 onStatus(int, String) 回调。
     *
     * @param listener 执行结果回调监听接口
     * @param status   状态码
     * @param message  描述信息
     */
    public void deliverStatus(ResultListener<List<ViewActionBridge>> listener, int status, String message) {
        // A null listener drops the status silently.
        if (listener != null)
            listener.onStatus(status, message);
    }

    /**
     * 从 ViewActionBridge 列表中收集区域标识列表。
     *
     * @param data 原始结果集合
     * @return 区域标识字符串列表，data 为 null 或空时返回 null
     */
    public List<String> collectIds(List<ViewActionBridge> data) {
        // Empty input yields null rather than an empty list, so callers must null-check.
        if (null == data || data.isEmpty()) {
            return null;
        }
        List<String> idList = new ArrayList<>();
        for (ViewActionBridge item : data) {
            // One entry per bridge in input order; null areas and duplicate areas are kept as they
            // are.
            idList.add(item.getArea());
        }
        return idList;
    }

    /**
     * 从一组 ViewActionBridge 中提取请求标识。
     * <p>
     * 读取第一个 bridge 的 params 中的 {@code request_id}。
     *
     * @param data bridge 集合，可能为 null 或空
     * @return 请求标识字符串，未找到或列表为 null/空时返回 null
     */
    public String extractRequestId(List<ViewActionBridge> data) {
        if (null == data || data.isEmpty()) {
            return null;
        }
        // Only the first bridge is read, so every bridge in the list is taken to share one
        // request.
        Map<String, Object> params = data.get(0).getParams();
        if (null != params && null != params.get("request_id")) {
            // A request_id stored as a non-String value throws ClassCastException here.
            return (String) params.get("request_id");
        }
        return null;
    }
}
