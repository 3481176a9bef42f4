/*
 * Turns single-finger gestures on a camera viewfinder into zoom changes on a vertical seek bar. A
 * tap or a vertical drag shows the seek bar. A vertical drag also moves the bar's progress in
 * steps scaled to 1% of heightOfViewfinder and reports the new fraction to the gesture listener.
 * After the finger lifts, a background task waits two seconds and then hides the bar. The caller
 * sets the public fields, and heightOfViewfinder must be set before touches arrive because every
 * threshold comes from it.
 */
package com.taobao.taobao.scancode.lottery;

import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.taobao.scancode.huoyan.views.CameraScanVerticalSeekBar;

public class ViewfinderTouchListener implements View.OnTouchListener {

    /**
     * Direction locked for the current gesture: NONE until the finger leaves the sensitivity box,
     * then fixed until ACTION_UP resets it.
     */
    private enum TouchMode {
        VERTICAL,
        HORIZONTAL,
        NONE
    }

    public View seekBarComponent;

    public CameraScanVerticalSeekBar cameraScanVerticalSeekBar;

    public ScanViewGestureListener scanViewGestureListener;

    /**
     * Pending hide timer, cancelled while dragging and replaced on each lift so the bar hides two
     * seconds after the last lift.
     */
    private AsyncTask<Void, Void, Void> hideSeekBarTask;

    private float lastX, lastY;

    private float startY, startX;

    /**
     * Fingers currently down; move handling acts only when exactly one is down.
     */
    private int touchPoint = 0;

    public float heightOfViewfinder;

    /**
     * Set on each down and cleared on the first zoom step; nothing in this class reads it
     * otherwise.
     */
    private boolean trackZoomDrag = false;

    private volatile TouchMode touchMode = TouchMode.NONE;


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // minimum movement treated as a drag: 1% of the viewfinder height
        final float sensitivity = (float) (heightOfViewfinder * 0.01);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // the main finger down
            case MotionEvent.ACTION_DOWN:
                touchPoint = 1;
                startX = lastX = event.getX();
                startY = lastY = event.getY();
                trackZoomDrag = true;
                break;
            // the main finger up
            case MotionEvent.ACTION_UP:
                touchPoint = 0;
                touchMode = TouchMode.NONE;
                if(seekBarComponent != null) {

                    // a tap shows the seek bar
                    float current = Math.abs(event.getX() - startX) + Math.abs(event.getY() - startY);
                    if (current < sensitivity) {
                        seekBarComponent.setVisibility(View.VISIBLE);
                        seekBarComponent.bringToFront();
                    }
                    // Also covers a bar made visible by a drag, so every lift restarts the hide
                    // countdown.
                    if (seekBarComponent.isShown()) {
                        if(hideSeekBarTask != null) {
                            hideSeekBarTask.cancel(true);
                        }
                        hideSeekBarTask = new HideSeekBarTask();
                        hideSeekBarTask.execute(null, null, null);
                    }
                }
                break;
            // the main finger move or drag
            case MotionEvent.ACTION_MOVE:
                if (touchPoint > 1 ) {
                } else if (touchPoint == 1) {
                    float currentY = event.getY();
                    float currentX = event.getX();


                    if(touchMode == TouchMode.NONE) {
                        if(Math.abs(currentX - startX) < sensitivity && Math.abs(currentY - startY) < sensitivity) {
                            break;
                        }
                        // Ties go horizontal, e.g. dx 12 and dy 12 gives HORIZONTAL, which never
                        // zooms.
                        if(Math.abs(currentY-startY) > Math.abs(currentX-startX)) {
                            touchMode = TouchMode.VERTICAL;
                        } else {
                            touchMode = TouchMode.HORIZONTAL;
                        }
                    }
                    if(touchMode == TouchMode.VERTICAL) {
                        if(seekBarComponent != null) {
                            seekBarComponent.setVisibility(View.VISIBLE);
                            seekBarComponent.bringToFront();
                        }

                        if(hideSeekBarTask != null) {
                            hideSeekBarTask.cancel(true);
                        }

                        // lastY advances only when a step is taken, so small movements add up
                        // until they pass the threshold.
                        float distance = currentY - lastY;
                        if(Math.abs(distance) > sensitivity) {
                            if(trackZoomDrag) {
                                trackZoomDrag = false;
                            }
                            // An upward drag gives a positive step; with sensitivity 10, a 25
                            // pixel upward move adds 2.5 progress units.
                            zoomSeekBar((lastY - currentY) / sensitivity);
                            lastY = currentY;
                        }
                    }
                }
                break;
            // other finger down
            case MotionEvent.ACTION_POINTER_DOWN:
                // add the touch point
                touchPoint++;
                break;
            // other finger up
            case MotionEvent.ACTION_POINTER_UP:
                touchPoint--;
                break;
        }
        return true;

    }

    private void zoomSeekBar(float distance) {

        if(cameraScanVerticalSeekBar != null) {
            // The cast truncates toward zero: progress 40 plus 2.5 gives 42, and 40 minus 2.5
            // gives 37. The result is then clamped to the range 0 to max.
            int desProgress = (int) (cameraScanVerticalSeekBar.getProgress() + distance) ;
            if (desProgress < 0) desProgress = 0;

            if (desProgress > cameraScanVerticalSeekBar.getMax()) {
                desProgress = cameraScanVerticalSeekBar.getMax();
            }
            cameraScanVerticalSeekBar.setProgress(desProgress);
            if(scanViewGestureListener != null) {
                // Reports progress as a fraction of max, e.g. 42 of 100 gives 0.42.
                scanViewGestureListener.onZoom((float)cameraScanVerticalSeekBar.getProgress() / cameraScanVerticalSeekBar.getMax());
            }
        }
    }


    private class HideSeekBarTask extends android.os.AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Sleeps off the UI thread; cancel(true) interrupts this sleep, and a cancelled
                // AsyncTask skips onPostExecute, so the bar stays visible.
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        // runs on the UI thread
        @Override
        protected void onPostExecute(Void result) {
            if(seekBarComponent != null) {
                seekBarComponent.setVisibility(View.GONE);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Receives the zoom level as a fraction from 0 to 1 after each step.
     */
    public interface ScanViewGestureListener {
        void onZoom(float percent);

    }
}
