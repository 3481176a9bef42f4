package com.taobao.themis.kernel.ability.base

/**
 * An ability (a bridge that pages call) that a manifest registers with the kernel.
 */
interface TMSAbility
