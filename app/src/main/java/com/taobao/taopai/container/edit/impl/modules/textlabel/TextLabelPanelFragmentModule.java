/*
 * Module behind the text-label panel: it supplies 300 ms popup enter and close animations, builds
 * a new TextLabelPanelFragment, and holds the TextLabelModuleGroup that the fragment reads through
 * getModuleGroup(), so setModuleGroup must run before the fragment's view is created.
 */
package com.taobao.taopai.container.edit.impl.modules.textlabel;

import android.view.animation.Animation;

import com.taobao.taopai.container.edit.module.show.animation.PopupAnimation;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.IPlugin;

public final class TextLabelPanelFragmentModule extends CustomModule {

  private TextLabelModuleGroup mModuleGroup;

  @Override
  public Animation getEnterAnimation() {
    return new PopupAnimation(300);
  }

  @Override
  public Animation getHideAnimation() {
    return PopupAnimation.createCloseAnimation(300);
  }

  @Override
  protected CustomFragment<TextLabelPanelFragmentModule> createFragment() {
    return new TextLabelPanelFragment();
  }

  @Override
  protected CustomFragment<TextLabelPanelFragmentModule> createFragment(IPlugin.PluginCallback callback) {
    return new TextLabelPanelFragment();
  }

  public void setModuleGroup(TextLabelModuleGroup moduleGroup) {
    this.mModuleGroup =  moduleGroup;
  }

  public TextLabelModuleGroup getModuleGroup() {
    return mModuleGroup;
  }
}
