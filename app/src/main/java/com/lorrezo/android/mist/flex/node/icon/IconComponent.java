/*
 * Gives a single shared IconComponent, which DisplayIconNode uses as the key when it takes an
 * IconDrawable from ComponentPools.
 */
package com.lorrezo.android.mist.flex.node.icon;

import com.lorrezo.android.mist.flex.node.pool.Component;

public class IconComponent extends Component {
    private static volatile IconComponent sInstance;

    private IconComponent() {

    }
    public static IconComponent get() {
        // Double-checked locking: the volatile field lets later callers skip the lock once an
        // instance has been published.
        if (sInstance == null) {
            synchronized (IconComponent.class) {
                if (sInstance == null) {
                    sInstance = new IconComponent();
                }
            }
        }
        return sInstance;
    }
}
