/*
 * Models the JSON reply of a weather request as a tree of Gson-bound holders. WeatherResponse
 * wraps a ResponseResult, which carries a status code, message, success flag and a WeatherData
 * body. WeatherData holds image, link, template and timestamp strings plus one BaseContent block
 * and one EventContent block, whose list holds EventItem entries. Gson fills each field from the
 * JSON key named in its @SerializedName annotation, so Java names and snake_case keys differ
 * freely. Every accessor first asks AndroidInstantRuntime whether its class's $ipChange supports
 * the accessor's id, and forwards the call there if so. No values are checked, and any field may
 * be null.
 */
package me.ele.android.widget.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top of the tree, and the type a Gson call is given to parse the whole body; only its two fields
 * are bound, and everything else sits under result.
 */
public class WeatherResponse {
    /**
     * Static and transient, so Gson skips it by default and it never appears in or is filled from
     * JSON; being static, a single value is shared by every instance of this class, and each
     * nested class declares its own.
     */
    private static transient IpChange $ipChange;

    /**
     * Kept as the raw string from "request_id"; nothing in these classes parses or checks it.
     */
    @SerializedName("request_id")
    private String         requestId;
    /**
     * Null when the JSON has no "result" key or it is null, so a chain such as
     * getResult().getData().getBaseContent() needs a null check at each step.
     */
    @SerializedName("result")
    private ResponseResult result;

    public ResponseResult getResult() {
        // support is given the shared $ipChange and this getter's id; when it returns true the
        // field is not read at all, and the getter returns what ipc$dispatch yields, cast to its
        // return type.
        if (AndroidInstantRuntime.support($ipChange, "93896")) {
            // The argument array holds only the receiver; if the dispatched result is not a
            // ResponseResult, this cast throws ClassCastException.
            return (ResponseResult)$ipChange.ipc$dispatch("93896", new Object[]{this});
        }
        return result;
    }

    public void setResult(ResponseResult result) {
        // Setters pass {this, value} to ipc$dispatch; the assignment sits in the else branch, so
        // on the dispatch path this method itself leaves the field unchanged.
        if (AndroidInstantRuntime.support($ipChange, "93911")) {
            $ipChange.ipc$dispatch("93911", new Object[]{this, result});
        } else {
            this.result = result;
        }
    }

    public String getRequestId() {
        if (AndroidInstantRuntime.support($ipChange, "93888")) {
            return (String)$ipChange.ipc$dispatch("93888", new Object[]{this});
        }
        return requestId;
    }

    public void setRequestId(String requestId) {
        if (AndroidInstantRuntime.support($ipChange, "93904")) {
            $ipChange.ipc$dispatch("93904", new Object[]{this, requestId});
        } else {
            this.requestId = requestId;
        }
    }

    /**
     * Status envelope of the reply. Code and success are boxed Integer and Boolean, so a missing
     * key stays null instead of becoming 0 or false.
     */
    public static class ResponseResult {
        private static transient IpChange $ipChange;

        /**
         * Taken as is from "code"; no rule here ties it to success or msg, so the three can
         * disagree and callers must decide which one to trust.
         */
        @SerializedName("code")
        private Integer    code;
        /**
         * The payload under "data"; it may be null even when the other status fields are present.
         */
        @SerializedName("data")
        private WeatherData   data;
        @SerializedName("msg")
        private String     msg;
        @SerializedName("success")
        private Boolean    success;

        /**
         * Returns the boxed value, so assigning it to an int throws NullPointerException when
         * "code" was missing from the JSON.
         */
        public Integer getCode() {
            if (AndroidInstantRuntime.support($ipChange, "93798")) {
                return (Integer)$ipChange.ipc$dispatch("93798", new Object[]{this});
            }
            return code;
        }

        public void setCode(Integer code) {
            if (AndroidInstantRuntime.support($ipChange, "93828")) {
                $ipChange.ipc$dispatch("93828", new Object[]{this, code});
            } else {
                this.code = code;
            }
        }

        public WeatherData getData() {
            if (AndroidInstantRuntime.support($ipChange, "93807")) {
                return (WeatherData)$ipChange.ipc$dispatch("93807", new Object[]{this});
            }
            return data;
        }

        public void setData(WeatherData data) {
            if (AndroidInstantRuntime.support($ipChange, "93835")) {
                $ipChange.ipc$dispatch("93835", new Object[]{this, data});
            } else {
                this.data = data;
            }
        }

