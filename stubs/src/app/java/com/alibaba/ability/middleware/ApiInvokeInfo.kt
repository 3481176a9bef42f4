// Stand-in for the ability framework's type of the same name (com.alibaba.ability.middleware): the framework is not had here.
package com.alibaba.ability.middleware

/**
 * One direct call of an ability's api, and when it began.
 */
class ApiInvokeInfo(
    val abilityType: String,
    val apiName: String,
    val invokerTs: Long,
) {
    /**
     * The same, for callers that name the arguments abilityName and startTime; the last parameter
     * only keeps the two constructors apart.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(abilityName: String, apiName: String, startTime: Long, byName: Unit = Unit) :
        this(abilityType = abilityName, apiName = apiName, invokerTs = startTime)
}
