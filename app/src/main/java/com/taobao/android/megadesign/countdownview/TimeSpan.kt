/*
 * Measures and draws one countdown unit (a number such as hours or minutes) plus its separator
 * onto a Canvas. setFormat must come first: it stores the FormatOptions and copies the margins
 * that setUp later adds into the sizes. setUp formats the time into mText and computes the unit
 * and separator boxes and the tallest height; the caller then reads those sizes and calls drawUnit
 * and drawSeparator, each returning the next x. When setStatic(true) is set, each box is rendered
 * once into its own ARGB_8888 bitmap and reused until setUp or a size change marks it dirty. A
 * single mTextPaint is restyled for time or separator before every measure and draw.
 */
package com.taobao.android.megadesign.countdownview

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.text.TextPaint

/**
 * 描述：
 * Bitmap 缓存优化，当文字静态时（非动态刷新）使用 Bitmap 缓存避免重复绘制.
 */
class TimeSpan : ICountDownSpan {
    /**
     * Shared background paint; its color is reset for time or separator before each background
     * draw, and a transparent color means no background is drawn.
     */
    var mBackgroundPaint: Paint? = null
    var mHorizontalMargin = 0f
    var mHorizontalPadding = 0f
    var mVerticalPadding = 0f
    /**
     * Full separator box width in pixels, already including horizontal padding, horizontal margin
     * and the left and right separator margins.
     */
    var mSeparatorWith = 0
    var mSeparatorHeight = 0f
    /**
     * Full unit box width in pixels, including padding, margin and the left and right timer
     * margins; both the bitmap width and the x advance use it.
     */
    var mTextWidth = 0
    /**
     * Full unit box height, text line height or style height plus top and bottom timer margins.
     */
    var mTextHeight = 0f
    /**
     * One text paint shared by time text and separator, so whichever change2*Paint ran last
     * decides its style.
     */
    var mTextPaint: TextPaint? = null

    /** 最大高度  */
    var mMaxHeight = 0f
    /**
     * Digit count used to size an auto-width unit; formatTime sets it, so it must run before the
     * width is measured.
     */
    var desiredLength = 2
    var time: Long = 0
        set(value) {
            field = value
        }
    var formatOption: FormatOptions? = null
    private var formatType: Int? = null

    var mDefaultTextColor = Color.BLACK
    var mDefaultTextSize = 0f
    override var isShow = false
    /**
     * Formatted text of the current time, rebuilt only in setUp.
     */
    var mText: String = ""
    private var mBackgroundRectF = ObjectPools.sBackgroundRectF
    private var timerMarginTop = 0f
    private var timerMarginBottom = 0f
    private var timerMarginLeft = 0f
    private var timerMarginRight = 0f
    private var separatorMarginTop = 0f
    private var separatorMarginBottom = 0f
    private var separatorMarginLeft = 0f
    private var separatorMarginRight = 0f
    
    /**
     * Set through setStatic; chooses between the bitmap path and direct drawing.
     */
    private var isStatic = false
    private var bufferBitmap: Bitmap? = null
    private var bufferCanvas: Canvas? = null
    // StringBuilder 复用，避免循环内 new
    private val sb = StringBuilder()
    /**
     * Dirty flag for the unit bitmap; set by setUp, createBuffer or forceRedraw, cleared once
     * drawToBuffer has painted.
     */
    private var needsRedraw = true
    
    private var separatorBitmap: Bitmap? = null
    private var separatorCanvas: Canvas? = null
    /**
     * Same dirty flag for the separator bitmap, which forceRedraw does not touch.
     */
    private var needsRedrawSeparator = true

