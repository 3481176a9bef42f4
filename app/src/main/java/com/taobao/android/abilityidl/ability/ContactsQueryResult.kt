package com.taobao.android.abilityidl.ability

/**
 * The contact a query found; carries the same fields as a chosen contact.
 */
class ContactsQueryResult : ContactsResult()
