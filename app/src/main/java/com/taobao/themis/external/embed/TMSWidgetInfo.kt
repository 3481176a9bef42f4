package com.taobao.themis.external.embed

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

class TMSWidgetInfo : Serializable {
    var configData: String? = null //配置数据
    var extData: String? = null // 扩展字段
    var metaInfo: String? = null // metaInfo信息
    /**
     * fastjson reads and writes this property under the key url, not relationUrl.
     */
    @JSONField(name = "url")
    var relationUrl: String? = null //序列化字段名为 url
    var viewConfig: ViewConfig? = null // 视图配置对象
    var widgetDataId: String? = null // 首屏数据缓存id， string
    var widgetId: Long? = null // 组件id， long
    var widgetVersion: String? = null // 组件版本，string

    class ViewConfig : Serializable {
        /**
         * Kept as raw strings so both pixel and percent forms pass through unparsed.
         */
        var height: String? = null //高度 100px 100%
        var width: String? = null //宽度 100px 100%
        var alignment: String? = null
        var widgetDegradePic: String? = null //失败兜底图
    }
}
