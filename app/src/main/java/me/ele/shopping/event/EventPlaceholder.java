/*
 * Empty class with no fields, methods or supertype beyond Object.
 */
package me.ele.shopping.event;

public class EventPlaceholder {
}
