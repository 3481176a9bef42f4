/*
 * Loads sticker and filter documents from JSON files in a directory. Values are read back by
 * casting StickerDocument1 to StickerRes1 and FilterDocument2 to FilterObject. parse fills in the
 * directory, the resolved image Files and the parsed sprite sheets that the sticker accessors
 * later return.
 */
package com.taobao.tixel.api.content;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.beautyfilter.FilterObject;
import com.taobao.taopai.business.beautysticker.json.SpriteSheet1;
import com.taobao.taopai.business.beautysticker.json.StickerRes1;
import com.taobao.taopai.business.beautysticker.json.StickerSubRes1;
import com.taobao.taopai.stage.content.Sticker1;
import com.taobao.tixel.io.IOUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StickerDocuments {

    @NonNull
    public static StickerDocument1 parse(File directory) throws Exception {
        StickerRes1 res = JSON.parseObject(IOUtil.toByteArray(new File(directory, "sticker.json")), StickerRes1.class);
        res.dir = directory;
        // Sub-resources are reordered by ascending tier before their files are resolved, so
        // getImageList returns images in tier order.
        sort(res.res);
        for (StickerSubRes1 sub : res.res) {

            ArrayList<File> imageFileList = new ArrayList<>();
            // Only entries that Sticker1 accepts as image paths are kept, and each is resolved
            // against the sticker directory.
            for (String s : sub.dataList) {
                if (Sticker1.isImagePath(s)) {
                    imageFileList.add(new File(directory, s));
                }
            }
            sub.imagePathList = imageFileList.toArray(new File[0]);

            ArrayList<File> indexFileList = new ArrayList<>();
            ArrayList<SpriteSheet1> sheetList = new ArrayList<>();
            // Each accepted index file is parsed right away, so the sheet list and the path list
            // grow together. Index i therefore refers to the same file in both arrays.
            for (String s : sub.indexList) {
                if (Sticker1.isSpriteSheetIndexPath(s)) {
                    File sheetFile = new File(directory, s);
                    indexFileList.add(sheetFile);
                    sheetList.add(JSON.parseObject(IOUtil.toByteArray(sheetFile), SpriteSheet1.class));
                }
            }
            sub.spriteSheetList = sheetList.toArray(new SpriteSheet1[0]);
            sub.spriteSheetPathList = indexFileList.toArray(new File[0]);
        }
        return res;
    }

    @Nullable
    public static File getDir(@NonNull StickerDocument1 document) {
        // Casts without a type check, so any document that is not a StickerRes1 makes this throw.
        return ((StickerRes1) document).dir;
    }

    public static int getAction(@Nullable StickerDocument1 document) {
        // Null and foreign documents return -1 instead of throwing.
        if (!(document instanceof StickerRes1)) {
            return -1;
        }
        return (((StickerRes1) document).action);
    }

    @Nullable
    public static List<File> getImageList(@Nullable StickerDocument1 document) {
        if (!(document instanceof StickerRes1)) {
            return null;
        }
        StickerRes1 res = (StickerRes1) document;
        if (null == res.res) {
            return null;
        }
        ArrayList<File> list = new ArrayList<>();
        for (StickerSubRes1 sub : res.res) {
            // Sub-resources without images are skipped. The result is an empty list, not null,
            // when no sub-resource has any images.
            if (sub.imagePathList == null || (sub.imagePathList.length <= 0)) {
                continue;
            }
            for (File file : sub.imagePathList) {
                list.add(file);
            }
        }
        return list;
    }

    @Nullable
    public static String getName(@NonNull FilterDocument2 document) {
        // Expects a document from parseFilter, which returns a FilterObject.
        return ((FilterObject) document).title;
    }

    @Nullable
    public static FilterDocument2 parseFilter(File directory) throws Exception {
        return JSON.parseObject(IOUtil.toByteArray(new File(directory, "config.json")), FilterObject.class);
    }

    private static ArrayList<String> toStringArrayList(File[] files) {
        ArrayList<String> list = new ArrayList<>(files.length);
        for (File f : files) {
            list.add(f.getAbsolutePath());
        }
        return list;
    }

    private static void sort(StickerSubRes1[] res) {
        // Sorts in place, lowest tier first.
        Arrays.sort(res, (a, b) -> a.tier - b.tier);
    }
}
