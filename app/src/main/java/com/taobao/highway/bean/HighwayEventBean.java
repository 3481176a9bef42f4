package com.taobao.highway.bean;

/**
 * One event kept by HighwayEventStorage until its batch is sent.
 */
public class HighwayEventBean {
}
