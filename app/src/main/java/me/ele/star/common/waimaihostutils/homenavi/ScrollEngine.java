/*
 * Drives a per-frame loop by posting a Runnable to the calling thread's Choreographer through
 * reflection. Each run posts itself again while mIsEngining is true and then calls the callback's
 * onEngineRun. Two shared instances exist: one for the home symbol string resource, and one used
 * by every other symbol. engineStop clears both the flag and the callback, so the next pending run
 * neither posts again nor calls out. Choreographer.getInstance needs a Looper on the constructing
 * thread.
 */
package me.ele.star.common.waimaihostutils.homenavi;

import android.content.Context;
import android.view.Choreographer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import me.ele.star.homepage.R;

public class ScrollEngine implements IScrollEngine {

    public boolean mIsEngining = false;
    public Choreographer mChoreographer = null;
    public ScrollEngineCallback mScrollEngineCallback ;
    public static volatile ScrollEngine homeScrollEngine = null;
    public static volatile ScrollEngine atmeScrollEngine = null;

    private ScrollEngine() {
        mChoreographer = Choreographer.getInstance();
    }

    /**
     * Double-checked locking over volatile fields creates each instance at most once. Any symbol
     * not equal to the home string, including null, gets the second instance.
     */
    public static ScrollEngine getInstance(final Context context, final String scrollEngineSymbol) {
        if (context.getResources().getString(R.string.starcommon_scroll_view_symbol_for_home).equals(scrollEngineSymbol)) {
            if (homeScrollEngine == null) {
                synchronized (ScrollEngine.class) {
                    if (homeScrollEngine == null) {
                        homeScrollEngine = new ScrollEngine();
                    }
                }
            }
            return homeScrollEngine;
        }

        if (atmeScrollEngine == null) {
            synchronized (ScrollEngine.class) {
                if (atmeScrollEngine == null) {
                    atmeScrollEngine = new ScrollEngine();
                }
            }
        }
        return atmeScrollEngine;
    }

    @Override
    public void engineStart(ScrollEngineCallback callback) {
        // A second start while running replaces the callback and posts an extra runnable, so two
        // chains then run per frame.
        mIsEngining = true;
        mScrollEngineCallback = callback;
        engineRun();
    }

    @Override
    public void engineStop() {
        // A runnable already posted still fires once, but it finds the flag false and the callback
        // null, so it does nothing.
        mIsEngining = false;
        mScrollEngineCallback = null;
    }

    public Runnable mEngineRunnable = new Runnable() {
        @Override
        public void run() {
            engineRun();
        }
    };

    /**
     * The repost happens before the callback so that the next frame is already queued when
     * onEngineRun runs.
     */
    private void engineRun() {
        if (mIsEngining) {
            postCallback();
        }
        if (mScrollEngineCallback != null) {
            mScrollEngineCallback.onEngineRun();
        }
    }

    private void postCallback() {
        // Reflection failures are only printed; the current callback still runs, but no next frame
        // is posted, so the loop ends silently.
        try {
            // Choreographer.postCallback is hidden, so it is reached by reflection with callback type 2
            Method postCallback = Choreographer.class.getDeclaredMethod("postCallback",
                    new Class[]{int.class,Runnable.class,Object.class});
            postCallback.setAccessible(true);
            postCallback.invoke(mChoreographer, new Object[]{2,mEngineRunnable,null});
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        }
    }


}