        public String getMsg() {
            if (AndroidInstantRuntime.support($ipChange, "93815")) {
                return (String)$ipChange.ipc$dispatch("93815", new Object[]{this});
            }
            return msg;
        }

        public void setMsg(String msg) {
            if (AndroidInstantRuntime.support($ipChange, "93840")) {
                $ipChange.ipc$dispatch("93840", new Object[]{this, msg});
            } else {
                this.msg = msg;
            }
        }

        /**
         * Writing if (r.getSuccess()) unboxes and throws NullPointerException when "success" was
         * absent; Boolean.TRUE.equals(r.getSuccess()) treats a missing value as false instead.
         */
        public Boolean getSuccess() {
            if (AndroidInstantRuntime.support($ipChange, "93821")) {
                return (Boolean)$ipChange.ipc$dispatch("93821", new Object[]{this});
            }
            return success;
        }

        public void setSuccess(Boolean success) {
            if (AndroidInstantRuntime.support($ipChange, "93846")) {
                $ipChange.ipc$dispatch("93846", new Object[]{this, success});
            } else {
                this.success = success;
            }
        }

        /**
         * Body of the reply. Gson writes fields by reflection, not through setters, so fields that
         * have only a getter here are still filled from JSON.
         */
        public static class WeatherData {
            private static transient IpChange $ipChange;

            /**
             * Has a getter but no setter, so outside reflection its value comes only from
             * deserialization; toString below does not include it.
             */
            @SerializedName("eleme_icon")
            private String                      elemeIcon;
            /**
             * Same JSON key as BaseContent.weatherBackground, but read one level higher: this is
             * data.weather_background, the other is data.base_content.weather_background, and
             * nothing copies one into the other.
             */
            @SerializedName("weather_background")
            private String                      weatherBackground;
            @SerializedName("event_background")
            private String                      eventBackground;
            @SerializedName("background_image")
            private String                      backgroundImage;
            /**
             * A nested object read from "base_content"; null if the key is absent.
             */
            @SerializedName("base_content")
            private BaseContent                 baseContent;
            /**
             * The key event_content_list maps to one EventContent object, not an array: Gson
             * expects {"event_content_list":{"event_content":[...]}} and throws
             * JsonSyntaxException if a bare array stands there.
             */
            @SerializedName("event_content_list")
            private EventContent                eventContentList;
            @SerializedName("search_jump_url")
            private String                      searchJumpUrl;
            @SerializedName("search_icon")
            private String                      searchIcon;
            @SerializedName("template_type")
            private String                      templateType;
            /**
             * Kept as a string; no unit or format is applied here, so callers comparing times must
             * parse it themselves.
             */
            @SerializedName("timestamp")
            private String                      timestamp;

            /**
             * Only getter for elemeIcon; the value is whatever deserialization stored, or null.
             */
            public String getElemeIcon() {
                if (AndroidInstantRuntime.support($ipChange, "93477")) {
                    return (String)$ipChange.ipc$dispatch("93477", new Object[]{this});
                }
                return elemeIcon;
            }

            public String getWeatherBackground() {
                if (AndroidInstantRuntime.support($ipChange, "93511")) {
                    return (String)$ipChange.ipc$dispatch("93511", new Object[]{this});
                }
                return weatherBackground;
            }

            public void setWeatherBackground(String weatherBackground) {
                if (AndroidInstantRuntime.support($ipChange, "93544")) {
                    $ipChange.ipc$dispatch("93544", new Object[]{this, weatherBackground});
                } else {
                    this.weatherBackground = weatherBackground;
                }
            }

            public String getEventBackground() {
                if (AndroidInstantRuntime.support($ipChange, "93481")) {
                    return (String)$ipChange.ipc$dispatch("93481", new Object[]{this});
                }
                return eventBackground;
            }

            public void setEventBackground(String eventBackground) {
                if (AndroidInstantRuntime.support($ipChange, "93522")) {
                    $ipChange.ipc$dispatch("93522", new Object[]{this, eventBackground});
                } else {
                    this.eventBackground = eventBackground;
                }
            }

            public String getBackgroundImage() {
                if (AndroidInstantRuntime.support($ipChange, "93461")) {
                    return (String)$ipChange.ipc$dispatch("93461", new Object[]{this});
                }
                return backgroundImage;
            }

            public void setBackgroundImage(String backgroundImage) {
                if (AndroidInstantRuntime.support($ipChange, "93514")) {
                    $ipChange.ipc$dispatch("93514", new Object[]{this, backgroundImage});
                } else {
                    this.backgroundImage = backgroundImage;
                }
            }

