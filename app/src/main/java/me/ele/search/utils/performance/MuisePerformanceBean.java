/*
 * A MuiseBean subclass that adds no members of its own.
 */
package me.ele.search.utils.performance;

import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;

public class MuisePerformanceBean extends MuiseBean {
}