    /**
     * Returns false when nothing needs laying out: format type 5 hides the unit, or the format
     * type and time match the last call. It returns true when sizes were recomputed, or when the
     * unit is hidden and only mMaxHeight was refreshed.
     */
    override fun setUp(time: Long, isParentShow: Boolean): Boolean {
        var isParentShow = isParentShow
        
    
        // Type 2 stays visible while time is above zero even if the parent is hidden; any other
        // type with a format present is shown; with no format the previous isShow is kept.
        isParentShow = when (formatOption?.formatType) {
            2 -> time > 0 || isParentShow
            5 -> return false
            else -> formatOption?.run {
                true
            } ?: isShow
        }
        isShow = isParentShow
        if (isShow) {
            // 时间发生变化才需要准备
            if (this.formatType == formatOption?.formatType && this.time == time) {
                // Both flags are cleared here so an unchanged time keeps the cached bitmaps as
                // they are.
                needsRedraw = false
                needsRedrawSeparator = false
                return false
            }
            // 样式变化需要重绘
            needsRedraw = true
            needsRedrawSeparator = true
            formatType = formatOption?.formatType
            this.time = time
            // formatTime also updates desiredLength, which the width estimate below reads.
            mText = formatTime(time, formatOption?.formatType)
            // Applies the time style to the shared paint so the widest digit and the line height
            // are measured with the time font.
            change2TimePaint()
            val width =
                formatOption?.timeStyle?.width?.takeIf { s -> s > 0 } ?: INVALID_WIDTH
            val height =
                formatOption?.timeStyle?.height?.takeIf { s -> s > 0 } ?: INVALID_WIDTH
            // 未指定宽度时，使用最大数字宽度计算
            val mTextWidth = if (width < 0) {
                // With no fixed width the box fits desiredLength copies of the widest digit, so
                // the width stays constant as digits change; for example a widest digit of 10 px
                // and length 2 gives 20. If the cache returns null, the actual text is measured
                // instead.
                TextMeasurementCache.getMaxDigitWidth(mTextPaint)?.times(desiredLength)?.toInt()
                    ?: getTextWidth(mTextPaint, this.mText)
            } else {
                width.toInt()
            }
            this.mTextWidth =
                mTextWidth + (mHorizontalPadding + mHorizontalMargin + timerMarginLeft + timerMarginRight).toInt()
            mTextHeight =
                (if (height < 0) getCommonLineHeight(mTextPaint) else height) + timerMarginTop + timerMarginBottom
            // ************************ 分隔符 ************************
            change2SeparatorPaint()
            val separatorWidth =
                formatOption?.separatorStyle?.width?.takeIf { s -> s > 0 } ?: INVALID_WIDTH
            val separatorHeight =
                formatOption?.separatorStyle?.height?.takeIf { s -> s > 0 } ?: INVALID_WIDTH
            val mSeparatorWith =
                if (separatorWidth < 0) getTextWidth(
                    mTextPaint,
                    formatOption?.separator ?: ":"
                ) else separatorWidth.toInt()
            this.mSeparatorWith =
                mSeparatorWith + (mHorizontalPadding + mHorizontalMargin + separatorMarginLeft + separatorMarginRight).toInt()
            
            // 分隔符高度也需要加上间距
            val separatorH = if (separatorHeight < 0) getCommonLineHeight(mTextPaint) else separatorHeight
            mSeparatorHeight = separatorH + separatorMarginTop + separatorMarginBottom
        }
        // Runs even when hidden, so a hidden unit still reports the heights left from its last
        // visible setUp.
        mMaxHeight = mTextHeight.coerceAtLeast(mSeparatorHeight)
        return true
    }

    /**
     * With no time style the paint falls back to the default color and size, but any typeface set
     * earlier is kept.
     */
    private fun change2TimePaint() {
        if (formatOption?.timeStyle != null) {
            formatOption?.timeStyle?.run {
                mTextPaint?.color = textColor
                if (fontSize > 0) {
                    mTextPaint?.textSize = fontSize
                } else {
                    mTextPaint?.textSize = mDefaultTextSize
                }
                if (typeface != null) {
                    mTextPaint?.typeface = typeface
                }
            }
        } else {
            resetTextPaint(mTextPaint)
        }
    }

    /**
     * Only the color changes; the caller treats transparent as "skip the background".
     */
    private fun change2TimeBgPaint() {
        if (formatOption?.timeStyle != null) {
            formatOption?.timeStyle?.run {
                mBackgroundPaint?.color = background
            }
        } else {
            resetBgPaint(mBackgroundPaint)
        }
    }

    private fun change2SeparatorBgPaint() {
        if (formatOption?.separatorStyle != null) {
            formatOption?.separatorStyle?.run {
                mBackgroundPaint?.color = background
            }
        } else {
            resetBgPaint(mBackgroundPaint)
        }
    }

