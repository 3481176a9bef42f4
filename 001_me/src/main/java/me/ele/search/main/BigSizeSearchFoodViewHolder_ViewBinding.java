/*
 * Extends the food-row binding with the extra views of the large-size food layout. The constructor
 * lets the parent store the target and bind the shared views first, then looks up ten more views.
 * Unbind clears the parent's fields through super.unbind() before clearing its own. A static
 * ipc$super method and a private bridge give hot-patched code a way to reach the parent's unbind.
 */
package me.ele.search.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;
import me.ele.search.views.custom.CustomRoundButton;

public class BigSizeSearchFoodViewHolder_ViewBinding<T extends BigSizeSearchFoodViewHolder> extends NewSearchFoodViewHolder_ViewBinding<T> {
    
    // hotfix dispatch hook
    public static transient volatile IpChange $ipChange;

	static {
		ReportUtil.addClassCallTime(2068776098);
	}

	@UiThread
	public BigSizeSearchFoodViewHolder_ViewBinding(T target, View source) {
		// Must run first: it sets this.target and binds the shared fields. A shared view that is
		// missing fails here, before any large-layout lookup.
		super(target, source);

		target.bigLogo = Utils.findRequiredViewAsType(source, 2131297954, "field 'vFoodLogo'", EleImageView.class);
		target.vFirstFoodName = Utils.findRequiredViewAsType(source, 2131297969, "field 'vFirstFoodName'", TextView.class);
		target.vPrice = Utils.findRequiredViewAsType(source, 2131298443, "field 'vPrice'", TextView.class);
		target.vDescription = Utils.findRequiredViewAsType(source, 2131297964, "field 'vDescription'", TextView.class);
		target.vApplauseRate = Utils.findRequiredViewAsType(source, 2131299988, "field 'vApplauseRate'", TextView.class);
		target.vTips = Utils.findRequiredViewAsType(source, 2131297982, "field 'vTips'", TextView.class);
		target.statusButton = Utils.findRequiredViewAsType(source, 2131300452, "field 'vStatus'", CustomRoundButton.class);
		target.vLabel = Utils.findRequiredViewAsType(source, 2131297976, "field 'vLabel'", TextView.class);
		// Taken as a plain View, with no cast.
		target.vPlaceholder = Utils.findRequiredView(source, 2131299997, "field 'vPlaceholder'");
		target.shopInfoLayout = Utils.findRequiredViewAsType(source, 2131300263, "field 'vShop'", RelativeLayout.class);
	}

	@Override
	public void unbind() {
        // hotfix dispatch hook
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
        }else{
                // Read before super.unbind(), because the parent sets this.target to null. Read
                // afterward, it would be null and the clears below would throw. There is no null
                // check here, since on a repeated unbind the parent call throws first.
                BigSizeSearchFoodViewHolder target = (BigSizeSearchFoodViewHolder)this.target;

                super.unbind();

                target.bigLogo = null;
                target.vFirstFoodName = null;
                target.vPrice = null;
                target.vDescription = null;
                target.vApplauseRate = null;
                target.vTips = null;
                target.statusButton = null;
                target.vLabel = null;
                target.vPlaceholder = null;
                target.shopInfoLayout = null;

            }
	}

	// lets a hotfix patch call the superclass implementation
	public static Object ipc$super(BigSizeSearchFoodViewHolder_ViewBinding binding, String s, Object... os)
			throws InstantReloadException {
		// Matches the requested method by its name's hash. The single known case runs the parent's
		// unbind and returns null. Any other name throws InstantReloadException reporting the
		// name, its hash and this class's path.
		switch (s.hashCode()) {
			case -1830443043:
				binding.super$unbind();
				return null;
			default:
				throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
						s, Integer.valueOf(s.hashCode()), "me/ele/search/main/BigSizeSearchFoodViewHolder_ViewBinding"));
		}
	}

	/**
	 * A static method cannot invoke super on an instance, so this private instance bridge does it
	 * on ipc$super's behalf.
	 */
	private void super$unbind() {
		super.unbind();
	}
}
