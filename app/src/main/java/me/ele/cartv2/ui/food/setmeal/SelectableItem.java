package me.ele.cartv2.ui.food.setmeal;

/**
 * MealSelector keeps its own selected list and never calls these setters.
 */
public interface SelectableItem {

    /**
     * 设置选中状态
     *
     * @param selected 是否选中
     */
    void setSelected2(boolean selected);

    /**
     * @return 当前选中状态
     */
    boolean isSelected();

    /**
     * 设置是否可用
     */
    void setEnabled3(boolean enabled);

    /**
     * @return 是否可以选择
     */
    boolean isEnabled();
}
