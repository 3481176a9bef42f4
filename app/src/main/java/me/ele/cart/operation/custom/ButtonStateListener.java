/*
 * Contract for a cart button view that switches between four integer states and accepts a color
 * value.
 */
package me.ele.cart.operation.custom;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ButtonStateListener {

    /**
     * Source-retained, so lint flags any literal passed as a state other than these four
     * constants.
     */
    @IntDef({STATE_NORMAL, STATE_MINUS, STATE_ADD, STATE_DISABLED})
    @Retention(RetentionPolicy.SOURCE)
    @interface StateFlag {
    }

    int STATE_NORMAL = 0;
    int STATE_MINUS = 1;
    int STATE_ADD = 2;
    int STATE_DISABLED = 3;

    void setButtonState(@StateFlag int type);

    int STATE_ALT = 1;

    void setButtonColor(@ColorValue int type);

    @Retention(RetentionPolicy.SOURCE)
    @interface ColorValue {
    }
}
