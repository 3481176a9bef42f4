/*
 * Scales all four paddings of a view by the given ratio and applies them together in one
 * setPadding call.
 */
package com.alibaba.security.tools.flexible.build;

import android.util.Log;
import android.view.View;

import java.math.BigDecimal;

/**
 * @ClassName: PaddingScaler
 * @Description: 内边距缩放
 */
public class PaddingScaler implements ScaleAction {

    @Override
    public void scaleView(View v, BigDecimal fromat) {
        Log.d("PaddingComp","");
        int paddingLeft;
        // Positive padding is scaled, exactly -10 becomes 1, and any other value, including
        // negatives, becomes 0.
        if(v .getPaddingLeft()>0){
            paddingLeft= FlexibleLayoutScaler.INSTANCE.scaleInt(fromat, v.getPaddingLeft());
        }else if(v.getPaddingLeft()==-10){
            paddingLeft=1;
        } else{
            // Unlike LayoutParamsScaler, which leaves other non-positive values as they are, this
            // class resets them to 0.
            paddingLeft= 0;
        }

        int paddingTop;
        if(v.getPaddingTop()>0){
            paddingTop= FlexibleLayoutScaler.INSTANCE.scaleInt(fromat, v.getPaddingTop());
        }else if(v.getPaddingTop()==-10){
            paddingTop=1;
        } else{
            paddingTop= 0;
        }

        int paddingRight;
        if(v.getPaddingRight()>0){
            paddingRight= FlexibleLayoutScaler.INSTANCE.scaleInt(fromat, v.getPaddingRight());
        }else if(v.getPaddingRight()==-10){
            paddingRight=1;
        } else{
            paddingRight=0;
        }

        int paddingBottom;
        if(v .getPaddingBottom()>0){
            paddingBottom= FlexibleLayoutScaler.INSTANCE.scaleInt(fromat, v.getPaddingBottom());
        }else if(v.getPaddingBottom()==-10){
            paddingBottom=1;
        } else{
            paddingBottom=0;
        }

        // All four values are applied in one call after they are computed, so each getter above
        // still reads the unscaled padding.
        v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

    }
}
