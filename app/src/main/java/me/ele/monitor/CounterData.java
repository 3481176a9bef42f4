/*
 * Serializable record keyed by module, point and arg that carries one double value.
 */
package me.ele.monitor;

import java.io.Serializable;

@SuppressWarnings("unused")
public class CounterData implements Serializable {

    public String module;
    public String point;

    public String arg;
    public double value;
}
