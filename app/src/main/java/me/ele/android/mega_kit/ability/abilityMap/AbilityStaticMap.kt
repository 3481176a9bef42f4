/*
 * Builds a fixed registry that maps ability names to AbilityBuilderBox entries. Each entry wraps a
 * builder that names an implementation class and a table of API names with ApiSpec values.
 * buildMap creates the clipboard, device, hapticsEngine and zCache entries anew on each call. The
 * other entries come from private getters that create their box once per AbilityStaticMap instance
 * and keep it in an AtomicReference. The network getter falls back to the companion's shared
 * sInvalidBuilderBox when its class cannot be loaded. Every method first asks
 * AndroidInstantRuntime.support whether to forward the call through ipChange and, if so, returns
 * whatever that dispatch yields.
 */
package me.ele.android.mega_kit.ability.abilityMap

import com.alibaba.ability.IAbility
import com.alibaba.ability.builder.AbilityBuilder
import com.alibaba.ability.builder.AbilityBuilderBox
import com.alibaba.ability.builder.ApiSpec
import com.alibaba.ability.builder.IAbilityBuilder
import com.alibaba.ability.builder.ReflexAbilityBuilder
import com.alibaba.ability.map.IMapBuilder
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.network.diagnosis.model.NetworkAbility
import java.util.concurrent.atomic.AtomicReference

/**
 * Implements IMapBuilder for AbilityBuilderBox values. Its only state is the per-ability
 * AtomicReference caches below, so cached boxes are shared across buildMap calls only when those
 * calls go to the same instance.
 */
class AbilityStaticMap : IMapBuilder<AbilityBuilderBox> {
    /**
     * Returns a map of 16 case-sensitive keys. Two pairs of keys, Tel/telephone and mtop/MTOP,
     * point at the same box object. For example, on one instance, buildMap()["MTOP"] and
     * buildMap()["mtop"] are the identical box.
     */
    override fun buildMap(): Map<String, AbilityBuilderBox> {
        // Resolves to the companion object's private ipChange. It is copied to a local so that the
        // support check and the dispatch below use one reference.
        val ipChange = ipChange
        // When support reports true, the whole map comes from ipc$dispatch with this object as the
        // only argument. A null or non-map result throws at the cast.
        if (AndroidInstantRuntime.support(ipChange, "73161")) {
            return ipChange!!.`ipc$dispatch`("73161", arrayOf<Any>(this)) as Map<String, AbilityBuilderBox>
        }
        // The first four entries are constructed inline, so every call yields new box objects for
        // them. The later entries are read through the caching getters and stay identical between
        // calls on the same instance.
        return mapOf(
                "clipboard" to AbilityBuilderBox(
                        ReflexAbilityBuilder(
                                "com.alibaba.ability.impl.clipboard.ClipboardAbility",
                                3,
                                mapOf(
                                        "set" to ApiSpec(2),
                                        "get" to ApiSpec(2)
                                )
                        )
                ),
                "device" to AbilityBuilderBox(
                        ReflexAbilityBuilder(
                                "com.alibaba.ability.impl.device.Device",
                                3,
                                mapOf(
                                        "getMediaVolume" to ApiSpec(
                                                2
                                        ),
                                        "requestMediaVolume" to ApiSpec(
                                                2
                                        ),
                                        "getInfo" to ApiSpec(
                                                2
                                        ),
                                        "getScreenType" to ApiSpec(
                                                2
                                        ),
                                        "getType" to ApiSpec(
                                                2
                                        ),
                                        "setMediaVolumeListener" to ApiSpec(
                                                2
                                        ),
                                        "unsetMediaVolumeListener" to ApiSpec(
                                                2
                                        ),
                                        "setMediaVolume" to ApiSpec(
                                                2
                                        ),
                                        "requestMediaOutput" to ApiSpec(
                                                2
                                        )
                                )
                        )
                ),
                "hapticsEngine" to AbilityBuilderBox(
                        ReflexAbilityBuilder(
                                "com.alibaba.ability.impl.hapticsengine.HapticsEngineAbility",
                                3,
                                mapOf(
                                        "impactLight" to ApiSpec(1),
                                        "impactMedium" to ApiSpec(1),
                                        "impactHeavy" to ApiSpec(1),
                                        "impactSoft" to ApiSpec(1),
                                        "impactRigid" to ApiSpec(1),
                                        "notificationSuccess" to ApiSpec(
                                                1
                                        ),
                                        "notificationWarning" to ApiSpec(
                                                1
                                        ),
                                        "notificationError" to ApiSpec(
                                                1
                                        ),
                                        "selectionChange" to ApiSpec(
                                                1
                                        ),
                                        "vibrate" to ApiSpec(1),
                                        "cancel" to ApiSpec(1)
                                )
                        )
                ),
                "zCache" to AbilityBuilderBox(
                        ReflexAbilityBuilder(
                                "com.alibaba.ability.impl.zcache.ZCacheAbility",
                                3,
                                mapOf(
                                        "prefetch" to ApiSpec(2)
                                )
                        )
                ),
                "Tel" to telBuilderBox,
                "telephone" to telBuilderBox,
                "stdPop" to stdPopBuilderBox,
                "calendarService" to calendarServiceBuilderBox,
                "mtop" to mtopBuilderBox,
                "MTOP" to mtopBuilderBox,
                "network" to networkBuilderBox,
                "websocket" to websocketBuilderBox,
                "nfc" to nfcBuilderBox,
                "utTracker" to utTrackerBuilderBox,
                "actionSheet" to actionSheetBuilderBox,
                "performance" to performanceBuilderBox,
        )
    }

