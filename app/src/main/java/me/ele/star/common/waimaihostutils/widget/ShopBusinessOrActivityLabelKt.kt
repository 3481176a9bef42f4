/*
 * Two string constants: a bar separator padded with spaces, and a single space.
 */
package me.ele.star.common.waimaihostutils.widget

const val DIVIDE : String = "  |  "
const val BLANK : String = " "
