/*
 * Gson target for customer-service push payloads; the shown code reads only eventType.
 */
package me.ele.component.dinamic

class CustomerServiceEventInfo {
    /**
     * 对应  类型
     *
     * message_send---block 收到消息，需要显示小红点
     */
    @JvmField
    var eventType: String? = null

    @JvmField
    var sessionId: String? = null

    @JvmField
    var eventTime: Long? = 0L

    @JvmField
    var userId: Long? = 0L
}