    /**
     * Starts null and gets a value on the first read of telBuilderBox. After that it never changes
     * for the life of this instance.
     */
    private val telRef = AtomicReference<AbilityBuilderBox>()
    /**
     * Read by buildMap for both the Tel and telephone keys, so both names resolve to one builder
     * whose only API is call.
     */
    private val telBuilderBox: AbilityBuilderBox
        private get() {
            val ipChange = ipChange
            if (AndroidInstantRuntime.support(ipChange, "73261")) {
                return ipChange!!.`ipc$dispatch`(
                    "73261",
                    arrayOf<Any>(this)
                ) as AbilityBuilderBox
            }
            // Creates the box without a lock, and only when the reference is still null.
            var builderBox = telRef.get()
            if (builderBox == null) {
                builderBox = AbilityBuilderBox(
                        ReflexAbilityBuilder(
                                "com.alibaba.ability.impl.telephone.TelePhoneAbility",
                                3,
                                mapOf(
                                        "call" to ApiSpec(2)
                                )
                        )
                )
                // If another thread stored a box first, the one built here is dropped and the
                // stored one is returned, so all callers get a single instance. For example,
                // threads A and B both read null and build a box. A's compareAndSet succeeds, B's
                // fails, and B then returns A's box.
                if (!telRef.compareAndSet(null, builderBox))
                    builderBox = telRef.get()
            }
            return builderBox
        }

    /**
     * Same create-once pattern as telRef, for the stdPop entry. Its builder lists eleven APIs, all
     * declared with ApiSpec(1).
     */
    private val stdPopRef = AtomicReference<AbilityBuilderBox>()
    private val stdPopBuilderBox: AbilityBuilderBox
        private get() {
            val ipChange = ipChange
            if (AndroidInstantRuntime.support(ipChange, "73257")) {
                return ipChange!!.`ipc$dispatch`(
                    "73257",
                    arrayOf<Any>(this)
                ) as AbilityBuilderBox
            }
            var builderBox = stdPopRef.get()
            if (builderBox == null) {
                builderBox = AbilityBuilderBox(
                        ReflexAbilityBuilder(
                                "com.alibaba.ability.impl.stdpop.StdPopAbility",
                                3,
                                mapOf(
                                        "changeSize" to ApiSpec(1),
                                        "close" to ApiSpec(1),
                                        "showOldDx" to ApiSpec(1),
                                        "showH5" to ApiSpec(1),
                                        "showNative" to ApiSpec(1),
                                        "showDx" to ApiSpec(1),
                                        "showUltron" to ApiSpec(1),
                                        "showWeex" to ApiSpec(1),
                                        "showWeex2" to ApiSpec(1),
                                        "configCornerRadius" to ApiSpec(
                                                1
                                        ),
                                        "showNanoCompose" to ApiSpec(
                                                1
                                        )
                                )
                        )
                )
                if (!stdPopRef.compareAndSet(null, builderBox))
                    builderBox = stdPopRef.get()
            }
            return builderBox
        }

