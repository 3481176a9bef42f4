/*
 * Paints a CSS-style linear-gradient string behind this layout's children. setGradientBackground
 * parses the angle and up to three hex colour stops into shared fields, builds a LinearGradient
 * shader on the paint and invalidates. onSizeChanged rebuilds the shader from the same stops
 * because its end points depend on the view size, and onDraw fills the bounds with it. A string
 * that fails to parse leaves the previously built shader on the paint.
 */
package com.taobao.themis.container.app.page.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.taobao.themis.kernel.basic.TMSLogger
import kotlin.jvm.JvmOverloads
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class GradientBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "GradientBackgroundView"
        /**
         * Matches only a non-negative whole-number angle in degrees, so "45deg" works but "-45deg"
         * does not; group 2 captures everything up to the first closing parenthesis as the stop
         * list.
         */
        private val GRADIENT_PATTERN = Regex(
            "linear-gradient\\(\\s*(\\d+)deg\\s*,\\s*([^)]+)\\)",
            RegexOption.IGNORE_CASE
        )
        /**
         * Only six-digit hex colours are recognised; an optional number or percentage may follow
         * each, e.g. "#ff0000 30%" yields groups "#ff0000" and "30%".
         */
        private val COLOR_STOP_PATTERN = Regex(
            "(#[0-9a-fA-F]{6})\\s*(\\d*\\.?\\d*%?)"
        )
    }

    data class ColorStop(
        val colorHex: String,
        var percentage: Float
    ) {
        val color: Int = Color.parseColor(colorHex)
    }

    private var angle: Float = 0f
    private val colorStops: MutableList<ColorStop> = mutableListOf()
    /**
     * Kept equal to the view size by onSizeChanged and filled by onDraw.
     */
    private val bounds = RectF()
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var linearGradient: LinearGradient? = null

    fun setGradientBackground(gradientString: String?) {
        try {
            if (parseGradientString(gradientString)) {
                createLinearGradient()
                invalidate()
            }
        } catch (e: Throwable) {
            // Errors are only logged; fields assigned before the failure keep their new values.
            TMSLogger.e(TAG, e)
        }
    }

    private fun parseGradientString(gradientString: String?): Boolean {
        if (gradientString.isNullOrBlank()) return false

        val matchResult = GRADIENT_PATTERN.find(gradientString.trim()) ?: return false
      try {
          // The angle is assigned before the stops are checked, so a string with a valid angle but
          // unusable stops still changes it.
          angle = matchResult.groupValues[1].toFloat()
          return parseColorStops(matchResult.groupValues[2])
      }catch (e:Exception){
          TMSLogger.e(TAG, e)
      }
        return false
    }

    private fun parseColorStops(colorStopsString: String): Boolean {
        // Cleared first, so a rejected string leaves the list empty and onSizeChanged then stops
        // rebuilding the shader.
        colorStops.clear()

        COLOR_STOP_PATTERN.findAll(colorStopsString).forEach { matchResult ->
            val colorHex = matchResult.groupValues[1]
            val percentageStr = matchResult.groupValues[2]
            val percentage = parsePercentage(percentageStr)
            colorStops.add(ColorStop(colorHex, percentage))
        }

        // Zero stops or more than three are rejected.
        return if (colorStops.size in 1..3) {
            // A gradient needs at least two stops, so a single stop is repeated
            if (colorStops.size == 1) {
                colorStops.add(colorStops.last())
            }
            normalizePercentages()
            true
        } else {
            false
        }
    }

    private fun parsePercentage(percentageStr: String): Float {
        if (percentageStr.isBlank()) return 0f

        try {
            // "50%" becomes 0.5, while a bare number is taken as a fraction: "0.3" stays 0.3 and
            // "30" is clamped to 1 below.
            var value = percentageStr.trim().replace("%", "").toFloat()
            if (percentageStr.contains("%")) {
                value /= 100f
            }
            return value.coerceIn(0f, 1f)
        } catch (e: Exception) {
        }
        // Unparseable text such as a lone "." falls back to 0.
        return 0f
    }

    private fun normalizePercentages() {
        // Default positions are filled in only when every stop is 0; any stated position leaves
        // the whole list as written.
        when (colorStops.size) {
            2 -> {
                if (colorStops[0].percentage == 0f && colorStops[1].percentage == 0f) {
                    colorStops[0].percentage = 0f
                    colorStops[1].percentage = 1f
                }
            }
            3 -> {
                if (colorStops.all { it.percentage == 0f }) {
                    colorStops[0].percentage = 0f
                    colorStops[1].percentage = 0.5f
                    colorStops[2].percentage = 1f
                }
            }
        }
    }

    private fun createLinearGradient() {
        if (colorStops.isEmpty()) return

        val colors = IntArray(colorStops.size) { colorStops[it].color }
        val positions = FloatArray(colorStops.size) { colorStops[it].percentage }

        val points = calculateGradientPoints()

        linearGradient = LinearGradient(
            points.startX, points.startY, points.endX, points.endY,
            colors, positions, Shader.TileMode.CLAMP
        )

        paint.shader = linearGradient
    }

    private fun calculateGradientPoints(): GradientPoints {
        // Direction vector of the CSS angle; 0deg points up
        val radians = Math.toRadians(angle.toDouble())
        // For 90deg dx is 1 and dy about 0, so the gradient runs left to right; 180deg gives dy 1,
        // top to bottom.
        val dx = sin(radians).toFloat()
        val dy = (-cos(radians)).toFloat()

        // Before the first layout width and height are 0, so both points fall on the same spot;
        // onSizeChanged rebuilds once real sizes arrive.
        val centerX = width / 2f
        val centerY = height / 2f
        // 0.6 of the diagonal reaches past the corners: a 300x400 view has diagonal 500, so at
        // 90deg the line runs from x = -150 to 450, and CLAMP extends the end colours.
        val distance = hypot(width.toFloat(), height.toFloat()) * 0.6f

        return GradientPoints(
            centerX - dx * distance,
            centerY - dy * distance,
            centerX + dx * distance,
            centerY + dy * distance
        )
    }

    private fun hypot(x: Float, y: Float): Float {
        return sqrt((x * x + y * y).toDouble()).toFloat()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bounds.set(0f, 0f, w.toFloat(), h.toFloat())
        if (colorStops.isNotEmpty()) {
            createLinearGradient()
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (linearGradient != null) {
            // Painted here, before the children are drawn, so they appear on top of the gradient.
            canvas.drawRect(bounds, paint)
        }
        super.onDraw(canvas)
    }

    data class GradientPoints(
        val startX: Float, val startY: Float,
        val endX: Float, val endY: Float
    )
}
