/*
 * Maps a JSON widget response onto nested Gson-bound classes: WidgetResponse holds a request id
 * and a WidgetResult, whose data is a WidgetData carrying background and search strings, a
 * WeatherInfo block and an EventContainer that wraps a list of EventInfo2 entries. Gson fills the
 * private fields by their @SerializedName keys, so the first event's type is read from
 * result.data.event_content_list.event_content[0].event_type. Every accessor first asks
 * AndroidInstantRuntime.support whether its class's static IpChange takes the method's string key;
 * if so, the call goes through ipc$dispatch, otherwise the field is read or written directly.
 */
package me.ele.android.widget.appwidget;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Outermost level of the parsed JSON; both fields stay null when their keys are absent or null, so
 * check getResult() before reading deeper levels.
 */
public class WidgetResponse {

	/**
	 * Static and transient, so Gson neither reads nor writes it; one value is shared by every
	 * WidgetResponse and consulted by all four accessors below.
	 */
	private static transient IpChange $ipChange;

	/**
	 * Gson builds this from the nested "result" object; the annotation value, not the field name,
	 * decides which JSON key is read.
	 */
	@SerializedName("result")
	private WidgetResult result;

	/**
	 * The snake-case key "request_id" reaches this camel-case field only through the annotation,
	 * so the field can be renamed without touching the JSON mapping.
	 */
	@SerializedName("request_id")
	private String requestId;

