/*
 * Declares what a node exposes to a delegate: its key, tag, id and path, per-attribute config, its
 * view, its parent and root nodes, and named events it can be queried for and fired on a view.
 */
package com.lorrezo.android.mist.flex.node;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface DelegateNode {

    @Nullable
    String getDelegateKey();

    @Nullable
    String getDelegateTag();

    @Nullable
    Object getDelegateConfig(@NonNull String attr);

    @Nullable
    String getDelegateId();

    @Nullable
    View getDelegateView();

    @Nullable
    DelegateNode getDelegateParent();

    @Nullable
    DelegateNode getDelegateRoot();

    @NonNull
    String getDelegatePath();

    void triggerDelegateEvent(@NonNull View view, @NonNull String eventName);

    /**
     * Unlike the void overload, this one takes an extra argument and reports a boolean result.
     */
    boolean triggerDelegateEvent(@NonNull View view, @NonNull String eventName, Object obj);

    boolean hasDelegateEvent(@NonNull String eventName);

}
