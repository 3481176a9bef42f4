/*
 * Cover layout that stays square: onMeasure passes the width spec as the height spec too, so the
 * measured height follows the width.
 */
package com.taobao.taopai.template.view;

import android.content.Context;
import android.util.AttributeSet;

public class VideoSelectCoverLayout extends CoverRelativeLayout {

    public VideoSelectCoverLayout(Context context) {
        this(context, null);
    }

    public VideoSelectCoverLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSelectCoverLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, an exact 300 px width spec measures the view 300 px tall, whatever height
        // spec was offered.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
