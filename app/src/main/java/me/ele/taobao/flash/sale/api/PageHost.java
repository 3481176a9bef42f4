/*
 * Contract for a page hosted in the sale container: it exposes its activity, ids, name, url and
 * tracking keys, builds its view from a non-null context, takes forwarded touches, visibility and
 * optional params, and binds to a FlashHost until reset.
 */
package me.ele.taobao.flash.sale.api;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ut.mini.UTVirtualContainer;

import java.util.List;
import java.util.Map;

import me.ele.taobao.flash.sale.FlashHost;
import me.ele.taobao.flash.sale.ability.FlashSaleHost;

public interface PageHost {
   Activity getActivity();

   View createView(@NonNull Context context);

   List<String> queryIds(String path);

   UTVirtualContainer getVirtualContainer();

   String getPageName();

   void updateParams(@Nullable Map<String, ?> params);

   void dispatchTouch(View target, MotionEvent event, Object callback);

   void setPageVisible(boolean visible);

   void bindSaleContext(FlashHost saleContext);

   void reset();

   String getPageId();

   FlashSaleHost getAbility();

   String getPageUrl();

   List<String> getTrackingKeys();
}
