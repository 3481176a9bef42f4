/*
 * Describes one API call: it builds the request parameters of type P, turns a LifeHomePageResponse
 * into type T, and reads a trace id from it; the constants name the API, two scenes and a version.
 */
package me.ele.warlock.o2olifecircle.net;

import me.ele.warlock.o2olifecircle.net.response.LifeHomePageResponse;

/**
 * 异步加载接口数据Model接口
 */
public interface LifeHomeNetModel<P,T> {
    // 接口名称、场景以及版本号
    String API_NAME = "mtop.lorrezo.kbtcsa.commclientservice";
    String SCENE_ELEME_HOMEPAE = "lorrezo.buyguide.homepage.discoveryFirst_ELEME_1.0.0";
    String SCENE_ELEME_FEED = "lorrezo.buyguide.homepage.discoveryFeed_ELEME_1.0.0";
    String VERSION = "1.0";

    // 构造API调用的参数
    P getParam();

    // 数据适配，转换Mtop返回的数据
    T convertResponse(LifeHomePageResponse mtopResponse);
    // 获取traceId
    String getTraceId(LifeHomePageResponse lifeCircleResponse);
}
