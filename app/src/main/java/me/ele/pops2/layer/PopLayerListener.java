/*
 * A PopLayer2 that also receives named events as plain strings.
 */
package me.ele.pops2.layer;

public interface PopLayerListener extends PopLayer2 {
    void onEvent2(String event);
}
