/*
 * Ties the instance's keep-alive state to a background audio service through local broadcasts.
 * Registration waits for an activity, then registers a receiver for the service's broadcast
 * action. The receiver records "start" and "stop" in mHasStarted and, for apps on the keep-alive
 * whitelist, toggles keep-alive and exits the instance on stop. Unregistering asks the service to
 * stop if it was started, then removes the receiver.
 */
package com.taobao.themis.uniapp.solution.extension.instance

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.ability.TMSAbilityManager
import com.taobao.themis.kernel.ability.callback.AbilityCallback
import com.taobao.themis.kernel.ability.callback.AbilityResponse
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.extension.instance.IKeepLiveExtension
import com.taobao.themis.kernel.logger.getLogTraceId
import com.taobao.themis.kernel.utils.TMSConfigUtils
import com.taobao.themis.kernel.utils.getBusinessId

class MegaBackgroundAudioExtension(private val instance: TMSInstance) : IMegaBackgroundAudioExtension {
    /**
     * Written only by the receiver; decides whether onUnRegister sends the "stop" call.
     */
    private var mHasStarted = false

    /**
     * The lazy delegate yields one receiver object, so unregisterReceiver removes the same object
     * that registerReceiver added.
     */
    private val mBgServiceReceiverDelegate = lazy {
        BgServiceReceiver(
            this
        )
    }
    private val mBgServiceReceiver: BroadcastReceiver
        get() = mBgServiceReceiverDelegate.value


    override fun onRegister(instance: TMSInstance) {
        super.onRegister(instance)
        // Receiver registration is deferred until an activity is bound, because the
        // LocalBroadcastManager is obtained from instance.activity.
        instance.getActivityAsync(RegisterBindListener(instance, this))
    }

    override fun onUnRegister() {
        super.onUnRegister()
        if (mHasStarted) {
            // Sends "stop" with an empty payload; StopCallback only logs whether it succeeded.
            TMSAbilityManager.getInstance().callMegaAsyncV2(getBusinessId(instance),
                getLogTraceId(instance), "backgroundAudioService", "stop", JSONObject(),
                StopCallback()
            )
        }
        // Reading mBgServiceReceiver here creates the receiver if registration never happened.
        LocalBroadcastManager.getInstance(instance.activity).unregisterReceiver(mBgServiceReceiver)
    }

    private fun setEnableKeepLive(enable: Boolean) {
        instance.getExtension(IKeepLiveExtension::class.java)?.apply {
            setEnableKeepLive(enable)
        }
    }

    /**
     * Returns false for a null or empty id and when the whitelist cannot be parsed; otherwise it
     * checks the parsed array for the exact id string.
     */
    private fun isInKeepAliveList(appId: String?): Boolean {
        if (appId.isNullOrEmpty()) return false
        val array = try {
            val whitelist = TMSConfigUtils.getKeepAliveWhiteList()
            JSON.parseArray(whitelist)
        } catch (e: Exception) {
            return false
        }
        return array.contains(appId)
    }

    private class BgServiceReceiver(private val extension: MegaBackgroundAudioExtension) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val appId = intent.getStringExtra("bizID")
            // Every registered instance receives the broadcast; only the one whose uniAppId equals
            // the "bizID" extra acts on it.
            if (appId != extension.instance.uniAppId) {
                TMSLogger.e(TAG, "notifyKeepLive failed, appId not match")
                return
            }
            val isInKeepAliveList = extension.isInKeepAliveList(appId)
            // A missing status or any status other than "start" or "stop" is ignored. mHasStarted
            // changes for every app, but keep-alive changes only for whitelisted ones.
            when (intent.getStringExtra("status")) {
                "start" -> {
                    extension.mHasStarted = true
                    if (isInKeepAliveList) {
                        extension.setEnableKeepLive(true)
                    }
                }
                "stop" -> {
                    extension.mHasStarted = false
                    if (isInKeepAliveList) {
                        extension.setEnableKeepLive(false)
                        // A whitelisted app turns keep-alive off and then exits the instance once
                        // the audio service reports stop.
                        extension.instance.exit(true)
                    }
                }
            }
        }
    }

    private class RegisterBindListener(private val instance: TMSInstance, private val extension: MegaBackgroundAudioExtension) : TMSInstance.BindActivityListener {
        override fun onBindActivity(activity: Activity) {
            // Uses the manager of instance.activity, not the activity argument passed to the
            // callback.
            LocalBroadcastManager.getInstance(instance.activity).registerReceiver(
                extension.mBgServiceReceiver,
                IntentFilter("com.taobao.taobao.mega.BACKGROUND_SERVICE")
            )
        }
    }

    private class StopCallback : AbilityCallback {
        override fun onCallback(data: AbilityResponse?, keepCallback: Boolean) {
            TMSLogger.i(TAG, "stop backgroundAudioService: ${data?.isSuccess}")
        }
    }

    companion object {
        private const val TAG = "MegaBackgroundAudioExtension"
    }
}
