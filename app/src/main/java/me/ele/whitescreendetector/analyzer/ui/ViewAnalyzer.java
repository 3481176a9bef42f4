package me.ele.whitescreendetector.analyzer.ui;

import android.view.View;

/**
 * 页面白屏检测规则
 */
public interface ViewAnalyzer {
    /**
     * 白屏规则检测
     * @param view 视图遍历时的每一个View
     * @return true：待继续统计；false：结束统计
     */
    boolean analysis(View view);

    /**
     * 白屏规则的标识符
     * @return 规则标识
     */
    String getAnalyzerType();
}
