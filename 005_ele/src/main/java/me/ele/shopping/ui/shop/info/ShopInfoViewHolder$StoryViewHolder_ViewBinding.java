package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;

/**
 * Looks up a StoryViewHolder's picture, title and content views by id, each with its own expected
 * type, and stores them in the holder. unbind clears all three and can run only once.
 */
public class ShopInfoViewHolder$StoryViewHolder_ViewBinding implements Unbinder {
  private ShopInfoViewHolder.StoryViewHolder target;

  @UiThread
  public ShopInfoViewHolder$StoryViewHolder_ViewBinding(ShopInfoViewHolder.StoryViewHolder target,
      View source) {
    this.target = target;

    // The typed lookups require R.id.pic to be an AppDraweeView and R.id.title a SpanTextView,
    // because the holder calls methods specific to those types.
    target.vPic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'vPic'", AppDraweeView.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", SpanTextView.class);
    target.vContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'vContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopInfoViewHolder.StoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vPic = null;
    target.vTitle = null;
    target.vContent = null;
  }
}
