/*
 * Holds two EventFilter conditions, actionIn and actionOut, with no logic of its own.
 */
package com.ralrolia.android.uef.base.model;

/**
 * 派发配置
 */
public class DispatchConfig {

    public EventFilter actionIn;

    public EventFilter actionOut;

}