    /**
     * Same create-once pattern. The implementation class named here is under this app's own
     * package, not com.alibaba.ability.impl, and its three APIs use ApiSpec(1).
     */
    private val calendarServiceRef = AtomicReference<AbilityBuilderBox>()
    private val calendarServiceBuilderBox: AbilityBuilderBox
        private get() {
            val ipChange = ipChange
            if (AndroidInstantRuntime.support(ipChange, "73192")) {
                return ipChange!!.`ipc$dispatch`(
                    "73192",
                    arrayOf<Any>(this)
                ) as AbilityBuilderBox
            }
            var builderBox = calendarServiceRef.get()
            if (builderBox == null) {
                builderBox = AbilityBuilderBox(
                    ReflexAbilityBuilder(
                        "me.ele.android.mega_kit.ability.calendar.api.CalendarServiceAbility",
                        3,
                        mapOf(
                            "addEvent" to ApiSpec(1),
                            "checkEventExist" to ApiSpec(1),
                            "removeEvent" to ApiSpec(1)
                        )
                    )
                )
                if (!calendarServiceRef.compareAndSet(null, builderBox))
                    builderBox = calendarServiceRef.get()
            }
            return builderBox
        }

    /**
     * buildMap reads this getter twice in one call, for mtop and MTOP. The first read stores the
     * box, and the second finds it non-null and returns the same object.
     */
    private val mtopRef = AtomicReference<AbilityBuilderBox>()
    private val mtopBuilderBox: AbilityBuilderBox
        private get() {
            val ipChange = ipChange
            if (AndroidInstantRuntime.support(ipChange, "73205")) {
                return ipChange!!.`ipc$dispatch`(
                    "73205",
                    arrayOf<Any>(this)
                ) as AbilityBuilderBox
            }
            var builderBox = mtopRef.get()
            if (builderBox == null) {
                builderBox = AbilityBuilderBox(
                        ReflexAbilityBuilder(
                                "me.ele.android.mega_kit.ability.mtop.MtopAbility",
                                3,
                                mapOf(
                                        "requestData" to ApiSpec(2),
                                        "isSupportAccountSite" to ApiSpec(
                                                2
                                        ),
                                        "prefetchData" to ApiSpec(2),
                                        "requestStream" to ApiSpec(2)
                                )
                        )
                )
                if (!mtopRef.compareAndSet(null, builderBox))
                    builderBox = mtopRef.get()
            }
            return builderBox
        }
    /**
     * Unlike the other getters, this one passes NetworkAbility as a class literal to
     * AbilityBuilder instead of passing a class name string to ReflexAbilityBuilder. That class
     * must therefore be loadable when the box is first built.
     */
    private val networkRef = AtomicReference<AbilityBuilderBox>()
    private val networkBuilderBox: AbilityBuilderBox
        get() {
            val ipChange = ipChange
            if (AndroidInstantRuntime.support(ipChange, "73220")) {
                return ipChange!!.`ipc$dispatch`(
                    "73220",
                    arrayOf<Any>(this)
                ) as AbilityBuilderBox
            }
            // The catch handles only NoClassDefFoundError. Any other throwable leaves the getter,
            // and networkRef stays null, so the next read tries again.
            var builderBox = networkRef.get()
            if (builderBox == null) {
                // NetworkAbility may be absent at runtime; fall back to the invalid builder box
                builderBox = try {
                    AbilityBuilderBox(
                            AbilityBuilder(
                                    NetworkAbility::class.java,
                                    3,
                                    mapOf(
                                            "getNetStatus" to ApiSpec.ANY,
                                            "registerNetStatusListener" to ApiSpec.ANY,
                                            "getType" to ApiSpec.ANY,
                                            "addTypeEventListener" to ApiSpec.ANY,
                                            "getQualityLevel" to ApiSpec.ANY,
                                            "addQualityEventListener" to ApiSpec.ANY,
                                            "getDownlink" to ApiSpec.ANY,
                                            "getPredictDownlink" to ApiSpec.ANY,
                                            "removeTypeEventListener" to ApiSpec.ANY,
                                            "removeQualityEventListener" to ApiSpec.ANY
                                    )
                            )
                    )
                } catch (e: NoClassDefFoundError) {
                    // Once this fallback is stored in networkRef, later reads return
                    // sInvalidBuilderBox without retrying the load.
                    sInvalidBuilderBox
                }
                // A racing thread's result wins here just as in the other getters, whether that
                // result is a real box or the fallback.
                if (!networkRef.compareAndSet(null, builderBox))
                    builderBox = networkRef.get()
            }
            return builderBox
        }
    /**
     * Same create-once pattern. Its three APIs all use ApiSpec.ANY, and the getter passes only the
     * class name on, without loading any class itself.
     */
    private val websocketRef = AtomicReference<AbilityBuilderBox>()
    private val websocketBuilderBox: AbilityBuilderBox
        get() {
            val ipChange = ipChange
            if (AndroidInstantRuntime.support(ipChange, "73290")) {
                return ipChange!!.`ipc$dispatch`(
                    "73290",
                    arrayOf<Any>(this)
                ) as AbilityBuilderBox
            }
            var builderBox = websocketRef.get()
            if (builderBox == null) {
                builderBox = AbilityBuilderBox(
                    ReflexAbilityBuilder(
                        "com.alibaba.ability.impl.websocket.WebSocketAbility",
                        3,
                        mapOf(
                            "connect" to ApiSpec.ANY,
                            "send" to ApiSpec.ANY,
                            "close" to ApiSpec.ANY
                        )
                    )
                )
                if (!websocketRef.compareAndSet(null, builderBox))
                    builderBox = websocketRef.get()
            }
            return builderBox
        }
    /**
     * Same create-once pattern for the nfc entry, where subscribe, checkStatus and unSubscribe all
     * use ApiSpec.MAIN.
     */
    private val nfcRef = AtomicReference<AbilityBuilderBox>()
    private val nfcBuilderBox: AbilityBuilderBox
        get() {
            val ipChange = ipChange
            if (AndroidInstantRuntime.support(ipChange, "73235")) {
                return ipChange!!.`ipc$dispatch`(
                    "73235",
                    arrayOf<Any>(this)
                ) as AbilityBuilderBox
            }
            var builderBox = nfcRef.get()
            if (builderBox == null) {
                builderBox = AbilityBuilderBox(
                        ReflexAbilityBuilder(
                                "com.alibaba.ability.impl.nfc.NfcAbility",
                                3,
                                mapOf(
                                        "subscribe" to ApiSpec.MAIN,
                                        "checkStatus" to ApiSpec.MAIN,
                                        "unSubscribe" to ApiSpec.MAIN
                                )
                        )
                )
                if (!nfcRef.compareAndSet(null, builderBox))
                    builderBox = nfcRef.get()
            }
            return builderBox
        }
    /**
     * Same create-once pattern for the utTracker entry, with all three of its APIs declared as
     * ApiSpec.MAIN.
     */
    private val utTrackerRef = AtomicReference<AbilityBuilderBox>()
    private val utTrackerBuilderBox: AbilityBuilderBox
        get() {
            val ipChange = ipChange
            if (AndroidInstantRuntime.support(ipChange, "73273")) {
                return ipChange!!.`ipc$dispatch`(
                    "73273",
                    arrayOf<Any>(this)
                ) as AbilityBuilderBox
            }
            var builderBox = utTrackerRef.get()
            if (builderBox == null) {
                builderBox = AbilityBuilderBox(
                        ReflexAbilityBuilder(
                                "com.alibaba.ability.impl.uttracker.UTTrackerAbility",
                                3,
                                mapOf(
                                        "getPageName" to ApiSpec.MAIN,
                                        "subscribe" to ApiSpec.MAIN,
                                        "unsubscribe" to ApiSpec.MAIN
                                )
                        )
                )
                if (!utTrackerRef.compareAndSet(null, builderBox))
                    builderBox = utTrackerRef.get()
            }
            return builderBox
        }