    private fun resetBgPaint(paint: Paint?) {
        paint?.run {
            setColor(Color.TRANSPARENT)
        }
    }

    private fun resetTextPaint(paint: Paint?) {
        paint?.run {
            color = mDefaultTextColor
            textSize = mDefaultTextSize
        }
    }

    /**
     * Mirror of change2TimePaint for the separator style; the same shared paint is changed.
     */
    private fun change2SeparatorPaint() {
        if (formatOption?.separatorStyle != null) {
            formatOption?.separatorStyle?.run {
                mTextPaint?.color = textColor
                if (fontSize > 0) {
                    mTextPaint?.textSize = fontSize
                } else {
                    mTextPaint?.textSize = mDefaultTextSize
                }
                if (typeface != null) {
                    mTextPaint?.typeface = typeface
                }
            }
        } else {
            resetTextPaint(mTextPaint)
        }
    }

    /**
     * Null paint yields width 0; the float width is truncated to an integer.
     */
    private fun getTextWidth(paint: Paint?, text: String): Int {
        return paint?.measureText(text)?.toInt() ?: 0
    }

    /**
     * Examples: type 0 with 5 gives "05"; type 1 or 2 with 123 gives "123"; type 3 with 123 keeps
     * the leading "12"; type 4 with 37 gives "3". Type 5 gives an empty string with length 0, and
     * an unknown or null type also gives an empty string but leaves desiredLength unchanged.
     */
    private fun formatTime(time: Long, formatType: Int?): String {
        var text: String = ""
        when (formatType) {
            0 -> {
                // 两位时间格式（使用 StringBuilder 避免循环内对象创建）
                desiredLength = 2
                text = padStart(time, desiredLength)
            }
            1 -> {
                // 不补零的时间格式
                text = time.toString()
                desiredLength = text.length // 使用实际长度
            }
            2 -> {
                // 全时间单位
                text = time.toString()
                desiredLength = text.length // 使用实际长度
            }
            3 -> {
                // 最大两位时间格式
                desiredLength = 2
                text = time.toString()
                if (text.length > 2) {
                    text = text.substring(0, 2)
                }
            }
            4 -> {
                // 最大一位时间格式
                desiredLength = 1
                text = time.toString()
                if (text.length > 1) {
                    text = text.substring(0, 1)
                }
            }
            5 -> {
                // 无时间
                desiredLength = 0
            }
        }
        return text
    }

    /**
     * 高性能版本的 padStart，使用 StringBuilder 复用避免循环内 new String
     */
    private fun padStart(number: Long, desiredLength: Int): String {
        // The shared builder is cleared before each use, so a result never carries text from a
        // previous call.
        sb.clear()
        val str = number.toString()
        val strLen = str.length
        // Already long enough, so the plain string is returned without padding; for example 123
        // with length 2 stays "123".
        if (strLen >= desiredLength) {
            return str
        }
        // For 7 with length 2 there is one pad, so '0' then "7" gives "07".
        val padLen = desiredLength - strLen
        for (i in 0 until padLen) {
            sb.append('0')
        }
        sb.append(str)
        return sb.toString()
    }

    /**
     * The height is bottom minus top plus leading, read into the pooled FontMetrics object; a null
     * paint gives 0.
     */
    private fun getCommonLineHeight(paint: Paint?): Float {
        paint?.run {
            getFontMetrics(ObjectPools.fontMetrics)
            return ObjectPools.fontMetrics.bottom - ObjectPools.fontMetrics.top + ObjectPools.fontMetrics.leading
        }
        return 0f
    }

    /**
     * Height of the taller of the unit box and the separator box, set at the end of setUp.
     */
    override val maxHeight: Float
        get() = mMaxHeight

    override val separatorWith: Int
        get() = mSeparatorWith

    override val textWidth: Int
        get() = mTextWidth

    /**
     * Returns the x just past the unit box so the caller can place the next part.
     */
    override fun drawUnit(canvas: Canvas, startX: Int, centerY: Float): Int {
    
        return if (isStatic) {
            drawUnitWithBuffer(canvas, startX, centerY)
        } else {
            drawUnitDirect(canvas, startX, centerY)
        }
    }
    
