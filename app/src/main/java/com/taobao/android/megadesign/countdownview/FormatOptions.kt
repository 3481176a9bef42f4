/*
 * Holds mutable countdown formatting settings: separator, format type and optional styles.
 */
package com.taobao.android.megadesign.countdownview

class FormatOptions {

    var separator = ":"

    var formatType = 0

    var separatorStyle: SeparatorStyle? = null
    var timeStyle: TimeStyle? = null


}
