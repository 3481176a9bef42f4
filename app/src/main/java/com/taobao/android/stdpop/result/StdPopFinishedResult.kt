package com.taobao.android.stdpop.result

import com.alibaba.fastjson.JSONObject

/**
 * Pop最终运行结果
 * @param jsonObject 结果数据，默认为空的JSONObject
 * */
open class StdPopFinishedResult(jsonObject: JSONObject? = JSONObject()) : StdPopExecuteResult<JSONObject>(jsonObject)
