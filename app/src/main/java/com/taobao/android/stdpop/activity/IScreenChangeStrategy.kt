/*
 * Declares a callback receiving a new orientation and its Configuration.
 */
package com.taobao.android.stdpop.activity

import android.content.res.Configuration

interface IScreenChangeStrategy {
    fun onOrientationChange(orientation: Int, configuration: Configuration)
}
