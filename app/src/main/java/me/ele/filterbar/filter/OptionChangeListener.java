package me.ele.filterbar.filter;

/**
 * Option变更监听接口：单个选项变更
 */
public interface OptionChangeListener {
    /**
     * 单个选项变更监听
     *
     * @param filterType     菜单Name
     * @param filterTypeKey  菜单key
     * @param value          子菜单key
     * @param checked        选中状态 true:选中 false:取消
     */
    void onOptionChanged(String filterType, String filterTypeKey, String value, boolean checked);

    /**
     * 重置更多筛选的回调
     */
    void onOptionFilterCleared();
}
