/*
 * Holds display settings (mode, width, height, state, scale) and checks width and height against
 * the current screen size in dp, substituting fixed defaults when a value is out of range. Because
 * setHeight picks its fallback from mode, call setMode before setHeight; the fields are public, so
 * assigning them directly skips every check.
 */
package com.lorradex.autotest;

import com.lorradex.adlaunch.ViewUtils2;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 347, 1275})
public class DisplayConfig {

    public int mode;
    public int width;
    public int height;
    public int state = 1;
    public int scale = 0;

    public int getMode() {
        return mode;
    }

    // Only modes 1 to 4 are accepted; anything else falls back to 2.
    public void setMode(int mode) {
        if (mode == 1 || mode == 2||mode==3||mode==4) {
            this.mode = mode;
        }else{
            this.mode = 2;
        }
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        // The bound is exclusive: if maxWidth returns 360, then setWidth(360) and setWidth(0) both
        // store 16, while setWidth(359) keeps 359.
        if (width<=0||width>= maxWidth()){
            this.width = 16;
        }else{
            this.width = width;
        }
    }

    public int getHeight() {
        return height;
    }

    // Out-of-range heights fall back to a default that depends on the current mode.
    public void setHeight(int height) {
        if (height<=0|| height>= maxHeight()){
            // mode is read as it stands at this call, so changing mode afterwards does not redo
            // the fallback already stored.
            if(mode==3||mode==4){
                this.height = 30;
            }else {
                this.height = 16;
            }
        }else{
            this.height = height;
        }
    }


    // The screen size is queried again on each setter call rather than cached.
    private int maxHeight() {
        int screen = ViewUtils2.getScreenHeight(AppContext2.getContext());
        return ViewUtils2.pxToDp(AppContext2.getContext(), screen);
    }

    private int maxWidth() {
        int screen = ViewUtils2.getScreenWidth(AppContext2.getContext());
        return ViewUtils2.pxToDp(AppContext2.getContext(), screen);
    }


    // Any state other than 2 is reported as 1.
    public int getState() {
        if (state==2){
            return 2;
        }else {
            return 1;
        }
    }

    public void setState(int state) {
        this.state = state;
    }


    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }


    // True when the info has a detail whose status is 1.
    public static boolean isActive(AdInfo info) {
        return info != null && info.getDetail() != null && info.getDetail().getStatus()==1;
    }

}
