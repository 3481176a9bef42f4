/*
 * Lets a floating button be dragged inside its parent, and treats a touch that ends where it began
 * as a tap that takes a screenshot. Down stores the raw start point and presses the held view.
 * Each move shifts the touched view by the raw delta since the previous event, clamped to the
 * parent bounds, with that previous point kept in the manager's mLastTouchX/Y. Up releases the
 * pressed state and, on a tap, captures the root view's bitmap and records it.
 */
package com.taobao.android.weex.west;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.taobao.android.weex.WeexInstance;

public class TouchDragListener implements  View.OnTouchListener{
    int actionDownX;
    int actionDownY;
    final WeexRecordManager recordManager;
    final View view;
    final WeexInstance weexInstance;

    TouchDragListener(WeexRecordManager weexRecordManager, View screenshot, WeexInstance weexInstance) {
        recordManager = weexRecordManager;
        view = screenshot;
        this.weexInstance = weexInstance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The parent size is read on every event, and the cast expects the touched view's parent
        // to be a View.
        int parentHeight = ((View)(v.getParent())).getHeight();
        int parentWidth = ((View)(v.getParent())).getWidth();

        switch (event.getAction()) {

            case MotionEvent.ACTION_MOVE:
                //手指相对上一次位置的偏移量
                int x = (int) (event.getRawX() - recordManager.mLastTouchX);
                int y = (int) (event.getRawY() - recordManager.mLastTouchY);

                int top =  v.getTop() + y;
                int left =  v.getLeft() + x;
                // Clamping example: parent height 1000 and view height 100 turn a computed top of
                // 950 into 900, and a top of -20 into 0.
                if(top <= 0) {
                    top = 0;
                }
                if(top >= parentHeight - v.getHeight()) {
                    top = parentHeight - v.getHeight();
                }

                if(left <= 0) {
                    left = 0;
                }
                if(left >= parentWidth - v.getWidth()) {
                    left = parentWidth - v.getWidth();
                }

                // layout() moves the view directly, so a later layout pass by the parent can place
                // it again from its layout params.
                v.layout(left,top,left+v.getWidth(),top+v.getHeight());
                recordManager.mLastTouchX = (int) event.getRawX();
                recordManager.mLastTouchY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_DOWN:
                recordManager.mLastTouchX = (int) event.getRawX();
                recordManager.mLastTouchY = (int) event.getRawY();

                actionDownX = (int) event.getRawX();
                actionDownY = (int) event.getRawY();
                view.setPressed(true);
                break;

            case MotionEvent.ACTION_UP:
                view.setPressed(false);
                int actionUpX = (int) event.getRawX();
                int actionUpY = (int) event.getRawY();

                // A tap requires down and up on the exact same integer pixel; any movement counts
                // as a drag.
                if(actionDownX == actionUpX && actionDownY == actionUpY) {
                    // Capture needs API 24, the level findTargetViewBitmap requires.
                    if (Build.VERSION.SDK_INT >= 24) {
                        try {
                            Toast.makeText(weexInstance.getContext(),"触发截图",Toast.LENGTH_LONG).show();
                            recordManager.findTargetViewBitmap(weexInstance.getRootView());
                            // recordBitmap receives mBitmap, the field the pixel copy listeners
                            // fill, not the value returned by findTargetViewBitmap.
                            recordManager.recordBitmap(recordManager.mBitmap);
                        } catch (NoSuchFieldException e) {
                            // Checked exceptions from the capture are rethrown unchecked.
                            throw new RuntimeException(e);
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }

                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                view.setPressed(false);
                break;
        }
        // Consuming every event keeps the move and up events arriving at this listener.
        return true;
    }
}