            public BaseContent getBaseContent() {
                if (AndroidInstantRuntime.support($ipChange, "93469")) {
                    return (BaseContent)$ipChange.ipc$dispatch("93469", new Object[]{this});
                }
                return baseContent;
            }

            public void setBaseContent(BaseContent baseContent) {
                if (AndroidInstantRuntime.support($ipChange, "93518")) {
                    $ipChange.ipc$dispatch("93518", new Object[]{this, baseContent});
                } else {
                    this.baseContent = baseContent;
                }
            }

            public EventContent getEventContentList() {
                if (AndroidInstantRuntime.support($ipChange, "93490")) {
                    return (EventContent)$ipChange.ipc$dispatch("93490", new Object[]{this});
                }
                return eventContentList;
            }

            public void setEventContentList(EventContent eventContentList) {
                if (AndroidInstantRuntime.support($ipChange, "93528")) {
                    $ipChange.ipc$dispatch("93528", new Object[]{this, eventContentList});
                } else {
                    this.eventContentList = eventContentList;
                }
            }

            public String getSearchJumpUrl() {
                if (AndroidInstantRuntime.support($ipChange, "93501")) {
                    return (String)$ipChange.ipc$dispatch("93501", new Object[]{this});
                }
                return searchJumpUrl;
            }

            public void setSearchJumpUrl(String searchJumpUrl) {
                if (AndroidInstantRuntime.support($ipChange, "93535")) {
                    $ipChange.ipc$dispatch("93535", new Object[]{this, searchJumpUrl});
                } else {
                    this.searchJumpUrl = searchJumpUrl;
                }
            }

            public String getSearchIcon() {
                if (AndroidInstantRuntime.support($ipChange, "93496")) {
                    return (String)$ipChange.ipc$dispatch("93496", new Object[]{this});
                }
                return searchIcon;
            }

            public void setSearchIcon(String searchIcon) {
                if (AndroidInstantRuntime.support($ipChange, "93531")) {
                    $ipChange.ipc$dispatch("93531", new Object[]{this, searchIcon});
                } else {
                    this.searchIcon = searchIcon;
                }
            }

            public String getTemplateType() {
                if (AndroidInstantRuntime.support($ipChange, "93502")) {
                    return (String)$ipChange.ipc$dispatch("93502", new Object[]{this});
                }
                return templateType;
            }

            public void setTemplateType(String templateType) {
                if (AndroidInstantRuntime.support($ipChange, "93538")) {
                    $ipChange.ipc$dispatch("93538", new Object[]{this, templateType});
                } else {
                    this.templateType = templateType;
                }
            }

            public String getTimestamp() {
                if (AndroidInstantRuntime.support($ipChange, "93507")) {
                    return (String)$ipChange.ipc$dispatch("93507", new Object[]{this});
                }
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                if (AndroidInstantRuntime.support($ipChange, "93542")) {
                    $ipChange.ipc$dispatch("93542", new Object[]{this, timestamp});
                } else {
                    this.timestamp = timestamp;
                }
            }

            /**
             * Also goes through the $ipChange check first, so a supported id replaces the whole
             * text.
             */
            @Override
            public String toString() {
                if (AndroidInstantRuntime.support($ipChange, "93549")) {
                    return (String)$ipChange.ipc$dispatch("93549", new Object[]{this});
                }
                // Built by concatenation, so null fields print as the text null, with quotes for
                // string fields: if only weatherBackground is "a", the result starts
                // DataDTO{weatherBackground='a', eventBackground='null'. baseContent and
                // eventContentList use their own toString, which those classes do not override, so
                // they print as class name and hash code.
                return "DataDTO{" +
                        "weatherBackground='" + weatherBackground + '\'' +
                        ", eventBackground='" + eventBackground + '\'' +
                        ", backgroundImage='" + backgroundImage + '\'' +
                        ", baseContent=" + baseContent +
                        ", eventContentList=" + eventContentList +
                        ", searchJumpUrl='" + searchJumpUrl + '\'' +
                        ", searchIcon='" + searchIcon + '\'' +
                        ", templateType='" + templateType + '\'' +
                        ", timestamp='" + timestamp + '\'' +
                        '}';
            }

            /**
             * Main card text: jump link, temperature, city, date, time, weather and a background.
             * All are strings passed through unconverted.
             */
            public static class BaseContent {
                private static transient IpChange $ipChange;

