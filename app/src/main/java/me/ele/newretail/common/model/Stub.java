/*
 * Declares no fields or methods, so its instances carry no state.
 */
package me.ele.newretail.common.model;

public class Stub {
}
