package com.alibaba.ariver.tools.core;

public interface RVToolsAppLifeCycleManager {
}
