package com.taobao.android.weex_framework;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): one node property,
 * a name and its value.
 */
public class MUSProp {
    public final String name;
    public final MUSValue value;

    public MUSProp(String name, MUSValue value) {
        this.name = name;
        this.value = value;
    }
}
