package me.ele.service.shopping.model;

import java.io.Serializable;

/**
 * One text block of the cart as the server sends it: the delivery time, the recent order count
 * and the agent fee tips. Kept whole through the cart's parcel as a Serializable.
 */
public class EngineCallback implements Serializable {
}