    /**
     * 绘制文字到 Buffer Bitmap
     */
    private fun drawToBuffer() {
        // Missing style or radius draws square corners.
        val style = formatOption?.timeStyle
        val cornerRadius = style?.cornerRadius?.toFloat() ?: 0f
        
        // Nothing happens without a buffer canvas, and needsRedraw then stays set.
        bufferCanvas?.let { canvas ->
            // 清空 buffer
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            
            // 绘制背景
            change2TimeBgPaint()
            mBackgroundPaint?.let { bgPaint ->
                if (bgPaint.color != Color.TRANSPARENT) {
                    // Buffer 内部坐标从 (0,0) 开始
                    val left = timerMarginLeft
                    val top = timerMarginTop
                    // Coordinates are local to the bitmap, starting at (0,0), and the background
                    // stops inside the timer margins.
                    val right = mTextWidth - timerMarginRight
                    val bottom = mTextHeight - timerMarginBottom
                    canvas.drawRoundRect(RectF(left, top, right, bottom), cornerRadius, cornerRadius, bgPaint)
                }
            }
            
            // 绘制文字
            change2TimePaint()
            mTextPaint?.let { textPaint ->
                // 计算文字基线位置
                var baseX = timerMarginLeft
                // baseX becomes the horizontal middle of the area between the left and right timer
                // margins.
                baseX += (mTextWidth - baseX - timerMarginRight) / 2
                var baseY = timerMarginTop
                baseY += (mTextHeight - baseY - timerMarginBottom) / 2
                // Ascent is negative, so subtracting half of (descent + ascent) lowers the
                // baseline until the glyphs are centered; for ascent -30 and descent 8 the
                // baseline moves down 11 px.
                baseY -= (textPaint.descent() + textPaint.ascent()) / 2
                canvas.drawText(mText, baseX, baseY, textPaint)
            }
            
            needsRedraw = false
        }
    }
    
    /**
     * 直接绘制（非静态或动态文字）
     */
    private fun drawUnitDirect(canvas: Canvas, startX: Int, centerY: Float): Int {
        // Restyles the paint on every call because the separator may have changed the shared paint
        // since setUp.
        val style = formatOption?.timeStyle
        val cornerRadius = style?.cornerRadius?.toFloat() ?: 0f
        System.nanoTime()
        
        // 绘制背景
        change2TimeBgPaint()
        mBackgroundPaint?.let { bgPaint ->
            if (bgPaint.color != Color.TRANSPARENT) {
                val left = startX + timerMarginLeft
                // The box is centered on centerY: half of mTextHeight above and below, trimmed by
                // the top and bottom margins.
                val top = centerY - mTextHeight / 2f + timerMarginTop
                val right = startX + mTextWidth - timerMarginRight
                val bottom = centerY + mTextHeight / 2f - timerMarginBottom
                canvas.drawRoundRect(RectF(left, top, right, bottom), cornerRadius, cornerRadius, bgPaint)
            }
        }
        
        // 绘制文字
        change2TimePaint()
        mTextPaint?.let { textPaint ->
            var baseX = startX + timerMarginLeft
            // Same centering as drawToBuffer, offset by startX and by the top of the centered box.
            baseX += (mTextWidth - timerMarginLeft - timerMarginRight) / 2
            var baseY = centerY - mTextHeight / 2f + timerMarginTop
            baseY += (mTextHeight - timerMarginTop - timerMarginBottom) / 2
            baseY -= (textPaint.descent() + textPaint.ascent()) / 2
            canvas.drawText(mText, baseX, baseY, textPaint)
        }
        
        return startX + mTextWidth
    }
    
    /**
     * 使用 Buffer 绘制（静态文字优化）
     */
    private fun drawUnitWithBuffer(canvas: Canvas, startX: Int, centerY: Float): Int {
        // Buffer 尺寸
        val bufferWidth = mTextWidth
        val bufferHeight = mTextHeight.toInt()
        
        // 检查是否需要重建 Buffer
        if (bufferBitmap == null || bufferBitmap!!.width != bufferWidth || bufferBitmap!!.height != bufferHeight) {
            if (!createBuffer(bufferWidth, bufferHeight)) {
                // 创建失败时回退到直接绘制
                return drawUnitDirect(canvas, startX, centerY)
            }
        }
        
        if (needsRedraw) {
            drawToBuffer()
        }
        
        // 从 Buffer 绘制到目标 Canvas
        bufferBitmap?.takeIf { !it.isRecycled }?.let { buffer ->
            val drawLeft = startX.toFloat()
            // The bitmap is placed so its vertical middle sits at centerY, matching the direct
            // path.
            val drawTop = centerY - mTextHeight / 2f
            canvas.drawBitmap(buffer, drawLeft, drawTop, null)
        }
        
        return startX + mTextWidth
    }

