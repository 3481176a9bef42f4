package me.ele.shopping.ui.shops.cate;

/**
 * Page 选中事件的监听器。
 */
public interface PageSelectionListener {

    /**
     * 页面选中时回调。
     *
     * @param page     {@link CatePage CatePage} 对象
     * @param position 页面的位置
     */
    void onPageChanged(CatePage page, int position);
}
