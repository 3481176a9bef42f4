/*
 * Fills a PageInfo2 from a parsed page-info map, reading each key with MapValues and an explicit
 * type. Scalars use getValue. extra, pageLayout and pullToRefresh use getValueWithGlobalConfig, so
 * their nested objects are decoded with the globally registered deserializers for JSONObject,
 * LayoutConfig and PopupShowConfig.
 */
package me.ele.android.lmagex.deserializer;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.JavaBeanDeserializer;
import com.alibaba.fastjson.parser.ParserConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.Map;

import me.ele.android.lmagex.model.LayoutConfig;
import me.ele.android.lmagex.model.PopupShowConfig;
import me.ele.android.lmagex.parser.transformer.MapValues;
import me.ele.android.lmagex.parser.transformer.PageInfo2;

public class PageInfoDeserializer extends JavaBeanDeserializer {
    public PageInfoDeserializer(ParserConfig config, Class<?> clazz, Type type) {
        super(config, clazz, type);
    }

    @Override
    public Object createInstance(Map<String, Object> map, ParserConfig config) throws IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {

        PageInfo2 pageInfo2 = new PageInfo2();
        pageInfo2.reload = MapValues.getValue(map, "reload", boolean.class);
        pageInfo2.version = MapValues.getValue(map, "version", String.class);
        // pageId is read as an int, while logicPageId stays a string.
        pageInfo2.pageId = MapValues.getValue(map, "pageId", int.class);
        pageInfo2.logicPageId = MapValues.getValue(map, "logicPageId", String.class);
        pageInfo2.sync = MapValues.getValue(map, "sync", boolean.class);
        pageInfo2.downloadStrategy = MapValues.getValue(map, "downloadStrategy", String.class);

        //pageName 对应的字段实际为"pageCode"
        pageInfo2.pageName = MapValues.getValue(map, "pageCode", String.class);

        pageInfo2.syncTimeout = MapValues.getValue(map, "syncTimeout", int.class);
        // Like pageName, sceneName comes from a differently named key, "sceneCode".
        pageInfo2.sceneName = MapValues.getValue(map, "sceneCode", String.class);
        pageInfo2.isRequireNewTemplate = MapValues.getValue(map, "isRequireNewTemplate", boolean.class);
        pageInfo2.changePlatformBizId = MapValues.getValue(map, "changePlatformBizId", String.class);
        pageInfo2.publishId = MapValues.getValue(map, "publishId", String.class);
        pageInfo2.hitGray = MapValues.getValue(map, "hitGray", boolean.class);
        pageInfo2.withinProportion = MapValues.getValue(map, "withinProportion", boolean.class);

        pageInfo2.extra = (JSONObject) MapValues.getValueWithGlobalConfig(map, "extra", JSONObject.class);
        // The layout field is read from the key "pageLayout", not "layout".
        pageInfo2.layout = (LayoutConfig) MapValues.getValueWithGlobalConfig(map, "pageLayout",
                LayoutConfig.class);
        pageInfo2.pullToRefresh = (PopupShowConfig) MapValues.getValueWithGlobalConfig(map, "pullToRefresh",
                PopupShowConfig.class);
        return pageInfo2;
    }
}
