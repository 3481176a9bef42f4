package me.ele.newretail.emagex;

/**
 * 清除筛选参数事件
 */
public class ClearFilterParamsEvent {
}
