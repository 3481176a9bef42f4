/*
 * Defines what each city-list source provides to CityListRepository. That is a network load
 * reporting through a ViewCallback typed by the source's model, the cache, history and config
 * keys, and the source type that selects the conversion path.
 */
package me.ele.application.ui.address.adapter;

import android.view.View;

import me.ele.application.ui.address.adapter.callback.ViewCallback;
import me.ele.application.ui.address.adapter.model.ICityListModel;

public abstract class CityListSource<CRT extends ICityListModel> {

    /**
     *网络加载
     * 加载完成后根据类型转换为EleCityListModel或者KbCityListModel
     *
     * @param callback 回调
     */
    public abstract void loadCities(ViewCallback<CRT, ? extends View> callback);

    /**
     * 获取缓存的key
     */
    public abstract String getCacheKey();

    /**
     * 获取本地保存的历史的key
     */
    public abstract String getHistoryKey();

    /**
     * 后台配置项的key
     */
    public abstract String getConfigKey();

    /**
     * 获取数据源的type
     */
    public abstract int getSourceType();
}
