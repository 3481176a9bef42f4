package me.ele.cartv2.mist;

/**
 * Mist addon for the "foodBarDynamic" node (registered in CartSubApplication). It is the food bar
 * addon under the dynamic node's name, as SimpleFoodBarAddonNodeStub is for the must-buy page.
 */
public class FoodBarDynamicAddon extends FoodBarAddonNodeStub {
}
