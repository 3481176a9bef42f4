/*
 * Runs callbacks that need a page extension once a created page and that extension both exist,
 * even if the caller asks before either one is ready. waitForExtension first tries the newest
 * recorded page, and if that fails it queues the request and watches that page for newly
 * registered extensions. onRegister must come first: its page-created listener records each new
 * page, watches it, and drains the queue against it. onUnRegister clears the queue, listeners and
 * pages, so later waits fail at once through onError.
 */
package com.taobao.themis.kernel.extension.instance

import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.extension.page.IExtensionRegisteredListener
import com.taobao.themis.kernel.extension.page.IPageExtension
import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.kernel.page.ITMSPageFactory

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList

class ExtensionReadyCompensatorExtension : IExtensionReadyCompensatorExtension {

    companion object {
        private const val TAG = "ExtensionReadyCompensator"
    }

    private var instance: TMSInstance? = null
    /**
     * Requests whose extension was missing when they were asked for; each one leaves the queue
     * just before it runs.
     */
    private val pendingOperations = ConcurrentLinkedQueue<PendingOperation<*>>()
    /**
     * Keyed by page token, so each page gets at most one extension listener; the page is held
     * weakly so it can be found later to detach the listener.
     */
    private val pageExtensionListeners = ConcurrentHashMap<String, Pair<WeakReference<ITMSPage>, IExtensionRegisteredListener>>()
    private val createdPages = CopyOnWriteArrayList<WeakReference<ITMSPage>>()

    private val pageCreatedListener = object : ITMSPageFactory.IPageCreatedListener {
        override fun onPageCreated(page: ITMSPage) {
            TMSLogger.i(TAG, "Page created event received: ${page.token}")
            
            createdPages.add(WeakReference(page))
            
            registerExtensionListenerForPage(page)
            // Queued requests are checked with no class filter, since the new page may already
            // hold extensions registered before its listener was attached.
            processReadyOperations(page)
        }
    }

    data class PendingOperation<T : IPageExtension>(
        val extensionClass: Class<T>,
        val operation: (T) -> Unit,
        val onError: ((Exception) -> Unit)?
    )

    override fun onRegister(instance: TMSInstance) {
        this.instance = instance
        TMSLogger.d(TAG, "ExtensionReadyCompensatorExtension registered for instance: ${instance.instanceId}")
        
        instance.registerPageCreatedListener(pageCreatedListener)
        TMSLogger.d(TAG, "Registered PageCreatedListener in onRegister (via instance)")
    }

    override fun onUnRegister() {
        cleanup()
        TMSLogger.d(TAG, "ExtensionReadyCompensatorExtension unregistered")
    }

    override fun <T : IPageExtension> waitForExtension(
        c: Class<T>,
        function: (T) -> Unit,
        function1: ((Exception) -> Unit)?
    ) {
        // Before onRegister or after cleanup this is null, and the request is rejected instead of
        // queued.
        val instance = this.instance
        if (instance == null) {
            TMSLogger.e(TAG, "Instance is null, cannot wait for extension")
            function1?.invoke(IllegalStateException("Instance is null"))
            return
        }

        val operation = PendingOperation(c, function, function1)
        
        TMSLogger.i(TAG, "Enqueue operation for ${c.simpleName}")

        // Returns true once the extension is found, even if the callback threw, so a failed
        // callback is reported through onError and not queued again.
        if (tryExecuteOperation(operation)) {
            TMSLogger.i(TAG, "Operation for ${c.simpleName} executed immediately")
            return
        }

        pendingOperations.add(operation)

        ensureExtensionListenersRegistered()
    }

    /**
     * Only the most recently created page is used, and null comes back if that page has been
     * garbage collected.
     */
    private fun getAvailablePage(): ITMSPage? {
        return createdPages.lastOrNull()?.get()
    }

    private fun <T : IPageExtension> tryExecuteOperation(operation: PendingOperation<T>): Boolean {
        val page = getAvailablePage() ?: return false
        
        val ext = page.getExtension(operation.extensionClass)
        
        // A missing extension counts as not ready (false), so the caller queues the request
        // instead of failing it.
        return if (ext is IPageExtension) {
            try {
                @Suppress("UNCHECKED_CAST")
                operation.operation(ext as T)
            } catch (e: Exception) {
                TMSLogger.e(TAG, "Operation execution failed", e)
                operation.onError?.invoke(e)
            }
            true
        } else {
            false
        }
    }

    private fun ensureExtensionListenersRegistered() {
        // Pages created before onRegister were never recorded, so without a later page-created
        // event nothing is watched here.
        getAvailablePage()?.let { page ->
            registerExtensionListenerForPage(page)
        }
    }

    private fun registerExtensionListenerForPage(page: ITMSPage) {
        val token = page.token
        // onPageCreated and ensureExtensionListenersRegistered can both reach this for the same
        // page, and the token check stops a second listener being added.
        if (pageExtensionListeners.containsKey(token)) {
            return
        }

        val listener = object : IExtensionRegisteredListener {
            override fun onExtensionRegistered(extension: IPageExtension) {
                TMSLogger.d(TAG, "Extension registered: ${extension.javaClass.simpleName}")
                // Passing the registered class means only requests waiting for that class or one
                // of its supertypes are checked.
                processReadyOperations(page, extension.javaClass)
            }
        }

        pageExtensionListeners[token] = Pair(WeakReference(page), listener)
        page.addExtensionRegisteredListener(listener)
        
        TMSLogger.d(TAG, "Registered ExtensionRegisteredListener for page: $token")
    }

    @Suppress("UNCHECKED_CAST")
    private fun processReadyOperations(page: ITMSPage, newExtensionClass: Class<*>? = null) {
        if (pendingOperations.isEmpty()) return

        val iterator = pendingOperations.iterator()
        while (iterator.hasNext()) {
            val op = iterator.next() as PendingOperation<IPageExtension>
            
            // Skips requests whose type is not a supertype of the new extension; for example, a
            // request for interface A runs when class B implementing A is registered, but not when
            // an unrelated class C is.
            if (newExtensionClass != null && !op.extensionClass.isAssignableFrom(newExtensionClass)) {
                continue
            }

            val ext = page.getExtension(op.extensionClass)
            if (ext != null) {
                // Removed before invoking, so a throwing callback is not retried; the queue's
                // iterator is weakly consistent, so removing during the loop does not throw.
                pendingOperations.remove(op)
                try {
                    op.operation.invoke(ext)
                    TMSLogger.i(TAG, "Pending operation executed for ${op.extensionClass.simpleName}")
                } catch (e: Exception) {
                    TMSLogger.e(TAG, "Pending operation execution failed", e)
                    op.onError?.invoke(e)
                }
            }
        }
    }

    private fun cleanup() {
        val instance = this.instance
        TMSLogger.i(TAG, "Cleanup compensator for instance: ${instance?.instanceId}")
        
        pendingOperations.clear()

        instance?.let {
            it.unregisterPageCreatedListener(pageCreatedListener)
        }
        
        // Pages already collected are skipped, because a null page means there is no listener left
        // to detach.
        pageExtensionListeners.forEach { (_, pair) ->
            val page = pair.first.get()
            val listener = pair.second
            page?.removeExtensionRegisteredListener(listener)
        }
        pageExtensionListeners.clear()
        
        createdPages.clear()
        
        this.instance = null
    }
}
