/*
 * An empty class; it declares no fields or methods.
 */
package me.ele.newretail.order.ui.detail.holder;

public class DetailUtils {
}
