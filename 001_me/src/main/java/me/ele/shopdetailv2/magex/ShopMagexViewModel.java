/*
 * Adds nothing to MagexViewModel; ShopMagexActivity looks up this class by type.
 */
package me.ele.shopdetailv2.magex;

public class ShopMagexViewModel extends MagexViewModel {
}
