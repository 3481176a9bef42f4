package com.alibaba.triver.point;

public interface TriverLifecyclePoint {
}
