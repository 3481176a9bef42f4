package com.lorrezo.android.mist.core.expression;

/**
 * Internal Session
 *
 */
public interface Session {

}