	/**
	 * When support accepts this method's key, ipc$dispatch receives an array holding just this,
	 * and its Object result is cast to WidgetResult; otherwise the field is returned as stored,
	 * possibly null.
	 */
	public WidgetResult getResult()
	{
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "79327")) {
			// A dispatch result of another type fails this cast with ClassCastException; a null
			// result passes through as null.
			return (WidgetResult)ipChange.ipc$dispatch("79327", new Object[] { this });
		}
		return result;
	}

	/**
	 * Stores the reference as given, null included; nothing is copied or validated.
	 */
	public void setResult(WidgetResult result)
	{
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "79341")) {
			// Setters pack the receiver and the new value as {this, result}, so the handler sees
			// both.
			ipChange.ipc$dispatch("79341", new Object[] { this, result });
			// This return leaves the field unassigned after dispatch; without it the field would
			// be written on both paths.
			return;
		}
		this.result = result;
	}

	public String getRequestId()
	{
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "79316")) {
			return (String)ipChange.ipc$dispatch("79316", new Object[] { this });
		}
		return requestId;
	}

	public void setRequestId(String requestId)
	{
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "79336")) {
			ipChange.ipc$dispatch("79336", new Object[] { this, requestId });
			return;
		}
		this.requestId = requestId;
	}

	/**
	 * Status and payload of the call; as a static nested class it needs no enclosing
	 * WidgetResponse when Gson creates instances.
	 */
	public static class WidgetResult {

		/**
		 * Each nested class keeps its own static handler, so dispatch for these accessors is
		 * decided apart from WidgetResponse's.
		 */
		private static transient IpChange $ipChange;

		/**
		 * Boxed Integer: a missing "code" key leaves null rather than 0, and assigning getCode()
		 * to an int then throws NullPointerException.
		 */
		@SerializedName("code")
		private Integer code;

		@SerializedName("data")
		private WidgetData data;

		/**
		 * Message text from "msg", kept exactly as received with no trimming or defaulting.
		 */
		@SerializedName("msg")
		private String msg;

		/**
		 * Boxed as well: with "success" absent, Boolean.TRUE.equals(getSuccess()) yields false
		 * while if (getSuccess()) throws NullPointerException on unboxing.
		 */
		@SerializedName("success")
		private Boolean success;

		public Integer getCode()
		{
			IpChange ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange, "79428")) {
				// The dispatch result must be an Integer or null for this cast to succeed.
				return (Integer)ipChange.ipc$dispatch("79428", new Object[] { this });
			}
			return code;
		}

		public void setCode(Integer code)
		{
			IpChange ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange, "79452")) {
				ipChange.ipc$dispatch("79452", new Object[] { this, code });
				return;
			}
			this.code = code;
		}

		/**
		 * Returns null when "data" is absent or JSON null; every read of weather or event fields
		 * must guard this level first.
		 */
		public WidgetData getData()
		{
			IpChange ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange, "79436")) {
				return (WidgetData)ipChange.ipc$dispatch("79436", new Object[] { this });
			}
			return data;
		}

		/**
		 * Replacing data swaps the whole payload tree; the old WidgetData is no longer reachable
		 * from this result.
		 */
		public void setData(WidgetData data)
		{
			IpChange ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange, "79457")) {
				ipChange.ipc$dispatch("79457", new Object[] { this, data });
				return;
			}
			this.data = data;
		}

		/**
		 * May be null or empty; nothing here ties it to code or success.
		 */
		public String getMsg()
		{
			IpChange ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange, "79442")) {
				return (String)ipChange.ipc$dispatch("79442", new Object[] { this });
			}
			return msg;
		}

		public void setMsg(String msg)
		{
			IpChange ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange, "79462")) {
				ipChange.ipc$dispatch("79462", new Object[] { this, msg });
				return;
			}
			this.msg = msg;
		}

		public Boolean getSuccess()
		{
			IpChange ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange, "79447")) {
				return (Boolean)ipChange.ipc$dispatch("79447", new Object[] { this });
			}
			return success;
		}

		/**
		 * Accepts null, which later reads return unchanged; no conversion to false happens here.
		 */
		public void setSuccess(Boolean success)
		{
			IpChange ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange, "79466")) {
				ipChange.ipc$dispatch("79466", new Object[] { this, success });
				return;
			}
			this.success = success;
		}

		/**
		 * Payload of the result, each field bound to its snake-case JSON key; only baseContent and
		 * eventContentList are objects, the rest are plain strings.
		 */
		public static class WidgetData {

			private static transient IpChange $ipChange;

			/**
			 * Bound to data.weather_background; WeatherInfo has a field with the same key name,
			 * filled from base_content.weather_background, and the two never copy each other.
			 */
			@SerializedName("weather_background")
			private String weatherBackground;

			@SerializedName("event_background")
			private String eventBackground;

			@SerializedName("background_image")
			private String backgroundImage;

			/**
			 * Gson builds a WeatherInfo from the "base_content" object; the key does not match the
			 * class name, so trace JSON by the annotation value.
			 */
			@SerializedName("base_content")
			private WeatherInfo baseContent;

			/**
			 * The key reads "event_content_list" but binds a JSON object; the array sits one level
			 * down under "event_content", and an array given directly here makes Gson throw
			 * JsonSyntaxException.
			 */
			@SerializedName("event_content_list")
			private EventContainer eventContentList;

			@SerializedName("search_jump_url")
			private String searchJumpUrl;

			@SerializedName("search_icon")
			private String searchIcon;

			@SerializedName("template_type")
			private String templateType;

			/**
			 * Kept as a String, so Gson applies no number or date conversion; callers that compare
			 * times must parse it themselves.
			 */
			@SerializedName("timestamp")
			private String timestamp;

			/**
			 * Nothing in this class assigns it; Gson fills it from "eleme_icon" by reflection, and
			 * only a getter is offered.
			 */
			@SerializedName("eleme_icon")
			private String elemeIcon;

			public String getElemeIcon()
			{
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "79147")) {
					return (String)ipChange.ipc$dispatch("79147", new Object[] { this });
				}
				return elemeIcon;
			}

			public String getWeatherBackground()
			{
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "79211")) {
					return (String)ipChange.ipc$dispatch("79211", new Object[] { this });
				}
				return weatherBackground;
			}

			public void setWeatherBackground(String weatherBackground)
			{
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "79282")) {
					ipChange.ipc$dispatch("79282", new Object[] { this, weatherBackground });
					return;
				}
				this.weatherBackground = weatherBackground;
			}

			public String getEventBackground()
			{
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "79157")) {
					return (String)ipChange.ipc$dispatch("79157", new Object[] { this });
				}
				return eventBackground;
			}

			public void setEventBackground(String eventBackground)
			{
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "79232")) {
					ipChange.ipc$dispatch("79232", new Object[] { this, eventBackground });
					return;
				}
				this.eventBackground = eventBackground;
			}

			public String getBackgroundImage()
			{
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "79126")) {
					return (String)ipChange.ipc$dispatch("79126", new Object[] { this });
				}
				return backgroundImage;
			}

			public void setBackgroundImage(String backgroundImage)
			{
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "79218")) {
					ipChange.ipc$dispatch("79218", new Object[] { this, backgroundImage });
					return;
				}
				this.backgroundImage = backgroundImage;
			}

			public WeatherInfo getBaseContent()
			{
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "79140")) {
					return (WeatherInfo)ipChange.ipc$dispatch("79140", new Object[] { this });
				}
				return baseContent;
			}

			public void setBaseContent(WeatherInfo baseContent)
			{
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "79227")) {
					ipChange.ipc$dispatch("79227", new Object[] { this, baseContent });
					return;
				}
				this.baseContent = baseContent;
			}

			public EventContainer getEventContentList()
			{
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "79165")) {
					return (EventContainer)ipChange.ipc$dispatch("79165", new Object[] { this });
				}
				return eventContentList;
			}

			public void setEventContentList(EventContainer eventContentList)
			{
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "79246")) {
					ipChange.ipc$dispatch("79246", new Object[] { this, eventContentList });
					return;
				}
				this.eventContentList = eventContentList;
			}

			/**
			 * Returned unvalidated; a malformed or null value reaches the caller unchanged.
			 */
			public String getSearchJumpUrl()
			{
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "79185")) {
					return (String)ipChange.ipc$dispatch("79185", new Object[] { this });
				}
				return searchJumpUrl;
			}

			public void setSearchJumpUrl(String searchJumpUrl)
			{
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "79263")) {
					ipChange.ipc$dispatch("79263", new Object[] { this, searchJumpUrl });
					return;
				}
				this.searchJumpUrl = searchJumpUrl;
			}

			public String getSearchIcon()
			{
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "79178")) {
					return (String)ipChange.ipc$dispatch("79178", new Object[] { this });
				}
				return searchIcon;
			}

			public void setSearchIcon(String searchIcon)
			{
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "79255")) {
					ipChange.ipc$dispatch("79255", new Object[] { this, searchIcon });
					return;
				}
				this.searchIcon = searchIcon;
			}

			/**
			 * Returns the raw "template_type" string or null; no mapping to a template happens in
			 * this class.
			 */
			public String getTemplateType()
			{
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "79191")) {
					return (String)ipChange.ipc$dispatch("79191", new Object[] { this });
				}
				return templateType;
			}

			public void setTemplateType(String templateType)
			{
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "79269")) {
					ipChange.ipc$dispatch("79269", new Object[] { this, templateType });
					return;
				}
				this.templateType = templateType;
			}

			public String getTimestamp()
			{
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "79203")) {
					return (String)ipChange.ipc$dispatch("79203", new Object[] { this });
				}
				return timestamp;
			}

			public void setTimestamp(String timestamp)
			{
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "79276")) {
					ipChange.ipc$dispatch("79276", new Object[] { this, timestamp });
					return;
				}
				this.timestamp = timestamp;
			}

			@Override
			public String toString()
			{
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "79290")) {
					return (String)ipChange.ipc$dispatch("79290", new Object[] { this });
				}
				// baseContent and eventContentList print through Object's default toString, as
				// class name and hash code, because their classes don't override it; null strings
				// show as 'null' in quotes, so with only weatherBackground set to "w" the text
				// starts DataDTO{weatherBackground='w', eventBackground='null'.
				return "DataDTO{" + "weatherBackground='" + weatherBackground + '\'' + ", eventBackground='" + eventBackground + '\'' + ", backgroundImage='" + backgroundImage + '\'' + ", baseContent=" + baseContent + ", eventContentList=" + eventContentList + ", searchJumpUrl='" + searchJumpUrl + '\'' + ", searchIcon='" + searchIcon + '\'' + ", templateType='" + templateType + '\'' + ", timestamp='" + timestamp + '\'' + '}';
			}

			/**
			 * Block read from "base_content"; every value, temperature included, stays a String
			 * exactly as sent, so units and formatting come from the JSON.
			 */
			public static class WeatherInfo {

				private static transient IpChange $ipChange;

				@SerializedName("air_temperature")
				private String airTemperature;

				@SerializedName("city_name")
				private String cityName;

				@SerializedName("date")
				private String date;

				@SerializedName("time")
				private String time;

				@SerializedName("weather")
				private String weather;

				@SerializedName("weather_background")
				private String weatherBackground;

				@SerializedName("jump_url")
				private String jumpUrl;

				/**
				 * No setter exists for jumpUrl or weatherBackground; within this class their
				 * values come only from Gson binding "jump_url" and "weather_background".
				 */
				public String getJumpUrl()
				{
					IpChange ipChange = $ipChange;
					if (AndroidInstantRuntime.support(ipChange, "79372")) {
						return (String)ipChange.ipc$dispatch("79372", new Object[] { this });
					}
					return jumpUrl;
				}

				public String getAirTemperature()
				{
					IpChange ipChange = $ipChange;
					if (AndroidInstantRuntime.support(ipChange, "79353")) {
						return (String)ipChange.ipc$dispatch("79353", new Object[] { this });
					}
					return airTemperature;
				}

				/**
				 * Setters here accept any string, null or empty included, without validation.
				 */
				public void setAirTemperature(String airTemperature)
				{
					IpChange ipChange = $ipChange;
					if (AndroidInstantRuntime.support(ipChange, "79392")) {
						ipChange.ipc$dispatch("79392", new Object[] { this, airTemperature });
						return;
					}
					this.airTemperature = airTemperature;
				}

				public String getCityName()
				{
					IpChange ipChange = $ipChange;
					if (AndroidInstantRuntime.support(ipChange, "79364")) {
						return (String)ipChange.ipc$dispatch("79364", new Object[] { this });
					}
					return cityName;
				}

				public void setCityName(String cityName)
				{
					IpChange ipChange = $ipChange;
					if (AndroidInstantRuntime.support(ipChange, "79400")) {
						ipChange.ipc$dispatch("79400", new Object[] { this, cityName });
						return;
					}
					this.cityName = cityName;
				}

				/**
				 * date and time are kept as two separate strings; nothing here combines or parses
				 * them.
				 */
				public String getDate()
				{
					IpChange ipChange = $ipChange;
					if (AndroidInstantRuntime.support(ipChange, "79367")) {
						return (String)ipChange.ipc$dispatch("79367", new Object[] { this });
					}
					return date;
				}

				public void setDate(String date)
				{
					IpChange ipChange = $ipChange;
					if (AndroidInstantRuntime.support(ipChange, "79406")) {
						ipChange.ipc$dispatch("79406", new Object[] { this, date });
						return;
					}
					this.date = date;
				}

				public String getTime()
				{
					IpChange ipChange = $ipChange;
					if (AndroidInstantRuntime.support(ipChange, "79375")) {
						return (String)ipChange.ipc$dispatch("79375", new Object[] { this });
					}
					return time;
				}

				public void setTime(String time)
				{
					IpChange ipChange = $ipChange;
					if (AndroidInstantRuntime.support(ipChange, "79412")) {
						ipChange.ipc$dispatch("79412", new Object[] { this, time });
						return;
					}
					this.time = time;
				}

				public String getWeather()
				{
					IpChange ipChange = $ipChange;
					if (AndroidInstantRuntime.support(ipChange, "79379")) {
						return (String)ipChange.ipc$dispatch("79379", new Object[] { this });
					}
					return weather;
				}

				public void setWeather(String weather)
				{
					IpChange ipChange = $ipChange;
					if (AndroidInstantRuntime.support(ipChange, "79414")) {
						ipChange.ipc$dispatch("79414", new Object[] { this, weather });
						return;
					}
					this.weather = weather;
				}

				public String getWeatherBackground()
				{
					IpChange ipChange = $ipChange;
					if (AndroidInstantRuntime.support(ipChange, "79386")) {
						return (String)ipChange.ipc$dispatch("79386", new Object[] { this });
					}
					return weatherBackground;
				}
			}

			/**
			 * Single-field wrapper between WidgetData and the event list, mirroring the JSON shape
			 * {"event_content": [...]}.
			 */
			public static class EventContainer {

				private static transient IpChange $ipChange;

				/**
				 * Null when "event_content" is missing, an empty list for []; Gson keeps the
				 * array's element order, so index 0 is the first JSON entry.
				 */
				@SerializedName("event_content")
				private List<EventInfo2> eventContent;

				/**
				 * Returns the stored list itself, not a copy, so a caller's add or remove is seen
				 * by every later reader of this container.
				 */
				public List<EventInfo2> getEventContent()
				{
					IpChange ipChange = $ipChange;
					if (AndroidInstantRuntime.support(ipChange, "79477")) {
						// Raw List cast: unchecked, so element types are not verified here and a
						// wrong element fails only when read as EventInfo2.
						return (List)ipChange.ipc$dispatch("79477", new Object[] { this });
					}
					return eventContent;
				}

				/**
				 * Keeps the caller's list reference; later changes to that list show through
				 * getEventContent().
				 */
				public void setEventContent(List<EventInfo2> eventContent)
				{
					IpChange ipChange = $ipChange;
					if (AndroidInstantRuntime.support(ipChange, "79482")) {
						ipChange.ipc$dispatch("79482", new Object[] { this, eventContent });
						return;
					}
					this.eventContent = eventContent;
				}

				/**
				 * One event entry; all twelve fields are strings bound to snake-case keys, with no
				 * parsing of times or types.
				 */
				public static class EventInfo2 {

					private static transient IpChange $ipChange;

					/**
					 * Plain string with no enum or allowed set in this class, so any value from
					 * "event_type" is accepted.
					 */
					@SerializedName("event_type")
					private String eventType;

					@SerializedName("event_time")
					private String eventTime;

					/**
					 * Separate from businessJumpUrl; neither getter falls back to the other when
					 * its own value is null.
					 */
					@SerializedName("jump_url")
					private String jumpUrl;

					@SerializedName("user_info")
					private String userInfo;

					@SerializedName("business_name")
					private String businessName;

					/**
					 * businessName and businessType are independent strings; no lookup from type
					 * to name happens here.
					 */
					@SerializedName("business_type")
					private String businessType;

					@SerializedName("business_jump_url")
					private String businessJumpUrl;

					@SerializedName("event_name")
					private String eventName;

					@SerializedName("event_info")
					private String eventInfo;

					/**
					 * Kept apart from userInfo: getUserInfo() returns null even when
					 * "default_user_info" is filled, since no fallback happens here.
					 */
					@SerializedName("default_user_info")
					private String defaultUserInfo;

					@SerializedName("event_icon")
					private String eventIcon;

					@SerializedName("event_image")
					private String eventImage;

					/**
					 * Overwrites eventTime only; the string is stored without checking its format.
					 */
					public void setEventTime(String eventTime)
					{
						IpChange ipChange = $ipChange;
						if (AndroidInstantRuntime.support(ipChange, "79577")) {
							ipChange.ipc$dispatch("79577", new Object[] { this, eventTime });
							return;
						}
						this.eventTime = eventTime;
					}

					public String getEventTime()
					{
						IpChange ipChange = $ipChange;
						if (AndroidInstantRuntime.support(ipChange, "79542")) {
							return (String)ipChange.ipc$dispatch("79542", new Object[] { this });
						}
						return eventTime;
					}

					public String getBusinessJumpUrl()
					{
						IpChange ipChange = $ipChange;
						if (AndroidInstantRuntime.support(ipChange, "79497")) {
							return (String)ipChange.ipc$dispatch("79497", new Object[] { this });
						}
						return businessJumpUrl;
					}

					public String getDefaultUserInfo()
					{
						IpChange ipChange = $ipChange;
						if (AndroidInstantRuntime.support(ipChange, "79512")) {
							return (String)ipChange.ipc$dispatch("79512", new Object[] { this });
						}
						return defaultUserInfo;
					}

					public void setDefaultUserInfo(String defaultUserInfo)
					{
						IpChange ipChange = $ipChange;
						if (AndroidInstantRuntime.support(ipChange, "79562")) {
							ipChange.ipc$dispatch("79562", new Object[] { this, defaultUserInfo });
							return;
						}
						this.defaultUserInfo = defaultUserInfo;
					}

					public void setBusinessJumpUrl(String businessJumpUrl)
					{
						IpChange ipChange = $ipChange;
						if (AndroidInstantRuntime.support(ipChange, "79552")) {
							ipChange.ipc$dispatch("79552", new Object[] { this, businessJumpUrl });
							return;
						}
						this.businessJumpUrl = businessJumpUrl;
					}

					public String getBusinessName()
					{
						IpChange ipChange = $ipChange;
						if (AndroidInstantRuntime.support(ipChange, "79502")) {
							return (String)ipChange.ipc$dispatch("79502", new Object[] { this });
						}
						return businessName;
					}

					public void setBusinessName(String businessName)
					{
						IpChange ipChange = $ipChange;
						if (AndroidInstantRuntime.support(ipChange, "79557")) {
							ipChange.ipc$dispatch("79557", new Object[] { this, businessName });
							return;
						}
						this.businessName = businessName;
					}

					public String getBusinessType()
					{
						IpChange ipChange = $ipChange;
						if (AndroidInstantRuntime.support(ipChange, "79506")) {
							return (String)ipChange.ipc$dispatch("79506", new Object[] { this });
						}
						return businessType;
					}

					public void setBusinessType(String businessType)
					{
						IpChange ipChange = $ipChange;
						if (AndroidInstantRuntime.support(ipChange, "79558")) {
							ipChange.ipc$dispatch("79558", new Object[] { this, businessType });
							return;
						}
						this.businessType = businessType;
					}

					public String getEventIcon()
					{
						IpChange ipChange = $ipChange;
						if (AndroidInstantRuntime.support(ipChange, "79517")) {
							return (String)ipChange.ipc$dispatch("79517", new Object[] { this });
						}
						return eventIcon;
					}

					public void setEventIcon(String eventIcon)
					{
						IpChange ipChange = $ipChange;
						if (AndroidInstantRuntime.support(ipChange, "79566")) {
							ipChange.ipc$dispatch("79566", new Object[] { this, eventIcon });
							return;
						}
						this.eventIcon = eventIcon;
					}

					/**
					 * eventIcon and eventImage come from different keys and may both be set;
					 * nothing here picks one over the other.
					 */
					public String getEventImage()
					{
						IpChange ipChange = $ipChange;
						if (AndroidInstantRuntime.support(ipChange, "79524")) {
							return (String)ipChange.ipc$dispatch("79524", new Object[] { this });
						}
						return eventImage;
					}

					public void setEventImage(String eventImage)
					{
						IpChange ipChange = $ipChange;
						if (AndroidInstantRuntime.support(ipChange, "79568")) {
							ipChange.ipc$dispatch("79568", new Object[] { this, eventImage });
							return;
						}
						this.eventImage = eventImage;
					}

					public String getEventInfo()
					{
						IpChange ipChange = $ipChange;
						if (AndroidInstantRuntime.support(ipChange, "79530")) {
							return (String)ipChange.ipc$dispatch("79530", new Object[] { this });
						}
						return eventInfo;
					}

					public void setEventInfo(String eventInfo)
					{
						IpChange ipChange = $ipChange;
						if (AndroidInstantRuntime.support(ipChange, "79571")) {
							ipChange.ipc$dispatch("79571", new Object[] { this, eventInfo });
							return;
						}
						this.eventInfo = eventInfo;
					}

					public String getEventName()
					{
						IpChange ipChange = $ipChange;
						if (AndroidInstantRuntime.support(ipChange, "79537")) {
							return (String)ipChange.ipc$dispatch("79537", new Object[] { this });
						}
						return eventName;
					}

					public void setEventName(String eventName)
					{
						IpChange ipChange = $ipChange;
						if (AndroidInstantRuntime.support(ipChange, "79575")) {
							ipChange.ipc$dispatch("79575", new Object[] { this, eventName });
							return;
						}
						this.eventName = eventName;
					}

					public String getEventType()
					{
						IpChange ipChange = $ipChange;
						if (AndroidInstantRuntime.support(ipChange, "79545")) {
							return (String)ipChange.ipc$dispatch("79545", new Object[] { this });
						}
						return eventType;
					}

					public void setEventType(String eventType)
					{
						IpChange ipChange = $ipChange;
						if (AndroidInstantRuntime.support(ipChange, "79579")) {
							ipChange.ipc$dispatch("79579", new Object[] { this, eventType });
							return;
						}
						this.eventType = eventType;
					}

					public String getJumpUrl()
					{
						IpChange ipChange = $ipChange;
						if (AndroidInstantRuntime.support(ipChange, "79547")) {
							return (String)ipChange.ipc$dispatch("79547", new Object[] { this });
						}
						return jumpUrl;
					}

					public void setJumpUrl(String jumpUrl)
					{
						IpChange ipChange = $ipChange;
						if (AndroidInstantRuntime.support(ipChange, "79581")) {
							ipChange.ipc$dispatch("79581", new Object[] { this, jumpUrl });
							return;
						}
						this.jumpUrl = jumpUrl;
					}

					public String getUserInfo()
					{
						IpChange ipChange = $ipChange;
						if (AndroidInstantRuntime.support(ipChange, "79550")) {
							return (String)ipChange.ipc$dispatch("79550", new Object[] { this });
						}
						return userInfo;
					}

					/**
					 * Changes only userInfo; defaultUserInfo keeps its own value, so a caller
					 * choosing between them must read both.
					 */
					public void setUserInfo(String userInfo)
					{
						IpChange ipChange = $ipChange;
						if (AndroidInstantRuntime.support(ipChange, "79586")) {
							ipChange.ipc$dispatch("79586", new Object[] { this, userInfo });
							return;
						}
						this.userInfo = userInfo;
					}
				}
			}
		}
	}
}
