package com.taobao.android.abilityidl.ability

/**
 * Params of Contacts.query; the call reads none of them.
 */
class ContactsQueryParam() {
    constructor(@Suppress("UNUSED_PARAMETER") __rawParams: Map<String, Any?>?) : this()
}
