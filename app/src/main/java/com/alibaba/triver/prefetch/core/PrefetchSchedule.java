/*
 * Declares an empty public class with no fields or methods.
 */
package com.alibaba.triver.prefetch.core;

/**
 * Java supplies only an implicit public no-argument constructor here.
 */
public class PrefetchSchedule {
}
