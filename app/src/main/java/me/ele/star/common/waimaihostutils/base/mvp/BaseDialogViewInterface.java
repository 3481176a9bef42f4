package me.ele.star.common.waimaihostutils.base.mvp;

/**
 * Dialog基类的MVP的V接口
 */
public interface BaseDialogViewInterface {

}
