/*
 * Provides a singleton CartValidator whose reset does nothing and whose availability check never
 * inspects its input.
 */
package me.ele.booking.ui.pindan;

import javax.inject.Singleton;

import me.ele.m.module.ModuleRegistration;
import me.ele.service.shopping.CartValidator;

@Singleton
@ModuleRegistration(moduleClass = CartValidator.class)
public class PindanShoppingServiceImpl implements CartValidator {

    @Override
    public void reset() {
    }

    @Override
    public boolean isAvailable(String cartId) {
        // Every cart id, null included, is reported unavailable.
        return false;
    }
}
