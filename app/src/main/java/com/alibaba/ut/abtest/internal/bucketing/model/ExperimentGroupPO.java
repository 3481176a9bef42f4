package com.alibaba.ut.abtest.internal.bucketing.model;

/** One experiment group as the bucketing module keeps it. */
public class ExperimentGroupPO {
}
