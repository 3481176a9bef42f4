package me.ele.whitescreendetector.analyzer.ui;

import me.ele.whitescreendetector.reason.Reason;
import me.ele.whitescreendetector.reason.ResultSupplier;

/**
 * 规则中的后期处理数据需要清理
 */
public interface ClearableAnalyzer extends ViewAnalyzer, ResultSupplier<Reason> {

    /**
     * 清理数据
     */
    void clear();

}
