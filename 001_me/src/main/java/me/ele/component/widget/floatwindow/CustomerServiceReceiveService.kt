/*
 * Receives push-channel callbacks and turns incoming customer-service events into a badge on the
 * floating button. Only onData acts: it decodes the payload as a string, parses it with Gson into
 * CustomerServiceEventInfo and calls FloatDotManager.showDot for a message_send event. The bind,
 * unbind, send, response and connection callbacks only log through ALog under the FloatTag tag.
 */
package me.ele.component.widget.floatwindow

import com.taobao.accs.base.TaoBaseService
import com.taobao.accs.utl.ALog
import me.ele.base.GsonProvider
import me.ele.component.dinamic.CustomerServiceEventInfo

class CustomerServiceReceiveService : TaoBaseService() {
    override fun onBind(
        serviceId: String?,
        errorCode: Int,
        extraInfo: ExtraInfo?
    ) {
        ALog.d(FloatTag.getTag(), "onBind", "serviceId", serviceId, "errorCode", errorCode)
    }

    override fun onUnbind(
        serviceId: String?,
        errorCode: Int,
        extraInfo: ExtraInfo?
    ) {
        ALog.d(FloatTag.getTag(), "onUnbind", "serviceId", serviceId, "errorCode", errorCode)
    }

    override fun onData(
        serviceId: String?,
        userId: String?,
        dataId: String?,
        bytes: ByteArray?,
        extraInfo: ExtraInfo?
    ) {
        bytes?.let {
            // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
            val msg = String(it)
            ALog.d(FloatTag.getTag(), "onData, serviceId:$serviceId,bytes:$msg")
            // Malformed JSON, or no Gson instance, yields null, so the message is dropped silently
            // instead of throwing out of the service.
            val eventInfo = try {
                GsonProvider.getGson()?.fromJson(msg, CustomerServiceEventInfo::class.java)
            } catch (e: Exception) {
                null
            }
            eventInfo?.let {
                /**
                 * 对应  类型
                 *
                 * message_send---block 收到消息，需要显示小红点
                 */
                val eventType = it.eventType ?: return
                // Only message_send has an effect; session_assign and any unknown type fall
                // through unhandled.
                when (eventType) {
                    "message_send" -> {
                        FloatDotManager.showDot()
                    }
                    "session_assign" -> {
                        // 暂不处理
                    }
                }
            }
        }
    }

    override fun onSendData(
        serviceId: String?,
        dataId: String?,
        errorCode: Int,
        extraInfo: ExtraInfo?
    ) {
        ALog.d(FloatTag.getTag(), "onSendData", "serviceId", serviceId, "dataId", dataId, "errorCode", errorCode)
    }

    override fun onResponse(
        serviceId: String?,
        dataId: String?,
        errorCode: Int,
        bytes: ByteArray?,
        extraInfo: ExtraInfo?
    ) {
        ALog.d(FloatTag.getTag(), "onResponse", "serviceId", serviceId, "dataId", dataId, "errorCode", errorCode)
    }

    /**
     * Connection state changes are only logged; nothing here reconnects or touches the dot.
     */
    override fun onConnected(connectInfo: ConnectInfo?) {
        ALog.d(FloatTag.getTag(), "onConnected", "host", connectInfo?.host, "isInapp", connectInfo?.isInapp)
    }

    override fun onDisconnected(connectInfo: ConnectInfo?) {
        ALog.d(
            FloatTag.getTag(),
            "onDisconnected",
            "host",
            connectInfo?.host,
            "isInapp",
            connectInfo?.isInapp,
            "errorCode",
            connectInfo?.errorCode,
            "errorDetail",
            connectInfo?.errordetail
        )
    }
}
