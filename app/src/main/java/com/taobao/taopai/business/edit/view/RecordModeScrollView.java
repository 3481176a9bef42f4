/*
 * Shows a horizontal strip of recording-mode labels in which the selected mode sits centred on
 * screen and is drawn in the selected colour. initView builds a RadioGroup of TextViews, and
 * loadMode precomputes cumulative scroll offsets into itemSumLength. A tap, or a call to setMode,
 * recolours the labels and smooth-scrolls the strip to the stored offset for that index. A tap
 * also reports the mode to TPUTUtil and notifies the listener. When there are exactly two modes on
 * a first install, a timed hint is placed over the second label in the Activity's decor view.
 */
package com.taobao.taopai.business.edit.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.utils.TPViewUtil;

import java.util.HashMap;

import me.ele.R;

public class RecordModeScrollView extends HorizontalScrollView {

    /**
     * Value in dp, converted to pixels, that is used both as the item height and as the total
     * horizontal padding of each label.
     */
    private static final int ITEM_PADDING = 30;

    private RadioGroup mRadioGroup;
    int mLastviewWidth;
    int mCheckedId;
    private int mColorSelected;
    private int mColorUnSelected;
    /**
     * Scroll x needed to centre item i: 0 for the first item, then the previous offset plus half
     * of each adjacent width.
     */
    int itemSumLength[];
    /**
     * Running position of each item's centre measured from the first item's left edge: half the
     * first width, then full widths added.
     */
    int itemScrollSumLength[];
    private Context mContext;

    private TextView viewTips;

    public void setRecordModeListener(RecodeModeScrollListener listener) {
        this.listener = listener;
    }

    private RecodeModeScrollListener listener;

    public RecordModeScrollView(Context context) {
        super(context);
        mContext = context;
    }

