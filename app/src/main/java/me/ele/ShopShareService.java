package me.ele;

/**
 * The shop-sharing service of the application, looked up by type in the application's service
 * registry (the account FeedbackModule provides it).
 */
public interface ShopShareService {
}
