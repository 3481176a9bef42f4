/*
 * setDatas accepts a raw list and returns null without reading it.
 */
package com.alibaba.triver.extensions.adapter;

import java.util.ArrayList;

public class SingleAuthAdapter {

    public Object setDatas(ArrayList p0) { return null; }
}
