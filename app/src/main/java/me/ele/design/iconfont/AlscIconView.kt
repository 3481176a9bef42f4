/*
 * A FrameLayout that shows either a text glyph rendered with an icon-font typeface, or an image.
 * Each content setter first calls clearView, then adds a single new child. Colour, text size,
 * enabled state and image size are kept in fields, so a child created later picks them up, while
 * the setters also push new values to children that already exist. The typeface comes from
 * TypefaceCache, loaded from an asset path built from the stored file name plus ".ttf". Setters
 * return this so calls can be chained.
 */
package me.ele.design.iconfont

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import me.ele.R
import me.ele.design.iconfont.typeface.TypefaceCache

class AlscIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                             defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Current glyph views; setIconfontUnicode adds at most one after clearing, and clearView
     * empties it.
     */
    private val mTextViews = mutableListOf<TextView>()
    private var mImageView: ImageView? = null

    private var mIconfontColorStateList: ColorStateList? = null
    private var mIconfontColor: Int = Color.BLACK
    /**
     * -1 means unset: sizes below 0 are never applied, so the glyph keeps the TextView default
     * size.
     */
    private var mIconfontSize: Int = -1
    /**
     * 0 means unset; setImageViewSize ignores 0.
     */
    private var mImageSize: Int = 0
    /**
     * Stored so children created after setEnabled match it.
     */
    private var mEnabled: Boolean = true
    /**
     * Asset base path without extension; getTTFFilePath turns it into "fonts/alsc_font.ttf".
     */
    private var mIconfontFileName: String = "fonts/alsc_font"
    /**
     * Chooses whether setupTextViewCS applies the colour int or the state list; the last colour
     * setter called decides.
     */
    private var mIsColorInt: Boolean = true

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AlscIconView)
        // Read before the unicode because setIconfontUnicode loads the typeface at once from the
        // current file name.
        if (typedArray.hasValue(R.styleable.AlscIconView_iconfontFileName)) {
            setIconfontFileName(typedArray.getString(R.styleable.AlscIconView_iconfontFileName))
        }

        if (typedArray.hasValue(R.styleable.AlscIconView_iconfontUnicode)) {
            setIconfontUnicode(typedArray.getString(R.styleable.AlscIconView_iconfontUnicode))
        }

        if (typedArray.hasValue(R.styleable.AlscIconView_iconfontSize)) {
            setIconfontSize(
                    typedArray.getDimensionPixelSize(R.styleable.AlscIconView_iconfontSize, -1))
        }
        if (typedArray.hasValue(R.styleable.AlscIconView_iconfontColor)) {
            setIconfontColorStates(
                    typedArray.getColorStateList(R.styleable.AlscIconView_iconfontColor))
        }
        // Read before the image source so initImageView already sizes the new ImageView; the float
        // is truncated, e.g. 24.7 px becomes 24.
        if (typedArray.hasValue(R.styleable.AlscIconView_iconImageSize)) {
            mImageSize =
                    typedArray.getDimension(R.styleable.AlscIconView_iconImageSize, 0f).toInt()
        }

        if (typedArray.hasValue(R.styleable.AlscIconView_iconImageSrc)) {
            setImageResource(typedArray.getResourceId(R.styleable.AlscIconView_iconImageSrc, 0))
        }

        typedArray.recycle()
    }

    /**
     * When loadTypeface returns null, setIconfontTypeface changes nothing and the glyph keeps its
     * current typeface.
     */
    private fun setupTypeface() {
        val ttfFile = getTTFFilePath()
        val typeface = TypefaceCache.loadTypeface(context, ttfFile)
        setIconfontTypeface(typeface)
    }

    fun setIconfontTypeface(typeface: Typeface?): AlscIconView {
        typeface?.let {
            mTextViews.forEach {
                it.typeface = typeface
            }
        }
        return this
    }

    fun setIconfontUnicode(unicode: String?): AlscIconView {
        // A null or empty string leaves the current content untouched.
        if (!TextUtils.isEmpty(unicode)) {
            clearView()
            val textView = TextView(context)
            textView.text = unicode
            textView.gravity = Gravity.CENTER
            textView.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            }
            // Applies the stored colour, size and enabled state before the view is shown.
            setupTextViewCS(textView)
            mTextViews.add(textView)

            addView(textView)
            // Runs after the view is added to mTextViews, so the new glyph gets the typeface.
            setupTypeface()
        }
        return this
    }

    fun setImageResource(@DrawableRes resId: Int?): AlscIconView {
        // A null or 0 id is ignored and the current content stays.
        resId?.let {
            if (resId != 0) {
                clearView()
                initImageView()
                mImageView?.setImageResource(resId)
                addView(mImageView)
            }
        }

        return this
    }

    fun setImageDrawable(drawable: Drawable?): AlscIconView {
        // Unlike setImageResource, this replaces the content even for a null drawable, leaving an
        // empty ImageView.
        clearView()
        initImageView()
        mImageView?.setImageDrawable(drawable)
        addView(mImageView)
        return this

    }

    private fun initImageView() {
        mImageView = ImageView(context)
        mImageView?.apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            isEnabled = mEnabled
        }
        // With mImageSize 0 no params are set here, so addView gives the child the frame's default
        // params.
        setImageViewSize(mImageSize)
    }

    private fun clearView() {

        // Dropping the references stops later setters from changing views that are no longer
        // attached.
        removeAllViews()
        mImageView = null
        mTextViews.clear()
    }

    private fun setupTextViewCS(textView: TextView) {
        if (mIsColorInt) {
            textView.setTextColor(mIconfontColor)
        } else {
            // A null state list leaves the text with its default colour.
            mIconfontColorStateList?.run {
                textView.setTextColor(mIconfontColorStateList)
            }
        }
        if (mIconfontSize >= 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mIconfontSize.toFloat())
        }
        textView.isEnabled = mEnabled
    }

    fun setIconfontColor(@ColorInt iconfontColor: Int): AlscIconView {
        mIsColorInt = true
        mIconfontColor = iconfontColor
        mTextViews.forEach {
            it.setTextColor(iconfontColor)
        }
        return this
    }

    /**
     * Passing null still switches to state-list mode, so later glyphs keep their default colour
     * and existing ones are not recoloured.
     */
    fun setIconfontColorStates(iconfontColor: ColorStateList?): AlscIconView {
        mIsColorInt = false
        mIconfontColorStateList = iconfontColor
        iconfontColor?.let {
            mTextViews.forEach {
                it.setTextColor(iconfontColor)
            }
        }
        return this
    }

    fun setIconfontSize(iconfontSize: Int): AlscIconView {
        mIconfontSize = iconfontSize
        // A negative size is stored but never applied; existing glyphs keep their previous size.
        if (iconfontSize >= 0) {
            mTextViews.forEach {
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconfontSize.toFloat())
            }
        }
        return this
    }

    /**
     * Not stored, so it is lost when setIconfontUnicode creates a new glyph.
     */
    fun setIconTextMinHeight(minHeight: Int): AlscIconView {
        mTextViews.forEach {
            it.minHeight = minHeight
        }
        return this
    }

    fun setImageViewSize(imageViewSize: Int): AlscIconView {
        // Reuses the ImageView's params when present, otherwise creates new ones; e.g. 48 gives a
        // centred 48×48 px image.
        if (imageViewSize != 0) {
            mImageSize = imageViewSize
            mImageView?.run {
                val layoutParam = layoutParams as LayoutParams?
                val lp = layoutParam?.apply {
                    height = imageViewSize
                    width = imageViewSize
                } ?: LayoutParams(imageViewSize, imageViewSize)
                lp.gravity = Gravity.CENTER
                layoutParams = lp
            }
        }
        return this
    }

    fun getImageView(): ImageView? {
        // Switches to image mode on demand: if there is no image yet, any glyph is removed.
        if (mImageView == null) {
            clearView()
            initImageView()
            addView(mImageView)
        }
        return mImageView
    }

    fun setIconfontFileName(iconfontFileName: String?): AlscIconView {
        // A null or empty name is ignored. A new name does not reload the typeface of an existing
        // glyph and only takes effect on the next setIconfontUnicode.
        if (iconfontFileName != null && iconfontFileName.isNotEmpty()) {
            mIconfontFileName = iconfontFileName
        }
        return this
    }

    fun getIconfontFileName(): String {
        return mIconfontFileName
    }

    private fun getTTFFilePath(): String {
        return "${getIconfontFileName()}.ttf"
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Stored so children created later start with the same state.
        mEnabled = enabled
        for (i in 0 until childCount) {
            getChildAt(i).isEnabled = enabled
        }
    }

    /**
     * Reaches only the current children and is not stored, so content added afterwards does not
     * inherit the mode.
     */
    override fun setImportantForAccessibility(mode: Int) {
        super.setImportantForAccessibility(mode)
        for (i in 0 until childCount) {
            getChildAt(i).importantForAccessibility = mode
        }
    }

    /**
     * As with accessibility, only current children get the description; a later content change
     * drops it.
     */
    override fun setContentDescription(contentDescription: CharSequence?) {
        super.setContentDescription(contentDescription)
        for (i in 0 until childCount) {
            getChildAt(i).contentDescription = contentDescription
        }
    }

    fun destroy() {

    }

    companion object {

        private const val TAG = "AlscIconView"
    }

}
