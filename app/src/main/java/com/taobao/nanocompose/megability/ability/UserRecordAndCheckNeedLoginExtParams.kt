/*
 * Carries an optional source string as extension parameters.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.annotation.MegabilityExtParams

@MegabilityExtParams
class UserRecordAndCheckNeedLoginExtParams {
    var source: String? = null
}
