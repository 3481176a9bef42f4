/*
 * Reads a JSON file from the app's assets into a fastjson JSONObject. Missing files and parse
 * failures are printed and returned as null instead of being thrown.
 */
package me.ele.account.mist.mock;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class MockDataLoader {

    public static JSONObject loadJsonFromAssets(Context context, String jsonFileName) {
        try {
            InputStream is = context.getAssets().open(jsonFileName);
            String json = readStreamToString(is);
            return JSON.parseObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 辅助方法：把输入流读成字符串，并自动关闭流
    private static String readStreamToString(InputStream is) {
        String result = null;
        try {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token. An empty file leaves hasNext false and the result null.
            Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
            if (scanner.hasNext()) {
                result = scanner.next();
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
