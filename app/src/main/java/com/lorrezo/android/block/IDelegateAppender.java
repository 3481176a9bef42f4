package com.lorrezo.android.block;

import java.util.List;

/**
 * Takes delegates built by blocks and adds them to the list's delegate manager, handing out the
 * view-type range each append starts from.
 */
public interface IDelegateAppender {

    void doAppend(List<DynamicDelegate> dynamicDelegates, int startViewType);

    int getStartViewType();
}
