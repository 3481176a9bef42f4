package me.ele.im.base.material;

/**
 * Unlike the other loaders, results come back through EIMMaterialCallBack.
 */
public interface EIMPreSaleToolBarLoader {
    /**
     * 加载素材管理中的工具栏
     *
     * @param body
     * @param callBack
     */
    void load(RequestToolBarBody body, EIMMaterialCallBack callBack);

}
