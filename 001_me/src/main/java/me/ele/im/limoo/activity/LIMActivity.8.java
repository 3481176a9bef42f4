/*
 * Runs the chat screen's input and message actions. Typed text is checked, stripped of marker
 * sequences, capped at 1000 characters, expanded for a debug command, pruned of stale @-mentions
 * and passed to messageController. Phrase taps, voice recordings, resends and read marks go the
 * same way. Phrase editing opens one of two editor activities, and image preview forwards adapter
 * extras. Audio playback goes through voicePlayerManagerLazy, and setUpShopInfoHolder can inflate
 * a one-shot shop or order card into a caller-supplied parent.
 */
package me.ele.im.limoo.activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.im.base.EIMClient;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.utils.AppUtils;
import me.ele.im.base.utils.BizUtils;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.limoo.activity.emoticon.EmoticonPanel;
import me.ele.im.limoo.activity.member.IAddAtTextListener;
import me.ele.im.limoo.utils.PhraseClick;
import me.ele.im.location.MapUtils2;
import me.ele.im.uikit.BaseIMActivity;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.ImagePreviewActivity;
import me.ele.im.uikit.MessageController;
import me.ele.im.uikit.conversation.ConversationStatusManager;
import me.ele.im.uikit.internal.ActivityResultDelegate;
import me.ele.im.uikit.internal.DialogDelegate;
import me.ele.im.uikit.internal.IMServiceDelegate;
import me.ele.im.uikit.internal.Utils;
import me.ele.im.uikit.message.model.IMCardOderInfo;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.ShopInfoBean;
import me.ele.im.uikit.phrase.EditPhraseActivity;
import me.ele.im.uikit.phrase.EditPhraseActivityEx;
import me.ele.im.uikit.phrase.IPhrasePanelController;
import me.ele.im.uikit.phrase.OnEditPhraseListener;
import me.ele.im.uikit.phrase.OnSendPhraseListener;
import me.ele.im.uikit.service.config.EIMAPI;
import me.ele.im.uikit.shortcut.OnSendAtTextListener;
import me.ele.im.uikit.text.TextAtModel;
import me.ele.im.uikit.voice.VoiceController;
import me.ele.im.uikit.voice.VoicePlayerManager;
import me.ele.im.uikit.widget.RichInputBar;

