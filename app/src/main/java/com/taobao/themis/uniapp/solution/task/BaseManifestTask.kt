package com.taobao.themis.uniapp.solution.task

import com.taobao.themis.kernel.launcher.launcher_ng.ITMSLaunchTask

/**
 * The step that gets the uni-app's manifest. Its variants (local cache, sync request, rapid mode)
 * name it as their super task, so the tasks that need the manifest depend on this class.
 */
abstract class BaseManifestTask : ITMSLaunchTask
