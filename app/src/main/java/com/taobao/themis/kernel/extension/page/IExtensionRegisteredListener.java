/*
 * Callback that receives a page extension after it has been registered.
 */
package com.taobao.themis.kernel.extension.page;

import org.jetbrains.annotations.NotNull;

public interface IExtensionRegisteredListener {
    void onExtensionRegistered(@NotNull IPageExtension iPageExtension);
}
