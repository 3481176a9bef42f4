/*
 * Keeps one WebContainerImpl per FragmentActivity in a ViewModel, so code that holds only a
 * Context can find the instance that other code bound on the same activity.
 */
package me.ele.newretail.shop.xsl.muise;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import me.ele.component.web.WebContainerImpl;

public class JsImplViewModel extends ViewModel {
    private WebContainerImpl jsImpl;

    public static void bindJsImpl (FragmentActivity activity, WebContainerImpl jsImpl) {
        // The provider returns the same model each time for one activity, so a later bind replaces
        // the earlier instance.
        JsImplViewModel model = ViewModelProviders.of(activity).get(JsImplViewModel.class);
        model.jsImpl = jsImpl;
    }

    public static WebContainerImpl findJsImpl (Context context) {
        WebContainerImpl jsImpl = null;
        // A non-activity Context gives null, and so does an activity where nothing was bound.
        if (context instanceof FragmentActivity) {
            JsImplViewModel model = ViewModelProviders.of((FragmentActivity) context).get(JsImplViewModel.class);
            jsImpl = model.jsImpl;
        }
        return jsImpl;
    }
}
