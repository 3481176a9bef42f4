package com.alibaba.doraemon.performance;

import java.lang.ref.SoftReference;

/**
 * Holds one object through a soft reference: the object may be reclaimed when it is no longer
 * used, and the creator makes a new one on the next get().
 */
public class SoftReferenceProxy<T> {

    public interface Creator<T> {

        T create();

        /**
         * Called with the held object on each get(); returns the object to hand out.
         */
        T validate(T rawObject);
    }

    private SoftReference<T> mReference;

    private Creator<T> mCreator;

    public void setCreator(Creator<T> creator) {
        mCreator = creator;
    }

    public synchronized T get() {
        T object = mReference != null ? mReference.get() : null;
        if (object == null) {
            if (mCreator == null) {
                return null;
            }
            object = mCreator.create();
            mReference = new SoftReference<T>(object);
            return object;
        }
        return mCreator != null ? mCreator.validate(object) : object;
    }
}
