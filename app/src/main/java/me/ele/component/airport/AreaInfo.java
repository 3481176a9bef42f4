package me.ele.component.airport;

import java.io.Serializable;

/**
 * The "area" object of an airport address. Nothing in the program reads its content; it is kept
 * so the address info round-trips through Gson and Serializable.
 */
public class AreaInfo implements Serializable {
}
