/*
 * Starts and stops recording from touches on the record button and shows the model's recording
 * state as the checked state of the button views. A press that is still down more than 100 ms
 * after it began, measured on a move event, starts recording with stopOnRelease true, and
 * releasing it stops recording. A shorter press toggles between start and stop. doUpdate re-reads
 * model.isRecording on record start, record stop and animation end, so the button follows the
 * model rather than the touches.
 */
package com.taobao.taopai.business.record;

import android.animation.Animator;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

import me.ele.R;

public class RecordButtonBinding implements Animator.AnimatorListener {

    private RecorderModel model;
    private RecordListener recordListener;
    private Handler handler;

    /**
     * 是否是 长按触发的录制
     */
    private boolean longTouchMode;
    /**
     * 用来标识 是否已经触发了 长按
     */
    private boolean mToRecordIsCalled = false;

    private final View mRecordImg;
    private final View backgroundView;

    /**
     * btn_record must exist because the touch listener is set on it; btn_record_bg may be missing.
     */
    public RecordButtonBinding(View recorderButton, RecorderModel model, RecordListener recordListener) {
        recorderButton.getContext();
        this.model = model;
        this.recordListener = recordListener;
        handler = new Handler();

        mRecordImg = recorderButton.findViewById(R.id.btn_record);
        backgroundView = recorderButton.findViewById(R.id.btn_record_bg);

        mRecordImg.setOnTouchListener(recordOnTouchListener);
    }

    /**
     * Clickable stays off from a camera switch until onCameraConfigure turns it back on.
     */
    public void onSwitchCamera() {
        mRecordImg.setClickable(false);
    }

    public void onCameraConfigure() {
        mRecordImg.setClickable(true);
    }

    public void onRecordStart() {
        doUpdate();
    }

    public void onRecordStop() {
        doUpdate();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        doUpdate();
    }

    private void doUpdate() {
        // 录制过程中按钮变圆；录制结束按钮变方块
        boolean isRecording = model.isRecording();
        // 像按钮设置圆圈 isRecording 点击前为false，点击后 isRecording 为true
        if (mRecordImg instanceof Checkable) {// R.id.btn_record
            ((Checkable) mRecordImg).setChecked(isRecording);
        }
        // instanceof is false for null, so a missing background view is skipped.
        if (backgroundView instanceof Checkable) {// R.id.btn_record_bg
            ((Checkable) backgroundView).setChecked(isRecording);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    public void onClipListChanged() {


    }

    public void onDestroy() {


    }


    public void onRecordLimitReached() {

    }

    private final View.OnTouchListener recordOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getActionMasked();
            // With no listener the event is not consumed and passes on to other handlers.
            if (recordListener == null) {
                return false;
            }

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 长按持续100ms才会进行录制
                    if (event.getEventTime() - event.getDownTime() > 100) {
                        longTouchMode = true;
                    }

                    // mToRecordIsCalled limits toRecord to one call per press while move events
                    // keep arriving, even if isRecording has not turned true yet.
                    if (longTouchMode
                            && !model.isRecording()
                            && !mToRecordIsCalled) {
                        recordListener.toRecord(true);
                        mToRecordIsCalled = true;
                    }

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Releasing a long press stops recording only if recording has actually
                    // started; otherwise it does nothing.
                    if (longTouchMode) {
                        // 长按录制
                        if (model.isRecording()) {
                            recordListener.toStop();
                        }
                        // TODO here 取消的事件，削弱了长按事件

                    } else {
                        // 不是长按而是点击了
                        if (model.isRecording()) {
                            // 录制中,触发点击时会停止录制
                            recordListener.toStop();
                        } else {
                            // 在未录制时触发录制
                            recordListener.toRecord(false);
                        }
                    }
                    // Both flags reset at the end of every press, so the next press starts in tap
                    // mode.
                    mToRecordIsCalled = false;
                    longTouchMode = false;
                    break;
            }
            // Consuming the down event is what lets this view receive the later move, up and
            // cancel events.
            return true;
        }
    };

    /**
     * 录制按钮接口回调
     */
    public interface RecordListener {
        /**
         * True for a long press, meaning releasing the button should stop recording; a tap passes
         * false.
         */
        void toRecord(boolean stopOnRelease);

        void toStop();
    }
}
