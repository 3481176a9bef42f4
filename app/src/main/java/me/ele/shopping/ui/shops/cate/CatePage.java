package me.ele.shopping.ui.shops.cate;

/**
 * 分类列表界面接口。
 */
public interface CatePage {

    /**
     * 当页面被选中时回调。
     *
     * @param page 当前选中的页面
     */
    void onPageSelected(CatePage page);

    /**
     * 获取排序筛选视图。
     *
     * @return {@link SortFilterView SortFilterView} 对象
     */
    SortFilterView getSortFilterView();

    /**
     * 隐藏反馈视图。
     */
    void hideFeedbackView();

    /**
     * 曝光统计。
     */
    void trackExpose();
}
