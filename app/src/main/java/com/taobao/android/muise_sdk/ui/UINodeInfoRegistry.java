/*
 * Maps CSS color keywords to packed ARGB ints and resolves names through getColor. The table is
 * filled once in the static initializer and is never written afterwards, so getColor only reads
 * it. Any name that isn't in the table makes getColor throw IllegalArgumentException.
 */
package com.taobao.android.muise_sdk.ui;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The RestrictTo annotation limits use to the same library group; every member is static, so
 * callers use the class without creating instances.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class UINodeInfoRegistry {
    /**
     * When this field is non-null, getColor passes its name to ipc$dispatch and returns that
     * result instead of reading the table.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Keys are lowercase names. Values are 32-bit colors with alpha in the top byte followed by
     * red, green and blue. The map is private and is filled only in the static block below.
     */
    private static final Map<String, Integer> COLOR_REGISTRY;

    static {
        // Records the class load with ReportUtil under a fixed id before the table is built.
        ReportUtil.addClassCallTime(-92898424);
        // HashMap rounds the capacity 146 up to a 256-slot table with a resize threshold of 192,
        // so the 148 put calls below never trigger a rehash.
        COLOR_REGISTRY = new HashMap<>(146);
        // Every entry except transparent has 0xff in its top byte, so it is fully opaque; red, for
        // example, is 0xffff0000, with the full red channel and zero green and blue.
        COLOR_REGISTRY.put("aliceblue", 0xfff0f8ff);
        COLOR_REGISTRY.put("antiquewhite", 0xfffaebd7);
        COLOR_REGISTRY.put("aqua", 0xff00ffff);
        COLOR_REGISTRY.put("aquamarine", 0xff7fffd4);
        COLOR_REGISTRY.put("azure", 0xfff0ffff);
        COLOR_REGISTRY.put("beige", 0xfff5f5dc);
        COLOR_REGISTRY.put("bisque", 0xffffe4c4);
        COLOR_REGISTRY.put("black", 0xff000000);
        COLOR_REGISTRY.put("blanchedalmond", 0xffffebcd);
        COLOR_REGISTRY.put("blue", 0xff0000ff);
        COLOR_REGISTRY.put("blueviolet", 0xff8a2be2);
        COLOR_REGISTRY.put("brown", 0xffa52a2a);
        COLOR_REGISTRY.put("burlywood", 0xffdeb887);
        COLOR_REGISTRY.put("cadetblue", 0xff5f9ea0);
        COLOR_REGISTRY.put("chartreuse", 0xff7fff00);
        COLOR_REGISTRY.put("chocolate", 0xffd2691e);
        COLOR_REGISTRY.put("coral", 0xffff7f50);
        COLOR_REGISTRY.put("cornflowerblue", 0xff6495ed);
        COLOR_REGISTRY.put("cornsilk", 0xfffff8dc);
        COLOR_REGISTRY.put("crimson", 0xffdc143c);
        // cyan stores the same value as aqua, so both names resolve to the identical int.
        COLOR_REGISTRY.put("cyan", 0xff00ffff);
        COLOR_REGISTRY.put("darkblue", 0xff00008b);
        COLOR_REGISTRY.put("darkcyan", 0xff008b8b);
        COLOR_REGISTRY.put("darkgoldenrod", 0xffb8860b);
        COLOR_REGISTRY.put("darkgray", 0xffa9a9a9);
        COLOR_REGISTRY.put("darkgreen", 0xff006400);
        COLOR_REGISTRY.put("darkkhaki", 0xffbdb76b);
        COLOR_REGISTRY.put("darkmagenta", 0xff8b008b);
        COLOR_REGISTRY.put("darkolivegreen", 0xff556b2f);
        COLOR_REGISTRY.put("darkorange", 0xffff8c00);
        COLOR_REGISTRY.put("darkorchid", 0xff9932cc);
        COLOR_REGISTRY.put("darkred", 0xff8b0000);
        COLOR_REGISTRY.put("darksalmon", 0xffe9967a);
        COLOR_REGISTRY.put("darkseagreen", 0xff8fbc8f);
        COLOR_REGISTRY.put("darkslateblue", 0xff483d8b);
        COLOR_REGISTRY.put("darkslategray", 0xff2f4f4f);
        // Gray shades are registered under both spellings, gray and grey, and each pair holds
        // equal values, so either spelling works.
        COLOR_REGISTRY.put("darkslategrey", 0xff2f4f4f);
        COLOR_REGISTRY.put("darkturquoise", 0xff00ced1);
        COLOR_REGISTRY.put("darkviolet", 0xff9400d3);
        COLOR_REGISTRY.put("deeppink", 0xffff1493);
        COLOR_REGISTRY.put("deepskyblue", 0xff00bfff);
        COLOR_REGISTRY.put("dimgray", 0xff696969);
        COLOR_REGISTRY.put("dimgrey", 0xff696969);
        COLOR_REGISTRY.put("dodgerblue", 0xff1e90ff);
        COLOR_REGISTRY.put("firebrick", 0xffb22222);
        COLOR_REGISTRY.put("floralwhite", 0xfffffaf0);
        COLOR_REGISTRY.put("forestgreen", 0xff228b22);
        // fuchsia and magenta share one value, just as aqua and cyan do.
        COLOR_REGISTRY.put("fuchsia", 0xffff00ff);
        COLOR_REGISTRY.put("gainsboro", 0xffdcdcdc);
        COLOR_REGISTRY.put("ghostwhite", 0xfff8f8ff);
        COLOR_REGISTRY.put("gold", 0xffffd700);
        COLOR_REGISTRY.put("goldenrod", 0xffdaa520);
        COLOR_REGISTRY.put("gray", 0xff808080);
        COLOR_REGISTRY.put("grey", 0xff808080);
        COLOR_REGISTRY.put("green", 0xff008000);
        COLOR_REGISTRY.put("greenyellow", 0xffadff2f);
        COLOR_REGISTRY.put("honeydew", 0xfff0fff0);
        COLOR_REGISTRY.put("hotpink", 0xffff69b4);
        COLOR_REGISTRY.put("indianred", 0xffcd5c5c);
        COLOR_REGISTRY.put("indigo", 0xff4b0082);
        COLOR_REGISTRY.put("ivory", 0xfffffff0);
        COLOR_REGISTRY.put("khaki", 0xfff0e68c);
        COLOR_REGISTRY.put("lavender", 0xffe6e6fa);
        COLOR_REGISTRY.put("lavenderblush", 0xfffff0f5);
        COLOR_REGISTRY.put("lawngreen", 0xff7cfc00);
        COLOR_REGISTRY.put("lemonchiffon", 0xfffffacd);
        COLOR_REGISTRY.put("lightblue", 0xffadd8e6);
        COLOR_REGISTRY.put("lightcoral", 0xfff08080);
        COLOR_REGISTRY.put("lightcyan", 0xffe0ffff);
        COLOR_REGISTRY.put("lightgoldenrodyellow", 0xfffafad2);
        COLOR_REGISTRY.put("lightgray", 0xffd3d3d3);
        COLOR_REGISTRY.put("lightgrey", 0xffd3d3d3);
        COLOR_REGISTRY.put("lightgreen", 0xff90ee90);
        COLOR_REGISTRY.put("lightpink", 0xffffb6c1);
        COLOR_REGISTRY.put("lightsalmon", 0xffffa07a);
        COLOR_REGISTRY.put("lightseagreen", 0xff20b2aa);
        COLOR_REGISTRY.put("lightskyblue", 0xff87cefa);
        COLOR_REGISTRY.put("lightslategray", 0xff778899);
        COLOR_REGISTRY.put("lightslategrey", 0xff778899);
        COLOR_REGISTRY.put("lightsteelblue", 0xffb0c4de);
        COLOR_REGISTRY.put("lightyellow", 0xffffffe0);
        // lime is full-intensity green, 0xff00ff00, while the key green maps to the darker
        // 0xff008000.
        COLOR_REGISTRY.put("lime", 0xff00ff00);
        COLOR_REGISTRY.put("limegreen", 0xff32cd32);
        COLOR_REGISTRY.put("linen", 0xfffaf0e6);
        COLOR_REGISTRY.put("magenta", 0xffff00ff);
        COLOR_REGISTRY.put("maroon", 0xff800000);
        COLOR_REGISTRY.put("mediumaquamarine", 0xff66cdaa);
        COLOR_REGISTRY.put("mediumblue", 0xff0000cd);
        COLOR_REGISTRY.put("mediumorchid", 0xffba55d3);
        COLOR_REGISTRY.put("mediumpurple", 0xff9370db);
        COLOR_REGISTRY.put("mediumseagreen", 0xff3cb371);
        COLOR_REGISTRY.put("mediumslateblue", 0xff7b68ee);
        COLOR_REGISTRY.put("mediumspringgreen", 0xff00fa9a);
        COLOR_REGISTRY.put("mediumturquoise", 0xff48d1cc);
        COLOR_REGISTRY.put("mediumvioletred", 0xffc71585);
        COLOR_REGISTRY.put("midnightblue", 0xff191970);
        COLOR_REGISTRY.put("mintcream", 0xfff5fffa);
        COLOR_REGISTRY.put("mistyrose", 0xffffe4e1);
        COLOR_REGISTRY.put("moccasin", 0xffffe4b5);
        COLOR_REGISTRY.put("navajowhite", 0xffffdead);
        COLOR_REGISTRY.put("navy", 0xff000080);
        COLOR_REGISTRY.put("oldlace", 0xfffdf5e6);
        COLOR_REGISTRY.put("olive", 0xff808000);
        COLOR_REGISTRY.put("olivedrab", 0xff6b8e23);
        COLOR_REGISTRY.put("orange", 0xffffa500);
        COLOR_REGISTRY.put("orangered", 0xffff4500);
        COLOR_REGISTRY.put("orchid", 0xffda70d6);
        COLOR_REGISTRY.put("palegoldenrod", 0xffeee8aa);
        COLOR_REGISTRY.put("palegreen", 0xff98fb98);
        COLOR_REGISTRY.put("paleturquoise", 0xffafeeee);
        COLOR_REGISTRY.put("palevioletred", 0xffdb7093);
        COLOR_REGISTRY.put("papayawhip", 0xffffefd5);
        COLOR_REGISTRY.put("peachpuff", 0xffffdab9);
        COLOR_REGISTRY.put("peru", 0xffcd853f);
        COLOR_REGISTRY.put("pink", 0xffffc0cb);
        COLOR_REGISTRY.put("plum", 0xffdda0dd);
        COLOR_REGISTRY.put("powderblue", 0xffb0e0e6);
        COLOR_REGISTRY.put("purple", 0xff800080);
        COLOR_REGISTRY.put("rebeccapurple", 0xff663399);
        COLOR_REGISTRY.put("red", 0xffff0000);
        COLOR_REGISTRY.put("rosybrown", 0xffbc8f8f);
        COLOR_REGISTRY.put("royalblue", 0xff4169e1);
        COLOR_REGISTRY.put("saddlebrown", 0xff8b4513);
        COLOR_REGISTRY.put("salmon", 0xfffa8072);
        COLOR_REGISTRY.put("sandybrown", 0xfff4a460);
        COLOR_REGISTRY.put("seagreen", 0xff2e8b57);
        COLOR_REGISTRY.put("seashell", 0xfffff5ee);
        COLOR_REGISTRY.put("sienna", 0xffa0522d);
        COLOR_REGISTRY.put("silver", 0xffc0c0c0);
        COLOR_REGISTRY.put("skyblue", 0xff87ceeb);
        COLOR_REGISTRY.put("slateblue", 0xff6a5acd);
        COLOR_REGISTRY.put("slategray", 0xff708090);
        COLOR_REGISTRY.put("slategrey", 0xff708090);
        COLOR_REGISTRY.put("snow", 0xfffffafa);
        COLOR_REGISTRY.put("springgreen", 0xff00ff7f);
        COLOR_REGISTRY.put("steelblue", 0xff4682b4);
        COLOR_REGISTRY.put("tan", 0xffd2b48c);
        COLOR_REGISTRY.put("teal", 0xff008080);
        COLOR_REGISTRY.put("thistle", 0xffd8bfd8);
        COLOR_REGISTRY.put("tomato", 0xffff6347);
        COLOR_REGISTRY.put("turquoise", 0xff40e0d0);
        COLOR_REGISTRY.put("violet", 0xffee82ee);
        COLOR_REGISTRY.put("wheat", 0xfff5deb3);
        COLOR_REGISTRY.put("white", 0xffffffff);
        COLOR_REGISTRY.put("whitesmoke", 0xfff5f5f5);
        COLOR_REGISTRY.put("yellow", 0xffffff00);
        COLOR_REGISTRY.put("yellowgreen", 0xff9acd32);
        // The only entry whose alpha byte is zero; getColor returns 0 for it, which differs from
        // black's 0xff000000.
        COLOR_REGISTRY.put("transparent", 0x00000000);
    }

    /**
     * Lookup is exact and case-sensitive: "red" gives 0xffff0000, but "Red" or " red" throws.
     * HashMap accepts a null key, so a null name also reaches the exception, with null shown in
     * the message.
     */
    public static int getColor(@NonNull String name) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getColor.(Ljava/lang/String;)I", new Object[]{name})).intValue();
        }

        Integer result = COLOR_REGISTRY.get(name);
        if (result == null) {
            throw new IllegalArgumentException("Can't parse color: \"" + name + "\"");
        }

        // The Integer is known to be non-null here, so unboxing it to int can't throw.
        return result;
    }
}
