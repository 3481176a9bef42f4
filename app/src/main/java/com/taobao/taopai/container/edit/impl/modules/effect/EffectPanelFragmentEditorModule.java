/*
 * Panel module for the effect group. It creates an EffectPanelFragment as its view and supplies
 * 300 ms PopupAnimation instances for showing and closing. Each getter builds a new Animation on
 * every call, so callers never share one instance.
 */
package com.taobao.taopai.container.edit.impl.modules.effect;

import android.view.animation.Animation;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.container.edit.module.show.animation.PopupAnimation;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public final
class EffectPanelFragmentEditorModule
	extends CustomModule {
    private static transient IpChange $ipChange;

    @Override
    public Animation getHideAnimation() {
		IpChange ipChange = $ipChange;
		if(AndroidInstantRuntime.support(ipChange,"139336")){
		  return (Animation) ipChange.ipc$dispatch("139336",new Object[]{this});
		}
		else {
			// The close animation comes from PopupAnimation's factory method, while the enter
			// animation uses its constructor directly.
			Animation animation = PopupAnimation.createCloseAnimation(300L);
			return animation;
		}
    }

    @Override
    public Animation getEnterAnimation() {
		IpChange ipChange = $ipChange;
		if(AndroidInstantRuntime.support(ipChange,"139308")){
		  return (Animation) ipChange.ipc$dispatch("139308",new Object[]{this});
		}
		else {
			Animation animation = new PopupAnimation(300L);
			return animation;
		}
    }

    @Override
	protected
	CustomFragment createFragment() {
		IpChange ipChange = $ipChange;
		if(AndroidInstantRuntime.support(ipChange,"139293")){
		   return (CustomFragment) ipChange.ipc$dispatch("139293",new Object[]{this});
		}
		else {
			// A new fragment is made on each call; being typed on this module, the fragment reads
			// its editor session through getModule.
			final CustomFragment fragment = new EffectPanelFragment();
			return fragment;
		}
	}
	static{ReportUtil.addClassCallTime(961305444);}
}
