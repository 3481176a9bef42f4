/*
 * Collects share content keyed by channel name and converts between those names and numeric
 * channel ids. The static shareChannelMap, filled once when the class loads, maps the six channel
 * names to ids 1 through 6. Each instance fills its own shareItemMap through addShareItem, and the
 * named getters look entries up by the same literal names. getShareChannels turns the keys that
 * were added into ids through convertChannel.
 */
package me.ele.star.common.waimaihostutils.model;

import java.util.HashMap;
import java.util.Map;

public class UniversalShareBean {

	public static class UniversalShareItem {
		public UniversalShareItem(int type, String imgUrl, String desc, String title, String link, String bigImgUrl, ShareToWXBean wxBean) {
			this.type = type;
			this.imgUrl = imgUrl;
			this.desc = desc;
			this.title = title;
			this.link = link;
			this.bigImgUrl = bigImgUrl;
			this.wxBean = wxBean;
		}

		public int type;
		public String imgUrl;
		public String desc;
		public String title;
		public String link;
		public String bigImgUrl;
		public ShareToWXBean wxBean;
	}

	/**
	 * The named getters below use the same literal strings rather than reading these fields.
	 */
	public static String WXTIMELINE_CONENT = "WXTimelineShare"; // 微信朋友圈
	public static String WXSESSION_CONENT = "WXSessionShare"; // 微信好友
	public static String QQZONE_CONENT = "QQZoneShare"; // QQ空间
	public static String QQFRIEND_CONENT = "QQSessionShare"; //QQ好友
	public static String WEIBO_CONENT = "WeiboShare"; // 微博
	public static String CLIPBOARD_CONENT = "TextCopyShare";

	public HashMap<String, UniversalShareItem> shareItemMap;

	/**
	 * The map is static, so it is shared by every instance.
	 */
	public static HashMap<String, Integer> shareChannelMap = new HashMap<>();

	static {
		shareChannelMap.put(WXTIMELINE_CONENT, 1);
		shareChannelMap.put(WXSESSION_CONENT, 2);
		shareChannelMap.put(QQZONE_CONENT, 3);
		shareChannelMap.put(QQFRIEND_CONENT, 4);
		shareChannelMap.put(WEIBO_CONENT, 5);
		shareChannelMap.put(CLIPBOARD_CONENT, 6);
	}

	public UniversalShareBean() {
		shareItemMap = new HashMap<>();
	}

	public void addShareItem(String key, UniversalShareItem universalShareItem) {
		shareItemMap.put(key, universalShareItem);
	}

	public UniversalShareItem getWXTimelineItem() {
		return getShareItemByName("WXTimelineShare");
	}

	public UniversalShareItem getWXSessionItem() {
		return getShareItemByName("WXSessionShare");
	}

	public UniversalShareItem getQQZoneItem() {
		return getShareItemByName("QQZoneShare");
	}

	public UniversalShareItem getQQSessionItem() {
		return getShareItemByName("QQSessionShare");
	}

	public UniversalShareItem getWeiboItem() {
		return getShareItemByName("WeiboShare");
	}

	public UniversalShareItem getTextCopyItem() {
		return getShareItemByName("TextCopyShare");
	}

	/**
	 * Returns null when the name was never added. For a type 0 item it clears bigImgUrl on the
	 * stored object itself, so the same item read later also has no big image.
	 */
	private UniversalShareItem getShareItemByName(String name) {
		try {
			UniversalShareItem item = shareItemMap.get(name);
			if (item != null) {
				// type 0 shares without the big image
				if (item.type == 0) {
					item.bigImgUrl = null;
				}
				return item;
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * The array length equals the number of keys, and the order follows HashMap iteration rather
	 * than insertion. For example, keys WeiboShare and QQZoneShare give 5 and 3 in some order. A
	 * key missing from shareChannelMap makes convertChannel throw, and the catch then returns
	 * null.
	 */
	public int[] getShareChannels() {
		try {
			int[] shareChannels = new int[shareItemMap.keySet().size()];
			int index = 0;
			for (String key : shareItemMap.keySet()) {
				shareChannels[index] = convertChannel(key);
				index++;
			}
			return shareChannels;
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * The lookup result is unboxed to int, so a name not in shareChannelMap throws
	 * NullPointerException.
	 */
	public static int convertChannel(String channelName) {
		return shareChannelMap.get(channelName);
	}

	/**
	 * Scans the entries in a linear search, comparing the unboxed value with channelId. An unknown
	 * id such as 7 falls through and returns an empty string.
	 */
	public static String convertChannelId(int channelId) {
		for (Map.Entry<String, Integer> entry : shareChannelMap.entrySet()) {
			if (entry.getValue() == channelId) {
				return entry.getKey();
			}
		}

		return "";
	}
}
