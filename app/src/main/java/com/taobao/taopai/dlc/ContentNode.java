/*
 * Common view of a downloadable-content tree node: identity, name, optional children, load state,
 * and a trigger for loading.
 */
package com.taobao.taopai.dlc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableList;

public interface ContentNode {

    long getRuntimeId();

    @NonNull
    String getName();

    @Nullable
    ObservableList<? extends ContentNode> getChildNodes();

    boolean hasError();

    boolean hasContent();

    void loadContent();

}