                /**
                 * Only a getter exists for this field, so its value comes only from
                 * deserialization.
                 */
                @SerializedName("jump_url")
                private String jumpUrl;
                /**
                 * A string, so any unit or sign is whatever the server sends; numeric comparison
                 * needs parsing by the caller.
                 */
                @SerializedName("air_temperature")
                private String airTemperature;
                @SerializedName("city_name")
                private String cityName;
                /**
                 * Date and time are separate raw strings; nothing here combines or validates them.
                 */
                @SerializedName("date")
                private String date;
                @SerializedName("time")
                private String time;
                @SerializedName("weather")
                private String weather;
                /**
                 * Only a getter exists; this is the base_content level of the key, separate from
                 * WeatherData.weatherBackground.
                 */
                @SerializedName("weather_background")
                private String weatherBackground;

                /**
                 * Returns the card's link, distinct from WeatherData.searchJumpUrl and from each
                 * EventItem's links.
                 */
                public String getJumpUrl() {
                    if (AndroidInstantRuntime.support($ipChange, "93582")) {
                        return (String)$ipChange.ipc$dispatch("93582", new Object[]{this});
                    }
                    return jumpUrl;
                }

                public String getAirTemperature() {
                    if (AndroidInstantRuntime.support($ipChange, "93566")) {
                        return (String)$ipChange.ipc$dispatch("93566", new Object[]{this});
                    }
                    return airTemperature;
                }

                public void setAirTemperature(String airTemperature) {
                    if (AndroidInstantRuntime.support($ipChange, "93599")) {
                        $ipChange.ipc$dispatch("93599", new Object[]{this, airTemperature});
                    } else {
                        this.airTemperature = airTemperature;
                    }
                }

                public String getCityName() {
                    if (AndroidInstantRuntime.support($ipChange, "93571")) {
                        return (String)$ipChange.ipc$dispatch("93571", new Object[]{this});
                    }
                    return cityName;
                }

                public void setCityName(String cityName) {
                    if (AndroidInstantRuntime.support($ipChange, "93605")) {
                        $ipChange.ipc$dispatch("93605", new Object[]{this, cityName});
                    } else {
                        this.cityName = cityName;
                    }
                }

                public String getDate() {
                    if (AndroidInstantRuntime.support($ipChange, "93576")) {
                        return (String)$ipChange.ipc$dispatch("93576", new Object[]{this});
                    }
                    return date;
                }

                public void setDate(String date) {
                    if (AndroidInstantRuntime.support($ipChange, "93608")) {
                        $ipChange.ipc$dispatch("93608", new Object[]{this, date});
                    } else {
                        this.date = date;
                    }
                }

                public String getTime() {
                    if (AndroidInstantRuntime.support($ipChange, "93585")) {
                        return (String)$ipChange.ipc$dispatch("93585", new Object[]{this});
                    }
                    return time;
                }

                public void setTime(String time) {
                    if (AndroidInstantRuntime.support($ipChange, "93615")) {
                        $ipChange.ipc$dispatch("93615", new Object[]{this, time});
                    } else {
                        this.time = time;
                    }
                }

                public String getWeather() {
                    if (AndroidInstantRuntime.support($ipChange, "93591")) {
                        return (String)$ipChange.ipc$dispatch("93591", new Object[]{this});
                    }
                    return weather;
                }

                public void setWeather(String weather) {
                    if (AndroidInstantRuntime.support($ipChange, "93621")) {
                        $ipChange.ipc$dispatch("93621", new Object[]{this, weather});
                    } else {
                        this.weather = weather;
                    }
                }

                /**
                 * Only accessor for this field; null if base_content had no weather_background.
                 */
                public String getWeatherBackground() {
                    if (AndroidInstantRuntime.support($ipChange, "93594")) {
                        return (String)$ipChange.ipc$dispatch("93594", new Object[]{this});
                    }
                    return weatherBackground;
                }

            }

            /**
             * Wrapper whose only bound member is the event list; it exists to match the object
             * nesting of event_content_list.
             */
            public static class EventContent {
                private static transient IpChange $ipChange;

                /**
                 * Null when "event_content" is missing, empty when the JSON holds [], so callers
                 * must check for null before iterating.
                 */
                @SerializedName("event_content")
                private List<EventItem> eventContent;

                /**
                 * Returns the stored list itself, not a copy; adding or removing through the
                 * result changes this object.
                 */
                public List<EventItem> getEventContent() {
                    if (AndroidInstantRuntime.support($ipChange, "93863")) {
                        return (List<EventItem>)$ipChange.ipc$dispatch("93863", new Object[]{this});
                    }
                    return eventContent;
                }

