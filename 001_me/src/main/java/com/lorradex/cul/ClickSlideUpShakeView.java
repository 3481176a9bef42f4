/*
 * Extends the slide-up container with a shake-prompt view, built from a factory-made layout and
 * the ad model and pinned to the bottom centre. setShakeText forwards text to that view once the
 * constructor has created it.
 */
package com.lorradex.cul;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorradex.animation3.ViewFactory;
import com.lorradex.fat.AdModel;
import com.lorradex.annotation.VersionInfo;

@VersionInfo
(
         value = {0x00, 0x01, 0xcf, 0x843}
)
public class ClickSlideUpShakeView extends SlideUpView {

    public ShakeClickView shakeView;

    public ClickSlideUpShakeView(Context context, AdModel adModel,boolean modeLayout, int style) {
        super(context);
        initShakeView(context,adModel,modeLayout,style);
    }


    private void initShakeView(Context context, AdModel adModel, boolean modeLayout, int style){
        ViewGroup viewGroup = ViewFactory.createShakeView(context);
        shakeView = new ShakeClickView(context,viewGroup,adModel,modeLayout,style);
        addView(shakeView);
        // Wrap-content size plus horizontal centring and bottom alignment place the shake view at
        // the bottom middle of its parent.
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        shakeView.setLayoutParams(relativeLayoutParams);
    }

    public ShakeClickView getShakeView(){
        return shakeView;
    }

    public void setShakeText(String shakeText){
        if (shakeView==null) return;
        // Null or empty input becomes an empty string, so the shake view is never handed null from
        // here.
        if (TextUtils.isEmpty(shakeText)){
            shakeView.setShakeText("");
        }else {
            shakeView.setShakeText(shakeText);
        }
    }
}
