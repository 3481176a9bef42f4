/*
 * Declares the platform-independent surface of an in-memory key-value store: write, read and
 * delete a string value by key, and set or read its TTL. Each write-style call takes an optional
 * builder that fills a fresh ext-params object, and platform actuals supply the bodies.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.android.abilityidl.ability.MEMKVStorageRemoveItemExtParams
import com.taobao.android.abilityidl.ability.MEMKVStorageSetItemExtParams
import com.taobao.android.abilityidl.ability.MEMKVStorageSetItemTTLExtParams

object MEMKVStorage {
    expect fun setItem(
        key: String,
        value: String,
        extParamsBuilder: (MEMKVStorageSetItemExtParams.() -> Unit)? = null
    )

    expect fun getItem(
        key: String,
    ): String?

    expect fun removeItem(
        key: String,
        extParamsBuilder: (MEMKVStorageRemoveItemExtParams.() -> Unit)? = null
    )

    expect fun setItemTTL(
        key: String,
        extParamsBuilder: (MEMKVStorageSetItemTTLExtParams.() -> Unit)? = null
    )

    expect fun getItemTTL(
        key: String,
    ): Long?

}
