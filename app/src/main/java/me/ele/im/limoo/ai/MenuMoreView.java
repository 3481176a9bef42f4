/*
 * A popup menu with two items, complaint and clear, anchored below a given view. Each item click
 * passes its type code and context to the listener, if one is set, and then dismisses the popup.
 * The constructor builds the window, loads both item icons and fixes the show offsets: a
 * horizontal shift from the complaint item's measured width and a 10 dp vertical gap. show and
 * hide swallow any exception, so a failed show or dismiss leaves no trace.
 */
package me.ele.im.limoo.ai;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import me.ele.R;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.internal.Utils;

public class MenuMoreView {
    /**
     * Type codes passed to onItemClick: 1 for complaint and 2 for clear.
     */
    static int TYPE_COMPLAINT = 1;
    static int TYPE_CLEAR = 2;
    private final PopupWindow popupWindow;
    private final int xOffset;
    private final int yOffset;
    private onItemClick mOnClick;

    public void setOnClickListener(onItemClick onItemClick) {
        mOnClick = onItemClick;
    }

    private EIMImageLoaderAdapter mImageLoader;

    @SuppressLint("WrongConstant")
    MenuMoreView(Context context) {
        popupWindow = new PopupWindow(context);
        popupWindow.setAnimationStyle(0);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ai_menu_bg));
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, the popup takes key input and is dismissed by a
        // touch outside it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // Image loader taken from a custom system service name and used without a null check.
        mImageLoader = (EIMImageLoaderAdapter) context.getSystemService("me.ele.im.service.IMAGE_LOADER");

        View content = LayoutInflater.from(context).inflate(R.layout.im_ai_popup_menu, null);

        final View complaint = content.findViewById(R.id.v_complaint); // 投诉
        mImageLoader.loadImage("https://gw.alicdn.com/imgextra/i2/O1CN01oiTlel1yrVdm91VMb_!!6000000006632-2-tps-36-36.png", (ImageView) content.findViewById(R.id.img_complaint), new EIMImageLoaderAdapter.Quality(36, 36), 1);
        complaint.setOnClickListener(new View.OnClickListener() { // 投诉
            @Override
            public void onClick(View view) {
                if (mOnClick != null) {
                    mOnClick.onClick(view.getContext(), TYPE_COMPLAINT);
                }
                hide();
            }
        });

        mImageLoader.loadImage("https://gw.alicdn.com/imgextra/i4/O1CN01NYpIqj1oaQiCW3V13_!!6000000005241-2-tps-36-36.png", (ImageView) content.findViewById(R.id.img_ai_clear), new EIMImageLoaderAdapter.Quality(36, 36), 1);
        content.findViewById(R.id.v_ai_clear).setOnClickListener(new View.OnClickListener() { // 清空
            @Override
            public void onClick(View view) {
                if (mOnClick != null) {
                    mOnClick.onClick(view.getContext(), TYPE_CLEAR);
                }
                hide();
            }
        });

        // Measuring with UNSPECIFIED gives the complaint item its natural width before the popup
        // is ever shown.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        complaint.measure(spec, spec);
        xOffset = complaint.getMeasuredWidth();
        popupWindow.setContentView(content);
        yOffset = Utils.dp2px(context, 10.0F);
    }

    void show(View anchor) {
        try {
            // Shifts the popup left by 1.5 times the item width; for example, a width of 80 px
            // gives an x offset of -120 and a y offset of 10 dp.
            popupWindow.showAsDropDown(anchor, (int) (xOffset * 1.5) * (-1), yOffset);
        } catch (Exception e) {
        }
    }

    void hide() {
        try {
            popupWindow.dismiss();
        } catch (Exception e) {
        }
    }

    boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Callback that receives the clicked view's context and one of the TYPE_ codes.
     */
    public interface onItemClick {
        void onClick(Context container, int type);
    }
}
