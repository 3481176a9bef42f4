package com.taobao.themis.kernel.utils

/**
 * The group of one experiment that the device fell into, e.g. "exp", "ctrl" or "default" when it
 * is in neither.
 */
data class ExperimentGroupDetail(val groupName: String) {

    val isExperimentGroup: Boolean
        get() = groupName == GROUP_EXP

    companion object {
        const val GROUP_EXP = "exp"
        const val GROUP_CTRL = "ctrl"
        const val GROUP_DEFAULT = "default"
    }
}
