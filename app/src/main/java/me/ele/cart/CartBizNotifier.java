/*
 * Defines an empty notifier interface, a member-less base class, and a default subclass obtained
 * through a static factory.
 */
package me.ele.cart;

public interface CartBizNotifier {

    class BaseCartBizNotifier implements CartBizNotifier {

    }

    class DefaultCartBizNotifier extends BaseCartBizNotifier {

        private String notifierName = "CartBizGeneralNotifier";

        public static DefaultCartBizNotifier newInstance() {
            return new DefaultCartBizNotifier();
        }
    }
}
