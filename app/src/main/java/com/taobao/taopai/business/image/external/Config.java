/*
 * Holds the options for an image picking and editing flow: how many images may be selected, which
 * editing tools are on, the crop ratio, output size and definition mode, camera facing, window
 * style and business identifiers. Callers fill a nested Builder whose field initializers act as
 * defaults. build() hands that Builder to a private constructor, which copies every field into a
 * new Config, and createDefault() is build() with nothing set. The built Config stays mutable
 * through its setters, and clone() makes a shallow copy. Every getter, setter and factory method
 * first asks AndroidInstantRuntime whether $ipChange should take the call; if so, it returns the
 * ipc$dispatch result instead of running its own body.
 */
package com.taobao.taopai.business.image.external;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 图片编辑功能配置类
 */
public class Config implements Cloneable {

    /**
     * Shared by all Config instances. Each method passes it, with its own string key, to
     * AndroidInstantRuntime.support, and forwards its receiver and arguments to ipc$dispatch when
     * that returns true. As a static field it is never part of a serialized instance, so transient
     * adds nothing here.
     */
    private static transient IpChange $ipChange;

    /**
     * Values for the Mode annotation. No field or method in this class stores or checks a Mode
     * value.
     */
    public static final int CLIP_MODE = 0;//裁剪模式
    public static final int ARTWORK_MODE = 1;//图片美化
    public static final int ARTWORK_OR_CLOP_MODE = 2;//图片美化或者裁剪

    /**
     * Values for the facing field. The Builder starts with DEFAULT_FACING_BACK, so a Config built
     * without setFacing gets 0.
     */
    public static final int DEFAULT_FACING_BACK = 0;//后置摄像头
    public static final int DEFAULT_FACING_FRONT = 1;//前置摄像头

    /**
     * Values for windowMode. The Builder defaults to WINDOW_DIALOG_MODE (0), so a Config that
     * never had its window mode set reads the same as one set to dialog.
     */
    public static final int WINDOW_DIALOG_MODE = 0;//dialog模式
    public static final int WINDOW_PAGE_MODE = 1;//page模式

    /**
     * Source-only marker. The compiler discards it, so it never reaches the class file or
     * reflection, and it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    /**
     * Marks the parameter of Builder.setFacing. With SOURCE retention it is gone after
     * compilation, and the setter itself accepts any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DefaultFacing {
    }

    /**
     * Marks the parameter of Builder.setWindowMode. Like the other markers here it is discarded at
     * compile time and constrains nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WindowMode {
    }

    private boolean multiple;
    private int maxSelectCount;
    private int minSelectCount;
    /**
     * The constructor overwrites this initializer with the Builder's value, which defaults to
     * false. So a built Config starts with whatever the Builder held, not with true.
     */
    private boolean enableClip = true;
    /**
     * Null unless it was set on the Builder or through setAspectRatio. The getter passes null
     * through unchanged.
     */
    private AspectRatio aspectRatio;
    private boolean enableFilter;
    private boolean enableSticker;
    private int maxStickerCount;
    /**
     * Null unless it was supplied. It is stored by reference, so the Builder, this Config and its
     * clones can all point at one BitmapSize.
     */
    private BitmapSize bitmapSize;
    /**
     * Built Configs get 2 unless the Builder is told otherwise. No range is checked on either the
     * Builder or the Config path.
     */
    private int definitionMode;
    private boolean enableGraffiti;
    private boolean enableMosaic;
    private boolean enableEdit;
    private boolean enableTag;
    private boolean enableGoods;
    private boolean enableCut;
    private int facing;
    private boolean isSupportGif;//是否支持gif，默认不支持
    private String bizCode;//业务线code
    private boolean enablePosture;
    //窗口模式，dialog或page
    private int windowMode;
    //外部指定的sticker id
    private List<String> stickerIds;
    private String bizType;
    private String bizSence;

    static {
        // Runs once when the class is initialized, before any Config method is called. The two
        // numeric keys are passed as they are.
        ReportUtil.addClassCallTime(-2053694071);
        ReportUtil.addClassCallTime(-723128125);
    }

