/*
 * Has no members, so only its type itself can be referred to.
 */
package me.ele.order;

public class OrderMarker {
}
