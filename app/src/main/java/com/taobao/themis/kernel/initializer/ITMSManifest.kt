/*
 * Declares what a manifest contributes at initialization: solution types mapped to their classes,
 * abilities given by class or by class name with API method names, and adapters given as ready
 * instances or as factories. getSolutions has a default that returns a new empty list, unless a
 * dispatch handler held in the companion supports its key, in which case that handler's result is
 * returned. getAbilities and getAdapters have no default.
 */
package com.taobao.themis.kernel.initializer

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.themis.kernel.ability.base.TMSAbility
import com.taobao.themis.kernel.ability.register.AbilityType
import com.taobao.themis.kernel.basic.TMSAdapter
import com.taobao.themis.kernel.basic.TMSAdapterFactory
import com.taobao.themis.kernel.solution.TMSBaseSolution
import com.taobao.themis.kernel.solution.TMSSolutionType

interface ITMSManifest {

    companion object {
        @Transient
        private var ipChange: IpChange? = null
    }

    fun getSolutions(): MutableList<ISolutionRegister> {
        if(ipChange != null && AndroidInstantRuntime.support(ipChange, "157433")){
            return ipChange!!.`ipc$dispatch`("157433", arrayOf(this)) as MutableList<ISolutionRegister>
        }
        return ArrayList()
    }

    fun getAbilities(): MutableList<IAbilityRegister>

    fun getAdapters(): List<IAdapterRegister>

    interface IAdapterRegister

    class AdapterRegister(
        @JvmField val clazz: Class<out TMSAdapter>,
        @JvmField val adapterImpl: TMSAdapter
    ) : IAdapterRegister

    /**
     * The type parameter ties the registered class to a factory producing that same adapter type.
     */
    class AdapterFactoryRegister<T : TMSAdapter>(
        @JvmField val clazz: Class<T>,
        @JvmField val adapterFactory: TMSAdapterFactory<T>
    ) : IAdapterRegister

    interface ISolutionRegister

    class SolutionRegister(
        @JvmField val solutionType: TMSSolutionType,
        @JvmField val clazz: Class<out TMSBaseSolution>
    ) : ISolutionRegister

    interface IAbilityRegister


    class AbilityRegister(
        @JvmField val clazz: Class<out TMSAbility>,
        @JvmField val abilityType: AbilityType
    ) : IAbilityRegister


    /**
     * Names the ability class by string, together with its API method names, so this entry holds
     * no Class object.
     */
    class AbilityRawRegister(
        @JvmField val clazzName: String,
        @JvmField val apiMethods: MutableList<String>,
        @JvmField val abilityType: AbilityType
    ) : IAbilityRegister

}
