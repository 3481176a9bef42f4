/*
 * The FoodTabConfig theme that FoodItem falls back to, with price color FF352E, default color
 * FF6200 and a fixed third tab label.
 */
package me.ele.cartv2.ui.food;

public class ShopFoodTheme extends FoodTabConfig {

    public ShopFoodTheme() {
        priceColor = "FF352E";
    }

    @Override
    public String getPriceColor() {
        return priceColor;
    }

    @Override
    public String getDefaultColor() {
        return "FF6200";
    }

    @Override
    public String getThirdTabName() {
        return "商家";
    }

}
