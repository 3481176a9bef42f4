package com.taobao.android.stdpop.result

import com.alibaba.fastjson.JSONObject

/**
 * 中间生成的StdPop运行结果
 * */
class StdPopExecutingResult(jsonObject: JSONObject?) : StdPopFinishedResult(jsonObject) {

}
