package com.taobao.android.abilityidl.ability

import java.io.Serializable

/**
 * Data that the brightness request hands to its callback; the page receives it as JSON.
 */
class ScreenSetBrightnessParams : Serializable
