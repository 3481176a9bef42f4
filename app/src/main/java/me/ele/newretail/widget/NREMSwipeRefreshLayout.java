/*
 * Wraps the refresh layout's onLayout so that an exception thrown during layout is caught and
 * reported instead of propagating. The report names the direct children, or their own children,
 * found null, and is sent along with the original exception.
 */
package me.ele.newretail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.launcher.statistics.MotuCrash;

import me.ele.components.refresh.EMSwipeRefreshLayout;

public class NREMSwipeRefreshLayout extends EMSwipeRefreshLayout {
    public NREMSwipeRefreshLayout(Context context) {
        super(context);
    }

    public NREMSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            super.onLayout(changed, left, top, right, bottom);
        } catch (Exception e) {
            getChildrenViews(e);
        }
    }

    private void getChildrenViews(Exception e) {
        // The outer catch stops a failure while building or sending the report from escaping
        // onLayout; such a failure is only printed.
        try {
            StringBuilder str=new StringBuilder("newretail:");
            for (int i=0;i<getChildCount();i++){
                View child=getChildAt(i);
                // Scanning stops at the first null child. For each ViewGroup child it stops at the
                // first null grandchild, so each child adds at most one entry.
                if(child==null){
                    str.append("["+i+"] is null;");
                    break;
                }
                if(child instanceof ViewGroup){
                    ViewGroup group=(ViewGroup) child;
                    for(int j=0;j<group.getChildCount();j++){
                        if(group.getChildAt(j)==null){
                            str.append("son ["+i+"]"+child.getClass().getSimpleName()+"`s grandson {"+j+"} is null;");
                            break;
                        }
                    }
                }
            }
            MotuCrash.reportCrash(getContext().getApplicationContext(), str.toString(), e);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
