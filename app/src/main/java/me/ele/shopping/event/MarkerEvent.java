/*
 * Field-less type that carries meaning only through its class.
 */
package me.ele.shopping.event;

public class MarkerEvent {
}
