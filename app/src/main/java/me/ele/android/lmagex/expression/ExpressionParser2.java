/*
 * Fills ${name} placeholders in a string with runtime values. A static table, built once at class
 * load, maps thirteen names to ValueProvider instances. resolve first collects the distinct
 * placeholder names with extractKeys. It then takes each value from its registered provider, or
 * else from the caller's map, blanks any null result, and substitutes every occurrence.
 */
package me.ele.android.lmagex.expression;

import android.text.TextUtils;

import androidx.collection.ArraySet;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.android.lmagex.expression.provider.CityIdProvider;
import me.ele.android.lmagex.expression.provider.DeviceIdProvider;
import me.ele.android.lmagex.expression.provider.DistrictIdProvider;
import me.ele.android.lmagex.expression.provider.GeoHashProvider;
import me.ele.android.lmagex.expression.provider.GpsLatitudeProvider;
import me.ele.android.lmagex.expression.provider.GpsLongitudeProvider;
import me.ele.android.lmagex.expression.provider.LogicalLatitudeProvider;
import me.ele.android.lmagex.expression.provider.LogicalLongitudeProvider;
import me.ele.android.lmagex.expression.provider.PoiIdProvider;
import me.ele.android.lmagex.expression.provider.PoiNameProvider;
import me.ele.android.lmagex.expression.provider.PrefectureAdcodeProvider;
import me.ele.android.lmagex.expression.provider.PrefectureIdProvider;
import me.ele.android.lmagex.expression.provider.UserIdProvider;
import me.ele.android.lmagex.utils.LMagexLogger;

public class ExpressionParser2 {
    /**
     * Keyed by the exact text between "${" and "}". A name found here is always served by its
     * provider, even when the caller's map holds the same key.
     */
    private static final Map<String,ValueProvider> providers;
    private final static String TAG = "ExpressionParser";

    static {

        providers = new HashMap<>();

        providers.put("logicalLatitude", new LogicalLatitudeProvider());
        providers.put("logicalLongitude", new LogicalLongitudeProvider());
        providers.put("cityId", new CityIdProvider());
        providers.put("gpsLatitude", new GpsLatitudeProvider());
        providers.put("gpsLongitude", new GpsLongitudeProvider());
        providers.put("geoHash", new GeoHashProvider());
        providers.put("userId", new UserIdProvider());
        providers.put("deviceId", new DeviceIdProvider());
        providers.put("districtId", new DistrictIdProvider());
        providers.put("prefectureId", new PrefectureIdProvider());
        providers.put("prefectureAdcode", new PrefectureAdcodeProvider());
        providers.put("poiId", new PoiIdProvider());
        providers.put("poiName", new PoiNameProvider());
    }

    // Collects the names inside every ${...} placeholder of the input.
    private static Set<String> extractKeys(String input) {

        // Group 1 stops at the first closing brace, so "${a}-${b}" yields a and b, while an
        // unterminated "${a" yields nothing.
        String regex = "\\$\\{([^}]*)\\}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        // A set, so a name repeated in the input is returned once; its iteration order need not
        // follow the input.
        Set<String> list = new ArraySet<>();
        while (matcher.find()) {
            list.add(matcher.group(1));
        }

        return list;
    }

    public static String resolve(String rawValue, Map<String, Object> pack) {
        // Keys come from the original input only. A placeholder that appears inside a substituted
        // value is replaced only if the same name was also in the input and is reached later in
        // the loop.
        Set<String> keys = extractKeys(rawValue);
        for (String it : keys) {
            String value = null;
            ValueProvider provider = providers.get(it);
            if(provider!=null){
                try {
                    value = provider.getValue();
                } catch (Throwable e){
                    LMagexLogger.errorWithThrowable(TAG,"value provide error",e);
                }
            } else {
                if(pack != null) {
                    // A missing key gives a null object, which String.valueOf turns into "null";
                    // the check below then blanks it.
                    value = String.valueOf(pack.get(it));
                }
            }
            // Also blanks a value that is literally the text "null". Example: "id=${x}" with an
            // empty pack becomes "id=".
            if(value == null || TextUtils.equals(value,"null")){
                value = "";
            }
            // String.replace swaps every occurrence, so one pass per distinct name covers repeats.
            rawValue = rawValue.replace(String.format("${%s}",it),value);
        }
        LMagexLogger.warn(TAG,String.format("injected content is %s",rawValue));
        return rawValue;
    }
}
