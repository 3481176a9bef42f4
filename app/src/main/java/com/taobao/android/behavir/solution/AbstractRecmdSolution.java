package com.taobao.android.behavir.solution;

/**
 * Base of the recommendation solutions; subclasses add the hooks they run.
 */
public abstract class AbstractRecmdSolution {
}
