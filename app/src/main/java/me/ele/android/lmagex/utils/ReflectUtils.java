package me.ele.android.lmagex.utils;

/** Reflective creation of cards and callbacks under the name some callers use; see {@link ReflectInstantiator}. */
public class ReflectUtils extends ReflectInstantiator {
}
