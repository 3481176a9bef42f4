/*
 * Extends the ingredient group data with fields for multiple selection: a flag, an upper count,
 * and a name.
 */
package me.ele.cartv2.ui.food;

import me.ele.eleadapter.business.food.multispecs.MultiSpecs2Layout;

public class IngredientGroupLayout extends MultiSpecs2Layout.MultiSpecs2Data.IngredientGroup {
    public boolean multiSelected;
    public int maxMultiSelected;
    public String maxMultiSelectName;
}