    /**
     * The old bitmap is released before the size check, so a failed call leaves no buffer at all.
     */
    private fun createBuffer(width: Int, height: Int): Boolean {
        releaseBuffer()
        if (width <= 0 || height <= 0) return false
        return try {
            // createBitmap can throw OutOfMemoryError; it is caught so the caller can fall back to
            // direct drawing.
            bufferBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bufferCanvas = Canvas(bufferBitmap!!)
            needsRedraw = true
            true
        } catch (e: OutOfMemoryError) {
            bufferBitmap = null
            bufferCanvas = null
            false
        }
    }

    /**
     * An empty separator draws nothing and returns startX, so it takes up no width; a null
     * separator falls back to ":".
     */
    override fun drawSeparator(canvas: Canvas, startX: Int, centerY: Float, topY: Float, bottomY: Float): Int {
        val separator = formatOption?.separator ?: ":"
        if (separator.isEmpty()) {
            return startX
        }
        
        return if (isStatic) {
            drawSeparatorWithBuffer(canvas, startX, centerY)
        } else {
            drawSeparatorDirect(canvas, startX, centerY)
        }
    }
    
    /**
     * 为分隔符创建 Buffer
     */
    private fun createSeparatorBuffer(width: Int, height: Int): Boolean {
        releaseSeparatorBuffer()
        if (width <= 0 || height <= 0) return false
        return try {
            separatorBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            separatorCanvas = Canvas(separatorBitmap!!)
            needsRedrawSeparator = true
            true
        } catch (e: OutOfMemoryError) {
            separatorBitmap = null
            separatorCanvas = null
            false
        }
    }
    
    /**
     * 将分隔符文字绘制到 Buffer
     */
    private fun drawSeparatorToBuffer() {
        val separator = formatOption?.separator ?: ":"
        val style = formatOption?.separatorStyle
        val cornerRadius = style?.cornerRadius?.toFloat() ?: 0f
        
        separatorCanvas?.let { canvas ->
            // 清空 buffer
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            
            // 绘制背景
            change2SeparatorBgPaint()
            mBackgroundPaint?.let { bgPaint ->
                if (bgPaint.color != Color.TRANSPARENT) {
                    val left = separatorMarginLeft
                    val top = separatorMarginTop
                    val right = mSeparatorWith - separatorMarginRight
                    val bottom = mSeparatorHeight - separatorMarginBottom
                    canvas.drawRoundRect(RectF(left, top, right, bottom), cornerRadius, cornerRadius, bgPaint)
                }
            }
            
            // 绘制文字
            change2SeparatorPaint()
            mTextPaint?.let { textPaint ->
                var baseX = separatorMarginLeft
                baseX += (mSeparatorWith - baseX - separatorMarginRight) / 2
                var baseY = separatorMarginTop
                baseY += (mSeparatorHeight - baseY - separatorMarginBottom) / 2
                baseY -= (textPaint.descent() + textPaint.ascent()) / 2
                canvas.drawText(separator, baseX, baseY, textPaint)
            }
            
            needsRedrawSeparator = false
        }
    }
    
    /**
     * 直接绘制分隔符
     */
    private fun drawSeparatorDirect(canvas: Canvas, startX: Int, centerY: Float): Int {
        val separator = formatOption?.separator ?: ":"
        val style = formatOption?.separatorStyle
        val cornerRadius = style?.cornerRadius?.toFloat() ?: 0f
        
        // 绘制背景
        change2SeparatorBgPaint()
        mBackgroundPaint?.let { bgPaint ->
            if (bgPaint.color != Color.TRANSPARENT) {
                val left = startX + separatorMarginLeft
                val top = centerY - mSeparatorHeight / 2f + separatorMarginTop
                val right = startX + mSeparatorWith - separatorMarginRight
                val bottom = centerY + mSeparatorHeight / 2f - separatorMarginBottom
                canvas.drawRoundRect(RectF(left, top, right, bottom), cornerRadius, cornerRadius, bgPaint)
            }
        }
        
        // 绘制文字
        change2SeparatorPaint()
        mTextPaint?.let { textPaint ->
            var baseX = startX + separatorMarginLeft
            baseX += (mSeparatorWith - separatorMarginLeft - separatorMarginRight) / 2
            var baseY = centerY - mSeparatorHeight / 2f + separatorMarginTop
            baseY += (mSeparatorHeight - separatorMarginTop - separatorMarginBottom) / 2
            baseY -= (textPaint.descent() + textPaint.ascent()) / 2
            canvas.drawText(separator, baseX, baseY, textPaint)
        }
        
        return startX + mSeparatorWith
    }
    
