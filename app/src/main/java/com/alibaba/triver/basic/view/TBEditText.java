/*
 * An EditText that notifies a listener when the back key is released before the input method sees
 * it, which is when a visible soft keyboard is dismissed.
 */
package com.alibaba.triver.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class TBEditText extends AppCompatEditText {


    private  OnKeyBordHideListener keyBordHideListener;


    public TBEditText(Context context) {
        super(context);
    }

    public TBEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TBEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        // On back-key release the superclass still runs, and then the listener is called.
        // Returning false, whatever the superclass returned, leaves the event unconsumed, so the
        // input method can still close the keyboard.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

            super.onKeyPreIme(keyCode, event);

            notifyOnKeyBoardHide();

            return false;

        } else {
            return super.onKeyPreIme(keyCode, event);
        }

    }


    public void setKeyBordHideListener(OnKeyBordHideListener keyBordHideListener) {
        this.keyBordHideListener = keyBordHideListener;
    }

    /**
     * Does nothing when no listener is set; it is public, so callers can also fire it directly.
     */
    public void notifyOnKeyBoardHide(){
        if(keyBordHideListener != null){
            keyBordHideListener.onKeyBordHide();
        }
    }



   public static interface OnKeyBordHideListener{
       void onKeyBordHide();
   }
}
