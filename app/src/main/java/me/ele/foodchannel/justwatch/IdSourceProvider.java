/*
 * Lets an object expose the ShopIdSource it carries to other code.
 */
package me.ele.foodchannel.justwatch;

public interface IdSourceProvider {
    ShopIdSource getIdSource();
}
