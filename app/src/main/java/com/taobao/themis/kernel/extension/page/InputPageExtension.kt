/*
 * Page extension for clearing or requesting input focus on a page.
 */
package com.taobao.themis.kernel.extension.page

interface InputPageExtension : IPageExtension {

    fun clearFocus()
    fun requestFocus()
}
