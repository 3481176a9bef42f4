package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.api.widget.IMenu;

/** Gives the global more-menu of mini apps, when the host has one. */
public interface IMenuProxy extends Proxiable {

    IMenu getMenuImp();
}
