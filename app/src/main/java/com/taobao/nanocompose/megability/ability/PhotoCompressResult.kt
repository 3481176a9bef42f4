package com.taobao.nanocompose.megability.ability

/**
 * 图片压缩结果, built from the onResult event's data map.
 */
class PhotoCompressResult(data: Map<*, *>)
