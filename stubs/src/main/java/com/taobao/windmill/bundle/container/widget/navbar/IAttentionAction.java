// Stand-in for the mini-app container's nav bar action type (com.taobao.windmill.bundle.container.widget.navbar.IAttentionAction).
package com.taobao.windmill.bundle.container.widget.navbar;

/** The bar's "follow this mini-app" action. */
public interface IAttentionAction {
}
