package me.ele.echeckout.presenter;

/**
 * presenter接口，定义通用的view接口
 */
public interface PresenterView {

}
