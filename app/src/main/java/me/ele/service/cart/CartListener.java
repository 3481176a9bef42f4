package me.ele.service.cart;

/**
 * Passed to CartRequestService.updateCartTag.
 */
public interface CartListener {
}
