/*
 * Wraps an EleWeeXToolbar and turns a style type plus GradientSpec colors into background,
 * component color, status bar text color and visibility changes. It also sets the top margin of a
 * caller-given view from the toolbar's height, and passes content scroll offsets and the penetrate
 * flag on to the toolbar. The toolbar reference is set once in the constructor, and most methods
 * do nothing when it is null.
 */
package me.ele.muise.adapter.toolbar;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.ColorUtils2;
import me.ele.component.web.WebUtils;
import me.ele.globalnavibar.toolbar.GradientSpec;
import me.ele.log.LogUtil2;

import org.json.JSONObject;

public class ToolbarController {
    /**
     * Same per-method replacement hook as in the adapter: a dispatched call returns without
     * running the body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "WXToolbarCtl";

    private EleWeeXToolbar toolbar;

    public EleWeeXToolbar getToolbar() {
        if (AndroidInstantRuntime.support(ToolbarController.$ipChange,"62775")){
            return (EleWeeXToolbar)ToolbarController.$ipChange.ipc$dispatch("62775",new Object[]{this});
        }
        return toolbar;
    }

    public ToolbarController(EleWeeXToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void showToolbar() {
        if (AndroidInstantRuntime.support(ToolbarController.$ipChange,"62834")){
            ToolbarController.$ipChange.ipc$dispatch("62834",new Object[]{this});
            return;
        }
        if (toolbar == null) {
            return;
        }
        toolbar.show();
    }

    public void hideToolbar() {
        if (AndroidInstantRuntime.support(ToolbarController.$ipChange,"62780")){
            ToolbarController.$ipChange.ipc$dispatch("62780",new Object[]{this});
            return;
        }
        if (toolbar == null) {
            return;
        }
        toolbar.hide();
    }

    /*
     * @param spec 背景
     * */
    public void applyStyle(int type , GradientSpec spec ,  GradientSpec textSpec) {
        if (AndroidInstantRuntime.support(ToolbarController.$ipChange,"62804")){
            ToolbarController.$ipChange.ipc$dispatch("62804",new Object[]{this,type,spec,textSpec});
            return;
        }
        // Every type except 3 shows the toolbar first, including types that the switch below does
        // not handle.
        if (3 != type){
            showToolbar();
        }

        // Without a background, type 0 gets white and every other type gets transparent; the text
        // color then stays unset and falls back to #191919 below.
        if(spec == null){
            if(type == 0){
                spec =  GradientSpec.ofColor(Color.WHITE);
            }else{
                spec =  GradientSpec.ofColor(Color.TRANSPARENT);
            }
        }
        else{
            // When a background is given but no text color, the component color contrasts with the
            // background: a white background (sum 765) gives black components, and a dark blue one
            // gives white.
            if(textSpec == null){
                //未指定TextColor  根据backgroud的值 决定statusbar和comp的色值
                int backgroundColor = spec.getPrimaryColor();
                int compColor = isLightColor(backgroundColor) ? Color.BLACK : Color.WHITE;
                textSpec  = GradientSpec.ofColor(compColor);
            }
        }

        if(textSpec == null){
            textSpec = GradientSpec.ofColor(WebUtils.parseColor("#191919"));
        }

        // Status bar text contrasts with the background, so light backgrounds get "dark" text. A
        // null toolbar stops here, after only the defaults were computed.
        if (toolbar != null) {
            boolean isLightColor = isLightColor(spec.getPrimaryColor());
            toolbar.setStatusBarTextColors(isLightColor ? "dark" : "light");
        }else{
            return;
        }

        // Types 0 and 1 style the same way; 2 and 4 differ only in the first component color,
        // white or transparent; 3 hides the toolbar; any other value changes only the status bar
        // colors.
        switch (type){
            case 0:
            case 1:
                toolbar.styleBackground(spec);
                toolbar.styleCompColor(textSpec);
                break;
            case 2:
                // Only a solid background is replaced, with a top-to-bottom gradient built from
                // the semi-transparent black pair and the primary color repeated; a gradient spec
                // keeps the current background.
                if (spec.isSolid()) {
                    //去掉透明度，利用alpha 叠加颜色
                    int[] alphaColors = {ColorUtils2.parseColor("#90000000"), Color.TRANSPARENT};
                    int pressedColor = spec.getPrimaryColor();

                    toolbar.styleBackground(GradientSpec.ofGradient(alphaColors, new int[]{pressedColor, pressedColor}, GradientDrawable.Orientation.TOP_BOTTOM));
                }
                toolbar.styleCompColor(GradientSpec.ofTwoColors(Color.WHITE, textSpec.getPrimaryColor()));
                break;
            case 3:
                toolbar.setVisibility(View.GONE);
                break;
            case 4:
                if (spec.isSolid()) {
                    //去掉透明度，利用alpha 叠加颜色
                    int[] alphaColors = {ColorUtils2.parseColor("#90000000"), Color.TRANSPARENT};
                    int pressedColor = spec.getPrimaryColor();

                    toolbar.styleBackground(GradientSpec.ofGradient(alphaColors, new int[]{pressedColor, pressedColor}, GradientDrawable.Orientation.TOP_BOTTOM));
                }
                toolbar.styleCompColor(GradientSpec.ofTwoColors(Color.TRANSPARENT, textSpec.getPrimaryColor()));
                break;
        }
    }


