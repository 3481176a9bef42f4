/*
 * Handles the "insertItemsToList" action. It checks a JSON request, finds a parent card of type
 * "list" by id, and inserts copies of that list's child cards at a given position. Each copy is
 * chosen by bizCode and filled with the item's data. Its render fields also carry the page extras
 * and the parent's props, and it is bound to a card renderer before its template is checked.
 * renderWithFallback decides from the local cache and the md5 whether a copy can be shown now, and
 * starts an async download when the template is missing or stale. Only copies with a local
 * template are inserted; if there are none, the action fails. Otherwise the parent list is reset,
 * updated and redrawn by the page renderer, animated by default.
 */
package me.ele.android.lmagex.api.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.ActionHandler;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.render.CardRenderer;
import me.ele.android.lmagex.repository.impl.tasks.AsyncDownloadTask;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.utils.MistLogger;

public class InsertItemsAction implements ActionHandler<Object> {

	private static final String NAME = "insertItemsToList";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public Object invoke(PageContext2 pageHost, Object data, Map<String, Object> attach, ActionHandler.ActionCallback callback) {
		if (!(data instanceof JSONObject)) {
			if (callback != null) {
				callback.onFail(pageHost, "ERROR_PARAMS", null);
			}
			return null;
		}
		CardModel cardModel = (CardModel) attach.get("cardModel");
		JSONObject params = (JSONObject) data;
		// 参数错误
		if (!params.containsKey("index")) {
			if (callback != null) {
				callback.onFail(pageHost, "NOT_FOUND_INDEX", null);
			}
			return null;
		}
		String code = params.getString("id");
		// A valid index runs from 0 to the child count, and the count itself appends: with 3
		// children, index 3 adds at the end, while index 4 fails below with NOT_FOUND_INDEX.
		int index = params.getIntValue("index");
		JSONArray items = params.getJSONArray("items");
		// 默认执行动画
		boolean animated = true;
		if (params.containsKey("animated")) {
			animated = params.getBooleanValue("animated");
		}

		CardModel parentCard = pageHost.getLoader().getCardModelById(code);

		if (parentCard == null || !TextUtils.equals(parentCard.getType(), "list")) {
			if (callback != null) {
				callback.onFail(pageHost, "PARENT_NOT_LIST", null);
			}
			return null;
		}
		CardRenderer cardRenderer = parentCard.getBindCard();
		List<CardModel> currentCards = parentCard.getChildCardList();

		// Only the upper bound is checked here; the insert position is then used unchanged by
		// addAll further down.
		if (currentCards.size() < index) {
			MistLogger.logError("insertItemsToList", "插入的 index 大于列表的 size");
			if (callback != null) {
				callback.onFail(pageHost, "NOT_FOUND_INDEX", null);
			}
			return null;
		}

		if (items == null || items.size() == 0) {
			if (callback != null) {
				callback.onFail(pageHost, "ERROR_PARAMS", null);
			}
			return null;
		}
		boolean rendered = false;
		List<CardModel> insertCards = new ArrayList<>();
		for (int i = 0; i < items.size(); i++) {
			JSONObject item = items.getJSONObject(i);
			String bizCode = item.getString("bizCode");
			JSONObject data1 = item.getJSONObject("data");
			// Item cards come from the parent list's own child map, keyed by bizCode; an unknown
			// bizCode is logged and skipped, and the other items are still processed.
			CardModel targetCard = parentCard.getChildCardMap().get(bizCode);
			if (targetCard == null) {
				MistLogger.logError("insertItemsToList", "未找到 bizCode 为 " + bizCode + " 的卡片数据");
			} else {
				try {
					// Cloning leaves the card in the child map untouched, so the same bizCode can
					// be inserted several times with different data.
					targetCard = targetCard.clone();
					targetCard.setNeedLoadTemplate(true);
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
				JSONObject fields = new JSONObject();

				if (data1 != null) {
					targetCard.setFields(data1);
					// Render fields are a copy of the item data, so the page extras and _props_
					// added next are not written into the card's own fields.
					fields = (JSONObject) data1.clone();
				}
				if (pageHost.getParent2().getLoader() != null &&
					pageHost.getParent2().getLoader().getPageInfo().getExtra() != null) {
					fields.putAll(pageHost.getParent2().getLoader().getPageInfo().getExtra());
				}
				// The parent list's props are exposed to every inserted item's template under the
				// key "_props_".
				fields.put("_props_", parentCard.getProps());
				targetCard.setTemplateRenderFields(fields);

				LMagexInitializer.getOrCreateCard(pageHost, targetCard).performUpdateCardModel(targetCard);

				boolean r = renderWithFallback(pageHost, targetCard.getTemplate(), () -> {
					onTemplateUpdated();
				});
				// rendered is true once any item had a usable template, and insertCards keeps only
				// those items, in request order.
				rendered = rendered || r;
				if (r) {
					insertCards.add(targetCard);
				}
			}
		}

		if (!rendered) {
			callback.onFail(pageHost, "NOT_FOUND_DOWNGRADE_TEMPLATE", null);
			return null;
		}
		// addAll shifts the existing children at and after index to the right, so the new cards
		// sit together in the order they were given.
		currentCards.addAll(index, insertCards);
		parentCard.resetChildCardList();
		cardRenderer.performUpdateCardModel(parentCard);

		pageHost.getRenderer().notifyCardUpdated(parentCard, animated);

		callback.onSuccess(pageHost, null, null);
		return null;
	}


	private boolean renderWithFallback(PageContext2 pageHost, TemplateModel2 templateModel, Runnable onSuccess) {
		boolean shouldDownload;
		boolean cached;

		// A template counts as cached if its file data is already loaded or can be loaded from
		// local resources.
		cached = templateModel.fileData != null;
		if (!cached) {
			cached = ResManager.getInstance().loadLocalResChecked(templateModel, false);
		}

		// A cached template is used right away; a missing or outdated one is downloaded
		shouldDownload = !cached || !TextUtils.equals(templateModel.md5, templateModel.fileMd5);

		// There are three cases: not cached means download and return false; cached with a
		// differing md5 means render now and refresh it in the background; cached with a matching
		// md5 means render only.
		if (shouldDownload) {
			if (!cached) {
				downloadFallbackTemplate(pageHost, templateModel);
				MistLogger.logError("insertItemsToList", "本地不存在兜底的 " + templateModel.name + " 模版, 执行模版下载");
				return false;
			} else {
				onSuccess.run();
				downloadFallbackTemplate(pageHost, templateModel);
				MistLogger.logError("insertItemsToList", "本地存在兜底的 " + templateModel.name + " 模版, 执行模版下载");
			}
		} else {
			onSuccess.run();
		}
		return true;
	}

	private void downloadFallbackTemplate(PageContext2 pageHost, TemplateModel2 templateModel) {
		try {
			// The template is marked for async download. Errors thrown while starting the task are
			// printed, not passed on, so the caller's result is unaffected.
			templateModel.downloadStrategy = "async";
			AsyncDownloadTask task = new AsyncDownloadTask(pageHost);
			task.download(Collections.singletonList(templateModel))
				.subscribe(InsertItemsAction::onDownloadSuccess, InsertItemsAction::onDownloadError);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * A finished download is not acted on here; only download errors are logged.
	 */
	private static void onDownloadSuccess(AsyncDownloadTask.AsyncDownloadResult asyncDownloadResult) throws Exception {
	}

	private static void onDownloadError(Throwable throwable) throws Exception {
		MistLogger.logException("insertItemsToList", "", throwable);
	}

	private static void onTemplateUpdated() {
	}
}
