/*
 * Provides the title bar's more-menu button and shows or hides it. Its icon is colored from the
 * window theme. getView must run first, because until then moreMenu is null and every color,
 * visibility and intercept call does nothing. setStyle stores the theme it gets. attachPage,
 * onShow and setStyle all end by calling resetCustomItemColor, which overrides the color just set
 * with black for LIGHT and white for any other or null theme. setClickInterceptListener lays a
 * transparent clickable view over the menu to take its taps.
 */
package me.ele.android.themis_alsc.eleme.container

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import com.taobao.themis.kernel.container.Window
import com.taobao.themis.kernel.container.ui.titlebar.Action
import com.taobao.themis.kernel.container.ui.titlebar.IMenuAction
import com.taobao.themis.kernel.page.ITMSPage
import me.ele.R
import me.ele.globalnavibar.toolbar.GNBMoreMenu

class MoreMenuAction : Action(), IMenuAction {
    private var moreMenu: GNBMoreMenu? = null
    private var context: Context? = null
    private var theme: Window.Theme? = null
    private var interceptView: View? = null

    override fun getView(context: Context): View? {
        this.context = context

        // The view is inflated only once and reused on later getView calls, even when a different
        // context is passed.
        if (moreMenu == null) {
            moreMenu = (View.inflate(context, R.layout.tms_ele_more_view, null) as GNBMoreMenu).apply {
                contentDescription = "更多"
            }
        }
        return moreMenu
    }

    override fun attachPage(page: ITMSPage) {
        super.attachPage(page)
        resetCustomItemColor()
    }

    override fun show() {
        moreMenu?.visibility = View.VISIBLE
    }

    override fun hide() {
        moreMenu?.visibility = View.GONE
    }

    override fun getMenuActionView(): View? {
        return moreMenu;
    }

    override fun onShow() {
        if (theme == Window.Theme.LIGHT) {
            moreMenu?.setColor(Color.WHITE)
        } else {
            moreMenu?.setColor(Color.BLACK)
        }
        resetCustomItemColor()
    }

    override fun setStyle(style: Window.Theme) {
        theme = style
        if (style == Window.Theme.DARK) {
            moreMenu?.setColor(Color.WHITE)
        } else {
            moreMenu?.setColor(Color.parseColor("#333333"))
        }
        resetCustomItemColor()
    }

    override fun resetCustomItemColor() {
        if (this.theme == Window.Theme.LIGHT) {
            moreMenu?.setColor(Color.BLACK)
        } else {
            moreMenu?.setColor(Color.WHITE)
        }
    }

    override fun setClickInterceptListener(listener: View.OnClickListener?) {
        // With no inflated menu there is nothing to cover, so the listener is dropped.
        val menu = moreMenu ?: return
        if (listener == null) {
            interceptView?.let {
                menu.removeView(it)
            }
            interceptView = null
            return
        }

        // Only one intercept view is kept at a time, so the old one is removed before a new one is
        // added.
        interceptView?.let {
            menu.removeView(it)
        }
        interceptView = View(menu.context).apply {
            setBackgroundColor(Color.TRANSPARENT)
            isClickable = true
            isFocusable = true
            setOnClickListener(listener)
            layoutParams = FrameLayout.LayoutParams(menu.width, menu.height)
        }
        menu.addView(interceptView)
    }

    override fun onDestroy() {
        super.onDestroy()
        interceptView = null
    }
}