    /**
     * 从 Buffer 绘制分隔符
     */
    private fun drawSeparatorWithBuffer(canvas: Canvas, startX: Int, centerY: Float): Int {
        val bufferWidth = mSeparatorWith
        val bufferHeight = mSeparatorHeight.toInt()
        
        // 检查是否需要重建 Buffer
        if (separatorBitmap == null || separatorBitmap!!.width != bufferWidth || separatorBitmap!!.height != bufferHeight) {
            if (!createSeparatorBuffer(bufferWidth, bufferHeight)) {
                // 创建失败时回退到直接绘制
                return drawSeparatorDirect(canvas, startX, centerY)
            }
        }
        
        if (needsRedrawSeparator) {
            drawSeparatorToBuffer()
        }
        
        // 从 Buffer 绘制到目标 Canvas
        separatorBitmap?.takeIf { !it.isRecycled }?.let { buffer ->
            val drawLeft = startX.toFloat()
            val drawTop = centerY - mSeparatorHeight / 2f
            canvas.drawBitmap(buffer, drawLeft, drawTop, null)
        }
        
        return startX + mSeparatorWith
    }

    /**
     * Recycles the bitmap only if it is not already recycled, then drops both references so the
     * size check in drawUnitWithBuffer rebuilds it.
     */
    private fun releaseBuffer() {
        bufferBitmap?.takeIf { !it.isRecycled }?.recycle()
        bufferBitmap = null
        bufferCanvas = null
    }
    
    private fun releaseSeparatorBuffer() {
        separatorBitmap?.takeIf { !it.isRecycled }?.recycle()
        separatorBitmap = null
        separatorCanvas = null
    }
    
    /**
     * 强制重绘 Buffer
     */
    fun forceRedraw() {
        needsRedraw = true
    }

    /**
     * Margins are copied here, not read live, so a changed FormatOptions needs setFormat again,
     * and then setUp, before sizes reflect it.
     */
    override fun setFormat(format: FormatOptions?) {
        formatOption = format
        setTimerMargin()
        setSeparatorMargin()
    }

    fun setTimerMargin() {
        timerMarginTop = formatOption?.timeStyle?.timerTextMarginTop ?: 0f
        timerMarginBottom = formatOption?.timeStyle?.timerTextMarginBottom ?: 0f
        timerMarginLeft = formatOption?.timeStyle?.timerTextMarginLeft ?: 0f
        timerMarginRight = formatOption?.timeStyle?.timerTextMarginRight ?: 0f
    }

    fun setSeparatorMargin() {
        separatorMarginTop = formatOption?.separatorStyle?.separatorMarginTop ?: 0f
        separatorMarginBottom = formatOption?.separatorStyle?.separatorMarginBottom ?: 0f
        separatorMarginLeft = formatOption?.separatorStyle?.separatorMarginLeft ?: 0f
        separatorMarginRight = formatOption?.separatorStyle?.separatorMarginRight ?: 0f
    }

    /**
     * Switching modes does not free existing bitmaps; they stay until the next size change.
     */
    override fun setStatic(isStatic: Boolean) {
        this.isStatic = isStatic
    }

    companion object {
        /**
         * Sentinel meaning "no explicit size, measure from the font"; any configured width or
         * height of zero or less maps to it.
         */
        private const val INVALID_WIDTH = -1f
        private const val USE_BUFFER = true  // 是否使用 Buffer 优化
        private const val USE_BUFFER_SEPARATOR = true  // 是否对分隔符使用 Buffer
    }
}
