package com.taobao.nanocompose.megability.ability

/**
 * Mega Native Ability标准化API
 *
 */
