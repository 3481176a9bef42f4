/*
 * Builds a pill-shaped button as a horizontal LinearLayout with up to three children: a loading
 * indicator, an icon and a single-line text. setButtonType creates these children and then replays
 * every stored setting through the public setters. Each setter saves its value in a private field
 * first and then pushes it to whichever children exist. Values set before the children exist are
 * therefore applied when setButtonType rebuilds them. The style enums resolve color resources into
 * the color fields, the size enum drives padding, text size, icon size and measured height, and
 * loading mode swaps the text, hides the icon and blocks clicks.
 */
package me.ele.design.button

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import me.ele.R
import me.ele.design.util.DimensionUtils
import me.ele.design.iconfont.AlscIconView
import me.ele.design.loading.AlscLoadingView

/**
 * Attributes are read in init before any child exists, so init ends with setButtonType, which
 * creates the children and applies every field in one pass.
 */
class AlscButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Child views stay null until setButtonType builds them and are set back to null by clear, so
     * every access goes through a safe call.
     */
    private var textView: TextView? = null
    private var iconView: AlscIconView? = null
    private var loadingView: AlscLoadingView? = null

    /**
     * Decides which children setButtonType creates and whether onMeasure forces a square.
     */
    private var mButtonType: d = d.TEXT
    private var mButtonSize: b = b.SIZE40
    /**
     * init always calls updateFromStyle and updateFromDisableStyle, so these initial colors are
     * always replaced before they are used.
     */
    @ColorInt private var mSolidColor: Int = ContextCompat.getColor(context, 2131099652)
    @ColorInt private var mStrokeColor: Int = 0
    @ColorInt private var mTextColor: Int = Color.WHITE
    @ColorInt private var mDisableSolidColor: Int = ContextCompat.getColor(context, 2131099681)
    @ColorInt private var mDisableTextColor: Int = ContextCompat.getColor(context, 2131099683)

    private var mButtonText: CharSequence? = null
    private var mButtonLoadingText: CharSequence? = "加载中"
    private var isTextBold: Boolean = false

    private var mIconfontFileName: String? = null
    private var mIconUnicode: String? = null
    @DrawableRes private var mIconImageSrc: Int = 0

    /**
     * Kept across setButtonType rebuilds, so a rebuilt button stays in loading mode.
     */
    private var isLoading: Boolean = false

    init {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER

        // Attributes are read from the AlscButton styleable by raw index.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AlscButton)
        mButtonType = d.a(typedArray.getInt(14, d.TEXT.id))
        mButtonSize = b.a(typedArray.getInt(7, b.SIZE40.id))
        // Style colors are loaded first, so the explicit color attributes read next default to
        // them and override them only when present in XML.
        updateFromStyle(c.a(typedArray.getInt(10, c.STYLE1.id)))
        updateFromDisableStyle(a.a(typedArray.getInt(1, a.WEAK.id)))
        mSolidColor = typedArray.getColor(8, mSolidColor)
        mStrokeColor = typedArray.getColor(9, mStrokeColor)
        mTextColor = typedArray.getColor(13, mTextColor)
        mDisableSolidColor = typedArray.getColor(0, mDisableSolidColor)
        mDisableTextColor = typedArray.getColor(2, mDisableTextColor)
        mButtonText = typedArray.getString(11)
        // getString returns null for a missing attribute, so the built-in default label survives
        // unless XML supplies one.
        mButtonLoadingText = typedArray.getString(6) ?: mButtonLoadingText
        isTextBold = typedArray.getBoolean(12, isTextBold)
        mIconfontFileName = typedArray.getString(5)
        mIconUnicode = typedArray.getString(4)
        // 0 means no image, and setButtonIconImageSrc ignores 0, so the icon image is then left
        // unset.
        mIconImageSrc = typedArray.getResourceId(3, mIconImageSrc)
        // Recycled before setButtonType because every needed value has already been copied into
        // fields.
        typedArray.recycle()

        // Until this runs, textView, iconView and loadingView are all null.
        setButtonType(mButtonType)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Height always comes from the size preset and ignores the height spec. Width is the
        // measured content width, except for ICON, where it equals the height.
        val measuredHeight = mButtonSize.buttonHeight

        // icon-only buttons are square
        setMeasuredDimension(
                if (mButtonType == d.ICON) measuredHeight else measuredWidth,
                measuredHeight
        )
    }

    /**
     * A null type changes nothing. This is the only method that adds child views, so later setters
     * can only touch children created here.
     */
    fun setButtonType(buttonType: d?): AlscButton {
        buttonType?.let {
            // clear
            clear()

            mButtonType = it

            // The loading view is added first, so it sits leftmost in every type. It starts hidden
            // with its animation stopped until setButtonLoading turns it on.
            loadingView = AlscLoadingView(context).apply {
                visibility = View.GONE
                cancelAnimation()
                this@AlscButton.addView(this)
            }

            when (mButtonType) {
                d.TEXT -> {
                    // Inside apply, addView resolves to the enclosing AlscButton because TextView
                    // has no addView, so the text view is added to this layout.
                    textView = TextView(context).apply {
                        setSingleLine()
                        addView(this)
                    }
                }
                d.ICON -> {
                    iconView = AlscIconView(context).apply {
                        this@AlscButton.addView(this)
                    }
                }
                // Insertion order sets the visual order of loading, icon, then text. ICON_RIGHT
                // below puts the text before the icon.
                d.ICON_LEFT -> {
                    iconView = AlscIconView(context).apply {
                        this@AlscButton.addView(this)
                    }

                    textView = TextView(context).apply {
                        setSingleLine()
                        addView(this)
                    }
                }
                d.ICON_RIGHT -> {
                    textView = TextView(context).apply {
                        setSingleLine()
                        addView(this)
                    }

                    iconView = AlscIconView(context).apply {
                        this@AlscButton.addView(this)
                    }
                }
            }

            // setButtonSize runs first so sizes exist before content. setButtonLoading runs after
            // the text and icon setters so it can replace the text and hide the icon when loading.
            setButtonSize(mButtonSize)
            setButtonBackground(mSolidColor, mStrokeColor, mDisableSolidColor)
            setButtonTextColor(mTextColor, mDisableTextColor)
            setButtonText(mButtonText)
            setButtonTextBold(isTextBold)
            setButtonIconfontFileName(mIconfontFileName)
            setButtonIconUnicode(mIconUnicode)
            setButtonIconImageSrc(mIconImageSrc)
            setButtonLoading(isLoading)
            setButtonLoadingText(mButtonLoadingText)
            // This self-assignment re-enters the overridden setEnabled, which passes the current
            // enabled state and loading color to the new children.
            isEnabled = isEnabled
        }
        return this
    }

    /**
     * A null size changes nothing. The divider is an empty GradientDrawable with width
     * iconPadding, so SHOW_DIVIDER_MIDDLE puts that gap between children, for example between the
     * icon and the text.
     */
    fun setButtonSize(buttonSize: b?): AlscButton {
        buttonSize?.let {
            mButtonSize = it
            showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            GradientDrawable().apply {
                setSize(mButtonSize.iconPadding, 0)
                dividerDrawable = this
            }
            // ICON buttons drop the padding and the divider and use the big icon size, because
            // onMeasure makes them square with side buttonHeight.
            if (mButtonType == d.ICON) {
                setPadding(0, 0, 0, 0)
                iconView?.setIconfontSize(mButtonSize.bigIconSize)
                iconView?.setImageViewSize(mButtonSize.bigIconSize)
                setChildViewSize(loadingView, mButtonSize.bigIconSize)
                dividerDrawable = null
            } else {
                setPadding(mButtonSize.horizontalPadding, 0, mButtonSize.horizontalPadding, 0)
                // COMPLEX_UNIT_PX makes the preset's textSize count as raw pixels.
                textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, mButtonSize.textSize.toFloat())
                iconView?.setIconfontSize(mButtonSize.smallIconSize)
                iconView?.setImageViewSize(mButtonSize.smallIconSize)
                setChildViewSize(loadingView, mButtonSize.smallIconSize)
            }
            // onMeasure reads mButtonSize, so a new layout pass is needed.
            requestLayout()
        }
        return this
    }

    /**
     * Replaces only the enabled solid, stroke and text colors from the style's resources, then
     * rebuilds the background and text colors. The disabled colors are kept.
     */
    fun setButtonStyle(buttonStyle: c?): AlscButton {
        buttonStyle?.let {
            updateFromStyle(it)
            setButtonBackground(mSolidColor, mStrokeColor, mDisableSolidColor)
            setButtonTextColor(mTextColor, mDisableTextColor)
        }
        return this
    }

    /**
     * Replaces only the disabled solid and text colors. The enabled colors are kept.
     */
    fun setButtonDisableStyle(buttonStyle: a?): AlscButton {
        buttonStyle?.let {
            updateFromDisableStyle(it)
            setButtonBackground(mSolidColor, mStrokeColor, mDisableSolidColor)
            setButtonTextColor(mTextColor, mDisableTextColor)
        }
        return this
    }

    /**
     * If any of the three colors is null, the whole call is ignored and the fields and background
     * stay as they were.
     */
    fun setButtonBackground(@ColorInt solidColor: Int?, @ColorInt strokeColor: Int?, @ColorInt disableSolidColor: Int?): AlscButton {
        if (solidColor != null && strokeColor != null && disableSolidColor != null) {
            mSolidColor = solidColor
            mStrokeColor = strokeColor
            mDisableSolidColor = disableSolidColor

            // Two rounded shapes are keyed on state_enabled, and only the enabled one has a
            // stroke. GradientDrawable caps a corner radius at half the shorter side, so any
            // larger radius gives fully rounded ends.
            background = StateListDrawable().apply {
                addState(intArrayOf(-android.R.attr.state_enabled), GradientDrawable().apply {
                    setColor(mDisableSolidColor)
                    cornerRadius = DimensionUtils.dimen(100).toFloat()
                })
                addState(intArrayOf(android.R.attr.state_enabled), GradientDrawable().apply {
                    setColor(mSolidColor)
                    cornerRadius = DimensionUtils.dimen(100).toFloat()
                    setStroke(DimensionUtils.dimen(1), mStrokeColor)
                })
            }
        }
        return this
    }

    /**
     * Both colors must be non-null. Text and icon get a ColorStateList so they follow their own
     * enabled state. The loading view takes a single color, chosen here from its current state and
     * chosen again by setEnabled on every change.
     */
    fun setButtonTextColor(@ColorInt textColor: Int?, @ColorInt disableTextColor: Int?): AlscButton {
        if (textColor != null && disableTextColor != null) {
            mTextColor = textColor
            mDisableTextColor = disableTextColor

            val colorStateList = this.colorStateList

            textView?.setTextColor(colorStateList)
            iconView?.setIconfontColorStates(colorStateList)
            loadingView?.setLoadingColor(if (loadingView?.isEnabled == true) textColor else disableTextColor)
        }
        return this
    }

    /**
     * The text is always stored but shown only when not loading. setButtonLoading(false) restores
     * it later.
     */
    fun setButtonText(text: CharSequence?): AlscButton {
        mButtonText = text
        if (!isLoading) {
            textView?.text = mButtonText
        }
        return this
    }

    /**
     * Sets fake bold on the paint instead of changing the typeface, then posts a redraw, since
     * editing the paint alone does not invalidate the view.
     */
    fun setButtonTextBold(isBold: Boolean): AlscButton {
        isTextBold = isBold
        textView?.paint?.isFakeBoldText = isTextBold
        textView?.postInvalidate()
        return this
    }

    /**
     * Null or empty names are ignored, so this setter cannot clear the stored name.
     */
    fun setButtonIconfontFileName(fileName: String?): AlscButton {
        if (!fileName.isNullOrEmpty()) {
            mIconfontFileName = fileName
            iconView?.setIconfontFileName(mIconfontFileName)
        }
        return this
    }

    /**
     * Null or empty values are ignored, as with the iconfont file name.
     */
    fun setButtonIconUnicode(unicode: String?): AlscButton {
        if (!unicode.isNullOrEmpty()) {
            mIconUnicode = unicode
            iconView?.setIconfontUnicode(mIconUnicode)
        }
        return this
    }

    /**
     * Null and 0 are ignored, which matches the 0 default read from XML.
     */
    fun setButtonIconImageSrc(@DrawableRes resId: Int?): AlscButton {
        if (resId != null && resId != 0) {
            mIconImageSrc = resId
            iconView?.setImageResource(mIconImageSrc)
        }
        return this
    }

    /**
     * Loading swaps the text to the loading label, shows and animates the loader, hides the icon
     * and blocks clicks. Turning it off reverses each step and restores mButtonText.
     */
    fun setButtonLoading(isLoading: Boolean): AlscButton {
        this.isLoading = isLoading
        textView?.text = if (this.isLoading) mButtonLoadingText else mButtonText

        if (this.isLoading) {
            loadingView?.visibility = View.VISIBLE
            loadingView?.resumeAnimation()
        } else {
            loadingView?.visibility = View.GONE
            loadingView?.cancelAnimation()
        }

        // In TEXT type iconView is null, so this line does nothing.
        iconView?.visibility = if (this.isLoading) View.GONE else View.VISIBLE

        // Only clickability changes. The enabled state and colors stay as they are during loading.
        isClickable = !this.isLoading
        return this
    }

    fun isButtonLoading(): Boolean {
        return isLoading
    }

    /**
     * The label is shown at once only while loading; otherwise it waits for the next
     * setButtonLoading(true). A null label shows empty text while loading.
     */
    fun setButtonLoadingText(text: CharSequence?): AlscButton {
        mButtonLoadingText = text
        if (isLoading) {
            textView?.text = mButtonLoadingText
        }
        return this
    }

    /**
     * Passes the state to every child so their ColorStateLists pick the matching color. The
     * loading view takes one color, so it is set here by hand. For example, setEnabled(false)
     * gives the loader mDisableTextColor.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        textView?.isEnabled = enabled
        iconView?.isEnabled = enabled
        loadingView?.isEnabled = enabled

        loadingView?.setLoadingColor(if (loadingView?.isEnabled == true) {
            mTextColor
        } else {
            mDisableTextColor
        })
    }

    /**
     * Removes the children from the layout, destroys the icon view and cancels the loading
     * animation before their references are dropped.
     */
    private fun clear() {
        removeAllViews()
        textView = null
        iconView?.destroy()
        iconView = null
        loadingView?.cancelAnimation()
        loadingView = null
    }

    /**
     * Only changes fields. Callers must reapply the background and text colors for the new colors
     * to show.
     */
    private fun updateFromStyle(style: c) {
        mSolidColor = ContextCompat.getColor(context, style.solidColorId)
        mStrokeColor = ContextCompat.getColor(context, style.strokeColorId)
        mTextColor = ContextCompat.getColor(context, style.textColorId)
    }

    private fun updateFromDisableStyle(style: a) {
        mDisableSolidColor = ContextCompat.getColor(context, style.solidColorId)
        mDisableTextColor = ContextCompat.getColor(context, style.textColorId)
    }

    /**
     * Built fresh on each read from the current fields. The negated state_enabled entry comes
     * first, so a disabled view matches it and an enabled view falls through to the second entry.
     */
    private val colorStateList: ColorStateList
        get() {
            return ColorStateList(
                    arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf(android.R.attr.state_enabled)),
                    intArrayOf(mDisableTextColor, mTextColor)
            )
        }

    /**
     * A size of 0 leaves the view untouched. Existing LinearLayout params are resized in place, or
     * new square params are made. Assigning layoutParams triggers a new layout pass.
     */
    private fun setChildViewSize(view: View?, size: Int) {
        if (size != 0) {
            var params: LinearLayout.LayoutParams? = view?.layoutParams as LinearLayout.LayoutParams?
            if (params != null) {
                params.width = size
                params.height = size
            } else {
                params = LinearLayout.LayoutParams(size, size)
            }
            view?.layoutParams = params
        }
    }

    /**
     * Button layout kinds. id is the integer stored in the XML attribute.
     */
    enum class d constructor(private val idValue: Int) {
        TEXT(1), ICON_LEFT(2), ICON_RIGHT(3), ICON(4);

        val id: Int
            get() {
                return idValue
            }

        companion object {
            /**
             * Maps an XML integer to its constant. Unknown values fall back to TEXT instead of
             * failing.
             */
            fun a(i: Int): d {
                for (item in d.values()) {
                    if (item.id == i) {
                        return item
                    }
                }
                return TEXT
            }
        }
    }

    /**
     * Size presets. For example, SIZE48 uses height dimen(24), text dimen(12), small icon
     * dimen(12), big icon dimen(13), gap dimen(2) and side padding dimen(11), all read by the
     * setters as pixels.
     */
    enum class b constructor(private val idValue: Int,
                             private val buttonHeightValue: Int,
                             private val textSizeValue: Int,
                             private val smallIconSizeValue: Int,
                             private val bigIconSizeValue: Int,
                             private val iconPaddingValue: Int,
                             private val horizontalPaddingValue: Int) {
        /**
         * The dimen calls run once, when the enum class is first initialized, and the results stay
         * fixed afterward.
         */
        SIZE40(40, DimensionUtils.dimen(20), DimensionUtils.dimen(11), DimensionUtils.dimen(11), DimensionUtils.dimen(11), DimensionUtils.dimen(2), DimensionUtils.dimen(10)),
        SIZE48(48, DimensionUtils.dimen(24), DimensionUtils.dimen(12), DimensionUtils.dimen(12), DimensionUtils.dimen(13), DimensionUtils.dimen(2), DimensionUtils.dimen(11)),
        SIZE56(56, DimensionUtils.dimen(28), DimensionUtils.dimen(13), DimensionUtils.dimen(13), DimensionUtils.dimen(15), DimensionUtils.dimen(2), DimensionUtils.dimen(12)),
        SIZE64(64, DimensionUtils.dimen(32), DimensionUtils.dimen(14), DimensionUtils.dimen(14), DimensionUtils.dimen(17), DimensionUtils.dimen(3), DimensionUtils.dimen(13)),
        SIZE72(72, DimensionUtils.dimen(36), DimensionUtils.dimen(15), DimensionUtils.dimen(15), DimensionUtils.dimen(19), DimensionUtils.dimen(3), DimensionUtils.dimen(14)),
        SIZE80(80, DimensionUtils.dimen(40), DimensionUtils.dimen(16), DimensionUtils.dimen(16), DimensionUtils.dimen(21), DimensionUtils.dimen(3), DimensionUtils.dimen(15)),
        SIZE88(88, DimensionUtils.dimen(44), DimensionUtils.dimen(17), DimensionUtils.dimen(17), DimensionUtils.dimen(23), DimensionUtils.dimen(4), DimensionUtils.dimen(16)),
        SIZE96(96, DimensionUtils.dimen(48), DimensionUtils.dimen(18), DimensionUtils.dimen(18), DimensionUtils.dimen(25), DimensionUtils.dimen(4), DimensionUtils.dimen(17));

        val id: Int
            get() {
                return idValue
            }

        val buttonHeight: Int
            get() {
                return buttonHeightValue
            }

        val textSize: Int
            get() {
                return textSizeValue
            }

        val smallIconSize: Int
            get() {
                return smallIconSizeValue
            }

        val bigIconSize: Int
            get() {
                return bigIconSizeValue
            }

        val iconPadding: Int
            get() {
                return iconPaddingValue
            }

        val horizontalPadding: Int
            get() {
                return horizontalPaddingValue
            }

        companion object {
            /**
             * Unknown values fall back to SIZE40.
             */
            fun a(i: Int): b {
                for (item in b.values()) {
                    if (item.id == i) {
                        return item
                    }
                }
                return SIZE40
            }
        }
    }

    /**
     * Enabled color presets holding solid, stroke and text color resource ids, which
     * updateFromStyle resolves into colors.
     */
    enum class c constructor(private val idValue: Int,
                             @ColorRes private val solidColorIdValue: Int,
                             @ColorRes private val strokeColorIdValue: Int,
                             @ColorRes private val textColorIdValue: Int) {
        STYLE1(1, 2131099652, 2131100134, 2131100135),
        STYLE2(2, 2131100134, 2131099652, 2131099652),
        STYLE3(3, 2131100134, 2131099682, 2131099685),
        STYLE4(4, 2131099648, 2131100134, 2131099652);

        val id: Int
            get() {
                return idValue
            }

        val solidColorId: Int
            get() {
                return solidColorIdValue
            }

        val strokeColorId: Int
            get() {
                return strokeColorIdValue
            }

        val textColorId: Int
            get() {
                return textColorIdValue
            }

        companion object {

            /**
             * Unknown values fall back to STYLE1.
             */
            fun a(i: Int): c {
                for (item in c.values()) {
                    if (item.id == i) {
                        return item
                    }
                }
                return STYLE1
            }
        }
    }

    /**
     * Disabled color presets with only a solid and a text color, matching the strokeless disabled
     * background shape.
     */
    enum class a constructor(private val idValue: Int, @ColorRes private val solidColorIdValue: Int, @ColorRes private val textColorIdValue: Int) {
        WEAK(1, 2131099681, 2131099683), STRONG(2, 2131099683, 2131100135);

        val id: Int
            get() {
                return idValue
            }

        val solidColorId: Int
            get() {
                return solidColorIdValue
            }

        val textColorId: Int
            get() {
                return textColorIdValue
            }

        companion object {
            /**
             * Unknown values fall back to WEAK.
             */
            fun a(i: Int): a {
                for (item in a.values()) {
                    if (item.id == i) {
                        return item
                    }
                }
                return WEAK
            }
        }
    }
}