    /**
     * Sums the red, green and blue channels and ignores alpha; a sum above 543 counts as light.
     * For example, (200,180,170) sums to 550 and is light, while (180,180,180) sums to 540 and is
     * dark.
     */
    private boolean isLightColor(int color) {
        if (AndroidInstantRuntime.support(ToolbarController.$ipChange,"62785")){
            return (Boolean)ToolbarController.$ipChange.ipc$dispatch("62785",new Object[]{this,color});
        }
        int total = Color.red(color) + Color.green(color) + Color.blue(color);
        return total > 543;
    }

    /**
     * Ignores a null spec or a null toolbar.
     */
    public void setBackground(GradientSpec spec) {
        if (AndroidInstantRuntime.support(ToolbarController.$ipChange,"62800")){
            ToolbarController.$ipChange.ipc$dispatch("62800",new Object[]{this,spec});
            return;
        }
        if (toolbar != null && spec != null) {
            toolbar.styleBackground(spec);
        }
    }

    /**
     * Visible sets the view's top margin to 0; not visible sets it to the toolbar's height. If the
     * toolbar has no height yet, the height is read again in a Runnable posted to the toolbar.
     * With a null toolbar and visible false, nothing changes.
     */
    public void updateTopMargin(boolean visible, final View view) {
        if (AndroidInstantRuntime.support(ToolbarController.$ipChange,"62823")){
            ToolbarController.$ipChange.ipc$dispatch("62823",new Object[]{this,visible,view});
            return;
        }
        if (visible) {
            setMarginTop(0, view);
        } else if (toolbar != null) {
            int realHeight = toolbar.getHeight();
            if (realHeight > 0) {
                setMarginTop(realHeight, view);
            } else {
                toolbar.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange,"62848")){
                            $ipChange.ipc$dispatch("62848",new Object[]{this});
                            return;
                        }
                        setMarginTop(toolbar.getHeight(), view);
                    }
                });
            }
        }
    }

    /**
     * Requires the view's layout params to be MarginLayoutParams, otherwise the cast throws; a
     * null view is ignored. Setting the params again makes the view request a new layout.
     */
    private void setMarginTop(int top, View view) {
        if (AndroidInstantRuntime.support(ToolbarController.$ipChange,"62838")){
            ToolbarController.$ipChange.ipc$dispatch("62838",new Object[]{this,top,view});
            return;
        }
        if (view == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = top;
        view.setLayoutParams(params);
    }


    /**
     * The offset comes from json's "y" key, truncated and negated, so y = 120.7 becomes -120. A
     * missing key throws in org.json and is only logged.
     */
    public void onContentScroll(double v, JSONObject json) {
        if (AndroidInstantRuntime.support(ToolbarController.$ipChange,"62792")){
            ToolbarController.$ipChange.ipc$dispatch("62792",new Object[]{this,v,json});
            return;
        }
        EleWeeXToolbar toolbar = this.toolbar;
        if (toolbar == null) {
            return;
        }
        try {
            if (json != null) {
                toolbar.onContentScrollChanged(-(int) json.getDouble("y"));
            }
        } catch (Throwable t) {
            LogUtil2.log("MUISE", TAG, 5, Log.getStackTraceString(t));
        }
    }

    /**
     * Passes the flag straight to the toolbar; setStyle's titlePenetrate handling is what drives
     * it.
     */
    public void setPenetrate(boolean b) {
        if (AndroidInstantRuntime.support(ToolbarController.$ipChange,"62810")){
            ToolbarController.$ipChange.ipc$dispatch("62810",new Object[]{this,b});
            return;
        }
        EleWeeXToolbar toolbar = this.toolbar;
        if (toolbar == null) {
            return;
        }
        toolbar.setEnablePenetrate(b);
    }

    public void setMode(int mode) {
        if (AndroidInstantRuntime.support(ToolbarController.$ipChange,"62818")){
            ToolbarController.$ipChange.ipc$dispatch("62818",new Object[]{this,mode});
            return;
        }
    }

}
