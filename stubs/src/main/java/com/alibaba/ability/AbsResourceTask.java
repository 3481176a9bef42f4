// Stand-in for the ability framework's type of the same name (com.alibaba.ability): the framework is not had here.
package com.alibaba.ability;

/** Frees one resource once the object that held it is gone; MegaCleaner runs it. */
public abstract class AbsResourceTask<T> {
    private final T resource;

    protected AbsResourceTask(T resource) {
        this.resource = resource;
    }

    public abstract void onRelease(T resource);

    final void release() {
        onRelease(resource);
    }
}
