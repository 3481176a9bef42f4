package me.ele.naivetoast.compat;

import android.view.View;

import java.lang.reflect.Field;

public class ViewContextInjector {

    /**
     * On API 25, replaces the view's context so that its window is added through a {@link WindowManagerWrapper}.
     */
    public static void injectContext(View view) {

        if (!ToastConfig.isEnabled()) {
            return;
        }

        // Only API 25 is affected; on every other level the view keeps its own context.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N_MR1) {

            try {

                Field mContextField = View.class.getDeclaredField("mContext");
                mContextField.setAccessible(true);
                mContextField.set(view, new ToastContextWrapper(view.getContext()));

            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

    }

}
