package com.taobao.android.abilityidl.ability

import java.io.Serializable

/**
 * Data that the prerender call hands to its success callback; the page receives it as JSON.
 */
class ClientPrerenderPrerenderResult : Serializable
