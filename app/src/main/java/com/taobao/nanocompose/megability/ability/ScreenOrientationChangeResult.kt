package com.taobao.nanocompose.megability.ability

/**
 * 屏幕方向变化事件, built from the event's data map.
 */
class ScreenOrientationChangeResult(data: Map<*, *>)
