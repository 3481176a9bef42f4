/*
 * Lets an implementing object hand out its non-null SCore.
 */
package com.taobao.android.searchbaseframe;

import androidx.annotation.NonNull;

public interface CoreProvider {
    @NonNull
    SCore getCore();
}
