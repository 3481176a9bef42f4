package com.taobao.android.stdpop.render

/**
 * 渲染error封装
 * */
data class StdPopRenderError(var errorId: Int, var errorMsg: String)
