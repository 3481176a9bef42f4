package com.taobao.themis.kernel.extension.instance

/**
 * a protocol define for life cycle distribute bridge
 */
interface IAppLifeCycleExtension : IExtension {
    /**
     * Unlike onRegister, these four have no default body, so every implementer must define them.
     */
    fun onStart()

    fun onResume()

    fun onPause()

    fun onStop()
}
