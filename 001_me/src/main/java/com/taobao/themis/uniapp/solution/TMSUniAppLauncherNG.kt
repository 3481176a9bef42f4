/*
 * Builds the uni-app launch in stages: only a base-info init task is registered at first, and the
 * listener registers each later batch when a task succeeds. After base info, it picks manifest
 * tasks by whether meta info is already in the runtime. After any manifest task succeeds, it picks
 * page tasks by the first page's renderer and always adds a push-page task. Failures are only
 * logged, and the strategy passed in is returned unchanged.
 */
package com.taobao.themis.uniapp.solution

import com.taobao.themis.kernel.TMSError
import com.taobao.themis.kernel.adapter.IPubLaunchAdapter
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.launcher.launcher_ng.ILaunchErrorHandleStrategy
import com.taobao.themis.kernel.launcher.launcher_ng.ITMSLaunchTask
import com.taobao.themis.kernel.launcher.launcher_ng.ITMSLauncherNG
import com.taobao.themis.kernel.launcher.launcher_ng.TMSLaunchErrorHandleStrategyFactory
import com.taobao.themis.kernel.launcher.launcher_ng.TMSLaunchRuntime
import com.taobao.themis.kernel.launcher.launcher_ng.task.TMSInstanceControlTask
import com.taobao.themis.kernel.launcher.launcher_ng.task.TMSPushPageTask
import com.taobao.themis.kernel.manager.TMSAdapterManager
import com.taobao.themis.kernel.metaInfo.TMSMetaInfoWrapper
import com.taobao.themis.kernel.metaInfo.manifest.AppManifest.Page
import com.taobao.themis.kernel.utils.TMSConfigUtils
import com.taobao.themis.kernel.utils.TMSUniAppUtils
import com.taobao.themis.kernel.utils.downgradeUniApp
import com.taobao.themis.kernel.utils.getPageModelFromPages
import com.taobao.themis.kernel.utils.getTabItemFromTabBar
import com.taobao.themis.uniapp.metaInfo.getManifest
import com.taobao.themis.uniapp.solution.task.AsyncManifestTask
import com.taobao.themis.uniapp.solution.task.BaseManifestTask
import com.taobao.themis.uniapp.solution.task.BaseUniAppPageTask
import com.taobao.themis.uniapp.solution.task.DataPrefetchTask
import com.taobao.themis.uniapp.solution.task.ForceUpdateCheckTask
import com.taobao.themis.uniapp.solution.task.LocalManifestTask
import com.taobao.themis.uniapp.solution.task.MainDocumentTask
import com.taobao.themis.uniapp.solution.task.RapidManifestTask
import com.taobao.themis.uniapp.solution.task.SyncManifestTask
import com.taobao.themis.uniapp.solution.task.TMSUpdateTaskDescriptionTask
import com.taobao.themis.uniapp.solution.task.UniAppAsyncPageTask
import com.taobao.themis.uniapp.solution.task.UniAppBaseInfoInitTask
import com.taobao.themis.uniapp.solution.task.UniAppMainDocumentCheckTask
import com.taobao.themis.uniapp.solution.task.UniAppWebPageTask
import com.taobao.themis.web.solution.TMSWaitUCReadyTask

class TMSUniAppLauncherNG : ITMSLauncherNG {
    companion object {
        private const val TAG = "TMSUniAppLauncherNG"

        /**
         * Strategy code 4 is the key under which the downgrade handler below is registered with
         * the factory.
         */
        val UNI_APP_DOWNGRADE = ILaunchErrorHandleStrategy.HandleStrategy(4)
    }

    init {
        // This runs on each construction of a launcher, not once per class, so every new instance
        // registers the same mapping again.
        TMSLaunchErrorHandleStrategyFactory.registerErrorHandleStrategy(UNI_APP_DOWNGRADE, TMSLauncherUniAppDowngradeStrategy::class.java)
    }

    class TMSLauncherUniAppDowngradeStrategy : ILaunchErrorHandleStrategy {
        override fun handle(runtime: TMSLaunchRuntime, error: TMSError) {
            // The error is not inspected; any failure routed to this strategy downgrades the
            // runtime's instance.
            downgradeUniApp(runtime.instance)
        }
    }

    /**
     * Only the first stage is declared here; all later tasks are added by the listener.
     */
    override val taskList: Set<ITMSLaunchTask> = setOf(
        UniAppBaseInfoInitTask()
    )

