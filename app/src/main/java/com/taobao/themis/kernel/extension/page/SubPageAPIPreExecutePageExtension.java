/*
 * API pre-execute page extension for sub-pages that lists no APIs to run ahead of time.
 */
package com.taobao.themis.kernel.extension.page;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class SubPageAPIPreExecutePageExtension extends APIPreExecutePageExtension{
    @Override
    @NotNull
    protected List<APIPreExecutePageExtension.APIExecuteParams> getNeedExecuteAPI(){
        // Kotlin's shared empty list, which is read-only.
        return CollectionsKt.emptyList();
    }
}
