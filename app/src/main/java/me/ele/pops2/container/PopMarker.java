package me.ele.pops2.container;

/**
 * 只起标签作用，用于方法参数或者类型定义中标注，类是pop2的容器。
 */
public interface PopMarker {
}
