package com.alibaba.security.realidentity;

import com.alibaba.security.realidentity.algo.wrapper.entity.detector.ABDetectType;

import java.util.List;

/** Gives the detect types a liveness check runs, in order. */
public interface DetectTypeSource {

    /** The first num types, as a new list. */
    List<ABDetectType> getFirstDetectTypes(int num);
}
