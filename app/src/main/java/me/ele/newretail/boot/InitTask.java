/*
 * Contract for one start-up step; RetailInitHelper calls run() on each task in list order, on the
 * thread that called getRetailData.
 */
package me.ele.newretail.boot;

/**
 * 初始化任务
 */
public interface InitTask {

    void run();

}
