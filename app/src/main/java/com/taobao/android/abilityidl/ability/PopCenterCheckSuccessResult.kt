package com.taobao.android.abilityidl.ability

import java.io.Serializable

/**
 * Result that the ability hands to its callback; the page receives it as JSON.
 */
class PopCenterCheckSuccessResult : Serializable
