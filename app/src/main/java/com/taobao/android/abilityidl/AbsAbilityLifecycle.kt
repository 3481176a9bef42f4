package com.taobao.android.abilityidl

/**
 * Base of every generated ability: told when its wrapper is done with it.
 */
abstract class AbsAbilityLifecycle {
    open fun onDestroy() {
    }
}
