package me.ele.warlock.o2olifecircle.net;

/**
 * 加载业务数据接口参数
 */
public interface HomeNetParam {
}
