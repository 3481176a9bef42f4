package me.ele.service.cart.model;

/** The kind of shop a local cart belongs to. */
public enum CartType {
    FOOD,
    RETAIL
}
