/*
 * A request-scoped root frame layout for a Muise page that carries an injected WebContainerImpl
 * and registers itself for leak watching against its host activity.
 */
package me.ele.newretail.shop.xsl.muise;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.inject.Inject;

import me.ele.base.LeakWatcher;
import me.ele.component.web.WebContainerImpl;
import me.ele.o.registry.scope.RequestScope;

@RequestScope
public class MuisePageRootView extends FrameLayout {

    @Inject
    protected WebContainerImpl mJsImpl;

    public MuisePageRootView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MuisePageRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The cast requires the view to be created with an Activity context; any other context
        // throws ClassCastException.
        LeakWatcher.watchObjectInActivity(this, (Activity) context);
    }

    public WebContainerImpl getJsImpl() {
        // This returns null until the members injector has filled the field.
        return mJsImpl;
    }
}
