package com.alibaba.android.umbrella.performance;

/**
 * One tracked business process, stored in ProcessRepo under its bizName.
 */
public class ProcessEntity {
    public String bizName;
}
