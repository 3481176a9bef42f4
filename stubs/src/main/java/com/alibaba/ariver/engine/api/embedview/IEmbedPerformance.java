// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.api.embedview): the kernel is not had here.
package com.alibaba.ariver.engine.api.embedview;

public interface IEmbedPerformance {

    void setPerformanceReporter(IEmbedPerformanceReporter reporter);
}
