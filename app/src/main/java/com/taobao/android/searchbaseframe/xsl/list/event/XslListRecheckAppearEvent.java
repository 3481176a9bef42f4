package com.taobao.android.searchbaseframe.xsl.list.event;

/**
 * xsl列表重新检查下曝光的事件
 */
public class XslListRecheckAppearEvent {
}
