package com.alibaba.triver.kit.impl;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.widget.action.PriMenu;

/** Lets the host give the more menu of private apps its own builder; null keeps the default. */
public interface ITriverTitleBarProxy extends Proxiable {

    PriMenu.Builder getPriMenuBuilder();
}