    /**
     * Only Builder.build calls this. Each field is copied by plain assignment, so aspectRatio,
     * bitmapSize and stickerIds refer to the very objects the Builder held. A new option needs
     * both a field in Builder and a line here; without the line it silently keeps its Java
     * default.
     */
    private Config(Builder builder) {
        this.multiple = builder.multiple;
        this.maxSelectCount = builder.maxSelectCount;
        this.minSelectCount = builder.minSelectCount;
        this.enableClip = builder.enableClip;

        this.aspectRatio = builder.aspectRatio;
        this.enableFilter = builder.enableFilter;
        this.enableSticker = builder.enableSticker;
        this.enableTag = builder.enableTag;
        this.enableEdit = builder.enableEdit;
        this.enableGoods = builder.enableGoods;
        this.enableCut = builder.enableCut;
        this.maxStickerCount = builder.maxStickerCount;
        this.definitionMode = builder.definitionMode;
        this.bitmapSize = builder.bitmapSize;
        this.enableGraffiti = builder.enableGraffiti;
        this.enableMosaic = builder.enableMosaic;
        this.facing = builder.facing;
        this.isSupportGif = builder.isSupportGif;
        this.bizCode = builder.bizCode;
        this.enablePosture = builder.enablePosture;
        this.windowMode = builder.windowMode;
        // The list reference is shared, not copied. A caller that later edits its own list also
        // changes this Config's sticker ids.
        this.stickerIds = builder.stickerIds;
        this.bizType = builder.bizType;
        this.bizSence = builder.bizSence;
    }

