/*
 * Shows a barcode bitmap and its grouped digits in a full-screen white panel turned on its side.
 * The view measures itself as a square whose side is the screen height, shifts left and rotates 90
 * degrees, so its content reads in landscape on a portrait screen. Callers fill it through
 * setBarCodeBitmap and setPayCodeNum after construction.
 */
package me.ele.epaycodelib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.taobao.windvane.util.ScreenUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.epaycodelib.PayCodeUtils;

public class LargeBarCodeView extends LargeCodeView {

    /**
     * Screen size is read once, when the view is constructed; both measuring and the translation
     * use these values.
     */
    final int screenWidth = ScreenUtil.getScreenWidth();
    final int screenHeight = ScreenUtil.getScreenHeight();
    // 视图为边长 screenHeight 的正方形, 向左平移 (height - width)/2 使其在屏幕中水平居中
    final int transX = -(int) ((screenHeight - screenWidth) / 2f);

    TextView tvBarCodeNum;
    EleImageView ivLargeBarCode;
    ViewGroup layoutBarCode;

    public LargeBarCodeView(Context context) {
        this(context, null);
    }

    public LargeBarCodeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeBarCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(Color.WHITE);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_large_barcode, this, true);
        tvBarCodeNum = findViewById(R.id.tvBarCodeNum);
        ivLargeBarCode = findViewById(R.id.ivLargeBarCode);
        layoutBarCode = findViewById(R.id.layoutBarCode);

        // Translation and rotation act about the view's centre, so on a 1080 by 2340 screen the
        // 2340 square moves 630 pixels left to sit centred, then turns a quarter clockwise.
        setTranslationX(transX);
        setRotation(90);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and forces both sides to exactly screenHeight, keeping
        // the view square so its rotated footprint matches its unrotated one.
        int newWidthSpec = MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.EXACTLY);
        int newHeightSpec = MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.EXACTLY);

        super.onMeasure(newWidthSpec, newHeightSpec);
    }

    public void setBarCodeBitmap(Bitmap bitmap) {
        ivLargeBarCode.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    public void setPayCodeNum(String payCode) {
        tvBarCodeNum.setText(PayCodeUtils.groupByFour(payCode));
    }

}
