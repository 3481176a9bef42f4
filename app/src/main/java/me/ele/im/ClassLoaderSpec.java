package me.ele.im;

import android.os.Bundle;

/**
 * Loads the host's callback and adapter classes for the chat screen by name.
 */
public interface ClassLoaderSpec {

    Class<?> loadClass(Bundle data, String className) throws Exception;
}
