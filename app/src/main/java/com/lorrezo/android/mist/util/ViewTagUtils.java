/*
 * Saves a view's click, long-click and touch handlers and flags as view tags, each under its own
 * resource id, so the matching restore method can read them back later. Every store method catches
 * any Throwable from setTag and only logs it. Every restore method checks the tag's type and
 * returns false or null when the tag is missing or of another type, so a value that was never
 * stored reads as false or null. A store and its restore share one id, and the value round-trips
 * only while both use that same id.
 */
package com.lorrezo.android.mist.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;

public final class ViewTagUtils {

    /**
     * Private constructor, since the class holds only static methods and is not meant to be
     * instantiated.
     */
    private ViewTagUtils(){
    }

    // has click handler
    public static void storeHasClickHandler(@NonNull View view, boolean hasClickHandler){
        try{
            // The boolean is boxed into a Boolean before being stored as the tag.
            view.setTag(R.id.view_has_click_handler, hasClickHandler);
        }catch (Throwable e){
            KbdLog.e("error occur while call 'storeHasClickHandler'.", e);
        }
    }

    public static boolean restoreHasClickHandler(@NonNull View view){
        boolean hasClickHandler = false;
        // Null when nothing was stored under this id.
        Object tag = view.getTag(R.id.view_has_click_handler);
        // The instanceof test also rejects null, so an unset tag yields the default false.
        if(tag instanceof Boolean){
            hasClickHandler = (boolean)tag;
        }
        return hasClickHandler;
    }

    // clickable
    public static void storeClickable(@NonNull View view, boolean clickable){
        try{
            view.setTag(R.id.view_clickable, clickable);
        }catch (Throwable e){
            KbdLog.e("error occur while call 'storeClickable'.", e);
        }
    }

    public static boolean restoreClickable(@NonNull View view){
        boolean clickable = false;
        Object tag = view.getTag(R.id.view_clickable);
        if(tag instanceof Boolean){
            clickable = (boolean)tag;
        }
        return clickable;
    }

    // onClickListener
    public static void storeOnClickListener(@NonNull View view, @NonNull View.OnClickListener onClickListener){
        try{
            // The listener object itself is stored, so the view keeps a reference to it for as
            // long as the tag stays set.
            view.setTag(R.id.view_on_click_listener, onClickListener);
        }catch (Throwable e){
            KbdLog.e("error occur while call 'storeOnClickListener'.", e);
        }
    }

    @Nullable
    public static View.OnClickListener restoreOnClickListener(@NonNull View view){
        View.OnClickListener onClickListener = null;
        Object tag = view.getTag(R.id.view_on_click_listener);
        // A tag of any other type gives null instead of a ClassCastException.
        if(tag instanceof View.OnClickListener){
            onClickListener = (View.OnClickListener)tag;
        }
        return onClickListener;
    }

    // onLongClickListener
    public static void storeOnLongClickListener(@NonNull View view, @NonNull View.OnLongClickListener onLongClickListener){
        try{
            view.setTag(R.id.view_on_long_click_listener, onLongClickListener);
        }catch (Throwable e){
            KbdLog.e("error occur while call 'storeOnLongClickListener'.", e);
        }
    }

    @Nullable
    public static View.OnLongClickListener restoreOnLongClickListener(@NonNull View view){
        View.OnLongClickListener onLongClickListener = null;
        Object tag = view.getTag(R.id.view_on_long_click_listener);
        // Same type-guarded read, so a missing long-click listener comes back as null.
        if(tag instanceof View.OnLongClickListener){
            onLongClickListener = (View.OnLongClickListener)tag;
        }
        return onLongClickListener;
    }

    // longClickable
    public static void storeLongClickable(@NonNull View view, boolean longClickable){
        try{
            view.setTag(R.id.view_long_clickable, longClickable);
        }catch (Throwable e){
            KbdLog.e("error occur while call 'storeLongClickable'.", e);
        }
    }

    public static boolean restoreLongClickable(@NonNull View view){
        boolean longClickable = false;
        Object tag = view.getTag(R.id.view_long_clickable);
        // Unset or non-Boolean tags leave longClickable at false.
        if(tag instanceof Boolean){
            longClickable = (boolean)tag;
        }
        return longClickable;
    }

    // onTouchListener
    public static void storeOnTouchListener(@NonNull View view, @NonNull View.OnTouchListener onTouchListener){
        try{
            view.setTag(R.id.view_on_touch_listener, onTouchListener);
        }catch (Throwable e){
            KbdLog.e("error occur while call 'storeOnTouchListener'.", e);
        }
    }

    @Nullable
    public static View.OnTouchListener restoreOnTouchListener(@NonNull View view){
        View.OnTouchListener onTouchListener = null;
        Object tag = view.getTag(R.id.view_on_touch_listener);
        // Null is returned when no touch listener was stored or the tag holds another type.
        if(tag instanceof View.OnTouchListener){
            onTouchListener = (View.OnTouchListener)tag;
        }
        return onTouchListener;
    }
}
