package com.taobao.pha.core.controller;

/**
 * Why a PHA page falls back to its plain web page.
 */
public enum DowngradeType {
    UC_NOT_READY
}
