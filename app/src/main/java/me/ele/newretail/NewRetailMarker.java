package me.ele.newretail;

/**
 * 新零售模块的标记类
 */
public class NewRetailMarker {
}
