package com.lorrezo.android.mist.flex.node.touch;

import com.lorrezo.android.mist.flex.node.DelegateNode;

/**
 * A node whose touches TouchHandler turns into template touch events.
 */
public interface TouchNode extends DelegateNode {
}
