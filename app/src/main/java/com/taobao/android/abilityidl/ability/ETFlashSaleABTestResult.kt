package com.taobao.android.abilityidl.ability

import java.io.Serializable

/**
 * Answer of the flash-sale AB-test request; the page receives it as JSON.
 */
class ETFlashSaleABTestResult : Serializable