    /**
     * Same create-once pattern. The implementation class is under this app's package, and show and
     * hide both use ApiSpec.MAIN.
     */
    private val actionSheetRef = AtomicReference<AbilityBuilderBox>()
    private val actionSheetBuilderBox: AbilityBuilderBox
        private get() {
            val ipChange = ipChange
            if (AndroidInstantRuntime.support(ipChange, "73178")) {
                return ipChange!!.`ipc$dispatch`(
                    "73178",
                    arrayOf<Any>(this)
                ) as AbilityBuilderBox
            }
            var builderBox = actionSheetRef.get()
            if (builderBox == null) {
                builderBox = AbilityBuilderBox(
                        ReflexAbilityBuilder(
                                "me.ele.android.mega_kit.ability.ActionSheetAbility",
                                3,
                                mapOf(
                                        "show" to ApiSpec.MAIN,
                                        "hide" to ApiSpec.MAIN
                                )
                        )
                )
                if (!actionSheetRef.compareAndSet(null, builderBox))
                    builderBox = actionSheetRef.get()
            }
            return builderBox
        }

    /**
     * Same create-once pattern for the performance entry. Its twelve APIs (four add-listener, four
     * remove-listener and four getters) all use ApiSpec.ANY.
     */
    private val performanceRef = AtomicReference<AbilityBuilderBox>()
    private val performanceBuilderBox: AbilityBuilderBox
        private get() {
            val ipChange = ipChange
            if (AndroidInstantRuntime.support(ipChange, "73242")) {
                return ipChange!!.`ipc$dispatch`(
                    "73242",
                    arrayOf<Any>(this)
                ) as AbilityBuilderBox
            }
            var builderBox = performanceRef.get()
            if (builderBox == null) {
                builderBox = AbilityBuilderBox(
                        ReflexAbilityBuilder(
                                "com.alibaba.ability.impl.performance.PerformanceAbility",
                                3,
                                mapOf(
                                        "addGlobalWarningListener" to ApiSpec.ANY,
                                        "addMemoryWarningListener" to ApiSpec.ANY,
                                        "addCPUWarningListener" to ApiSpec.ANY,
                                        "addBatteryWarningListener" to ApiSpec.ANY,
                                        "removeGlobalWarningListener" to ApiSpec.ANY,
                                        "removeMemoryWarningListener" to ApiSpec.ANY,
                                        "removeCPUWarningListener" to ApiSpec.ANY,
                                        "removeBatteryWarningListener" to ApiSpec.ANY,
                                        "getMemoryInfo" to ApiSpec.ANY,
                                        "getCPUInfo" to ApiSpec.ANY,
                                        "getBatteryInfo" to ApiSpec.ANY,
                                        "getDeviceLevel" to ApiSpec.ANY,
                                )
                        )
                )
                if (!performanceRef.compareAndSet(null, builderBox))
                    builderBox = performanceRef.get()
            }
            return builderBox
        }

