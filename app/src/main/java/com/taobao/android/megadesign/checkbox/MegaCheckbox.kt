/*
 * A round checkbox view that flips its checked state on each tap while enabled and paints itself
 * in one of four looks, from whether it is enabled and whether it is checked. A checked box is a
 * solid circle with a tick drawn over it. An unchecked box is a stroked ring with a lighter circle
 * filled inside it. Changing isChecked or isEnable only stores the value and calls invalidate, so
 * onDraw reads both fields fresh on each pass. Only a change to isChecked notifies the listener.
 * By default it measures to 18dp square.
 */
package com.taobao.android.megadesign.checkbox

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import kotlin.math.min

import me.ele.R

class MegaCheckbox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    interface OnCheckedChangeListener {

        fun onCheckedChanged(megaCheckbox: MegaCheckbox, isChecked: Boolean)

    }

    var onCheckedChangeListener: OnCheckedChangeListener? = null

    var isChecked: Boolean = false
        set(value) {
            // Only a real change redraws and notifies. The field is stored before the callback, so
            // the listener sees the new value. Setting it from code notifies too.
            if (field != value) {
                field = value
                invalidate()
                onCheckedChangeListener?.onCheckedChanged(this, value)
            }
        }

    private val defaultBorderColor = ContextCompat.getColor(context, R.color.tb_fill_normal2)
    private val defaultFillColor = ContextCompat.getColor(context, R.color.tb_general_1)
    private val defaultCheckedColor = ContextCompat.getColor(context, R.color.tb_brand_primary)
    private val defaultDisabledFillColor = ContextCompat.getColor(context, R.color.tb_line1)
    private val defaultDisabledCheckedColor = ContextCompat.getColor(context, R.color.tb_brand_tm_light)

    /**
     * 1.8dp in pixels. It serves as both the stroke width and the inset that keeps the ring inside
     * the view.
     */
    private var borderWidth = 1.8F.dpToPx(context)

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    /**
     * Loaded on the first checked draw. If it is null, the tick is skipped.
     */
    private val tickDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(context, R.drawable.mega_checkbox_tick)
    }

    var isEnable: Boolean = true
        set(value) {
            field = value
            invalidate()
        }

    init {
        // A tap goes through the isChecked setter. While disabled, taps change nothing.
        setOnClickListener {
            if (isEnable) {
                isChecked = !isChecked
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2F
        val cy = height / 2F
        // Example: a 36px view at density 2 gives a border of 3.6 and a radius of 18 − 3.6 = 14.4.
        // The stroke spans 12.6 to 16.2, and the inner fill's radius of 12.6 meets its inside
        // edge.
        val outerRadius = min(width, height) / 2F - borderWidth
        if (isEnable) {
            if (isChecked) {
                fillPaint.color = defaultCheckedColor
                canvas.drawCircle(cx, cy, outerRadius, fillPaint)
            } else {
                borderPaint.color = defaultBorderColor
                borderPaint.strokeWidth = borderWidth
                canvas.drawCircle(cx, cy, outerRadius, borderPaint)
                fillPaint.color = defaultFillColor
                canvas.drawCircle(cx, cy, outerRadius - borderWidth / 2, fillPaint)
            }
        } else {
            if (isChecked) {
                fillPaint.color = defaultDisabledCheckedColor
                canvas.drawCircle(cx, cy, outerRadius, fillPaint)
            } else {
                borderPaint.color = defaultBorderColor
                borderPaint.strokeWidth = borderWidth
                canvas.drawCircle(cx, cy, outerRadius, borderPaint)
                fillPaint.color = defaultDisabledFillColor
                canvas.drawCircle(cx, cy, outerRadius - borderWidth / 2, fillPaint)
            }
        }

        if (isChecked) {
            tickDrawable?.let {
                // The tick box is 45% by 32% of the view, centered with integer math. At 36px it
                // is 16 by 11, placed at 10, 12.
                val drawableWidth = (width * 0.45F).toInt()
                val drawableHeight = (height * 0.32F).toInt()
                val startX = (width - drawableWidth) / 2
                val startY = (height - drawableHeight) / 2
                it.setBounds(startX, startY, startX + drawableWidth, startY + drawableHeight)
                it.draw(canvas)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // resolveSize keeps 18dp when there is no limit, caps it at an AT_MOST limit, and uses an
        // EXACTLY size as given.
        val defaultSize = 18.dpToPx(context)
        setMeasuredDimension(
            resolveSize(defaultSize, widthMeasureSpec),
            resolveSize(defaultSize, heightMeasureSpec)
        )
    }

}
