/*
 * Plain holder for the attributes that FTinyCanvasWidget.updateCanvas applies: canvas size, ids,
 * scroll and offscreen flags, background color string, bind-event list, WebGL flag and owning App.
 * The widget keeps whichever instance it last accepted, so callers pass a new object for each
 * change.
 */
package com.alibaba.triver.flutter.canvas.widget;

import com.alibaba.ariver.app.api.App;

import java.util.List;

public class FTinyCanvasWidgetParams {
    /**
     * Left empty by default, so gesture events carry no element key until a DOM id is set.
     */
    private String domId = "";
    private String canvasId;
    //标识一次Canvas会话
    private String canvasSessionId;
    /**
     * Width and height default to zero, and the widget passes them straight to the backend as its
     * drawing dimension.
     */
    private int canvasWidth = 0;
    private int canvasHeight = 0;
    private boolean disableScroll = false;
    /**
     * When true, the widget skips touch binding, the background color and placing the canvas view
     * in its wrapper.
     */
    private boolean isOffscreen = false;
    /**
     * Kept as the raw string and converted by the widget on each onscreen update.
     */
    private String backgroundColorStr;
    private List<String> bindEvents;
    private boolean webGL = false;
    /**
     * Handed to the backend factory when the canvas is first created.
     */
    private App mApp;

    public String getCanvasId() {
        return canvasId;
    }

    public void setCanvasId(String canvasId) {
        this.canvasId = canvasId;
    }


    public void setCanvasSessionId(String canvasSessionId) {
        this.canvasSessionId = canvasSessionId;
    }

    public void setDomId(String domId) {
        this.domId = domId;
    }

    public void setCanvasWidth(int canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public void setCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    public void setDisableScroll(boolean disableScroll) {
        this.disableScroll = disableScroll;
    }

    public void setOffscreen(boolean offscreen) {
        isOffscreen = offscreen;
    }

    public String getDomId() {
        return domId;
    }

    public String getCanvasSessionId() {
        return canvasSessionId;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public boolean isDisableScroll() {
        return disableScroll;
    }

    public boolean isOffscreen() {
        return isOffscreen;
    }

    public String getBackgroundColor() {
        return backgroundColorStr;
    }

    public void setBackgroundColor(String color) {
        backgroundColorStr = color;
    }

    public List<String> getBindEvents() {
        return bindEvents;
    }

    public void setBindEvents(List<String> bindEvents) {
        this.bindEvents = bindEvents;
    }

    public void setWebGL(boolean webGL) {
        this.webGL = webGL;
    }

    public boolean isWebGL() {
        return webGL;
    }

    public void setCanvasApp(App app) {
        mApp = app;
    }

    public App getCanvasApp(){
        return mApp;
    }
}
