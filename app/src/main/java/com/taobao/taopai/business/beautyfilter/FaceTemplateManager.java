/*
 * Keeps the face beauty and face shape settings for the beauty filter. It builds shape templates
 * from JSON assets, lists the editable shape items, and saves settings in SharedPreferences as
 * Base64 text of Java-serialized objects. The constructor fills the type-to-drawable map and then
 * loads or creates the single BeautyData record. The template loaders read each template's saved
 * ShapeData by its templateID, fall back to the JSON defaults and save those, and append the
 * result to a shared list. updateFaceInfo picks the current template, which getShapeData and
 * saveShapeInfo then read.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import me.ele.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceTemplateManager {
    /**
     * When a change object is set here and reports support for a method's id, that method hands
     * its arguments to the change object and skips its own body. Every method in the class begins
     * with this check.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "FaceTemplateManager";

    static {
        ReportUtil.addClassCallTime(-818685564);
    }

    private Context context;

    /**
     * Raw map from shape type id to the drawable shown for that item. initBeauty fills it and
     * getAliBeautyitemInfos reads it, so each JSON key there must be one of these ids.
     */
    HashMap map = new HashMap();

    //ali Face Beauty
    private BeautyData currentBeauty;
    /**
     * Template chosen through updateFaceInfo. It stays null until then, and while it is null
     * getShapeData returns fresh defaults and saveShapeInfo does nothing.
     */
    private TPFaceInfo currentFaceInfo;

    public final static String BEAUTY_KEY = "beautydata";


    /**
     * Preferences file that holds one serialized ShapeData per template, keyed by templateID.
     */
    public String shapeFile = "shapebean";

    /**
     * Preferences file that holds the single serialized BeautyData under BEAUTY_KEY.
     */
    public String beautyFile = "beautyfile";

    /**
     * Shared result list. Both template loaders append to it and return this same instance, so a
     * second load adds its entries after the ones already there.
     */
    private List<TPFaceInfo> faceInfos = new ArrayList<TPFaceInfo>();
    /**
     * Placeholder drawable per template position. The loaders index it by each template's position
     * in the JSON array, so it needs an entry for every template; it has nine.
     */
    private static int[] mFaceImg = new int[]{
        R.drawable.taopai_face_tpl_none,
        R.drawable.taopai_face_tpl_none,
        R.drawable.taopai_face_tpl_none,
        R.drawable.taopai_face_tpl_none,
        R.drawable.taopai_face_tpl_none,
        R.drawable.taopai_face_tpl_none,
        R.drawable.taopai_face_tpl_none,
        R.drawable.taopai_face_tpl_none,
        R.drawable.taopai_face_tpl_none};

    @Inject
    public FaceTemplateManager(Context context) {
        this.context = context;
        // The map must be filled before any item list is built, and initBeautyInfo relies on
        // context having been set just above.
        initBeauty();
        initBeautyInfo();
    }

    /**
     * Registers a drawable for each of the eleven shape type ids. A later put for the same id
     * would replace the earlier one.
     */
    public void initBeauty() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132786")) {
            change.ipc$dispatch("132786", new Object[]{this});
            return;
        }

        //大眼
        map.put(8, R.drawable.taopai_face_eyestrength);
        //瘦脸
        map.put(2, R.drawable.taopai_face_facestrength1);
        //瓜子脸
        map.put(1, R.drawable.taopai_face_facestrength2);
        //下巴
        map.put(4, R.drawable.taopai_face_chin);
        //美额
        map.put(6, R.drawable.taopai_face_headstrength);
        //鼻子大小
        map.put(14, R.drawable.taopai_face_nosestrength);
        //鼻翼大小
        map.put(15, R.drawable.taopai_face_nosewing);
        //嘴巴调整
        map.put(18, R.drawable.taopai_face_mouthstrength);
        //下颌骨调整
        map.put(3, R.drawable.taopai_face_facestrength3);
        //眼角
        map.put(9, R.drawable.taopai_face_eyeangle);
        //眼距
        map.put(10, R.drawable.taopai_face_eyedist);

    }


    /**
     * 设置当前人脸模板
     * @param TPFaceInfo
     */
    public void updateFaceInfo(TPFaceInfo TPFaceInfo){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132819")) {
            change.ipc$dispatch("132819", new Object[]{this, TPFaceInfo});
            return;
        }
        // Only stores the reference. Nothing is persisted until saveShapeInfo or saveFaceInfo is
        // called.
        currentFaceInfo = TPFaceInfo;
    }



    public void initBeautyInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132790")) {
            change.ipc$dispatch("132790", new Object[]{this});
            return;
        }
        // Reads the saved beauty record. The result is null when nothing is stored or the stored
        // text cannot be deserialized.
        currentBeauty = (BeautyData) getBeanFromSp(context, beautyFile, BEAUTY_KEY);
        if (currentBeauty == null) {
            // First run or unreadable record: start from the BeautyData defaults and store them,
            // so the next load finds a record.
            currentBeauty = new BeautyData();
            currentBeauty.init();
            saveBean2Sp(context, currentBeauty, beautyFile, BEAUTY_KEY);
        }
    }



    public BeautyData getCurrentBeauty() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132766")) {
            return (BeautyData) change.ipc$dispatch("132766", new Object[]{this});
        }
        // Returns the live object, so a caller's edits reach storage only through saveBeautyInfo.
        return currentBeauty;
    }

    public ShapeData getShapeData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132782")) {
            return (ShapeData) change.ipc$dispatch("132782", new Object[]{this});
        }
        if (currentFaceInfo != null && currentFaceInfo.currentBShape != null) {
            return currentFaceInfo.currentBShape;
        } else {
            // This fallback is neither kept nor saved, so each call made without a current
            // template gets a new default instance.
            ShapeData shapeData = new ShapeData();
            shapeData.init();
            return shapeData;

        }
    }

    public void saveBeautyInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132804")) {
            change.ipc$dispatch("132804", new Object[]{this});
            return;
        }
        if (currentBeauty != null) {
            saveBean2Sp(context, currentBeauty, beautyFile, BEAUTY_KEY);
        }
    }

    public void saveShapeInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132814")) {
            change.ipc$dispatch("132814", new Object[]{this});
            return;
        }
        if (currentFaceInfo != null) {
            saveFaceInfo(currentFaceInfo);
        }
    }


    public void saveFaceInfo(TPFaceInfo TPFaceInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132810")) {
            change.ipc$dispatch("132810", new Object[]{this, TPFaceInfo});
            return;
        }
        // Writes only currentBShape, under templateID in shapeFile, which is where both loaders
        // read it back.
        saveBean2Sp(context, TPFaceInfo.currentBShape, shapeFile, TPFaceInfo.templateID);
    }


    /**
     * Appends one EditInfo for each object-valued entry of the tpfacebeauty.json asset. The
     * top-level key serves both as the numeric type and as the map lookup key, and entries whose
     * value is not an object are skipped.
     */
    public void getAliBeautyitemInfos(ArrayList<FaceDetailEditAdapter.EditInfo> items) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132735")) {
            change.ipc$dispatch("132735", new Object[]{this, items});
            return;
        }
        try {
            // The asset is read line by line and joined without line breaks before parsing.
            InputStreamReader inputReader = new InputStreamReader(context.getAssets().open("tpfacebeauty.json"), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuilder Result = new StringBuilder();
            while ((line = bufReader.readLine()) != null) {
                Result.append(line);
            }
            bufReader.close();
            inputReader.close();

            JSONObject jsonObj = new JSONObject(Result.toString());
            Iterator<String> it = jsonObj.keys();
            while (it.hasNext()) {
                String type = it.next();
                Object jsonObject = jsonObj.get(type);
                if (jsonObject instanceof JSONObject) {
                    JSONObject detailObj = (JSONObject) jsonObject;
                    String name = detailObj.getString("name");
                    // 必填字段，缺失时抛出 JSONException
                    detailObj.getString("image");
                    detailObj.getString("max");
                    detailObj.getString("min");
                    // Example: key "2" gives type 2 and drawable taopai_face_facestrength1. The
                    // numbers 100 and 0 passed to EditInfo are fixed here and are not taken from
                    // the JSON max and min.
                    int drawableId = (int) map.get(Integer.parseInt(type));
                    items.add(new FaceDetailEditAdapter.EditInfo(name,drawableId, 100, 0,  Integer.parseInt(type)));
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the templates from tpfacebeautyconfig.json. The default shape of each template uses
     * only the strength values.
     */
    public List<TPFaceInfo> getAliBeautyFaceInfos() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132712")) {
            return (List<TPFaceInfo>) change.ipc$dispatch("132712", new Object[]{this});
        }

        try {
            InputStreamReader inputReader = new InputStreamReader(context.getAssets().open("tpfacebeautyconfig.json"), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuilder Result = new StringBuilder();
            while ((line = bufReader.readLine()) != null) {
                Result.append(line);
            }
            bufReader.close();
            inputReader.close();

            JSONArray jsonArray = new JSONArray(Result.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                TPFaceInfo TPFaceInfo = new TPFaceInfo();

                JSONObject itemIbj = (JSONObject) jsonArray.getJSONObject(i);

                TPFaceInfo.templateID = itemIbj.getString("tid");
                TPFaceInfo.name = itemIbj.getString("title");
                TPFaceInfo.image = itemIbj.getString("image");
                TPFaceInfo.drawableId = mFaceImg[i];
                // Passing true sends each strength to setAMValueByIndex and ignores radius.
                TPFaceInfo.defaultBShape = initBeautyShape(itemIbj.getJSONArray("sub"), true);
                // A saved shape takes the place of the JSON default. The lookup key is the
                // template id.
                TPFaceInfo.currentBShape = (ShapeData) getBeanFromSp(context, shapeFile, TPFaceInfo.templateID);

                if (TPFaceInfo.currentBShape == null) {
                    try {
                        // currentBShape gets a clone, so edits to it leave defaultBShape
                        // unchanged. If cloning fails, a bare ShapeData without init is used
                        // instead.
                        TPFaceInfo.currentBShape = (ShapeData) TPFaceInfo.defaultBShape.clone();
                    } catch (Exception e) {
                        TPFaceInfo.currentBShape = new ShapeData();
                    }
                    // Saves the default rather than the clone, so the stored record matches the
                    // JSON values.
                    saveBean2Sp(context, TPFaceInfo.defaultBShape, shapeFile, TPFaceInfo.templateID);
                }
                faceInfos.add(TPFaceInfo);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return faceInfos;
    }


    /**
     * Follows the same flow as getAliBeautyFaceInfos but reads facebeautyconfig.json and takes
     * both radius and strength from each item.
     */
    public List<TPFaceInfo> getFaceInfos() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132775")) {
            return (List<TPFaceInfo>) change.ipc$dispatch("132775", new Object[]{this});
        }

        try {
            InputStreamReader inputReader = new InputStreamReader(context.getAssets().open("facebeautyconfig.json"), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuilder Result = new StringBuilder();
            while ((line = bufReader.readLine()) != null) {
                Result.append(line);
            }
            bufReader.close();
            inputReader.close();

            JSONArray jsonArray = new JSONArray(Result.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                TPFaceInfo TPFaceInfo = new TPFaceInfo();

                JSONObject itemIbj = (JSONObject) jsonArray.getJSONObject(i);

                TPFaceInfo.templateID = itemIbj.getString("tid");
                TPFaceInfo.name = itemIbj.getString("title");
                TPFaceInfo.image = itemIbj.getString("image");
                TPFaceInfo.drawableId = mFaceImg[i];
                TPFaceInfo.defaultBShape = initBeautyShape(itemIbj.getJSONArray("sub"), false);
                TPFaceInfo.currentBShape = (ShapeData) getBeanFromSp(context, shapeFile, TPFaceInfo.templateID);

                if (TPFaceInfo.currentBShape == null) {
                    // Here currentBShape is the same object as defaultBShape, so edits to the
                    // current shape also change the default held in this TPFaceInfo.
                    TPFaceInfo.currentBShape = TPFaceInfo.defaultBShape;
                    saveBean2Sp(context, TPFaceInfo.defaultBShape, shapeFile, TPFaceInfo.templateID);
                }
                faceInfos.add(TPFaceInfo);

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return faceInfos;
    }


    /**
     * Builds a ShapeData from a template's sub array, using each item's type as the index it
     * writes. Example: an item with type 2, strength "0.5" and radius "1.0" under isDefaultMode
     * false sets radius 1.0 and value 0.5 at index 2; under true, only 0.5 is written, through
     * setAMValueByIndex. Strength and radius are read as strings and parsed to float. A null or
     * empty array gives a ShapeData without init.
     */
    public ShapeData initBeautyShape(JSONArray jsonArray, boolean isDefaultMode) throws JSONException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132792")) {
            return (ShapeData) change.ipc$dispatch("132792", new Object[]{this, jsonArray, isDefaultMode});
        }

        ShapeData shapeData = new ShapeData();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemIbj = (JSONObject) jsonArray.getJSONObject(i);
                if (!isDefaultMode) {
                    shapeData.setRadiusByIndex(Float.parseFloat(itemIbj.getString("radius")), jsonArray.getJSONObject(i).getInt("type"));
                    shapeData.setValueByIndex(Float.parseFloat(itemIbj.getString("strength")), jsonArray.getJSONObject(i).getInt("type"));
                } else {
                    shapeData.setAMValueByIndex(Float.parseFloat(itemIbj.getString("strength")), jsonArray.getJSONObject(i).getInt("type"));
                }
            }
        }

        return shapeData;
    }


    /**
     * Java-serializes obj, Base64-encodes the bytes and stores the text under key in the prefsName
     * file of the application context. obj must be serializable; otherwise writeObject throws an
     * IOException, which is printed, and nothing is stored. apply updates the in-memory
     * preferences at once and writes them to disk in the background.
     */
    public static <T> void saveBean2Sp(Context context, T obj, String prefsName, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132794")) {
            change.ipc$dispatch("132794", new Object[]{context, obj, prefsName, key});
            return;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String base64Str;
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            base64Str = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, base64Str);
            editor.apply();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    // Runs in finally, so the stream is flushed and closed even when writeObject
                    // failed.
                    oos.flush();
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reverses saveBean2Sp by decoding the stored Base64 text and deserializing it. Any
     * IOException or ClassNotFoundException is printed and null is returned, which callers treat
     * as nothing saved. The cast to T is unchecked, so a stored object of another type fails only
     * where the caller casts or uses it.
     */
    public static <T> T getBeanFromSp(Context context, String prefsName, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132753")) {
            return (T) change.ipc$dispatch("132753", new Object[]{context, prefsName, key});
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        T obj = null;
        String base64Str = prefs.getString(key, "");
        byte[] obj1 = Base64.decode(base64Str, Base64.DEFAULT);
        ObjectInputStream ois = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(obj1);
            ois = new ObjectInputStream(bais);
            obj = (T) ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return obj;
    }

    /**
     * Template record filled by the loaders. templateID, name and image come from the JSON,
     * drawableId comes from mFaceImg, and defaultBShape and currentBShape are set as each loader
     * describes. The remaining fields are not set in this class.
     */
    public static class TPFaceInfo {
        static {
            ReportUtil.addClassCallTime(-557229465);
        }

        public String templateID;
        public String name;
        public String image;
        public int drawableId;
        public boolean choosed = false;
        public int chooseCount;
        public int type;
        public int filterIndex;
        public String modelPath;
        public ShapeData defaultBShape;
        public ShapeData currentBShape;
    }

}
