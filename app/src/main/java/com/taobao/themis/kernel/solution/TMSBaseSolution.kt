package com.taobao.themis.kernel.solution

import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.container.ContainerModel

/**
 * The base of each solution that a manifest registers for a TMSSolutionType.
 */
abstract class TMSBaseSolution(@JvmField protected val mInstance: TMSInstance) {

    /** The type this solution serves: the one its instance was started with. */
    open val solutionType: TMSSolutionType
        get() = mInstance.solutionType

    /** The container model of the instance, once its launch stored one. */
    open val containerModel: ContainerModel?
        get() = mInstance.containerModel

    /** Whether pages draw under the status bar; a solution that lays out so overrides this. */
    open val statusBarImmersiveEnabled: Boolean
        get() = false
}
