/*
 * Maps lowercase color keyword names to packed int colors and resolves a name to its value. The
 * table is filled once in a static initializer when the class loads and is only read afterwards.
 * getColor looks a name up exactly, with no trimming or case folding, and throws when the name is
 * absent.
 */
package com.taobao.android.weex_uikit.ui;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.HashMap;
import java.util.Map;

/**
 * Lint limits use of this class to the same library group; the runtime does not enforce it.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class UINodeInfoRegistry {
    /**
     * The capacity of 146 is below the 148 entries put below, but HashMap rounds it up to a
     * 256-slot table whose 0.75 load-factor threshold is 192, so filling the table never triggers
     * a resize.
     */
    private static final Map<String, Integer> COLOR_REGISTRY = new HashMap<>(146);

    static {
        // Values are written as 0xAARRGGBB hex literals, which Java accepts up to 0xFFFFFFFF as
        // int, so every entry with a 0xFF top byte is stored as a negative int.
        COLOR_REGISTRY.put("aliceblue", 0xFFF0F8FF);
        COLOR_REGISTRY.put("antiquewhite", 0xFFFAEBD7);
        COLOR_REGISTRY.put("aqua", 0xFF00FFFF);
        COLOR_REGISTRY.put("aquamarine", 0xFF7FFFD4);
        COLOR_REGISTRY.put("azure", 0xFFF0FFFF);
        COLOR_REGISTRY.put("beige", 0xFFF5F5DC);
        COLOR_REGISTRY.put("bisque", 0xFFFFE4C4);
        // 0xFF000000 is stored as -16777216.
        COLOR_REGISTRY.put("black", 0xFF000000);
        COLOR_REGISTRY.put("blanchedalmond", 0xFFFFEBCD);
        COLOR_REGISTRY.put("blue", 0xFF0000FF);
        COLOR_REGISTRY.put("blueviolet", 0xFF8A2BE2);
        COLOR_REGISTRY.put("brown", 0xFFA52A2A);
        COLOR_REGISTRY.put("burlywood", 0xFFDEB887);
        COLOR_REGISTRY.put("cadetblue", 0xFF5F9EA0);
        COLOR_REGISTRY.put("chartreuse", 0xFF7FFF00);
        COLOR_REGISTRY.put("chocolate", 0xFFD2691E);
        COLOR_REGISTRY.put("coral", 0xFFFF7F50);
        COLOR_REGISTRY.put("cornflowerblue", 0xFF6495ED);
        COLOR_REGISTRY.put("cornsilk", 0xFFFFF8DC);
        COLOR_REGISTRY.put("crimson", 0xFFDC143C);
        // Same value as aqua, and both names resolve to equal ints.
        COLOR_REGISTRY.put("cyan", 0xFF00FFFF);
        COLOR_REGISTRY.put("darkblue", 0xFF00008B);
        COLOR_REGISTRY.put("darkcyan", 0xFF008B8B);
        COLOR_REGISTRY.put("darkgoldenrod", 0xFFB8860B);
        // The channels here (0xA9 each) are higher than gray's (0x80), so this entry is lighter
        // than gray despite its name.
        COLOR_REGISTRY.put("darkgray", 0xFFA9A9A9);
        COLOR_REGISTRY.put("darkgreen", 0xFF006400);
        COLOR_REGISTRY.put("darkkhaki", 0xFFBDB76B);
        COLOR_REGISTRY.put("darkmagenta", 0xFF8B008B);
        COLOR_REGISTRY.put("darkolivegreen", 0xFF556B2F);
        COLOR_REGISTRY.put("darkorange", 0xFFFF8C00);
        COLOR_REGISTRY.put("darkorchid", 0xFF9932CC);
        COLOR_REGISTRY.put("darkred", 0xFF8B0000);
        COLOR_REGISTRY.put("darksalmon", 0xFFE9967A);
        COLOR_REGISTRY.put("darkseagreen", 0xFF8FBC8F);
        COLOR_REGISTRY.put("darkslateblue", 0xFF483D8B);
        // Each gray family name is registered in both the gray and grey spellings, and each pair
        // holds the same value, so either spelling resolves.
        COLOR_REGISTRY.put("darkslategray", 0xFF2F4F4F);
        COLOR_REGISTRY.put("darkslategrey", 0xFF2F4F4F);
        COLOR_REGISTRY.put("darkturquoise", 0xFF00CED1);
        COLOR_REGISTRY.put("darkviolet", 0xFF9400D3);
        COLOR_REGISTRY.put("deeppink", 0xFFFF1493);
        COLOR_REGISTRY.put("deepskyblue", 0xFF00BFFF);
        COLOR_REGISTRY.put("dimgray", 0xFF696969);
        COLOR_REGISTRY.put("dimgrey", 0xFF696969);
        COLOR_REGISTRY.put("dodgerblue", 0xFF1E90FF);
        COLOR_REGISTRY.put("firebrick", 0xFFB22222);
        COLOR_REGISTRY.put("floralwhite", 0xFFFFFAF0);
        COLOR_REGISTRY.put("forestgreen", 0xFF228B22);
        COLOR_REGISTRY.put("fuchsia", 0xFFFF00FF);
        COLOR_REGISTRY.put("gainsboro", 0xFFDCDCDC);
        COLOR_REGISTRY.put("ghostwhite", 0xFFF8F8FF);
        COLOR_REGISTRY.put("gold", 0xFFFFD700);
        COLOR_REGISTRY.put("goldenrod", 0xFFDAA520);
        COLOR_REGISTRY.put("gray", 0xFF808080);
        COLOR_REGISTRY.put("grey", 0xFF808080);
        COLOR_REGISTRY.put("green", 0xFF008000);
        COLOR_REGISTRY.put("greenyellow", 0xFFADFF2F);
        COLOR_REGISTRY.put("honeydew", 0xFFF0FFF0);
        COLOR_REGISTRY.put("hotpink", 0xFFFF69B4);
        COLOR_REGISTRY.put("indianred", 0xFFCD5C5C);
        COLOR_REGISTRY.put("indigo", 0xFF4B0082);
        COLOR_REGISTRY.put("ivory", 0xFFFFFFF0);
        COLOR_REGISTRY.put("khaki", 0xFFF0E68C);
        COLOR_REGISTRY.put("lavender", 0xFFE6E6FA);
        COLOR_REGISTRY.put("lavenderblush", 0xFFFFF0F5);
        COLOR_REGISTRY.put("lawngreen", 0xFF7CFC00);
        COLOR_REGISTRY.put("lemonchiffon", 0xFFFFFACD);
        COLOR_REGISTRY.put("lightblue", 0xFFADD8E6);
        COLOR_REGISTRY.put("lightcoral", 0xFFF08080);
        COLOR_REGISTRY.put("lightcyan", 0xFFE0FFFF);
        COLOR_REGISTRY.put("lightgoldenrodyellow", 0xFFFAFAD2);
        COLOR_REGISTRY.put("lightgray", 0xFFD3D3D3);
        COLOR_REGISTRY.put("lightgrey", 0xFFD3D3D3);
        COLOR_REGISTRY.put("lightgreen", 0xFF90EE90);
        COLOR_REGISTRY.put("lightpink", 0xFFFFB6C1);
        COLOR_REGISTRY.put("lightsalmon", 0xFFFFA07A);
        COLOR_REGISTRY.put("lightseagreen", 0xFF20B2AA);
        COLOR_REGISTRY.put("lightskyblue", 0xFF87CEFA);
        COLOR_REGISTRY.put("lightslategray", 0xFF778899);
        COLOR_REGISTRY.put("lightslategrey", 0xFF778899);
        COLOR_REGISTRY.put("lightsteelblue", 0xFFB0C4DE);
        COLOR_REGISTRY.put("lightyellow", 0xFFFFFFE0);
        // lime holds the full green channel, while the key green maps to the lower 0xFF008000.
        COLOR_REGISTRY.put("lime", 0xFF00FF00);
        COLOR_REGISTRY.put("limegreen", 0xFF32CD32);
        COLOR_REGISTRY.put("linen", 0xFFFAF0E6);
        // Same value as fuchsia.
        COLOR_REGISTRY.put("magenta", 0xFFFF00FF);
        COLOR_REGISTRY.put("maroon", 0xFF800000);
        COLOR_REGISTRY.put("mediumaquamarine", 0xFF66CDAA);
        COLOR_REGISTRY.put("mediumblue", 0xFF0000CD);
        COLOR_REGISTRY.put("mediumorchid", 0xFFBA55D3);
        COLOR_REGISTRY.put("mediumpurple", 0xFF9370DB);
        COLOR_REGISTRY.put("mediumseagreen", 0xFF3CB371);
        COLOR_REGISTRY.put("mediumslateblue", 0xFF7B68EE);
        COLOR_REGISTRY.put("mediumspringgreen", 0xFF00FA9A);
        COLOR_REGISTRY.put("mediumturquoise", 0xFF48D1CC);
        COLOR_REGISTRY.put("mediumvioletred", 0xFFC71585);
        COLOR_REGISTRY.put("midnightblue", 0xFF191970);
        COLOR_REGISTRY.put("mintcream", 0xFFF5FFFA);
        COLOR_REGISTRY.put("mistyrose", 0xFFFFE4E1);
        COLOR_REGISTRY.put("moccasin", 0xFFFFE4B5);
        COLOR_REGISTRY.put("navajowhite", 0xFFFFDEAD);
        COLOR_REGISTRY.put("navy", 0xFF000080);
        COLOR_REGISTRY.put("oldlace", 0xFFFDF5E6);
        COLOR_REGISTRY.put("olive", 0xFF808000);
        COLOR_REGISTRY.put("olivedrab", 0xFF6B8E23);
        COLOR_REGISTRY.put("orange", 0xFFFFA500);
        COLOR_REGISTRY.put("orangered", 0xFFFF4500);
        COLOR_REGISTRY.put("orchid", 0xFFDA70D6);
        COLOR_REGISTRY.put("palegoldenrod", 0xFFEEE8AA);
        COLOR_REGISTRY.put("palegreen", 0xFF98FB98);
        COLOR_REGISTRY.put("paleturquoise", 0xFFAFEEEE);
        COLOR_REGISTRY.put("palevioletred", 0xFFDB7093);
        COLOR_REGISTRY.put("papayawhip", 0xFFFFEFD5);
        COLOR_REGISTRY.put("peachpuff", 0xFFFFDAB9);
        COLOR_REGISTRY.put("peru", 0xFFCD853F);
        COLOR_REGISTRY.put("pink", 0xFFFFC0CB);
        COLOR_REGISTRY.put("plum", 0xFFDDA0DD);
        COLOR_REGISTRY.put("powderblue", 0xFFB0E0E6);
        COLOR_REGISTRY.put("purple", 0xFF800080);
        COLOR_REGISTRY.put("rebeccapurple", 0xFF663399);
        COLOR_REGISTRY.put("red", 0xFFFF0000);
        COLOR_REGISTRY.put("rosybrown", 0xFFBC8F8F);
        COLOR_REGISTRY.put("royalblue", 0xFF4169E1);
        COLOR_REGISTRY.put("saddlebrown", 0xFF8B4513);
        COLOR_REGISTRY.put("salmon", 0xFFFA8072);
        COLOR_REGISTRY.put("sandybrown", 0xFFF4A460);
        COLOR_REGISTRY.put("seagreen", 0xFF2E8B57);
        COLOR_REGISTRY.put("seashell", 0xFFFFF5EE);
        COLOR_REGISTRY.put("sienna", 0xFFA0522D);
        COLOR_REGISTRY.put("silver", 0xFFC0C0C0);
        COLOR_REGISTRY.put("skyblue", 0xFF87CEEB);
        COLOR_REGISTRY.put("slateblue", 0xFF6A5ACD);
        COLOR_REGISTRY.put("slategray", 0xFF708090);
        COLOR_REGISTRY.put("slategrey", 0xFF708090);
        COLOR_REGISTRY.put("snow", 0xFFFFFAFA);
        COLOR_REGISTRY.put("springgreen", 0xFF00FF7F);
        COLOR_REGISTRY.put("steelblue", 0xFF4682B4);
        COLOR_REGISTRY.put("tan", 0xFFD2B48C);
        COLOR_REGISTRY.put("teal", 0xFF008080);
        COLOR_REGISTRY.put("thistle", 0xFFD8BFD8);
        COLOR_REGISTRY.put("tomato", 0xFFFF6347);
        COLOR_REGISTRY.put("turquoise", 0xFF40E0D0);
        COLOR_REGISTRY.put("violet", 0xFFEE82EE);
        COLOR_REGISTRY.put("wheat", 0xFFF5DEB3);
        // All bits set, so this is stored as -1.
        COLOR_REGISTRY.put("white", 0xFFFFFFFF);
        COLOR_REGISTRY.put("whitesmoke", 0xFFF5F5F5);
        COLOR_REGISTRY.put("yellow", 0xFFFFFF00);
        COLOR_REGISTRY.put("yellowgreen", 0xFF9ACD32);
        // The only entry whose top byte is zero; the whole int is 0.
        COLOR_REGISTRY.put("transparent", 0);
    }

    /**
     * Returns the unboxed int from the table. Example: getColor("red") returns 0xFFFF0000, which
     * is -65536 as a signed int.
     */
    public static int getColor(@NonNull String name) {
        Integer color = COLOR_REGISTRY.get(name);
        // A miss covers unknown names and any case or whitespace variant, such as "Red" or " red",
        // because the keys are exact lowercase strings. A null name also lands here, since no null
        // key is stored, and the message then reads null in quotes.
        if(color == null) {
            throw new IllegalArgumentException("Can't parse color: \"" + name + "\"");
        }
        // Unboxing cannot fail here, because the null case has already thrown.
        return color;
    }
}
