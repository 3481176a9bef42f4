/*
 * Carries optional markdown styling values, filled in through a mutable Builder and copied into
 * the theme when build() runs. Each property except paragraphLineHeight may be null, which lets a
 * renderer tell an unset value from zero. paragraphLineHeight is non-null on the builder and
 * defaults to 0, so the built theme never holds null there. Builder setters return the builder
 * itself, so calls chain before build().
 */
package com.taobao.android.megadesign.markdown

import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.annotation.Size
import kotlin.jvm.JvmField

/**
 * The constructor is private, so a theme can only come from Builder.build().
 */
class MarkdownTheme private constructor(builder: Builder) {
    @Size(value = 6)
    val headingTextSizeMultipliers: FloatArray? = builder.headingTextSizeMultipliers

    @Px
    val bulletListItemStrokeWidth: Int? = builder.bulletListItemStrokeWidth

    @Px
    val thematicBreakHeight: Int? = builder.thematicBreakHeight

    @ColorInt
    val blockQuoteColor: Int? = builder.blockQuoteColor

    @Px
    val blockQuoteWidth: Int? = builder.blockQuoteWidth

    @Px
    val listIndent: Int? = builder.listIndent

    /**
     * This is the only var, so the link color can still change after build while every other value
     * is fixed.
     */
    @ColorInt
    var linkColor: Int? = builder.linkColor

    val isLinkedUnderlined: Boolean? = builder.isLinkedUnderlined

    @ColorInt
    val bulletListItemColor: Int? = builder.bulletListItemColor

    @Px
    val bulletWidth: Int? = builder.bulletWidth

    @ColorInt
    val thematicBreakColor: Int? = builder.thematicBreakColor

    val blockSpacingTheme: BlockSpacingTheme? = builder.blockSpacingTheme

    @Px
    val paragraphLineHeight: Int? = builder.paragraphLineHeight

    class Builder {
        @JvmField
        var paragraphLineHeight: Int = 0

        @JvmField
        var blockSpacingTheme: BlockSpacingTheme? = null

        /**
         * The array is stored by reference, so later writes to the caller's array also show up in
         * any theme built from it.
         */
        @JvmField
        var headingTextSizeMultipliers: FloatArray? = null

        @JvmField
        var bulletListItemStrokeWidth: Int? = null

        @JvmField
        var thematicBreakHeight: Int? = null

        @JvmField
        var blockQuoteColor: Int? = null

        @JvmField
        var blockQuoteWidth: Int? = null

        @JvmField
        var listIndent: Int? = null

        @JvmField
        var linkColor: Int? = null

        @JvmField
        var isLinkedUnderlined: Boolean? = null

        @JvmField
        var bulletListItemColor: Int? = null

        @JvmField
        var bulletWidth: Int? = null

        @JvmField
        var thematicBreakColor: Int? = null

        fun paragraphLineHeight(lineHeight: Int) = apply {
            paragraphLineHeight = lineHeight
        }

        fun blockSpacingTheme(blockSpacingTheme: BlockSpacingTheme) = apply {
            this.blockSpacingTheme = blockSpacingTheme
        }

        fun headingTextSizeMultipliers(@Size(value = 6) multipliers: FloatArray) = apply {
            headingTextSizeMultipliers = multipliers
        }

        fun bulletListItemStrokeWidth(@Px width: Int) =
            apply { bulletListItemStrokeWidth = width }


        fun thematicBreakHeight(@Px height: Int) =
            apply { thematicBreakHeight = height }


        fun blockQuoteColor(@ColorInt color: Int) = apply { blockQuoteColor = color }

        fun blockQuoteWidth(@Px width: Int) = apply { blockQuoteWidth = width }

        fun listIndent(@Px margin: Int) = apply { listIndent = margin }

        fun linkColor(@ColorInt color: Int) = apply { linkColor = color }

        /**
         * Unlike the other setters, this one accepts null, so it can clear a value that was set
         * earlier.
         */
        fun isLinkedUnderlined(underlined: Boolean?) = apply { isLinkedUnderlined = underlined }

        fun bulletListItemColor(@ColorInt color: Int) =
            apply { bulletListItemColor = color }

        fun bulletWidth(@Px width: Int) = apply { bulletWidth = width }

        fun thematicBreakColor(@ColorInt color: Int) =
            apply { thematicBreakColor = color }


        /**
         * Each call creates a new theme from the builder's current fields, so one builder can
         * produce several themes.
         */
        fun build() = MarkdownTheme(this)

    }
}
