/*
 * Reads the click listener currently attached to an Android View by reflecting into the
 * framework's private fields. A single lazily created instance looks up the needed Field objects
 * once, in its constructor, and picks a layout by SDK level: from 14 on, the listener sits inside
 * a ListenerInfo object held by the view; below 14, it sits directly on the view.
 * getOnClickListener then calls the matching reader, and a failed lookup or access is logged and
 * gives null.
 */
package com.alipay.mobile.rapidsurvey;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import java.lang.reflect.Field;

public class SurveyReflector {
    
    /**
     * Set on the first getInstance call and reused after that.
     */
    private static SurveyReflector INSTANCE = null;
    
    Class<?> mClassView = null;
    /**
     * Filled only below SDK 14; stays null from 14 on.
     */
    Field mFieldView_mOnClickListener = null;
    /**
     * Filled only from SDK 14 on. The V14 reader needs both this field and the ListenerInfo field,
     * or it returns null.
     */
    Field mFieldView_mListenerInfo = null;
    Class<?> mClassViewListenerInfo = null;
    Field mFieldViewListenerInfo_mOnClickListener = null;
    
    private SurveyReflector() {
        try {
            Class<?> clzz = null;
            clzz = Class.forName("android.view.View");
            mClassView = clzz;
        }catch(ClassCastException e){
            Log.e("Cast", "Class of view cast exception.");
        } catch (ClassNotFoundException e) {
            Log.e("Reflection", "Class Not Found.");
        }
        
        // This check must match the one in getOnClickListener, or the chosen reader would find its
        // fields null and always return null.
        if(android.os.Build.VERSION.SDK_INT >= 14){
            if(mClassView != null) {
                try {
                    Field field = null;
                    field = mClassView.getDeclaredField("mListenerInfo");
                    // Without setAccessible, Field.get on this private field would throw
                    // IllegalAccessException.
                    field.setAccessible(true);
                    mFieldView_mListenerInfo = field;
                } catch (NoSuchFieldException e) {
                    Log.e("Reflection", "No Such Field.");
                }
            }
            if(mClassView != null){
                try {
                    Class<?> clzz = null;
                    // Class.forName needs the '$' binary name to find a nested class.
                    clzz = Class.forName("android.view.View$ListenerInfo");
                    mClassViewListenerInfo = clzz;
                    Field field = null;
                    field = mClassViewListenerInfo.getDeclaredField("mOnClickListener");
                    field.setAccessible(true);
                    mFieldViewListenerInfo_mOnClickListener = field;
                } catch (NoSuchFieldException e) {
                    Log.e("Reflection", "No Such Field.");
                } catch (ClassNotFoundException e) {
                    Log.e("Reflection", "Class Not Found.");
                }
            }
        } else {
        	if(mClassView != null) {
	            try {
	                Field field = null;
	                field = mClassView.getDeclaredField("mOnClickListener");
	                if (!field.isAccessible()) {
	                    field.setAccessible(true);
	                }
	                mFieldView_mOnClickListener = field;
	            } catch (NoSuchFieldException e) {
	                Log.e("Reflection", "No Such Field.");
	            }
        	}
        }
    }

    public static SurveyReflector getInstance(){
        if(INSTANCE == null){
            INSTANCE = new SurveyReflector();
        }
        return INSTANCE;
    }
    
    public OnClickListener getOnClickListener(View view){
        // For example, SDK 21 reads through ListenerInfo, and SDK 10 reads the field on View
        // directly.
        if(Build.VERSION.SDK_INT >= 14){
            return getOnClickListenerV14(view);
        } else {
            return getOnClickListenerV(view);
        }
    }
    
    private OnClickListener getOnClickListenerV(View view) {
    	OnClickListener onClickListener = null;
    	Field field = mFieldView_mOnClickListener;
    	if(field == null){
    	    return null;
    	}
    	try {
    		onClickListener = (OnClickListener) field.get(view);
    	} catch (IllegalAccessException e) {
    		Log.e("Reflection", "Illegal Access.");
    	}
    	return onClickListener;
    }

    private OnClickListener getOnClickListenerV14(View view) {
        Object mListenerInfo = null;
        OnClickListener onClickListener = null;
        Field fieldListenerInfo = mFieldView_mListenerInfo;
        Field fieldOnClickListener = mFieldViewListenerInfo_mOnClickListener;
        if(fieldListenerInfo == null || fieldOnClickListener == null){
            return null;
        }
        try {
            mListenerInfo = fieldListenerInfo.get(view);
            // If the view holds no ListenerInfo object, the listener is reported as null.
            if(mListenerInfo != null) {
                onClickListener = (OnClickListener) fieldOnClickListener
                        .get(mListenerInfo);
            }
        } catch (IllegalAccessException e) {
            Log.e("Reflection", "Illegal Access.");
        }
        return onClickListener;
    }
}
