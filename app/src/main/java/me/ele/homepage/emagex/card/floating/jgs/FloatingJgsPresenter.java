/*
 * Drives a floating card slot inside a FloatingContainerView: it finds or creates a FrameLayout
 * tagged "tag_jgs", renders the first child card of the bound card model through an LMagex card
 * renderer, and attaches or detaches that view. Visibility follows StateFlags events on the event
 * bus, while local broadcasts either remove the card or replace its field data, with the
 * jgsPartialRefresh switch deciding which of the two broadcast receivers acts. onCardBound must
 * run before bindCard so the slot exists; bindCard builds the view and showView attaches it. While
 * a login prompt is showing nothing is rendered, and destroy or onContainerAttached unregister
 * everything and destroy the renderer.
 */
package me.ele.homepage.emagex.card.floating.jgs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.CardViewRender;
import me.ele.android.lmagex.render.impl.card.mistcard.LMagexMistView;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.emagex.card.BaseCard;
import me.ele.homepage.emagex.card.floating.FloatingContainerListener;
import me.ele.homepage.floating.FloatingContainerView;
import me.ele.service.shopping.holders.StateFlags;
import me.ele.warlock.walle.util.Switcher;

public class FloatingJgsPresenter implements FloatingContainerListener, FloatingContainerView.LoginShowCallback {
    private static transient IpChange $ipChange;
    private static final String TAG = "FloatingJgsPresenter";
    /**
     * Slot inside the floating container, set by onCardBound; showView and hideView dereference
     * it, so onCardBound has to run before them.
     */
    private FrameLayout jgsContainer;
    /**
     * Rendered card view, set by renderCard and cleared on release; showView does nothing while it
     * is null, and the update receiver uses it to choose an in-place refresh over a full render.
     */
    private LMagexMistView mistView;
    /**
     * First child of the last bound card model; the update receiver replaces its fields in place.
     */
    private CardModel card;
    private PageContext2 context;
    private CardViewRender renderer;
    /**
     * Each of these three is null exactly when it is not registered, which is what
     * registerReceivers and unregisterReceivers test.
     */
    private JGSMessenger messenger = null;
    private ShoppingStatusListener statusListener = null;
    private JGSFloatRemoveMessager removeMessenger = null;

