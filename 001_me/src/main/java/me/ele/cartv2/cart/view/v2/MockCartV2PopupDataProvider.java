/*
 * Supplies page sections for the cart add-on popup from a bundled asset instead of a network
 * source. getPageModel starts a MyFileReader that reads the asset on a background thread, extracts
 * the asset's data object and turns it into PageSection objects with PopupDataParser. The list
 * then goes to the listener on the main thread. On a read failure, or when no file name is given,
 * the listener receives null.
 */
package me.ele.cartv2.cart.view.v2;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import me.ele.component.magex.model.PageSection;
import me.ele.component.magex.parser.DataEnvelope;
import me.ele.component.magex.parser.PopupDataParser;

public class MockCartV2PopupDataProvider implements CartV2PopupDataProvider {

    public static String TAG = MockCartV2PopupDataProvider.class.getSimpleName();

    public MockCartV2PopupDataProvider() {
        InstantFixClassMap.get(5318, 26339);
    }

    public void getPageModel(Context context, String resourceId, OnGetDataListener listener) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(5318, 26340);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(26340, this, context, resourceId, listener);
            return;
        }

        // Each call starts a new task and reads the file again; nothing is cached between calls.
        MyFileReader readTask = new MyFileReader(context, listener);
        readTask.execute("addonmenu_v3.json");
    }

    /**
     * Holds the context and listener given at construction; the context is needed to reach the
     * app's assets.
     */
    public static class MyFileReader extends AsyncTask<String, String, List<PageSection>> {
        public Context mContext;
        public OnGetDataListener mListener;

        public MyFileReader(Context context, OnGetDataListener listener) {
            InstantFixClassMap.get(5317, 26334);
            mContext = context;
            mListener = listener;

        }

        @Override
        public List<PageSection> doInBackground(String... fileNames) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(5317, 26335);
            if (incrementalChange != null) {
                return (List<PageSection>) incrementalChange._access$dispatch(26335, this, fileNames);
            }
            // Without a file name there is nothing to read, and the listener later receives null.
            if (fileNames == null || fileNames.length == 0) {
                return null;
            }

            String assetFileName = fileNames[0];
            try {
                InputStream is = mContext.getAssets().open(assetFileName);
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                // Lines are rejoined with newlines, which the JSON parser treats as whitespace.
                StringBuffer sb = new StringBuffer();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                br.close();

                // Only the top-level data object is parsed into a DataEnvelope; other keys in the
                // file are not read.
                DataEnvelope dataEnvelope = JSON.parseObject(sb.toString()).getObject("data", DataEnvelope.class);

                return PopupDataParser.parse(dataEnvelope);
            } catch (IOException ioe) {
                Log.e(TAG, "Error while reading file " + assetFileName, ioe);
                return null;
            }
        }

        @Override
        public void onPostExecute(List<PageSection> pageSections) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(5317, 26336);
            if (incrementalChange != null) {
                incrementalChange._access$dispatch(26336, this, pageSections);
                return;
            }

            super.onPostExecute(pageSections);
            if (mListener != null) {
                mListener.onGetData(pageSections);
            }
        }
    }


    public interface OnGetDataListener {
        void onGetData(List<PageSection> pageSections);
    }

}
