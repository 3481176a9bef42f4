/*
 * Holds a Magex page context that adds one string, exposed through getTitle, to the code passed to
 * the parent; MenuPresenter builds it with the code "Menu" and its current shop id as that string.
 */
package me.ele.shopdetailv2.menu;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.magex.MagexPageContext;

/**
 * 菜单Magex模块
 */
public class MenuMagexModule extends MagexPageContext {
    private static transient IpChange $ipChange;
    private String title;

    public MenuMagexModule(String code, String title) {
        super(code);
        this.title = title;
    }

    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1078")) {
            return (String)ipChange.ipc$dispatch("1078", new Object[] { this });
        }
        return this.title;
    }
}
