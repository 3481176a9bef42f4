package me.ele.android.lmagex.callback;

import java.util.Map;

import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.model.MagexResponse;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.request.ApiRequest;
import me.ele.android.lmagex.res.model.ResModel;

/**
 * Callbacks for engine lifecycle, data, network, rendering and tracking. LMagexListenerDispatcher
 * implements this and forwards each call to one static delegate, so a method added here must also
 * be forwarded there. onDataReady, onDataUpdate and onDataError take Object, not LMagexView, so
 * implementers must check the type before casting. In every tracking and render method,
 * commonParams holds String values and privateParams holds Double values.
 */
public interface LMagexListener {

    /**
     * 视图需要被绑定到容器上
     *
     * @param lMagexView 视图引擎
     */
    void onViewAttached(LMagexView lMagexView);

    /**
     * 视图需要与容器脱离绑定
     *
     * @param lMagexView 视图引擎
     */
    void onViewDetached(LMagexView lMagexView);

    /**
     * 资源加载成功
     *
     * @param model         加载的资源信息
     * @param resTemplateId 被加载的资源在模板中的 ID
     */
    void onResourceLoaded(ResModel model, String resTemplateId);

    /**
     * 数据就绪
     *
     * @param lMagexView 视图引擎
     */
    void onDataReady(Object lMagexView);

    /**
     * 数据更新成功
     *
     * @param lMagexView 视图引擎
     */
    void onDataUpdate(Object lMagexView);

    /**
     * 数据更新失败
     *
     * @param lMagexView 视图引擎
     */
    void onDataError(Object lMagexView);

    /**
     * 请求返回
     *
     * @param apiRequest     请求参数
     * @param magexResponse  请求返回
     */
    void onNetworkResponse(ApiRequest apiRequest, MagexResponse magexResponse);


    /**
     * LMagex 引擎错误
     *
     * @param lMagexView 视图引擎
     * @param errorModel 错误数据模型
     */
    void onViewError(LMagexView lMagexView, PageModel2 errorModel);

    /**
     * Track 入口
     *
     * @param lMagexView   视图引擎
     * @param commonParams 公共参数集合
     * @param privateParams 私有参数集合
     * @param extraParams  额外参数集合
     * @param track        追踪事件
     */
    void onViewTrack(LMagexView lMagexView, Map<String, String> commonParams, Map<String, Double> privateParams, Map<String ,Object> extraParams, String track);

    /**
     * 引擎开始渲染模板
     *
     * @param commonParams 公共参数集合
     * @param privateParams 私有参数集合
     * @param extra        附加信息
     */
    void onRenderStart(Map<String, String> commonParams, Map<String, Double> privateParams, String extra);

    /**
     * 引擎渲染结束并展示
     *
     * @param commonParams 公共参数集合
     * @param privateParams 私有参数集合
     * @param extra        附加信息
     */
    void onRenderEnd(Map<String, String> commonParams, Map<String, Double> privateParams, String extra);

    /**
     * 视图事件
     *
     * @param lMagexView 视图引擎
     * @param commonParams 公共参数集合
     * @param privateParams 私有参数集合
     * @param params     事件参数
     */
    void onViewEvent(LMagexView lMagexView, Map<String, String> commonParams, Map<String, Double> privateParams, String params);


    /**
     * 页面绑定数据变化
     *
     * @param lMagexView 视图引擎
     * @param commonParams 公共参数集合
     * @param privateParams 私有参数集合
     * @param scrollTop  滑动距离（如有）
     * @param bindParams 绑定数据
     */
    void onViewBindData(LMagexView lMagexView, Map<String, String> commonParams, Map<String, Double> privateParams, Object scrollTop, Object bindParams);
}
