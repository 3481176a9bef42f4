/*
 * Field-less event type; only its class identity carries meaning.
 */
package me.ele.shopping.event;

public class EmptyEvent3 {
}
