/*
 * Adds a group-letter header band above every RecyclerView row that starts a new group of country
 * codes, plus a pinned header for the group at the top of the list. getItemOffsets reserves
 * titleHeight of space above each group's first row, and onDraw paints the band and letter into
 * that space. onDrawOver paints the pinned copy over the rows and slides it up as the next group's
 * first row reaches it. All three read group letters from the constructor's list by position, so
 * that list must match the adapter's order, and onDrawOver needs a LinearLayoutManager.
 */
package me.ele.havana.region.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.ele.havana.fragment.ui.LoginUiHelper;
import me.ele.havana.region.model.CountryCode;

public class TitleItemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = "TitleItemDecoration";

    private static int TITLE_BG_COLOR = Color.parseColor("#FFFFFFFF");
    private static int TITLE_TEXT_COLOR = Color.parseColor("#FF000000");
    /**
     * Static but set in every constructor, so the most recently built instance decides the value
     * all instances use.
     */
    private static int TITLE_TEXT_SIZE;

    private Paint paint;
    /**
     * Held by reference, not copied; items are looked up by layout position.
     */
    private List<CountryCode> countryCodes;
    private int titleHeight;
    private Rect textBounds;

    public TitleItemDecoration(Context context, List<CountryCode> countryCodes) {
        this.countryCodes = countryCodes;
        paint = new Paint();
        textBounds = new Rect();
        // 28dp header band height, converted to pixels with the display density.
        titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, context.getResources().getDisplayMetrics());
        TITLE_TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        paint.setTextSize(TITLE_TEXT_SIZE);
        paint.setFakeBoldText(true);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        try {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);
                // Layout position is used here as in getItemOffsets, so the drawn bands and the
                // reserved space agree.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                int position = params.getViewLayoutPosition();
                if (position > -1) {
                    // 第一个
                    if (position == 0) {
                        drawTitle(c, left, right, view, params, position);
                    } else {
                        CountryCode current = LoginUiHelper.getItemAt(countryCodes, position);
                        CountryCode pre = LoginUiHelper.getItemAt(countryCodes, position - 1);
                        // Same rule as getItemOffsets: a band is drawn only where the letter
                        // differs from the previous item's, so every band has space reserved for
                        // it. A null letter on the previous item also counts as different.
                        if (current != null && current.getGroupLetter() != null && pre != null &&
                                !current.getGroupLetter().equals(pre.getGroupLetter())) {
                            drawTitle(c, left, right, view, params, position);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            //防止奔溃
        }
    }

    /**
     * 绘制分组标题
     */
    private void drawTitle(Canvas c, int left, int right, View child,
                           RecyclerView.LayoutParams params, int position) {
        try {
            paint.setColor(TITLE_BG_COLOR);
            // Fills the gap reserved by getItemOffsets, which ends at the child's top minus its
            // top margin.
            c.drawRect(left, child.getTop() - params.topMargin - titleHeight, right,
                    child.getTop() - params.topMargin, paint);
            // 绘制文本
            paint.setColor(TITLE_TEXT_COLOR);
            CountryCode code = LoginUiHelper.getItemAt(countryCodes, position);
            if (code != null && code.getGroupLetter() != null) {
                paint.getTextBounds(code.getGroupLetter(), 0, code.getGroupLetter().length(), textBounds);
                // The baseline sits half the band height minus half the text height above the
                // gap's bottom: with a 28px band and 10px-tall text it is 9px up, which centers
                // the text. X follows the child's left padding so the letter lines up with the row
                // content.
                c.drawText(code.getGroupLetter(), child.getPaddingLeft(), child.getTop() - params.topMargin - (titleHeight / 2f - textBounds.height() / 2f), paint);
            }
        } catch (Throwable e) {
            //防止奔溃
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            // The pinned header shows the group of the first visible row, whether or not that row
            // starts its group.
            int firstPos = layoutManager.findFirstVisibleItemPosition();
            if (firstPos == RecyclerView.NO_POSITION) {
                return;
            }
            CountryCode current = LoginUiHelper.getItemAt(countryCodes, firstPos);
            if (current == null || current.getGroupLetter() == null) {
                return;
            }
            // With no holder for that position there is nothing to measure against, so no header
            // is pinned this frame.
            RecyclerView.ViewHolder viewHolder = parent.findViewHolderForLayoutPosition(firstPos);
            if (viewHolder == null) {
                return;
            }
            String groupTitle = current.getGroupLetter();
            View child = viewHolder.itemView;
            boolean flag = false;
            if ((firstPos + 1) < countryCodes.size()) {
                CountryCode next = LoginUiHelper.getItemAt(countryCodes, firstPos + 1);
                if (groupTitle != null && next != null &&
                        !groupTitle.equals(next.getGroupLetter()) && (child.getHeight() + child.getTop()) < titleHeight) {
                    canvas.save();//保存画布状态
                    flag = true;
                    canvas.translate(0, child.getHeight() + child.getTop() - titleHeight);//负数 上移
                }
            }
            //绘制
            paint.setColor(TITLE_BG_COLOR);
            // Drawn at the list's top padding rather than at a child, so it stays fixed while rows
            // scroll under it.
            canvas.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + titleHeight, paint);
            //绘制文本
            paint.setColor(TITLE_TEXT_COLOR);
            paint.getTextBounds(groupTitle, 0, groupTitle.length(), textBounds);
            // Same centering as drawTitle, here computed with integer division.
            canvas.drawText(groupTitle, child.getPaddingLeft(), parent.getPaddingTop() + titleHeight - (titleHeight / 2 - textBounds.height() / 2), paint);
            if (flag) {
                // This restore pairs only with the save made for the shift.
                canvas.restore();//恢复画布到之前保存的状态
            }
        } catch (Throwable e) {
            //防止奔溃
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // super leaves outRect at zero, which is also the result for a position of -1.
        super.getItemOffsets(outRect, view, parent, state);
        try {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (position > -1) {
                if (position == 0) {
                    // The first row always gets a header band above it.
                    outRect.set(0, titleHeight, 0, 0);
                } else {
                    CountryCode current = LoginUiHelper.getItemAt(countryCodes, position);
                    CountryCode pre = LoginUiHelper.getItemAt(countryCodes, position - 1);
                    if (current != null && current.getGroupLetter() != null && pre != null &&
                            !current.getGroupLetter().equals(pre.getGroupLetter())) {
                        outRect.set(0, titleHeight, 0, 0);
                    } else {
                        // Rows that continue a group, or whose items are missing, get no extra
                        // space.
                        outRect.set(0, 0, 0, 0);
                    }

                }
            }
        } catch (Throwable e) {
            //防止奔溃
        }
    }
}
