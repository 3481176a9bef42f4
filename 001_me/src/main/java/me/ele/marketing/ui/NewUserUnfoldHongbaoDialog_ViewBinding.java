/*
 * Links the unfold dialog's list, close button and title view to its fields. The root view
 * defaults to the dialog window's decor view. The close button stays a plain View with no cast,
 * and its DebouncingOnClickListener forwards to onCloseGuideBtnClick. The list and title are
 * required typed lookups. unbind clears all three fields and the listener, and may run only once.
 */
package me.ele.marketing.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.R;

public class NewUserUnfoldHongbaoDialog_ViewBinding implements Unbinder {
    private NewUserUnfoldHongbaoDialog target;

    private View closeGuideBtnView;

    public NewUserUnfoldHongbaoDialog_ViewBinding(NewUserUnfoldHongbaoDialog target) {
        // Needs the content view already set on the dialog so that the decor view holds these ids.
        this(target, target.getWindow().getDecorView());
    }

    public NewUserUnfoldHongbaoDialog_ViewBinding(final NewUserUnfoldHongbaoDialog target, View source) {
        this.target = target;

        // Asking for RecyclerView means a layout that puts another view class at this id fails
        // here.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.marketing_hongbao_list, "field 'recyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.marketing_close_guide_btn, "field 'closeGuideBtn' and method 'onCloseGuideBtnClick'");
        // No cast is needed because the field is declared as View, so any view class works for the
        // close button.
        target.closeGuideBtn = view;
        closeGuideBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseGuideBtnClick();
            }
        });
        target.titleText = Utils.findRequiredViewAsType(source, R.id.marketing_unfold_hongbao_title, "field 'titleText'", TextView.class);
    }

    @Override
    public void unbind() {
        NewUserUnfoldHongbaoDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.closeGuideBtn = null;
        target.titleText = null;

        // The stored view is used because target.closeGuideBtn was already set to null above.
        closeGuideBtnView.setOnClickListener(null);
        closeGuideBtnView = null;
    }
}
