package me.ele.shopping.ui.shop.choice.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

/**
 * Binds the five story views. Each lookup is required, so a missing or wrongly typed view throws
 * during binding. Field names follow ChoiceStoryContent.
 */
public class ChoiceStoryContent_ViewBinding implements Unbinder {
    private ChoiceStoryContent target;

    @UiThread
    public ChoiceStoryContent_ViewBinding(ChoiceStoryContent target) {
        this(target, target);
    }

    @UiThread
    public ChoiceStoryContent_ViewBinding(ChoiceStoryContent target, View source) {
        this.target = target;

        target.vLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'vLayout'", ViewGroup.class);
        target.vLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'vLogo'", ImageView.class);
        target.vLogoLayout = Utils.findRequiredViewAsType(source, R.id.logo_layout, "field 'vLogoLayout'", ViewGroup.class);
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
        target.vStory = Utils.findRequiredViewAsType(source, R.id.story, "field 'vStory'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ChoiceStoryContent target = this.target;
        // A second unbind throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vLayout = null;
        target.vLogo = null;
        target.vLogoLayout = null;
        target.vTitle = null;
        target.vStory = null;
    }
}