    /**
     * Shallow copy from Object.clone. Primitives and string references are duplicated field by
     * field, but the copy shares aspectRatio, bitmapSize and stickerIds with the original. Editing
     * the sticker list through one is therefore visible in the other, while calling a setter on
     * one is not.
     */
    @Override
    public Config clone() {
        // The key string selects this method. If support answers true, the receiver goes to
        // ipc$dispatch inside an Object array, and the result is cast and returned in place of the
        // body below. The same guard opens every method after this one.
        if (AndroidInstantRuntime.support($ipChange, "132937")) {
            return (Config) $ipChange.ipc$dispatch("132937", new Object[]{this});
        }
        try {
            return (Config) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Reached only if super.clone throws. Because Config implements Cloneable, that does not
        // happen, so the local path never returns null.
        return null;
    }

    /**
     * 获取长宽比
     */
    public AspectRatio getAspectRatio() {
        if (AndroidInstantRuntime.support($ipChange, "132956")) {
            return (AspectRatio) $ipChange.ipc$dispatch("132956", new Object[]{this});
        }
        return aspectRatio;
    }

    /**
     * 是否可以设置滤镜
     */
    public boolean isEnableFilter() {
        if (AndroidInstantRuntime.support($ipChange, "133084")) {
            // The Boolean that ipc$dispatch returns is unboxed on return, so a null result would
            // throw NullPointerException. The int getters unbox their Integer in the same way.
            return (Boolean) $ipChange.ipc$dispatch("133084", new Object[]{this});
        }
        return enableFilter;
    }

    /**
     * 是否能添加贴纸
     */
    public boolean isEnableSticker() {
        if (AndroidInstantRuntime.support($ipChange, "133106")) {
            return (Boolean) $ipChange.ipc$dispatch("133106", new Object[]{this});
        }
        return enableSticker;
    }

    /**
     * 9 from the Builder unless changed. Neither the Builder nor the setter checks it against
     * minSelectCount, so a min above max, or negative counts, are stored as given.
     */
    public int getMaxSelectCount() {
        if (AndroidInstantRuntime.support($ipChange, "133019")) {
            return (Integer) $ipChange.ipc$dispatch("133019", new Object[]{this});
        }
        return maxSelectCount;
    }

    /**
     * The Builder default is 0. Config has no setter for it, so after build it keeps the Builder
     * value, and clones copy it.
     */
    public int getMinSelectCount() {
        if (AndroidInstantRuntime.support($ipChange, "133030")) {
            return (Integer) $ipChange.ipc$dispatch("133030", new Object[]{this});
        }
        return minSelectCount;
    }

    /**
     * The Builder default is 6. It is stored without any bounds check.
     */
    public int getMaxStickerCount() {
        if (AndroidInstantRuntime.support($ipChange, "133023")) {
            return (Integer) $ipChange.ipc$dispatch("133023", new Object[]{this});
        }
        return maxStickerCount;
    }

    /**
     * The Builder defaults to true, so a default Config allows multiple selection of up to
     * maxSelectCount, which is 9.
     */
    public boolean isMultiple() {
        if (AndroidInstantRuntime.support($ipChange, "133115")) {
            return (Boolean) $ipChange.ipc$dispatch("133115", new Object[]{this});
        }
        return multiple;
    }

    public BitmapSize getBitmapSize() {
        if (AndroidInstantRuntime.support($ipChange, "132970")) {
            return (BitmapSize) $ipChange.ipc$dispatch("132970", new Object[]{this});
        }
        return bitmapSize;
    }

    /**
     * 获取编辑图片分辨率
     */
    public int getDefinitionMode() {
        if (AndroidInstantRuntime.support($ipChange, "133000")) {
            return (Integer) $ipChange.ipc$dispatch("133000", new Object[]{this});
        }
        return definitionMode;
    }


    /**
     * 是否可以添加涂鸦
     */
    public boolean isEnableGraffiti() {
        if (AndroidInstantRuntime.support($ipChange, "133097")) {
            return (Boolean) $ipChange.ipc$dispatch("133097", new Object[]{this});
        }
        return enableGraffiti;
    }

    public boolean isEnableMosaic() {
        if (AndroidInstantRuntime.support($ipChange, "133100")) {
            return (Boolean) $ipChange.ipc$dispatch("133100", new Object[]{this});
        }
        return enableMosaic;
    }

    /**
     * 是否可以编辑
     */
    public boolean isEnableEdit() {
        if (AndroidInstantRuntime.support($ipChange, "133075")) {
            return (Boolean) $ipChange.ipc$dispatch("133075", new Object[]{this});
        }
        return enableEdit;
    }

    public boolean isEnableTag() {
        if (AndroidInstantRuntime.support($ipChange, "133111")) {
            return (Boolean) $ipChange.ipc$dispatch("133111", new Object[]{this});
        }
        return enableTag;
    }

    public boolean isEnableGoods() {
        if (AndroidInstantRuntime.support($ipChange, "133094")) {
            return (Boolean) $ipChange.ipc$dispatch("133094", new Object[]{this});
        }
        return enableGoods;
    }

    public boolean isEnableCut() {
        if (AndroidInstantRuntime.support($ipChange, "133071")) {
            return (Boolean) $ipChange.ipc$dispatch("133071", new Object[]{this});
        }
        return enableCut;
    }

    /**
     * Returns the stored int as is. A value other than 0 or 1 set through setFacing is not
     * rejected.
     */
    public int getFacing() {
        if (AndroidInstantRuntime.support($ipChange, "133007")) {
            return (Integer) $ipChange.ipc$dispatch("133007", new Object[]{this});
        }
        return facing;
    }

    /**
     * A Config stays mutable after build. Setters change only this instance, not the Builder or
     * any clone already made.
     */
    public void setMultiple(boolean multiple) {
        if (AndroidInstantRuntime.support($ipChange, "133208")) {
            // For void methods the dispatch result is ignored, and the return keeps the local
            // assignment from running as well.
            $ipChange.ipc$dispatch("133208", new Object[]{this, multiple});
            return;
        }
        this.multiple = multiple;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        if (AndroidInstantRuntime.support($ipChange, "133196")) {
            $ipChange.ipc$dispatch("133196", new Object[]{this, maxSelectCount});
            return;
        }
        this.maxSelectCount = maxSelectCount;
    }

    public void setEnableClip(boolean enableClip) {
        if (AndroidInstantRuntime.support($ipChange, "133153")) {
            $ipChange.ipc$dispatch("133153", new Object[]{this, enableClip});
            return;
        }
        this.enableClip = enableClip;
    }

    /**
     * Accepts null and stores the reference without copying it.
     */
    public void setAspectRatio(AspectRatio aspectRatio) {
        if (AndroidInstantRuntime.support($ipChange, "133123")) {
            $ipChange.ipc$dispatch("133123", new Object[]{this, aspectRatio});
            return;
        }
        this.aspectRatio = aspectRatio;
    }

    public void setEnableFilter(boolean enableFilter) {
        if (AndroidInstantRuntime.support($ipChange, "133161")) {
            $ipChange.ipc$dispatch("133161", new Object[]{this, enableFilter});
            return;
        }
        this.enableFilter = enableFilter;
    }

    public void setEnableSticker(boolean enableSticker) {
        if (AndroidInstantRuntime.support($ipChange, "133186")) {
            $ipChange.ipc$dispatch("133186", new Object[]{this, enableSticker});
            return;
        }
        this.enableSticker = enableSticker;
    }

    public void setMaxStickerCount(int maxStickerCount) {
        if (AndroidInstantRuntime.support($ipChange, "133205")) {
            $ipChange.ipc$dispatch("133205", new Object[]{this, maxStickerCount});
            return;
        }
        this.maxStickerCount = maxStickerCount;
    }

    public void setDefinitionMode(int definitionMode) {
        if (AndroidInstantRuntime.support($ipChange, "133146")) {
            $ipChange.ipc$dispatch("133146", new Object[]{this, definitionMode});
            return;
        }
        this.definitionMode = definitionMode;
    }

    public void setBitmapSize(BitmapSize bitmapSize) {
        if (AndroidInstantRuntime.support($ipChange, "133127")) {
            $ipChange.ipc$dispatch("133127", new Object[]{this, bitmapSize});
            return;
        }
        this.bitmapSize = bitmapSize;
    }

    public void setEnableGraffiti(boolean enableGraffiti) {
        if (AndroidInstantRuntime.support($ipChange, "133165")) {
            $ipChange.ipc$dispatch("133165", new Object[]{this, enableGraffiti});
            return;
        }
        this.enableGraffiti = enableGraffiti;
    }

    public void setEnableMosaic(boolean enableMosaic) {
        if (AndroidInstantRuntime.support($ipChange, "133172")) {
            $ipChange.ipc$dispatch("133172", new Object[]{this, enableMosaic});
            return;
        }
        this.enableMosaic = enableMosaic;
    }

    public void setFacing(int facing) {
        if (AndroidInstantRuntime.support($ipChange, "133190")) {
            $ipChange.ipc$dispatch("133190", new Object[]{this, facing});
            return;
        }
        this.facing = facing;
    }

    /**
     * False unless it was set, because the Builder leaves isSupportGif at its Java default.
     */
    public boolean isSupportGif() {
        if (AndroidInstantRuntime.support($ipChange, "133118")) {
            return (Boolean) $ipChange.ipc$dispatch("133118", new Object[]{this});
        }
        return isSupportGif;
    }

    public void setSupportGif(boolean supportGif) {
        if (AndroidInstantRuntime.support($ipChange, "133213")) {
            $ipChange.ipc$dispatch("133213", new Object[]{this, supportGif});
            return;
        }
        isSupportGif = supportGif;
    }

    /**
     * Null unless the Builder or setBizCode supplied a value.
     */
    public String getBizCode() {
        if (AndroidInstantRuntime.support($ipChange, "132978")) {
            return (String) $ipChange.ipc$dispatch("132978", new Object[]{this});
        }
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        if (AndroidInstantRuntime.support($ipChange, "133132")) {
            $ipChange.ipc$dispatch("133132", new Object[]{this, bizCode});
            return;
        }
        this.bizCode = bizCode;
    }

    public String getBizType() {
        if (AndroidInstantRuntime.support($ipChange, "132992")) {
            return (String) $ipChange.ipc$dispatch("132992", new Object[]{this});
        }
        return bizType;
    }

    public void setBizType(String bizType) {
        if (AndroidInstantRuntime.support($ipChange, "133140")) {
            $ipChange.ipc$dispatch("133140", new Object[]{this, bizType});
            return;
        }
        this.bizType = bizType;
    }

    /**
     * Null unless it was set. It is stored exactly as given, with no trimming or check.
     */
    public String getBizSence() {
        if (AndroidInstantRuntime.support($ipChange, "132985")) {
            return (String) $ipChange.ipc$dispatch("132985", new Object[]{this});
        }
        return bizSence;
    }

    public void setBizSence(String bizSence) {
        if (AndroidInstantRuntime.support($ipChange, "133136")) {
            $ipChange.ipc$dispatch("133136", new Object[]{this, bizSence});
            return;
        }
        this.bizSence = bizSence;
    }

    public boolean isEnablePosture() {
        if (AndroidInstantRuntime.support($ipChange, "133103")) {
            return (Boolean) $ipChange.ipc$dispatch("133103", new Object[]{this});
        }
        return enablePosture;
    }

    public void setEnablePosture(boolean enablePosture) {
        if (AndroidInstantRuntime.support($ipChange, "133181")) {
            $ipChange.ipc$dispatch("133181", new Object[]{this, enablePosture});
            return;
        }
        this.enablePosture = enablePosture;
    }

    /**
     * Returns 0 (WINDOW_DIALOG_MODE) for a default build. Config's own setWindowMode has no
     * WindowMode annotation and takes any int.
     */
    public int getWindowMode() {
        if (AndroidInstantRuntime.support($ipChange, "133037")) {
            return (Integer) $ipChange.ipc$dispatch("133037", new Object[]{this});
        }
        return windowMode;
    }

    public void setWindowMode(int windowMode) {
        if (AndroidInstantRuntime.support($ipChange, "133222")) {
            $ipChange.ipc$dispatch("133222", new Object[]{this, windowMode});
            return;
        }
        this.windowMode = windowMode;
    }

    /**
     * Returns the stored reference itself, possibly null. Changes made through the result alter
     * this Config and any clone or Builder that shares the list.
     */
    public List<String> getStickerIds() {
        if (AndroidInstantRuntime.support($ipChange, "133036")) {
            return (List) $ipChange.ipc$dispatch("133036", new Object[]{this});
        }
        return stickerIds;
    }

    /**
     * Replaces only this instance's reference. The Builder's list, and clones made earlier, keep
     * the old one.
     */
    public void setStickerIds(List<String> stickerIds) {
        if (AndroidInstantRuntime.support($ipChange, "133210")) {
            $ipChange.ipc$dispatch("133210", new Object[]{this, stickerIds});
            return;
        }
        this.stickerIds = stickerIds;
    }

    /**
     * A fresh Builder's defaults become the Config: multiple selection of 0 to 9 images, at most 6
     * stickers, definitionMode 2, back camera and dialog window. Every other flag is false and
     * every object field is null. Each call builds a new instance, so changing one result does not
     * affect the next.
     */
    public static Config createDefault() {
        if (AndroidInstantRuntime.support($ipChange, "132946")) {
            return (Config) $ipChange.ipc$dispatch("132946", new Object[0]);
        }
        return new Builder().build();
    }

    public boolean isEnableClip() {
        if (AndroidInstantRuntime.support($ipChange, "133059")) {
            return (Boolean) $ipChange.ipc$dispatch("133059", new Object[]{this});
        }
        return true;
    }

    /**
     * Collects options through chained setters, each storing its argument and returning the
     * Builder. The field initializers below are the values a Config receives when a setter is not
     * called. build may run more than once, and each call makes a new Config, but those Configs
     * share the same aspectRatio, bitmapSize and stickerIds objects. No setter validates its
     * argument.
     */
    public static class Builder {

        /**
         * Separate from Config's own $ipChange. Builder methods consult only this one.
         */
        private static transient IpChange $ipChange;

        private boolean multiple = true;             // 是否多选
        private int maxSelectCount = 9;              // 最多可以选择的图片数
        private int minSelectCount = 0;              // 最少可以选择的图片数
        /**
         * This false, not Config's field initializer, is the value a built Config ends up with.
         */
        private boolean enableClip = false;          // 是否裁剪
        private AspectRatio aspectRatio;             // 裁剪比例
        private boolean enableFilter = false;        // 滤镜是否可用
        private boolean enableSticker = false;       // 贴纸是否可用
        private boolean enableTag = false;           // 标签是否可用
        private boolean enableGoods = false;         // 标物是否可用
        private boolean enableCut = false;           // 切割是否可用
        private boolean enableEdit = false;          // 是否启用编辑功能
        private int maxStickerCount = 6;             // 最多可以放多少贴纸
        private BitmapSize bitmapSize;
        /**
         * No named constant stands behind this value. The 2 is passed to Config.definitionMode
         * unchanged.
         */
        private int definitionMode = 2;
        private boolean enableGraffiti = false;      // 是否启用涂鸦功能
        private boolean enableMosaic = false;        // 是否启用马赛克功能
        private int facing = DEFAULT_FACING_BACK;    // 默认摄像头方向
        private boolean isSupportGif;
        private String bizCode;
        private boolean enablePosture;
        //窗口模式，dialog或page
        private int windowMode = WINDOW_DIALOG_MODE;
        //外部指定的sticker id
        private List<String> stickerIds;
        private String bizType;
        private String bizSence;

        static {
            // Runs once when Builder is first initialized. Initializing Builder does not run
            // Config's static block, and the reverse also holds.
            ReportUtil.addClassCallTime(611343200);
        }

        public Builder setAspectRatio(AspectRatio aspectRatio) {
            if (AndroidInstantRuntime.support($ipChange, "133253")) {
                // The Builder setters return the dispatch result cast to Builder. On that path a
                // chain continues on whatever object comes back, not necessarily this one.
                return (Builder) $ipChange.ipc$dispatch("133253", new Object[]{this, aspectRatio});
            }
            this.aspectRatio = aspectRatio;
            return this;
        }

        public Builder setEnableClip(boolean enableClip) {
            if (AndroidInstantRuntime.support($ipChange, "133293")) {
                return (Builder) $ipChange.ipc$dispatch("133293", new Object[]{this, enableClip});
            }
            this.enableClip = enableClip;
            return this;
        }

        public Builder setEnableFilter(boolean enableFilter) {
            if (AndroidInstantRuntime.support($ipChange, "133332")) {
                return (Builder) $ipChange.ipc$dispatch("133332", new Object[]{this, enableFilter});
            }
            this.enableFilter = enableFilter;
            return this;
        }

        public Builder setEnableSticker(boolean enableSticker) {
            if (AndroidInstantRuntime.support($ipChange, "133392")) {
                return (Builder) $ipChange.ipc$dispatch("133392", new Object[]{this, enableSticker});
            }
            this.enableSticker = enableSticker;
            return this;
        }

        /**
         * Any int is accepted, including zero, negatives, or a value below minSelectCount.
         */
        public Builder setMaxSelectCount(int maxSelectCount) {
            if (AndroidInstantRuntime.support($ipChange, "133419")) {
                return (Builder) $ipChange.ipc$dispatch("133419", new Object[]{this, maxSelectCount});
            }
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        public Builder setMinSelectCount(int minSelectCount) {
            if (AndroidInstantRuntime.support($ipChange, "133433")) {
                return (Builder) $ipChange.ipc$dispatch("133433", new Object[]{this, minSelectCount});
            }
            this.minSelectCount = minSelectCount;
            return this;
        }

        public Builder setMaxStickerCount(int maxStickerCount) {
            if (AndroidInstantRuntime.support($ipChange, "133428")) {
                return (Builder) $ipChange.ipc$dispatch("133428", new Object[]{this, maxStickerCount});
            }
            this.maxStickerCount = maxStickerCount;
            return this;
        }

        public Builder setMultiple(boolean multiple) {
            if (AndroidInstantRuntime.support($ipChange, "133438")) {
                return (Builder) $ipChange.ipc$dispatch("133438", new Object[]{this, multiple});
            }
            this.multiple = multiple;
            return this;
        }

        public Builder setBitmapSize(BitmapSize bitmapSize) {
            if (AndroidInstantRuntime.support($ipChange, "133257")) {
                return (Builder) $ipChange.ipc$dispatch("133257", new Object[]{this, bitmapSize});
            }
            this.bitmapSize = bitmapSize;
            return this;
        }


        public Builder setDefinitionMode(int definitionMode) {
            if (AndroidInstantRuntime.support($ipChange, "133286")) {
                return (Builder) $ipChange.ipc$dispatch("133286", new Object[]{this, definitionMode});
            }
            this.definitionMode = definitionMode;
            return this;
        }

        public Builder setEnableGraffiti(boolean enableGraffiti) {
            if (AndroidInstantRuntime.support($ipChange, "133361")) {
                return (Builder) $ipChange.ipc$dispatch("133361", new Object[]{this, enableGraffiti});
            }
            this.enableGraffiti = enableGraffiti;
            return this;
        }

        public Builder setEnableMosaic(boolean enableMosaic) {
            if (AndroidInstantRuntime.support($ipChange, "133372")) {
                return (Builder) $ipChange.ipc$dispatch("133372", new Object[]{this, enableMosaic});
            }
            this.enableMosaic = enableMosaic;
            return this;
        }

        public Builder setEnableEdit(boolean enableEdit) {
            if (AndroidInstantRuntime.support($ipChange, "133314")) {
                return (Builder) $ipChange.ipc$dispatch("133314", new Object[]{this, enableEdit});
            }
            this.enableEdit = enableEdit;
            return this;
        }

        public Builder setEnableTag(boolean enableTag) {
            if (AndroidInstantRuntime.support($ipChange, "133402")) {
                return (Builder) $ipChange.ipc$dispatch("133402", new Object[]{this, enableTag});
            }
            this.enableTag = enableTag;
            return this;
        }

        public Builder setEnableGoods(boolean enableGoods) {
            if (AndroidInstantRuntime.support($ipChange, "133351")) {
                return (Builder) $ipChange.ipc$dispatch("133351", new Object[]{this, enableGoods});
            }
            this.enableGoods = enableGoods;
            return this;
        }

        public Builder setEnableCut(boolean enableCut) {
            if (AndroidInstantRuntime.support($ipChange, "133304")) {
                return (Builder) $ipChange.ipc$dispatch("133304", new Object[]{this, enableCut});
            }
            this.enableCut = enableCut;
            return this;
        }

        /**
         * The DefaultFacing annotation marks the parameter, but it adds no runtime check: 0, 1 or
         * any other int is stored.
         */
        public Builder setFacing(@DefaultFacing int facing) {
            if (AndroidInstantRuntime.support($ipChange, "133412")) {
                return (Builder) $ipChange.ipc$dispatch("133412", new Object[]{this, facing});
            }
            this.facing = facing;
            return this;
        }


        public Builder setSupportGif(boolean supportGif) {
            if (AndroidInstantRuntime.support($ipChange, "133453")) {
                return (Builder) $ipChange.ipc$dispatch("133453", new Object[]{this, supportGif});
            }
            isSupportGif = supportGif;
            return this;
        }

        public Builder setBizCode(String bizCode) {
            if (AndroidInstantRuntime.support($ipChange, "133266")) {
                return (Builder) $ipChange.ipc$dispatch("133266", new Object[]{this, bizCode});
            }
            this.bizCode = bizCode;
            return this;
        }

        public Builder setBizSence(String bizSence) {
            if (AndroidInstantRuntime.support($ipChange, "133272")) {
                return (Builder) $ipChange.ipc$dispatch("133272", new Object[]{this, bizSence});
            }
            this.bizSence = bizSence;
            return this;
        }

        public Builder setBizType(String bizType) {
            if (AndroidInstantRuntime.support($ipChange, "133280")) {
                return (Builder) $ipChange.ipc$dispatch("133280", new Object[]{this, bizType});
            }
            this.bizType = bizType;
            return this;
        }

        public Builder setEnablePosture(boolean enablePosture) {
            if (AndroidInstantRuntime.support($ipChange, "133380")) {
                return (Builder) $ipChange.ipc$dispatch("133380", new Object[]{this, enablePosture});
            }
            this.enablePosture = enablePosture;
            return this;
        }

        /**
         * The WindowMode annotation marks the parameter without enforcing anything, so any int
         * reaches the built Config.
         */
        public Builder setWindowMode(@WindowMode int windowMode) {
            if (AndroidInstantRuntime.support($ipChange, "133466")) {
                return (Builder) $ipChange.ipc$dispatch("133466", new Object[]{this, windowMode});
            }
            this.windowMode = windowMode;
            return this;
        }

        /**
         * Keeps the caller's list reference. Every Config built afterwards shares that list until
         * another one is set.
         */
        public Builder setStickerIds(List<String> stickerIds) {
            if (AndroidInstantRuntime.support($ipChange, "133446")) {
                return (Builder) $ipChange.ipc$dispatch("133446", new Object[]{this, stickerIds});
            }
            this.stickerIds = stickerIds;
            return this;
        }

        /**
         * Copies the current values into a new Config. The Builder stays usable, and later setter
         * calls affect only Configs built after them, apart from objects already shared by
         * reference.
         */
        public Config build() {
            if (AndroidInstantRuntime.support($ipChange, "133247")) {
                return (Config) $ipChange.ipc$dispatch("133247", new Object[]{this});
            }
            return new Config(this);
        }

    }

}
