/*
 * Gives the framework's initializer three registration tables through the ITMSManifest getters:
 * adapter factories keyed by interface class, bridge classes tagged with an AbilityType, and
 * solution classes keyed by TMSSolutionType. Each getter builds a fresh mutable list on every
 * call. Only classes and factory objects are handed over, so no adapter, bridge or solution is
 * constructed here. getAdapters is the only getter with a side effect: it registers the log
 * adapter with TMSAdapterManager before the list is built.
 */
package com.taobao.themis.inside

import com.taobao.themis.ability.basic.TMSClipboardBridge
import com.taobao.themis.ability.basic.TMSDeviceBridge
import com.taobao.themis.ability.basic.TMSDialogBridge
import com.taobao.themis.ability.basic.TMSNavigatorBridge
import com.taobao.themis.ability.basic.TMSSystemInfoBridge
import com.taobao.themis.container.app.page.IContainerViewFactory
import com.taobao.themis.container.splash.ISplashViewFactory
import com.taobao.themis.inside.adapter.TLogAdapterImpl
import com.taobao.themis.kernel.ability.register.AbilityType
import com.taobao.themis.kernel.adapter.IABTestAdapter
import com.taobao.themis.kernel.adapter.IApiInvokerChainFactory
import com.taobao.themis.kernel.adapter.IConfigAdapter
import com.taobao.themis.kernel.adapter.ICrashCatchAdapter
import com.taobao.themis.kernel.adapter.IDeviceInfoAdapter
import com.taobao.themis.kernel.adapter.IImageAdapter
import com.taobao.themis.kernel.adapter.IMegaAdapter
import com.taobao.themis.kernel.adapter.IMonitorAdapter
import com.taobao.themis.kernel.adapter.ITransportAdapter
import com.taobao.themis.kernel.adapter.IUserTrackerAdapter
import com.taobao.themis.kernel.db.TMSDBAdapter
import com.taobao.themis.kernel.executor.IExecutorService
import com.taobao.themis.kernel.initializer.ITMSManifest
import com.taobao.themis.kernel.logger.IRemoteLoggerAdapter
import com.taobao.themis.kernel.manager.TMSAdapterManager
import com.taobao.themis.kernel.metaInfo.appinfo.request.IAppInfoRequestClient
import com.taobao.themis.kernel.network.IMtopInnerAdapter
import com.taobao.themis.kernel.solution.TMSSolutionType
import com.taobao.themis.uniapp.solution.page.TMSUniAppPageSolution
import com.taobao.themis.web.runtime.IWebAdapter
import com.taobao.themis.web.solution.TMSLegacyWebSolution

class TMSManifest : ITMSManifest {

    /**
     * Each call registers a new TLogAdapterImpl directly with TMSAdapterManager, outside the
     * returned list. Because registration happens before the return, the logger is in place before
     * the caller can use any factory from the list.
     */
    override fun getAdapters(): List<ITMSManifest.IAdapterRegister> {
        //注册日志需要优先注册
        TMSAdapterManager.registerLogAdapter(TLogAdapterImpl())


        // Every entry pairs an interface class with a factory whose type argument is that same
        // interface. A new adapter needs a matching factory class like the ones in this package
        // plus one more add line. No factory's get() is called here.
        return mutableListOf<ITMSManifest.IAdapterRegister>().apply {
            // TMSDBAdapterFactory is the only factory in this list that returns getInstance()
            // rather than a newly constructed object.
            add(ITMSManifest.AdapterFactoryRegister(TMSDBAdapter::class.java, TMSDBAdapterFactory()))
            add(ITMSManifest.AdapterFactoryRegister(IExecutorService::class.java, TMSExecutorServiceFactory()))
            add(ITMSManifest.AdapterFactoryRegister(IUserTrackerAdapter::class.java, TMSUserTrackerAdapterFactory()))
            add(ITMSManifest.AdapterFactoryRegister(IMonitorAdapter::class.java, TMSMonitorAdapterFactory()))
            add(ITMSManifest.AdapterFactoryRegister(IAppInfoRequestClient::class.java, TMSAppInfoRequestClientFactory()))
            add(ITMSManifest.AdapterFactoryRegister(IMtopInnerAdapter::class.java, TMSMtopInnerAdapterFactory()))
            add(ITMSManifest.AdapterFactoryRegister(IImageAdapter::class.java, TMSImageAdapterFactory()))
            add(ITMSManifest.AdapterFactoryRegister(IConfigAdapter::class.java, TMSConfigAdapterFactory()))
            add(ITMSManifest.AdapterFactoryRegister(IRemoteLoggerAdapter::class.java, TMSRemoteLoggerAdapterFactory()))
            add(ITMSManifest.AdapterFactoryRegister(ITransportAdapter::class.java, TMSTransportAdapterFactory()))
            add(ITMSManifest.AdapterFactoryRegister(IApiInvokerChainFactory::class.java, TMSApiInvokerChainAdapterFactory()))
            add(ITMSManifest.AdapterFactoryRegister(IDeviceInfoAdapter::class.java, TMSDeviceInfoAdapterFactory()))
            add(ITMSManifest.AdapterFactoryRegister(ISplashViewFactory::class.java, TMSSplashViewAdapterFactory()))
            add(ITMSManifest.AdapterFactoryRegister(IContainerViewFactory::class.java, TMSContainerViewAdapterFactory()))
            add(ITMSManifest.AdapterFactoryRegister(IMegaAdapter::class.java, TMSMegaAdapterFactory()))
            add(ITMSManifest.AdapterFactoryRegister(IWebAdapter::class.java, TMSWebAdapterFactory()))
            // This factory sits in the app module and builds an AbTestAdapter imported under an
            // alias from another package.
            add(ITMSManifest.AdapterFactoryRegister(IABTestAdapter::class.java, TMSABTestAdapterFactory()))
            add(ITMSManifest.AdapterFactoryRegister(ICrashCatchAdapter::class.java, TMSCrashCatchAdapterFactory()))
        }
    }

    override fun getAbilities(): List<ITMSManifest.IAbilityRegister> {
        return mutableListOf<ITMSManifest.IAbilityRegister>().apply {
            // Bridges are registered by class, each with its own scope. Clipboard, dialog and
            // device are GLOBAL, navigator is INSTANCE and system info is SUBPAGE.
            add(ITMSManifest.AbilityRegister(TMSClipboardBridge::class.java, AbilityType.GLOBAL))
            add(ITMSManifest.AbilityRegister(TMSDialogBridge::class.java, AbilityType.GLOBAL))
            add(ITMSManifest.AbilityRegister(TMSNavigatorBridge::class.java, AbilityType.INSTANCE))
            add(ITMSManifest.AbilityRegister(TMSSystemInfoBridge::class.java, AbilityType.SUBPAGE))
            add(ITMSManifest.AbilityRegister(TMSDeviceBridge::class.java, AbilityType.GLOBAL))
        }
    }

    /**
     * Each solution type maps to exactly one solution class. WEB_SINGLE_PAGE uses the legacy web
     * solution and UNIAPP uses the uni-app page solution.
     */
    override fun getSolutions(): List<ITMSManifest.ISolutionRegister> {
        return mutableListOf<ITMSManifest.ISolutionRegister>().apply {
            add(ITMSManifest.SolutionRegister(TMSSolutionType.WEB_SINGLE_PAGE, TMSLegacyWebSolution::class.java))
            add(ITMSManifest.SolutionRegister(TMSSolutionType.UNIAPP, TMSUniAppPageSolution::class.java))
        }
    }
}