public class LIMActivity extends BaseIMActivity
		implements EmoticonPanel.OnEmoticonListener, IAddAtTextListener, ConversationStatusManager.Listener, ActivityResultDelegate,
		DialogDelegate, IMServiceDelegate, OnEditPhraseListener, OnSendPhraseListener, OnSendAtTextListener,
		VoiceController.OnSendVoiceListener, RichInputBar.OnSendTextListener, RichInputBar.OnTextChangeListener {

	/**
	 * Used as the view anchor for phrase click tracking.
	 */
	private FrameLayout phrasePanelHolder;

	/**
	 * Goes into the debug info text and the tracking default map.
	 */
	private String conversationId;

	private RichInputBar richInputBar;

	/**
	 * When null, the fixed phrase list comes from the launch intent extra instead.
	 */
	private IPhrasePanelController phrasePanelController;

	/**
	 * The send paths above the card UI skip sending when this is null.
	 */
	private MessageController messageController;

	// In the pre-release environment a debug command is replaced by conversation, user and version info.
	private String parseKouling(String content) {

		// Outside pre-release, any content, including null, is returned unchanged.
		if (content == null || EIMClient.getIMEnv() != EIMClient.EIMEnv.PRERELEASE) {
			return content;
		}

		// Only an exact match is expanded; the command embedded in other text passes through as
		// typed.
		if ("#517517#".equals(content)) {
			// Builds three CRLF-separated lines: the conversation id, uid@domain, and the app
			// version name joined to the SDK version string by an underscore.
			content = "cid:" +
					conversationId +
					"\r\n" +
					"uid:" +
					EIMUserManager.INT().getCurrentEIMUserId().getUid() +
					"@" +
					EIMUserManager.INT().getCurrentEIMUserId().getDomain() +
					"\r\n" +
					"version:" +
					AppUtils.getVersionName(LIMActivity.this) +
					"_" +
					getString(R.string.sdk_version);
		}
		return content;
	}

	@Override
	public void onSendText(String content) {
		// Blank or whitespace-only input shows a dialog and returns before clearText, so the input
		// bar keeps its text.
		if (content == null || content.trim().length() == 0) {
			alertMessage("不能发送空白消息");
			return;
		}

		// The doubled backslash makes this the literal six-character text, not a single character,
		// so that text is what gets removed.
		if (content.contains("\\u0737")) {
			content = content.replace("\\u0737", "");
		}

		if (content.contains("\\u0736")) {
			content = content.replace("\\u0736", "");
		}

		// The limit is checked after stripping, so 1003 characters containing one six-character
		// marker become 997 and pass.
		if (content.length() > 1000) {
			alertMessage("消息长度超限");
			return;
		}

		// Expansion runs after the length check, so the debug text is not held to the
		// 1000-character cap.
		content = parseKouling(content);

		if (messageController != null) {
			// Pruned before sending, so the message carries only mentions still present in the
			// text.
			checkAtModel(content);
			messageController.sendTextMessage(content);
		}
		if (richInputBar != null) {
			richInputBar.clearText();
		}
	}

	private void checkAtModel(String content) {
		// Iterates a copy because removeAtModel changes the controller's list during the loop.
		ArrayList<TextAtModel> dupAtList = new ArrayList<>(messageController.getAtList());
		for (TextAtModel model : dupAtList) {
			// A mention survives only if its name string is still a substring; deleting "@name"
			// from the text drops that mention.
			if (!content.contains(model.getAtNameString())) {
				messageController.removeAtModel(model);
			}
		}
	}

	/**
	 * A null button listener means the button just dismisses the dialog.
	 */
	private void alertMessage(String message) {
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton("确定", null).show();
	}

	@Override
	public void onSendPhrase(String phrase, int index) {
		if(LimooSwitchManager.getInstance().getSwitchValue("Prevent_Violent_Click") && PhraseClick.isFastClick(this)){  //防止暴力连点
			return;
		}
		if (messageController != null) {
			messageController.sendTextMessage(phrase);
		}
		// The tracker gets the zero-based index, while UTClickPhrases gets it plus one, so the
		// first phrase (index 0) is tracked with argsId suffix "_1".
		tracker.onTracker(this, 11, new Pair(index, phrase));

		UTClickPhrases(phrase, index + 1);
	}

	/**
	 * Joins the three fixed parts with dots and sends the phrase text as "realtitle" on top of the
	 * conversation's default map.
	 */
	private void UTClickPhrases(String phrase, int index) {
		String argsId = "dx76435_" + index;
		Map<String, String> defaultMap = EIMUTManager.getDefaultMap(conversationId);
		defaultMap.put("realtitle", phrase);
		EIMUTManager.getInstance().trackClickEvent(phrasePanelHolder, "IM", "Click_IM_Phrase", String
				.format("%s.%s.%s", "bx24059", "cx81731", argsId), defaultMap);
	}

	@Override
	public void onEditPhrase() {
		// The new editor receives the launch intent's fixed phrases, class loader and callback
		// extras unchanged, under request code 107. The old one gets the current fixed phrases and
		// the custom count (default 0) under 106, so a result handler can tell them apart.
		if (isNewPhrase()) {
			Intent intent = new Intent();
			intent.setClass(this, EditPhraseActivityEx.class);
			intent.putStringArrayListExtra("me.ele.im.extra.FIXED_PHRASES",
					getIntent().getStringArrayListExtra("me.ele.im.extra.FIXED_PHRASES"));
			intent.putExtra("me.ele.im.extra.CLASS_LOADER",
					getIntent().getStringExtra("me.ele.im.extra.CLASS_LOADER"));
			intent.putExtra("me.ele.im.extra.LOAD_PHRASE_CALLBACK",
					getIntent().getStringExtra("me.ele.im.extra.LOAD_PHRASE_CALLBACK"));
			startActivityForResult(intent, 107);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, EditPhraseActivity.class);
			intent.putStringArrayListExtra("default_fixed_phrase", getFixPhrase());
			intent.putExtra("me.ele.im.extra.CUSTOM_PHRASES_COUNT",
					getIntent().getIntExtra("me.ele.im.extra.CUSTOM_PHRASES_COUNT", 0));
			startActivityForResult(intent, 106);
		}
		// Tracking runs after the editor is launched, and only when a panel controller exists.
		if (phrasePanelController != null) {
			phrasePanelController.UTClickEditPhrases();
			phrasePanelController.UTExposureEditPhrases();
		}
	}
	/**
	 * Prefers the controller's current list and falls back to the launch extra, which may be null.
	 */
	private ArrayList<String> getFixPhrase() {
		if (phrasePanelController != null) {
			return phrasePanelController.getFixPhrase();
		}
		return getIntent().getStringArrayListExtra("me.ele.im.extra.FIXED_PHRASES");
	}

	@Override
	public void onSendVoice(File file, long duration) {
		EIMLogUtil.d("elang", "file size:" + file.length());
		// Null files and recordings under 100 bytes are dropped without any message to the user.
		if (file == null || file.length() < 100) {
			return;
		}
		if (messageController != null) {
			messageController.sendAudioMessage(file, duration);
		}
	}

	@Override
	public void onBeginRecord() {
		// Uses opt() with a null check here, while the playback methods below call get() directly.
		VoicePlayerManager playerManager = voicePlayerManagerLazy.opt();
		if (playerManager != null) {
			playerManager.release();
		}
	}

	@Override
	public void resendMessage(final Message message) {
		// Resends only on the positive button; the negative button has no listener and just
		// dismisses.
		new AlertDialog.Builder(this).setTitle("重发该消息？").setPositiveButton("重发", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (messageController != null) {
					messageController.resendMessage(message.getRawMessage());
				}
			}
		}).setNegativeButton("取消", null).show();
	}

	@Override
	public void markAsRead(Message message) {
		if (messageController != null) {
			// Keep-bottom is turned off before the audio is marked read.
			messageController.setKeepBottom(false);
			messageController.markAudioAsRead(message.getRawMessage());
		}
	}

	@Override
	public void previewImage(String url, int imgWidth, int imgHeight) {
		// Copies the four adapter and callback extras from this activity's own launch intent, then
		// adds the image URL and size.
		Intent intent = getIntent();
		Intent previewIntent = new Intent(LIMActivity.this, ImagePreviewActivity.class);
		previewIntent.putExtra("me.ele.im.extra.CLASS_LOADER",
				intent.getStringExtra("me.ele.im.extra.CLASS_LOADER"));
		previewIntent.putExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER",
				intent.getStringExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER"));
		previewIntent.putExtra("me.ele.im.extra.BITMAP_LOADER_ADAPTER",
				intent.getStringExtra("me.ele.im.extra.BITMAP_LOADER_ADAPTER"));
		previewIntent.putExtra("me.ele.im.extra.PERMISSION_VIEW_CALLBACK",
				intent.getStringExtra("me.ele.im.extra.PERMISSION_VIEW_CALLBACK"));
		previewIntent.putExtra("me.ele.im.PREVIEW.IMAGE_URL", url);
		previewIntent.putExtra("me.ele.im.PREVIEW.IMAGE_WIDTH", imgWidth);
		previewIntent.putExtra("me.ele.im.PREVIEW.IMAGE_HEIGHT", imgHeight);
		startActivity(previewIntent);
	}

	@Override
	public void playAudio(String audioId) {
		voicePlayerManagerLazy.get().play(audioId);
	}

	@Override
	public void playAudio(byte[] data, String uniqueId) {
		voicePlayerManagerLazy.get().play(data, uniqueId);
	}

	@Override
	public void registerAudioListener(String callerId, VoicePlayerManager.OnStateChangedListener listener) {
		voicePlayerManagerLazy.get().registerListener(callerId, listener);
	}

	@Override
	public void unregisterAudioListener(String callerId) {
		voicePlayerManagerLazy.get().unregisterListener(callerId);
	}

	@Override
	public void hidePanels() {
		if (richInputBar != null) {
			richInputBar.hidePanels();
		}
	}

	/**
	 * Returns without inflating anything when shop-info sending is disabled or the keyboard is
	 * forbidden. A shop card wins over an order card, and an order card needs a non-null card to
	 * send; otherwise parent is left as it was.
	 */
	public void setUpShopInfoHolder(final ViewGroup parent, Intent intent) {

		if(!EIMAPI.enableSendShopInfo() || isForbidKeyBoard())
			return;

		ShopInfoBean shopInfoBean = (ShopInfoBean)intent.getSerializableExtra("me.ele.im.extra.SHOPINFO_MESSAGE_CONTENT");

		final IMCardOderInfo imCardOderInfo = (IMCardOderInfo)intent.getSerializableExtra("me.ele.im.extra.IMCARDODERINFO_MESSAGE_CONTENT");


		if(shopInfoBean!=null){
			initShopInfoCardUI(parent,shopInfoBean);
		}else if(imCardOderInfo != null){
			if(imCardOderInfo.getNeedSendCard() != null){
				initOderInfoCardUI(parent,imCardOderInfo);
			}
		}

	}

	private void initOderInfoCardUI(final ViewGroup parent,final IMCardOderInfo imCardOderInfo){
		// Inflating with attachToRoot true returns parent itself, so the lookups below search the
		// whole parent.
		View view = LayoutInflater.from(this).inflate(R.layout.im_item_order_info, parent, true);
		ImageView iconIv = (ImageView) view.findViewById(R.id.iv_content);
		TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
		TextView subtitleTv = (TextView) view.findViewById(R.id.tv_subtitle);

		Button button = (Button) view.findViewById(R.id.close);
		// 60dp converted to pixels gives a square thumbnail request.
		int size = Utils.dp2px(this, 60.0F);
		me.ele.im.uikit.AppUtils.getImageLoader().loadImage(imCardOderInfo.getNeedSendCard().getSkuPicUrl(),
				iconIv, new EIMImageLoaderAdapter.Quality(size, size), 10002);
		titleTv.setText(imCardOderInfo.getNeedSendCard().getItems());

		// A card with 3 items totalling 25.5 reads "共3件商品，合计￥25.5".
		subtitleTv.setText("共" +imCardOderInfo.getNeedSendCard().getTotalQuantity() + "件商品，合计￥" + imCardOderInfo.getNeedSendCard().getTotalPay());


		View sendButton = view.findViewById(R.id.bt_send);
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Sending hides the whole parent, so the card can be sent once; the close button
				// hides it without sending.
				messageController.sendIMCardOderInfo(imCardOderInfo);
				parent.setVisibility(View.GONE);
			}
		});

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				parent.setVisibility(View.GONE);
			}
		});
	}


	private void initShopInfoCardUI(final ViewGroup parent, final ShopInfoBean shopInfoBean) {
		View view = LayoutInflater.from(this).inflate(R.layout.im_item_shop_info, parent, true);
		ImageView iconIv = (ImageView) view.findViewById(R.id.iv_content);
		TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
		TextView subtitleTv = (TextView) view.findViewById(R.id.tv_subtitle);
		TextView priceRealTv = (TextView) view.findViewById(R.id.tv_price_real);
		TextView priceOriginTv = (TextView) view.findViewById(R.id.tv_price_origin);
		Button button = (Button) view.findViewById(R.id.close);

		int size = Utils.dp2px(this, 60.0F);
		me.ele.im.uikit.AppUtils.getImageLoader().loadImage(shopInfoBean.getShopIcon(),
				iconIv, new EIMImageLoaderAdapter.Quality(size, size), 10002);
		titleTv.setText(shopInfoBean.getShopName());

		// Made visible first, so only the both-blank branch below hides it.
		subtitleTv.setVisibility(View.VISIBLE);
		// Both values blank gives INVISIBLE, which keeps the layout space. Both present are joined
		// by two spaces, e.g. "100" and "98%" give "100  98%". Only one present shows just that
		// one.
		if (MapUtils2.isBlank(shopInfoBean.getSaleCount()) && MapUtils2.isBlank(shopInfoBean.getGoodEvaluationRate())) {
			subtitleTv.setVisibility(View.INVISIBLE);
		} else if (!MapUtils2.isBlank(shopInfoBean.getSaleCount()) && !MapUtils2.isBlank(shopInfoBean
				.getGoodEvaluationRate())) {
			subtitleTv.setText(shopInfoBean.getSaleCount() + "  " + shopInfoBean.getGoodEvaluationRate());
		} else if (!MapUtils2.isBlank(shopInfoBean.getSaleCount())) {
			subtitleTv.setText(shopInfoBean.getSaleCount());
		} else if (!MapUtils2.isBlank(shopInfoBean.getGoodEvaluationRate())) {
			subtitleTv.setText(shopInfoBean.getGoodEvaluationRate());
		}

		priceRealTv.setText(shopInfoBean.getRealPrice());
		priceOriginTv.setText(shopInfoBean.getOriginPrice());
		// setFlags replaces every paint flag with just strike-through plus anti-alias.
		priceOriginTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		View sendButton = view.findViewById(R.id.bt_send);
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				messageController.sendShopInfo(shopInfoBean);
				parent.setVisibility(View.GONE);
				// The click is tracked after the send, with the IM user id as the only argument.
				EIMUTManager.getInstance().trackClickEvent(v, "Page_elemeIM",
						"ShangPingKaPian-fasong",
						String.format("%s.%s.%s",
								"13908179",
								"c1594123109751",
								"d1594123109751"), new HashMap<String, String>() {
							{
								// Filled in an instance initializer of an anonymous HashMap
								// subclass.
								put("id", BizUtils.getImPaaSUserId());
							}
						});
			}
		});

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				parent.setVisibility(View.GONE);
			}
		});

		// Exposure is tracked once, when the card is inflated, not each time it becomes visible.
		EIMUTManager.getInstance().trackExposureView(view, "Page_elemeIM",
				"FaSongShangPingKaPian-BaoGuang",
				String.format("%s.%s.%s",
						"13908179",
						"c1594111201899",
						"d1594111201899"), new HashMap<String, String>() {
					{
						put("id", BizUtils.getImPaaSUserId());
					}
				});
	}

}
