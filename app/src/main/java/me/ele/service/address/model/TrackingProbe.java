/*
 * Has no fields or methods, so only its type distinguishes an instance.
 */
package me.ele.service.address.model;

public class TrackingProbe {
}