	@Override
	public void onCardBound(@NonNull FloatingContainerView floatingContainerView, BaseCard baseCard) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "44078")) {
			change.ipc$dispatch("44078", new Object[]{this, floatingContainerView, baseCard});
			return;
		}
		// Reuse a slot that an earlier bind already added, so repeated binds do not stack
		// containers.
		jgsContainer = ((FrameLayout) floatingContainerView.findViewWithTag("tag_jgs"));
		floatingContainerView.setLoginShowCallback(FloatingJgsPresenter.this);
		if (jgsContainer != null) {
			jgsContainer.setVisibility(View.GONE);
			registerReceivers();
		} else {
			// First bind: the slot is created with LinearLayout params, which showView later casts
			// and edits for its margins.
			jgsContainer = new FrameLayout(floatingContainerView.getContext());
			LinearLayout.LayoutParams cardStyleParams;

			cardStyleParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
			);

			jgsContainer.setTag("tag_jgs");
			floatingContainerView.addView(jgsContainer, cardStyleParams);

			registerReceivers();
		}
	}

   private void registerReceivers() {
	   IpChange change = $ipChange;
	   if (AndroidInstantRuntime.support(change, "44090")) {
		   change.ipc$dispatch("44090", new Object[]{this});
		   return;
	   }
	   // The update receiver acts as the registration marker: once it exists the whole method
	   // returns early, so the status listener below is not replaced on later calls.
	   if (messenger != null) {
		   return;
	   }
	   LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BaseApplication.get());
	   messenger = new JGSMessenger();
	   try {
		   LogUtil2.debug("jgs", "shopping#emagex#FloatingJgsPresenter, register receiver=NOTIFICATION_JGS_MODULE_ACTION/NOTIFICATION_JGS_MODULE_UPDATE");
		   IntentFilter filter = new IntentFilter();
		   filter.addAction("NOTIFICATION_JGS_MODULE_ACTION");
		   filter.addAction("NOTIFICATION_JGS_MODULE_UPDATE");
		   localBroadcastManager.registerReceiver(messenger, filter);
	   } catch (Throwable throwable) {
	   }

	   // Any earlier listener is dropped before a new one is registered, so the event bus holds at
	   // most one listener from this presenter.
	   if (statusListener != null) {
		   EventBusWrapper.getDefault().unregister(statusListener);
		   statusListener = null;
	   }
	   statusListener = new ShoppingStatusListener();
	   EventBusWrapper.getDefault().register(statusListener);

	   if (removeMessenger != null) {
		   return;
	   }
	   removeMessenger = new JGSFloatRemoveMessager();
	   try {
		   LogUtil2.debug("jgs", "shopping#emagex#FloatingJgsPresenter, register receiver=NOTIFICATION_JGS_REMOVE_FLOAT");
		   IntentFilter filter = new IntentFilter();
		   filter.addAction("NOTIFICATION_JGS_REMOVE_FLOAT");
		   localBroadcastManager.registerReceiver(removeMessenger, filter);
	   } catch (Throwable throwable) {
	   }
   }

   /**
    * Safe to call repeatedly: each receiver is unregistered only if present and its field is then
    * nulled, so a second call does nothing.
    */
   private void unregisterReceivers() {
	   IpChange change = $ipChange;
	   if (AndroidInstantRuntime.support(change, "44138")) {
		   change.ipc$dispatch("44138", new Object[]{this});
		   return;
	   }
	   if (messenger != null) {
		   LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BaseApplication.get());
		   localBroadcastManager.unregisterReceiver(messenger);
		   messenger = null;
	   }

	   if (statusListener != null) {
		   EventBusWrapper.getDefault().unregister(statusListener);
		   statusListener = null;
	   }

	   if (removeMessenger != null) {
		   LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BaseApplication.get());
		   localBroadcastManager.unregisterReceiver(removeMessenger);
		   removeMessenger = null;
	   }
   }

   /**
    * Renders the first child card of cardModel into the slot, but only when onCardBound has
    * created the slot and no login prompt is showing.
    */
   public void bindCard(PageContext2 pageContext2, CardModel cardModel) {
	   IpChange change = $ipChange;
	   if (AndroidInstantRuntime.support(change, "44109")) {
		   change.ipc$dispatch("44109", new Object[]{this, pageContext2, cardModel});
		   return;
	   }
	   if (jgsContainer != null) {
		   // Hidden first, so an old view is not left on screen while the new card renders or when
		   // rendering is skipped.
		   jgsContainer.setVisibility(View.GONE);
		   boolean loginShowing = false;
		   // Login state is read only when the slot's direct parent is a FloatingContainerView;
		   // any other parent counts as not showing.
		   if (jgsContainer.getParent() instanceof FloatingContainerView) {
			   FloatingContainerView parent = ((FloatingContainerView) jgsContainer.getParent());
			   loginShowing = parent.getLoginShowing();
		   }
		   if (loginShowing) {
			   return;
		   }

		   // When the child list has no entries, the previous card and context are kept and
		   // nothing is rendered.
		   List<CardModel> cardModelList = cardModel.getChildCardList();
		   if (CollectionUtils2.isCollectionNotEmpty(cardModelList)) {
			   this.context = pageContext2;
			   this.card = cardModelList.get(0);
			   renderCard();
		   }
	   }
   }

   /**
    * Builds the view for card: it skips when context or card is missing or the card has no fields,
    * creates a renderer for card.getType() on every call, creates a view against jgsContainer if
    * the renderer has none, applies the model, and updates the view only if performBeforeRender
    * returns true. The view is stored in mistView but not attached.
    */
   private void renderCard() {
	   IpChange change = $ipChange;
	   if (AndroidInstantRuntime.support(change, "44448")) {
		   change.ipc$dispatch("44448", new Object[]{this});
		   return;
	   }
	   if (this.context != null && this.card != null
			   && CollectionUtils2.isMapNotEmpty(this.card.getFields())) {
		   renderer = (CardViewRender) LMagexInitializer.createCardRender(
				   context, card.getType());

		   if (renderer != null) {
			   View cardView = renderer.getCardView();
			   if (cardView == null) {
				   cardView = renderer.performOnCreateView(jgsContainer);
			   }
			   renderer.performUpdateCardModel(card);
			   if (renderer.performBeforeRender(cardView)) {
				   renderer.performUpdateView(cardView);
			   }
			   // The cast expects the renderer for this card type to yield an LMagexMistView.
			   mistView = (LMagexMistView) cardView;
		   }
	   }
   }

   /**
    * Destroys the renderer and forgets the view, leaving card and context so a later renderCard
    * can rebuild it.
    */
   public void releaseRender() {
	   IpChange change = $ipChange;
	   if (AndroidInstantRuntime.support(change, "44060")) {
		   change.ipc$dispatch("44060", new Object[]{this});
		   return;
	   }
	   mistView = null;
	   if (renderer != null) {
		   renderer.performDestroy();
		   renderer = null;
	   }
   }

   public void showView() {
	   IpChange change = $ipChange;
	   if (AndroidInstantRuntime.support(change, "44117")) {
		   change.ipc$dispatch("44117", new Object[]{this});
		   return;
	   }
	   if (mistView != null) {
		   // A view can have only one parent, so the slot is emptied before mistView is added
		   // again; re-adding without this would throw.
		   jgsContainer.removeAllViews();
		   LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) jgsContainer.getLayoutParams();
		   // A top margin of 8dp with a bottom margin of -8dp shifts the slot down by 8dp while
		   // the space it takes in the linear layout stays the same height.
		   layoutParams.bottomMargin = ScreenUtil2.dpToPx(-8.0F);
		   layoutParams.topMargin =  ScreenUtil2.dpToPx(8.0F);
		   jgsContainer.setLayoutParams(layoutParams);
		   jgsContainer.addView(mistView);
		   jgsContainer.setVisibility(View.VISIBLE);
	   }
   }

   /**
    * Detaches the view but keeps mistView and the renderer, so a later showView can reattach the
    * same view.
    */
   public void hideView() {
	   IpChange change = $ipChange;
	   if (AndroidInstantRuntime.support(change, "44075")) {
		   change.ipc$dispatch("44075", new Object[]{this});
		   return;
	   }
	   jgsContainer.removeAllViews();
	   jgsContainer.setVisibility(View.GONE);
   }

   /**
    * Handled like destroy: receivers are unregistered and the renderer destroyed, while
    * jgsContainer and card stay; receivers return only after another onCardBound.
    */
   @Override
   public void onContainerAttached(FloatingContainerView floatingContainerView) {
	   IpChange change = $ipChange;
	   if (AndroidInstantRuntime.support(change, "44067")) {
		   change.ipc$dispatch("44067", new Object[]{this, floatingContainerView});
		   return;
	   }
	   mistView = null;
	   unregisterReceivers();
	   if (renderer != null) {
		   renderer.performDestroy();
		   renderer = null;
	   }
   }

   public void destroy() {
	   IpChange change = $ipChange;
	   if (AndroidInstantRuntime.support(change, "44072")) {
		   change.ipc$dispatch("44072", new Object[]{this});
		   return;
	   }
	   mistView = null;
	   unregisterReceivers();
	   if (renderer != null) {
		   renderer.performDestroy();
		   renderer = null;
	   }
   }

   @Override
   public void onContainerOffsetChanged(FloatingContainerView floatingContainerView, int i) {
	   IpChange change = $ipChange;
	   if (AndroidInstantRuntime.support(change, "44452")) {
		   change.ipc$dispatch("44452", new Object[]{this, floatingContainerView, i});
		   return;
	   }
	   // The offset value i is applied directly as a visibility; a slot that is already GONE stays
	   // GONE, so offset changes never reveal a card that was hidden or never shown.
	   if (floatingContainerView != null) {
		   View targetView = floatingContainerView.findViewWithTag("tag_jgs");
		   if (targetView != null && targetView.getVisibility() != View.GONE) {
			   targetView.setVisibility(i);
		   }
	   }
   }

   @Override
   public void onLoginShowingChanged(boolean show) {
	   IpChange change = $ipChange;
	   if (AndroidInstantRuntime.support(change, "44082")) {
		   change.ipc$dispatch("44082", new Object[]{this, show});
		   return;
	   }
	   // Only the showing transition acts; when the prompt closes, nothing is restored here until
	   // a new bindCard and showView.
	   if (show) {
		   hideView();
		   releaseRender();
	   }
   }

   /**
    * Event bus subscriber: a checked StateFlags attaches the rendered card, and anything else,
    * including null, detaches it.
    */
   public class ShoppingStatusListener {
       private static transient IpChange $ipChange;

		public void onEvent(StateFlags flags) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "44467")) {
				change.ipc$dispatch("44467", new Object[]{this, flags});
				return;
			}
			if (flags != null && flags.getChecked()) {
				showView();
			} else {
				hideView();
			}
		}
   }

   /**
    * Handles NOTIFICATION_JGS_REMOVE_FLOAT and acts only when jgsPartialRefresh is on, the
    * opposite of JGSMessenger's condition, so for a given switch value only one of the two removal
    * paths is live.
    */
   public class JGSFloatRemoveMessager extends BroadcastReceiver {
       private static transient IpChange $ipChange;

	   private static final String TAG = "JGSFloatRemoveMessager";

	   JGSFloatRemoveMessager() {
	   }

       @Override
	   public void onReceive(Context context, Intent intent) {
		   IpChange change = $ipChange;
		   if (AndroidInstantRuntime.support(change, "44478")) {
			   change.ipc$dispatch("44478", new Object[]{this, context, intent});
			   return;
		   }
		   if (!Switcher.get().jgsPartialRefresh()) {
			   LogUtil2.debug("jgs", "shopping#emagex#FloatingJgsPresenter#JGSFloatRemoveMessager#onReceive, receive notification="
					   + intent.getAction() + ", return because jgsPartialRefresh=" + Switcher.get().jgsPartialRefresh());
			   return;
		   }
		   LogUtil2.debug("jgs", "shopping#emagex#FloatingJgsPresenter#JGSFloatRemoveMessager#onReceive, receive notification="
				   + intent.getAction() + ", continue because jgsPartialRefresh=" + Switcher.get().jgsPartialRefresh());
		   if (intent == null) {
			   return;
		   }
		   // An exception from hiding or releasing is printed and swallowed, so it does not escape
		   // onReceive.
		   try {
			   hideView();
			   releaseRender();
		   } catch (Throwable throwable) {
			   throwable.printStackTrace();
		   }
	   }
   }

   /**
    * Handles NOTIFICATION_JGS_MODULE_ACTION and NOTIFICATION_JGS_MODULE_UPDATE only when
    * jgsPartialRefresh is off, reading the "params" map from the intent.
    */
   public class JGSMessenger extends BroadcastReceiver {
       private static transient IpChange $ipChange;

	   private static final String TAG = "JGSMessenger";

       @Override
       public void onReceive(Context context, Intent intent) {
		   IpChange change = $ipChange;
		   if (AndroidInstantRuntime.support(change, "44487")) {
			   change.ipc$dispatch("44487", new Object[]{this, context, intent});
			   return;
		   }
		   if (Switcher.get().jgsPartialRefresh()) {
			   LogUtil2.debug("jgs", "shopping#emagex#FloatingJgsPresenter#JGSMessenger#onReceive, receive notification="
					   + intent.getAction() + ", return because jgsPartialRefresh=" + Switcher.get().jgsPartialRefresh());
			   return;
		   }
		   LogUtil2.debug("jgs", "shopping#emagex#FloatingJgsPresenter#JGSMessenger#onReceive, receive notification="
				   + intent.getAction() + ", continue because jgsPartialRefresh=" + Switcher.get().jgsPartialRefresh());
		   if (intent == null) {
			   return;
		   }
		   try {
			   Map event = (Map) intent.getSerializableExtra("params");
			   if (event != null) {
				   // A String triggerEvent takes precedence: jgs_bottomBar_reject, in any letter
				   // case, removes the card, and any other string ends handling even when
				   // flexible_jgs_float is also present.
				   if (event.get("triggerEvent") instanceof String) {
					   String triggerType = (String) event.get("triggerEvent");
					   if ("jgs_bottomBar_reject".equalsIgnoreCase(triggerType)) {
						   hideView();
						   releaseRender();
					   }
				   } else if (event.containsKey("flexible_jgs_float")) {
					   // The cast requires a fastjson JSONObject; any other type throws and the
					   // outer catch swallows it.
					   JSONObject flexibleTriggerMap = (JSONObject) event.get("flexible_jgs_float");
					   if (flexibleTriggerMap == null || flexibleTriggerMap.getJSONObject("singleTriggerData") == null) {
						   return;
					   }
					   JSONObject triggerMap = flexibleTriggerMap.getJSONObject("singleTriggerData");
					   // The action is matched case-insensitively, so "DataRemove" and
					   // "DATAUPDATER" both match; any other action is ignored.
					   if (triggerMap.containsKey("singleTriggerAction")) {
						   if ("dataRemove".equalsIgnoreCase(triggerMap.getString("singleTriggerAction"))) {
							   hideView();
							   releaseRender();
						   } else if ("dataUpdater".equalsIgnoreCase(triggerMap.getString("singleTriggerAction"))) {
							   // data updates only apply while the floating view is not shown
							   if (jgsContainer.getVisibility() == View.VISIBLE) {
								   return;
							   }
							   // New fields are taken from singleResponseData.blockItems[0].data;
							   // a missing or empty link anywhere in that chain stops handling
							   // without changing the card.
							   JSONObject responseData = triggerMap.getJSONObject("singleResponseData");
							   if (!CollectionUtils2.isMapNotEmpty(responseData)) {
								   return;
							   }
							   JSONArray blockItems = responseData.getJSONArray("blockItems");
							   if (!CollectionUtils2.isCollectionNotEmpty(blockItems)) {
								   return;
							   }
							   JSONObject blockItem = blockItems.getJSONObject(0);
							   if (blockItem == null || blockItem.getJSONObject("data") == null) {
								   return;
							   }
							   JSONObject flexibleCardData = blockItem.getJSONObject("data");
							   // With no bound card there is no model to receive the fields.
							   if (card == null) {
								   return;
							   }
							   // An existing view is refreshed in place with the new fields;
							   // otherwise the cached render result is cleared so renderCard
							   // builds a fresh view, which stays detached until showView.
							   if (mistView != null) {
								   card.setFields(flexibleCardData);
								   mistView.updateMistData(card);
							   } else {
								   card.setRenderResult(null);
								   card.setFields(flexibleCardData);
								   renderCard();
							   }
						   }
					   }
				   }
			   }
		   } catch (Throwable throwable) {
			   throwable.printStackTrace();
		   }
	   }
   }
}