    /**
     * Runs func and turns a NoClassDefFoundError into sInvalidBuilderBox, the same fallback the
     * network getter applies inline. Other throwables propagate. Nothing is cached, so every call
     * runs func again.
     */
    private fun checkDependency(func: () -> AbilityBuilderBox): AbilityBuilderBox {
        val ipChange = ipChange
        if (AndroidInstantRuntime.support(ipChange, "73167")) {
            return ipChange!!.`ipc$dispatch`("73167", arrayOf<Any>(this, func)) as AbilityBuilderBox
        }
        return try {
            func.invoke()
        } catch (e: NoClassDefFoundError) {
            sInvalidBuilderBox
        }
    }

    /**
     * An IAbilityBuilder that carries a lifeCycle and apiSpecs but, unless its calls are
     * forwarded, produces no ability.
     */
    class InvalidBuilder(
            lifeCycle: Int,
            apiSpecs: Map<String, ApiSpec>,
    ) : IAbilityBuilder {
        @Transient
        private var ipChange: IpChange? = null

        /**
         * Mutable even on the one shared fallback instance. A value set through any fallback entry
         * is therefore seen by every other place that received sInvalidBuilderBox.
         */
        override var lifeCycle: Int = lifeCycle
            get() {
                val ipChange = ipChange
                if (AndroidInstantRuntime.support(ipChange, "73408")) {
                    return ipChange!!.`ipc$dispatch`("73408", arrayOf<Any>(this)) as Int
                }
                return field
            }
            set(value) {
                val ipChange = ipChange
                if (AndroidInstantRuntime.support(ipChange, "73413")) {
                    ipChange!!.`ipc$dispatch`("73413", arrayOf<Any>(this, value))
                    return
                }
                field = value
            }

        /**
         * Fixed at construction. The shared fallback passes an empty map, so it declares no APIs.
         */
        override val apiSpecs: Map<String, ApiSpec> = apiSpecs
            get() {
                val ipChange = ipChange
                if (AndroidInstantRuntime.support(ipChange, "73395")) {
                    return ipChange!!.`ipc$dispatch`("73395", arrayOf<Any>(this)) as Map<String, ApiSpec>
                }
                return field
            }

        /**
         * Unless forwarded, returns whatever the IAbilityBuilder interface's default
         * implementation gives for this api.
         */
        override fun getApiThreadMode(api: String): Int {
            val ipChange = ipChange
            if (AndroidInstantRuntime.support(ipChange, "73401")) {
                return ipChange!!.`ipc$dispatch`("73401", arrayOf<Any>(this, api)) as Int
            }
            return super.getApiThreadMode(api)
        }

        /**
         * Returns null on the normal path, so a caller that asks this builder for an ability gets
         * none.
         */
        override fun build(): IAbility? {
            val ipChange = ipChange
            return if (AndroidInstantRuntime.support(ipChange, "73379")) {
                ipChange!!.`ipc$dispatch`("73379", arrayOf<Any>(this)) as IAbility?
            } else {
                null
            }
        }

        /**
         * Returns true for any api string on the normal path, without consulting apiSpecs.
         */
        override fun canIUse(api: String): Boolean {
            val ipChange = ipChange
            return if (AndroidInstantRuntime.support(ipChange, "73386")) {
                ipChange!!.`ipc$dispatch`(
                    "73386",
                    arrayOf<Any>(this, api)
                ) as Boolean
            } else {
                true
            }
        }
    }

    /**
     * Holds the ipChange read by the outer class's methods and the single shared fallback box.
     */
    companion object {
        @Transient
        private var ipChange: IpChange? = null
        @JvmStatic
        val sInvalidBuilderBox: AbilityBuilderBox
            get() {
                val ipChange = ipChange
                return if (AndroidInstantRuntime.support(ipChange, "73431")) {
                    ipChange!!.`ipc$dispatch`("73431", arrayOf<Any>(this)) as AbilityBuilderBox
                } else {
                    sInvalidBuilderBoxField
                }
            }

        /**
         * Created once, when the companion is initialized: an InvalidBuilder with lifeCycle 1 and
         * an empty API map, wrapped in one box that every fallback shares.
         */
        private val sInvalidBuilderBoxField =
                AbilityBuilderBox(InvalidBuilder(1, mapOf()))
    }
}
