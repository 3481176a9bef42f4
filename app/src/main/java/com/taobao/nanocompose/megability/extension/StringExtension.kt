/*
 * Turns a name like click into onClick; names already starting with on stay unchanged.
 */
package com.taobao.nanocompose.megability.extension

fun String.toMegaModType() = if (!this.startsWith("on")) {
  "on${this.substring(0, 1).uppercase()}${this.substring(1)}"
} else {
  this
}