    /**
     * A non-null metaInfoWrapper means meta info is already available, so the manifest is read
     * locally. A null one means the manifest must be fetched, in rapid or sync mode depending on
     * baseInfo.rapidMode.
     */
    private fun getUniAppLaunchTasks(baseInfo: TMSUniAppUtils.UniAppBaseInfo, metaInfoWrapper: TMSMetaInfoWrapper? = null, firstPageInfo: Page? = null): Set<ITMSLaunchTask> {
        val tasks = mutableSetOf<ITMSLaunchTask>(
            MainDocumentTask(),
            DataPrefetchTask(),
            TMSUpdateTaskDescriptionTask(),
            object : TMSInstanceControlTask() {
                // 在Manifest获取完成后调用
                override val dependencies: Set<Class<out ITMSLaunchTask>> = setOf(BaseManifestTask::class.java)
            }
        )
        if (metaInfoWrapper != null) {
            tasks.add(LocalManifestTask())

            val manifest = getManifest(metaInfoWrapper)
            // A null manifest gives a null preset, which is not true, so the async refresh and
            // force-update check are added. They are left out only when the manifest is preset or
            // the config disables async requests.
            if (manifest?.preset != true && !TMSConfigUtils.disableAsyncManifestRequest()) {
                tasks.add(AsyncManifestTask(baseInfo, metaInfoWrapper))
                tasks.add(ForceUpdateCheckTask())
            }
        } else {
            tasks.add(UniAppMainDocumentCheckTask())
            if (baseInfo.rapidMode) {
                tasks.add(RapidManifestTask())
            } else {
                tasks.add(SyncManifestTask())
            }
        }
        return tasks
    }

    override val launcherListener: ITMSLauncherNG.LauncherListener = object : ITMSLauncherNG.LauncherListener {
        override fun onTaskSuccess(task: ITMSLaunchTask, launchRuntime: TMSLaunchRuntime) {
            if (task is UniAppBaseInfoInitTask) {
                val baseInfo = launchRuntime.getData(TMSUniAppUtils.UniAppBaseInfo::class.java)
                // A null baseInfo is only logged here; the !! below still throws.
                if (baseInfo == null) {
                    TMSLogger.e(TAG, "baseInfo is null")
                }

                val metaInfo = launchRuntime.getData(TMSMetaInfoWrapper::class.java)
                val firstPageInfo = launchRuntime.getData(Page::class.java)
                launchRuntime.instance.launchScheduler.registerTask(
                    *(getUniAppLaunchTasks(
                        baseInfo!!, metaInfo, firstPageInfo
                    ).toTypedArray())
                )
            } else if (task is BaseManifestTask) {
                // This second batch is built whenever any BaseManifestTask subclass succeeds
                // (local, async, rapid or sync).
                val tasks = mutableSetOf<ITMSLaunchTask>()

                val pageInfo = launchRuntime.getData(Page::class.java)
                // With no Page data, or a page with no renderer, the web path is used.
                val renderer = pageInfo?.renderer ?: "web"

                // The business task is added only when the adapter exists and returns one. The !!
                // requires meta info to be in the runtime by this point.
                TMSAdapterManager.get(IPubLaunchAdapter::class.java)?.createBizLaunchTaskByUniApp(
                    launchRuntime.getData(TMSMetaInfoWrapper::class.java)!!
                )?.also { tasks.add(it) }
                if (renderer == "weex") {
                    // 加载weex的页面任务
                    val baseInfo = launchRuntime.getData(TMSUniAppUtils.UniAppBaseInfo::class.java)!!
                    // A page counts as tabbar-like if its pageId is in the tab bar or its page
                    // model is a swiper. For example, a null pageId makes isWidgetPage false.
                    val isTabbarPage = getTabItemFromTabBar(launchRuntime.instance, baseInfo.pageId) != null
                    val isWidgetPage = baseInfo.pageId?.let { launchRuntime.instance.getPageModelFromPages(it) }?.isSwiperModel() == true
                    val isTabbar = isTabbarPage || isWidgetPage
                    if (isTabbar) {
                        tasks.add(BaseUniAppPageTask())
                    } else {
                        tasks.add(UniAppAsyncPageTask())
                    }

                } else if (renderer == "web") {
                    tasks.add(TMSWaitUCReadyTask())
                    tasks.add(UniAppWebPageTask())
                } else {
                    // An unknown renderer gets no page task, but the push-page task below is still
                    // registered.
                    TMSLogger.e(TAG, "renderer is not support")
                }
                // Every manifest success registers the push-page task, whichever renderer branch
                // ran.
                tasks.add(TMSPushPageTask())
                launchRuntime.instance.launchScheduler.registerTask(*(tasks.toTypedArray()))
            }
        }


        override fun onTaskFail(
            task: ITMSLaunchTask,
            launchRuntime: TMSLaunchRuntime,
            errorHandleStrategy: ILaunchErrorHandleStrategy.HandleStrategy
        ): ILaunchErrorHandleStrategy.HandleStrategy {
            TMSLogger.e(TAG, "task: ${task.name} onTaskFail")
            // The given strategy is passed through, so this listener never changes how a failure
            // is handled.
            return errorHandleStrategy
        }
    }

}