                /**
                 * Stores the given reference without copying, so later changes to the caller's
                 * list show up through getEventContent.
                 */
                public void setEventContent(List<EventItem> eventContent) {
                    if (AndroidInstantRuntime.support($ipChange, "93877")) {
                        $ipChange.ipc$dispatch("93877", new Object[]{this, eventContent});
                    } else {
                        this.eventContent = eventContent;
                    }
                }

                /**
                 * One event entry; each of its twelve fields is a plain string straight from JSON,
                 * and none is required or checked.
                 */
                public static class EventItem {
                    private static transient IpChange $ipChange;

                    /**
                     * Business name and type come from their own keys; nothing here links them to
                     * the event fields.
                     */
                    @SerializedName("business_name")
                    private String businessName;
                    @SerializedName("business_type")
                    private String businessType;
                    @SerializedName("event_icon")
                    private String eventIcon;
                    @SerializedName("event_image")
                    private String eventImage;
                    @SerializedName("event_info")
                    private String eventInfo;
                    @SerializedName("event_name")
                    private String eventName;
                    /**
                     * Kept as a raw string; ordering or filtering events by time needs parsing by
                     * the caller.
                     */
                    @SerializedName("event_time")
                    private String eventTime;
                    @SerializedName("event_type")
                    private String eventType;
                    /**
                     * jump_url and business_jump_url are separate keys; neither stands in for the
                     * other when missing.
                     */
                    @SerializedName("jump_url")
                    private String jumpUrl;
                    /**
                     * user_info and default_user_info are read independently; no fallback from one
                     * to the other happens in this class.
                     */
                    @SerializedName("user_info")
                    private String userInfo;
                    @SerializedName("default_user_info")
                    private String defaultUserInfo;
                    /**
                     * Separate from jumpUrl above; either may be null on its own.
                     */
                    @SerializedName("business_jump_url")
                    private String  businessJumpUrl;

                    /**
                     * Setter for event_time; like all setters here it bypasses nothing
                     * JSON-related, because Gson never calls it.
                     */
                    public void setEventTime(String eventTime) {
                        if (AndroidInstantRuntime.support($ipChange, "93741")) {
                            $ipChange.ipc$dispatch("93741", new Object[]{this, eventTime});
                        } else {
                            this.eventTime = eventTime;
                        }
                    }

                    public String getEventTime() {
                        if (AndroidInstantRuntime.support($ipChange, "93665")) {
                            return (String)$ipChange.ipc$dispatch("93665", new Object[]{this});
                        }
                        return eventTime;
                    }

                    /**
                     * Returns null when business_jump_url was absent, even if jumpUrl is set.
                     */
                    public String getBusinessJumpUrl() {
                        if (AndroidInstantRuntime.support($ipChange, "93635")) {
                            return (String)$ipChange.ipc$dispatch("93635", new Object[]{this});
                        }
                        return businessJumpUrl;
                    }

                    /**
                     * Returned as stored; this getter does not consult userInfo.
                     */
                    public String getDefaultUserInfo() {
                        if (AndroidInstantRuntime.support($ipChange, "93649")) {
                            return (String)$ipChange.ipc$dispatch("93649", new Object[]{this});
                        }
                        return defaultUserInfo;
                    }

                    public void setDefaultUserInfo(String defaultUserInfo) {
                        if (AndroidInstantRuntime.support($ipChange, "93707")) {
                            $ipChange.ipc$dispatch("93707", new Object[]{this, defaultUserInfo});
                        } else {
                            this.defaultUserInfo = defaultUserInfo;
                        }
                    }

                    public void setBusinessJumpUrl(String businessJumpUrl) {
                        if (AndroidInstantRuntime.support($ipChange, "93689")) {
                            $ipChange.ipc$dispatch("93689", new Object[]{this, businessJumpUrl});
                        } else {
                            this.businessJumpUrl = businessJumpUrl;
                        }
                    }

                    public String getBusinessName() {
                        if (AndroidInstantRuntime.support($ipChange, "93641")) {
                            return (String)$ipChange.ipc$dispatch("93641", new Object[]{this});
                        }
                        return businessName;
                    }

                    public void setBusinessName(String businessName) {
                        if (AndroidInstantRuntime.support($ipChange, "93695")) {
                            $ipChange.ipc$dispatch("93695", new Object[]{this, businessName});
                        } else {
                            this.businessName = businessName;
                        }
                    }

