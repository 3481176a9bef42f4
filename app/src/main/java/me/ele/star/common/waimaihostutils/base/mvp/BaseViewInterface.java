package me.ele.star.common.waimaihostutils.base.mvp;

/**
 * MVP--- 实现Fragment的V接口
 */
public interface BaseViewInterface {

}
