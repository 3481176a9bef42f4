package me.ele.star.common.waimaihostutils.base.mvp;

/**
 * MVP--- 实现java layout 的V接口
 */
public interface BaseLayoutViewInterface {

}
