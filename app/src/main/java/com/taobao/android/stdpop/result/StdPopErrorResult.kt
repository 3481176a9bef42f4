package com.taobao.android.stdpop.result

import com.taobao.android.stdpop.render.StdPopRenderError

/**
 * Pop运行结果，包含error，是否中断后续操作由isInterrupt决定，默认为false
 * */
class StdPopErrorResult(override val result: StdPopRenderError, override val isInterrupt: Boolean = false)  : StdPopExecuteResult<StdPopRenderError>(result) {

}
