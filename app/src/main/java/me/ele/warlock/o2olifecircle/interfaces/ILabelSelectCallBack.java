package me.ele.warlock.o2olifecircle.interfaces;

import java.util.List;

/**
 * 精选分类接口回调
 */
public interface ILabelSelectCallBack extends BaseCallBack {
    /**
     * 精选返回接口
     *
     * @param list
     */
    void onSuccess(List<String> list);
}
