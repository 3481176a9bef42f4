/*
 * Holds one MistSingleton, created lazily on the first getInstance call through the holder-class
 * idiom.
 */
package me.ele.android.lmagex.mist;

public class MistSingleton {

    private static class SingletonHolder {
        private static final MistSingleton INSTANCE = new MistSingleton();
    }

    private MistSingleton() {
    }

    public static MistSingleton getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
