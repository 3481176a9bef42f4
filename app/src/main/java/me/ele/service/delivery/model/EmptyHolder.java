/*
 * Type with no fields or methods.
 */
package me.ele.service.delivery.model;

public class EmptyHolder {

}