    public RecordModeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public RecordModeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Must run before setMode or touch handling, because mRadioGroup and the offset arrays are
     * created here.
     */
    public void initView(String[] modeStrs) {
        mColorSelected = getResources().getColor(android.R.color.white);
        mColorUnSelected = getResources().getColor(R.color.taopai_white_2percent);
        setHorizontalScrollBarEnabled(false);
        mRadioGroup = new RadioGroup(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(mRadioGroup, params);

        loadMode(modeStrs);
        mRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
    }


    private void loadMode(String[] modeStrs) {
        // Returns early if the group already has children, so labels are not added twice.
        if (mRadioGroup.getChildCount() != 0) return;

        // 每个Button的宽度
        mLastviewWidth = 0;
        int padding = TPViewUtil.dip2px(getContext(), ITEM_PADDING);
        int num = modeStrs.length;
        String titleListCopy[];
        titleListCopy = modeStrs;

        itemSumLength = new int[num];
        itemScrollSumLength = new int[num];
        for (int i = 0; i < num; i++) {
            TextView item = new TextView(getContext());
            item.setText(titleListCopy[i]);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, TPViewUtil.dip2px(getContext(), ITEM_PADDING));
            // 处理第一个和最后一个Button边距，使之出现在中间
            if (i == 0) {
                // The large left margin lets the first label sit at the screen centre when the
                // scroll x is 0.
                params.leftMargin = TPViewUtil.getScreenWidth(mContext)/2 - TPViewUtil.getTextViewWidth(item)/2 - padding/2;
            } else if (i == num - 1) {
                // The matching right margin lets the strip scroll far enough for the last label to
                // reach the centre.
                params.rightMargin = TPViewUtil.getScreenWidth(mContext)/2 - TPViewUtil.getTextViewWidth(item)/2;
            }
            // 不管怎样，RadioButton垂直居中
            params.gravity = Gravity.CENTER;

            int left = padding/2;
            int right = padding/2;
            item.setPadding(left, 0, right, 0);

            // Each id equals its child index, so view.getId() can index the offset arrays and
            // getChildAt directly.
            item.setId(i);
            mRadioGroup.addView(item, params);
            // 获取宽度
            int itemWidth = TPViewUtil.getTextViewWidth(item);

            // With widths 100, 80 and 120 this gives 0, 0+40+50=90 and 90+60+40=190, which is the
            // distance between neighbouring centres.
            itemSumLength[i] = 0 == i ? 0 : itemSumLength[i - 1] + itemWidth / 2 + mLastviewWidth / 2;
            // For the same widths 100, 80 and 120 this gives 50, 130 and 250.
            itemScrollSumLength[i] = 0 == i ? itemWidth / 2 : itemScrollSumLength[i - 1] + itemWidth;
            mLastviewWidth = itemWidth;

            // 设置点击后滚动处理
            item.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    int checkedId = view.getId();
                    setViewChecked(view.getId());
                    mCheckedId = checkedId;

                    // The first-use hint points at item 1, so choosing that item dismisses it.
                    if (mCheckedId == 1) {
                       hideFirstTips();
                    }

                    /* 计算滚动距离 */
                    int distance = itemSumLength[mCheckedId];

                    // Any failure while reporting the mode label is caught, so scrolling and the
                    // listener call still happen.
                    try {
                        TextView textView = (TextView) mRadioGroup.getChildAt(mCheckedId);
                        CharSequence checkId;
                        checkId = textView.getText();
                        TPUTUtil.onSwitchMode(modeText2TrackStr.get(checkId.toString()));
                    } catch (Throwable e) {
                        e.toString();
                    }

                    smoothScrollTo(distance, 0);
                    if (listener != null) {
                        listener.itemCentered(mCheckedId);
                    }
                }
            });
        }
        // The first mode starts highlighted. mCheckedId keeps its default of 0, which matches
        // this.
        setViewChecked(0);
        // The hint appears only for exactly two modes on a first install. The cast requires the
        // context to be an Activity.
        if(num == 2 && ScreenUtils.firstInstall(getContext())){
            ViewGroup viewGroup = (ViewGroup) ((Activity)getContext()).getWindow().getDecorView();
            viewTips = new TextView(getContext());
            final int width = TPViewUtil.dip2px(getContext(), 69);
            final int height = TPViewUtil.dip2px(getContext(), 22);
            viewGroup.addView(viewTips, new ViewGroup.LayoutParams(width, height));
            viewTips.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.tp_qna_tips));
            viewTips.setText(getContext().getResources().getString(R.string.tp_qan_first_tips));
            viewTips.setTextColor(Color.parseColor("#FFFFFF"));
            viewTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            viewTips.setGravity(Gravity.CENTER_HORIZONTAL);
            // The hint anchors to the second label, which exists because num is 2 in this branch.
            final View base = mRadioGroup.getChildAt(1);
            base.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Once hideFirstTips clears viewTips, this listener stays registered but does
                    // nothing.
                    if(viewTips == null) return;
                    int[] location = new int[2];
                    base.getLocationInWindow(location);
                    // Centres the hint horizontally over the label and places it 2 px above the
                    // label's top, in window coordinates.
                    int left = location[0] + base.getWidth() / 2 - width / 2;
                    int top = location[1] - height - 2;
                    viewTips.layout(left, top, left + width, top + height);
                }
            });
            // Removes the hint after 5000 ms if the user has not already chosen item 1.
            viewTips.postDelayed(new Runnable() {
                public void run() {
                    hideFirstTips();
                }
            }, 5000);
        }

    }

    /**
     * Maps the label text of a mode to the key passed to TPUTUtil.onSwitchMode. Labels that are
     * not in the map give null.
     */
    static private HashMap<String, String> modeText2TrackStr = new HashMap<>();

    static {
      modeText2TrackStr.put("自由拍摄", "ziyou");
      modeText2TrackStr.put("问答拍摄", "wenda");
      modeText2TrackStr.put("模板拍摄", "moban");
    }

    /**
     * Selects a mode from code. Unlike a tap, it does not notify the listener, report the mode or
     * hide the hint.
     */
    public void setMode(int checkedId) {
        if(checkedId == mCheckedId) return;
        setViewChecked(checkedId);
        mCheckedId = checkedId;
        smoothScrollTo(itemSumLength[mCheckedId], 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Checks the parent so that repeated calls, or calls after the hint is gone, do nothing.
     */
    private void hideFirstTips(){
        if(viewTips != null && viewTips.getParent() != null){
            ((ViewGroup)viewTips.getParent()).removeView(viewTips);
            viewTips = null;
        }
    }

    /**
     * Highlights only the child whose index equals id. An id outside the range leaves every label
     * unselected.
     */
    private void setViewChecked(int id) {
        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            if (i == id) {
                ((TextView)mRadioGroup.getChildAt(i)).setTextColor(mColorSelected);
            } else {
                ((TextView)mRadioGroup.getChildAt(i)).setTextColor(mColorUnSelected);
            }
        }
    }

    /**
     * Returning false blocks user drags, so the strip moves only through smoothScrollTo. Taps
     * still reach the child labels.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 取消掉触摸
        return false;
    }

    /**
     * itemCentered receives the index of the tapped mode after its scroll has started.
     */
    public interface RecodeModeScrollListener {
        void itemCentered(int curPosition);
    }
}