                    public String getBusinessType() {
                        if (AndroidInstantRuntime.support($ipChange, "93645")) {
                            return (String)$ipChange.ipc$dispatch("93645", new Object[]{this});
                        }
                        return businessType;
                    }

                    public void setBusinessType(String businessType) {
                        if (AndroidInstantRuntime.support($ipChange, "93701")) {
                            $ipChange.ipc$dispatch("93701", new Object[]{this, businessType});
                        } else {
                            this.businessType = businessType;
                        }
                    }

                    public String getEventIcon() {
                        if (AndroidInstantRuntime.support($ipChange, "93653")) {
                            return (String)$ipChange.ipc$dispatch("93653", new Object[]{this});
                        }
                        return eventIcon;
                    }

                    public void setEventIcon(String eventIcon) {
                        if (AndroidInstantRuntime.support($ipChange, "93714")) {
                            $ipChange.ipc$dispatch("93714", new Object[]{this, eventIcon});
                        } else {
                            this.eventIcon = eventIcon;
                        }
                    }

                    public String getEventImage() {
                        if (AndroidInstantRuntime.support($ipChange, "93657")) {
                            return (String)$ipChange.ipc$dispatch("93657", new Object[]{this});
                        }
                        return eventImage;
                    }

                    public void setEventImage(String eventImage) {
                        if (AndroidInstantRuntime.support($ipChange, "93722")) {
                            $ipChange.ipc$dispatch("93722", new Object[]{this, eventImage});
                        } else {
                            this.eventImage = eventImage;
                        }
                    }

                    public String getEventInfo() {
                        if (AndroidInstantRuntime.support($ipChange, "93658")) {
                            return (String)$ipChange.ipc$dispatch("93658", new Object[]{this});
                        }
                        return eventInfo;
                    }

                    public void setEventInfo(String eventInfo) {
                        if (AndroidInstantRuntime.support($ipChange, "93730")) {
                            $ipChange.ipc$dispatch("93730", new Object[]{this, eventInfo});
                        } else {
                            this.eventInfo = eventInfo;
                        }
                    }

                    public String getEventName() {
                        if (AndroidInstantRuntime.support($ipChange, "93662")) {
                            return (String)$ipChange.ipc$dispatch("93662", new Object[]{this});
                        }
                        return eventName;
                    }

                    public void setEventName(String eventName) {
                        if (AndroidInstantRuntime.support($ipChange, "93733")) {
                            $ipChange.ipc$dispatch("93733", new Object[]{this, eventName});
                        } else {
                            this.eventName = eventName;
                        }
                    }

                    /**
                     * A raw string; no set of allowed types is enforced here.
                     */
                    public String getEventType() {
                        if (AndroidInstantRuntime.support($ipChange, "93669")) {
                            return (String)$ipChange.ipc$dispatch("93669", new Object[]{this});
                        }
                        return eventType;
                    }

                    public void setEventType(String eventType) {
                        if (AndroidInstantRuntime.support($ipChange, "93748")) {
                            $ipChange.ipc$dispatch("93748", new Object[]{this, eventType});
                        } else {
                            this.eventType = eventType;
                        }
                    }

                    /**
                     * The event's own link from jump_url, not the business link.
                     */
                    public String getJumpUrl() {
                        if (AndroidInstantRuntime.support($ipChange, "93675")) {
                            return (String)$ipChange.ipc$dispatch("93675", new Object[]{this});
                        }
                        return jumpUrl;
                    }

                    public void setJumpUrl(String jumpUrl) {
                        if (AndroidInstantRuntime.support($ipChange, "93753")) {
                            $ipChange.ipc$dispatch("93753", new Object[]{this, jumpUrl});
                        } else {
                            this.jumpUrl = jumpUrl;
                        }
                    }

                    /**
                     * Returns user_info as given; no default is applied when it is null or empty.
                     */
                    public String getUserInfo() {
                        if (AndroidInstantRuntime.support($ipChange, "93682")) {
                            return (String)$ipChange.ipc$dispatch("93682", new Object[]{this});
                        }
                        return userInfo;
                    }

                    /**
                     * Follows the same dispatch-or-assign pattern as every setter in the file.
                     */
                    public void setUserInfo(String userInfo) {
                        if (AndroidInstantRuntime.support($ipChange, "93764")) {
                            $ipChange.ipc$dispatch("93764", new Object[]{this, userInfo});
                        } else {
                            this.userInfo = userInfo;
                        }
                    }

                }

            }

        }

    }

}
