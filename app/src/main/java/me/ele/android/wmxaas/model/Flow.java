/*
 * Plain data holder for a flow: name, start step and steps.
 */
package me.ele.android.wmxaas.model;

import java.util.List;

/**
 * 单个Flow描述
 */

public class Flow {
    public String       name;
    public Step         start;
    public List<Step>   steps;
}
