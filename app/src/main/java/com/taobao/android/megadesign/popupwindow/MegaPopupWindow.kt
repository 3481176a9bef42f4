/*
 * Builds a dropdown list menu of text rows with optional icon-font glyphs and shows it under an
 * anchor view. The constructor inflates the layout and connects a ListView to PopupAdapter, which
 * reads the shared popupItems list. It also registers the click, dismiss and layout listeners.
 * Callers then chain addItem and the setters, and call show. A row tap reports its position to
 * itemClickListener and dismisses the window, which in turn fires dismissListener. On the first
 * global layout, the window width is reset from the widest measured row.
 */
package com.taobao.android.megadesign.popupwindow

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import com.taobao.uikit.extend.feature.view.TIconFontTextView
import com.taobao.uikit.extend.iconfont.utils.IconfontApi
import me.ele.R

class MegaPopupWindow(context: Context) {

    private var itemClickListener: OnItemClickListener? = null
    /**
     * The same list object is passed to PopupAdapter, so getView sees items added after
     * construction.
     */
    private val popupItems: MutableList<PopupItem> = mutableListOf()
    private var backgroundColor: Int = context.getColor(R.color.tb_general_1) // 默认背景色
    private var itemTextColor: Int = context.getColor(R.color.tb_text_primary) // 默认字体颜色
    private var iconFontColor: Int = context.getColor(R.color.tb_text_primary)
    private var dividerColor: Int = context.getColor(R.color.tb_line1) // 默认分割线颜色，可以根据需求修改
    private var dividerHeight: Int = 1 // 默认分割线高度，单位为像素
    private var popupWindow: PopupWindow
    private var dismissListener: (() -> Unit)? = null
    // 数据类定义，包含文字和图标
    data class PopupItem(val text: String, val iconFontText: String? = null)

    // 接口定义，用于处理项目点击事件
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    init {
        val popupView = LayoutInflater.from(context).inflate(R.layout.mega_design_popup_layout, null)
        // The last argument makes the window focusable. Both sizes start as WRAP_CONTENT until the
        // layout pass below sets the width.
        popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )

        val listView = popupView.findViewById<ListView>(R.id.popup_list_view)

        val adapter = PopupAdapter(context, popupItems)
        listView.adapter = adapter

        // The position is the row's index in popupItems. The listener runs before dismiss, so the
        // window is still showing when it is called.
        listView.onItemClickListener = object : android.widget.AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                itemClickListener?.onItemClick(position)
                popupWindow.dismiss() // 点击后关闭PopupWindow
            }
        }

        listView.divider = ColorDrawable(dividerColor)
        listView.dividerHeight = dividerHeight
        // 设置选中状态的背景为透明
        val transparentDrawable = ColorDrawable(Color.TRANSPARENT)
        listView.selector = transparentDrawable

        // Runs on every dismissal, whether it comes from a row tap or from dismiss().
        popupWindow.setOnDismissListener(PopupWindow.OnDismissListener {
            dismissListener?.invoke()
        })

        // 根据内容动态调整宽度
        popupView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val listView = popupView.findViewById<ListView>(R.id.popup_list_view)
                val adapter = listView.adapter
                val count = adapter.count
                var maxWidth = 0

                // 动态计算每个 item 的宽度并找出最大宽度
                for (i in 0 until count) {
                    // Passing a null convertView inflates a fresh row for each item, so measuring
                    // never disturbs the rows the ListView is showing.
                    val itemView = adapter.getView(i, null, listView)
                    // UNSPECIFIED in both directions gives each row its natural width, without the
                    // popup's current width limiting it.
                    itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                    val itemWidth = itemView.measuredWidth
                    maxWidth = maxOf(maxWidth, itemWidth)
                }

                // 额外宽度的增量
                val extraWidth = context.resources.getDimensionPixelSize(R.dimen.popup_extra_width)

                // 根据最大宽度加上额外宽度设置 PopupWindow 宽度
                val finalWidth = maxWidth + extraWidth
                // For example, rows of 120 and 180 px with popup_extra_width of 24 px give 180 +
                // 24 = 204 px.
                popupWindow.width = finalWidth

                // Applies the new width to a window that is already showing and passes the height
                // through unchanged.
                popupWindow.update(finalWidth, popupWindow.height)
                // Removing the listener limits this to one resize, on the first layout. Items
                // added afterwards do not trigger another width pass.
                popupView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    // 自定义的 ArrayAdapter 支持图标和文字
    inner class PopupAdapter(context: Context, private val items: List<PopupItem>) :
        ArrayAdapter<PopupItem>(context, R.layout.mega_design_popup_item_layout, items) {

        /**
         * Every row property is set on each call, because a recycled convertView still holds the
         * previous row's text, colors and icon visibility.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.mega_design_popup_item_layout, parent, false)
            val item = items[position]

            val textView = view.findViewById<TextView>(R.id.popup_item_text)
            val iconView = view.findViewById<TIconFontTextView>(R.id.popup_item_icon)


            // 设置文字颜色
            textView.setTextColor(itemTextColor)

            // 设置文字
            textView.text = item.text

            // 设置图标
            item.iconFontText?.let {
                // The icon string is passed as both arguments to IconfontApi.getIconfont.
                iconView.text = IconfontApi.getIconfont(it, it)
                iconView.setTextColor(iconFontColor)
                iconView.visibility = View.VISIBLE
            } ?: run {
                // GONE rather than INVISIBLE, so text-only rows take no icon space and measure
                // narrower in the width pass.
                iconView.visibility = View.GONE
            }

            return view
        }
    }

    // 添加单个项目
    fun addItem(text: String, iconFontText: String? = null) : MegaPopupWindow{
        // Returns this so calls can chain. Add items before show, since the width pass runs only
        // once.
        popupItems.add(PopupItem(text, iconFontText))
        return this
    }

    // 添加多个项目
    fun addItems(items: List<PopupItem>) : MegaPopupWindow{
        popupItems.addAll(items)
        return this
    }

    // 设置背景颜色
    fun setBackgroundColor(color: Int): MegaPopupWindow {
        // Wraps the color in a GradientDrawable with a 12 px corner radius and sets it as the
        // window background.
        backgroundColor = color
        val background = GradientDrawable()
        background.setColor(backgroundColor)
        background.cornerRadius = 12f  // 设置圆角半径

        popupWindow.setBackgroundDrawable(background)
        return this
    }

    // 设置项目点击监听器
    fun setOnItemClickListener(listener: OnItemClickListener) : MegaPopupWindow{
        itemClickListener = listener
        return this
    }

    // 显示 PopupWindow
    fun show(anchor: View) {
        // Shows the popup directly below the anchor, aligned to its left edge.
        popupWindow.showAsDropDown(anchor)
    }

    /**
     * getView reads this value, so it applies to rows drawn after this call.
     */
    fun setItemTextColor(color: Int) : MegaPopupWindow{
        this.itemTextColor = color
        return this
    }

    /**
     * Read in getView, and only for rows whose item has iconFontText.
     */
    fun setIconFontColor(color: Int) : MegaPopupWindow{
        this.iconFontColor = color
        return this
    }

    fun setDividerColor(color: Int) : MegaPopupWindow{
        this.dividerColor = color
        return this
    }

    fun setDividerHeight(heightInPx: Int) : MegaPopupWindow{
        this.dividerHeight = heightInPx
        return this
    }

    fun dismiss() {
        popupWindow.dismiss()
    }

    fun setOnDismissListener(listener: () -> Unit) : MegaPopupWindow{
        dismissListener = listener
        return this
    }
}
