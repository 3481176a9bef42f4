/*
 * Copies views from an inflated layout into the fields of a SearchEntranceView and sends debounced
 * clicks on the delivery view to the target's entrance-click handler. The constructor finds each
 * required view by resource id and keeps the delivery view so that unbind can remove its listener.
 * Unbind then sets every bound field to null and drops the target.
 */
package me.ele.search.components.searchresult;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.search.views.SearchDeliveryAssignLayout;

public class SearchEntranceView_ViewBinding<T extends SearchEntranceView> implements Unbinder {
    
    // hotfix dispatch hook
    public static transient volatile IpChange $ipChange;

	/**
	 * Set back to null by unbind, which is how a second unbind is detected.
	 */
	public T target;

	/**
	 * Kept apart from target.delivery so the listener is removed from the same view it was set on.
	 */
	private View deliveryView;

	static {
		ReportUtil.addClassCallTime(70133780);
		ReportUtil.addClassCallTime(714422221);
	}

	@UiThread
	public SearchEntranceView_ViewBinding(final T target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing or the view has another type; the quoted text
		// names the field in that error.
		target.nameView = Utils.findRequiredViewAsType(source, 2131299164, "field 'nameView'", TextView.class);
		target.logoView = Utils.findRequiredViewAsType(source, 2131298901, "field 'logoView'", ImageView.class);
		target.descView = Utils.findRequiredViewAsType(source, 2131297497, "field 'descView'", TextView.class);
		View view;
        // Fetched as a plain View so the listener can be attached and the view saved even after
        // the cast.
        view = Utils.findRequiredView(source, 2131297486, "field 'delivery' and method 'onClickEnterView'");
        target.delivery = Utils.castView(view, 2131297486, "field 'delivery'", SearchDeliveryAssignLayout.class);
        deliveryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          // hotfix dispatch hook
          public static transient volatile IpChange $ipChange;

          @Override
          public void doClick(View v) {
              // hotfix dispatch hook
              IpChange change = $ipChange;
              // When a replacement is installed, the click goes to it with the method signature
              // and arguments, and the default handler is skipped.
              if(change != null && change instanceof IpChange){
                  change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{ this, v });
              }else{
                  target.onEntranceViewClick();
                  }
          }
        });
	}

	@CallSuper
	@Override
	public void unbind() {
        // hotfix dispatch hook
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
        }else{
                T target = this.target;
                // A second unbind throws here instead of doing nothing.
                if (target == null) throw new IllegalStateException("Bindings already cleared.");

                target.nameView = null;
                target.logoView = null;
                target.descView = null;
                target.delivery = null;

                // Removing the listener drops the anonymous listener's hold on target.
                deliveryView.setOnClickListener(null);
                deliveryView = null;

                this.target = null;
            }
	}
}
