/*
 * Defines a table of public static final long keys, grouped under headings for template flags,
 * data parsers, common view attributes, widget types, per-widget properties and events. Every
 * field is a compile-time constant, so the compiler copies its value into each class that reads
 * it. A changed value therefore reaches those readers only after they are recompiled, and such
 * reads do not initialize this class. Several differently named fields hold the same value, so any
 * table or switch keyed by value treats them as one key. The only executable code is the static
 * initializer.
 */
package com.taobao.android.dinamicx.template.loader.binary;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 模版中控件、属性、事件和DataParser名称对应的哈希常量.
 */
@SuppressWarnings("unused")
public class DXHashConstant {
    // ------------------------------------- Template Start -------------------------------------

    public static final long DX_LAYOUT_DISABLEFLATTEN = -7485666501444237648L;


    // ------------------------------------- DataParser Start -------------------------------------

    // DataParser
    public static final long DX_PARSER_LISTDATA = DXHashConstant.DX_LISTLAYOUT_LISTDATA;

    /**
     * DX_PARSER_LISTDATA, just above, refers forward to DX_LISTLAYOUT_LISTDATA through the
     * qualified class name, which the language allows where a bare simple name would not compile;
     * because both are constant variables, it takes that field's value at compile time rather than
     * a default zero, and the literal keys start here.
     */
    public static final long DX_DATAPARSER_DATA = 33556442494L;
    public static final long DX_DATAPARSER_LASTDATA = 4390557269728183382L;
    public static final long DX_DATAPARSER_ARRAY_GET = 2311459087270464967L;
    public static final long DX_DATAPARSER_ARRAY_FIND = -1423751599996947415L;
    public static final long DX_DATAPARSER_DICT_GET = 2043810233379508043L;

    /**
     * The twelve logical and conditional parser keys from here through DX_DATAPARSER_ISRTL all
     * hold different values, so each can stand as its own case label in a switch over a parser
     * key.
     */
    public static final long DX_DATAPARSER_NOT = 523960308L;
    public static final long DX_DATAPARSER_IF = 795925L;
    public static final long DX_DATAPARSER_OR = 803695L;
    public static final long DX_DATAPARSER_AND = 516230118L;
    public static final long DX_DATAPARSER_EQUAL = 17466137112765L;
    public static final long DX_DATAPARSER_CONCAT = 8985048662794750L;
    public static final long DX_DATAPARSER_SUBSTR = 10152737943856105L;
    public static final long DX_DATAPARSER_ELSE = 33857357437L;
    public static final long DX_DATAPARSER_TRIPLE = 10224770040602390L;
    public static final long DX_DATAPARSER_CONST = 17177078638764L;
    public static final long DX_DATAPARSER_PLATFORM = 5581002430686265197L;
    public static final long DX_DATAPARSER_ISRTL = 18043027130931L;

    public static final long DX_DATAPARSER_LEN = 522748242L;
    public static final long DX_DATAPARSER_INDEX_OF = 3521945216952772436L;
    public static final long DX_DATAPARSER_TRIM = 38192572096L;
    public static final long DX_DATAPARSER_UPPERCASE = -2766900241128002095L;
    public static final long DX_DATAPARSER_LOWERCASE = 2104823241333621454L;

    // get
    public static final long DX_DATAPARSER_GET_CHAIN_STORAGE = -7155988592997126393L;
    public static final long DX_DATAPARSER_GET_ENGINE_STORAGE = -8601334994478314885L;
    public static final long DX_DATAPARSER_SUBDATA = 5326177973899923051L;

    //--view--
    public static final long DX_VIEW_CLIPSTOBOUNDS = -8044124925891189930L;


    /**
     * View attribute keys from here on are signed 64-bit values and many fall outside the int
     * range in either sign, for example this negative one, so any map, array index or switch that
     * holds them must keep the long type, since narrowing to int would merge distinct keys.
     */
    public static final long DX_VIEW_ANIMATION = -60331626368423735L;
    public static final long DX_VIEW_CHILDGRAVITY = -3218010051991756042L;
    public static final long DX_VIEW_DIRECTION = 7504432960089273802L;
    public static final long DX_VIEW_MINHEIHT = 2051502660558186662L;
    public static final long DX_VIEW_MINWIDTH = 4694181495334893900L;
    public static final long DX_VIEW_ENABLED = 4804789929613330386L;

    public static final long DX_VIEW_BORDERDASHGAP = 5384687760714897699L;
    public static final long DX_VIEW_BORDERDASHWIDTH = 3657130712798351885L;
    public static final long DX_VIEW_REF = 526314816L;
    public static final long DX_VIEW_ALPHA = 16887479372907L;
    public static final long DX_VIEW_CORNERRADIUS = 6313115730157071869L;
    public static final long DX_VIEW_CORNERRADIUSLEFTTOP = -7043958449911898942L;
    public static final long DX_VIEW_CORNERRADIUSLEFTBOTTOM = -3738348576243028217L;
    public static final long DX_VIEW_CORNERRADIUSRIGHTTOP = 8679583519247168310L;
    public static final long DX_VIEW_CORNERRADIUSRIGHTBOTTOM = 1691221861925381243L;
    public static final long DX_VIEW_VISIBILITY = 5802348655878590802L;
    public static final long DX_VIEW_USERID = 10297924263834610L;
    public static final long DX_VIEW_BORDERTYPE = 1844153004063100714L;
    public static final long DX_VIEW_BORDERCOLOR = -8020113231441560440L;
    public static final long DX_VIEW_BORDERWIDTH = -8019934667170236535L;
    public static final long DX_VIEW_ACCESSIBLILLITY = -6716070147120443019L;
    public static final long DX_VIEW_ACCESSIBILITYTEXT = 6301829145275697438L;

    public static final long DX_VIEW_BACKGROUNDCOLOR = -2819959685970048978L;


    public static final long DX_VIEW_DARKMODECOLORMAP = -396946557348092076L;
    public static final long DX_VIEW_DISABLEDARKMODE = -6579663421190292502L;

    public static final long DX_VIEW_ACCESSIBLECHILDREN = 5852543754310925385L;

    public static final long DX_VIEW_GRAVITY = 4879707785646574221L;
    public static final long DX_VIEW_WEIGHT = 10439708918555150L;
    /**
     * DX_ADAPTIVELINERALAYOUT_ORIENTATION further down holds this same value, so a lookup keyed by
     * value resolves both names to one entry.
     */
    public static final long DX_VIEW_ORIENTATION = -7199229155167727177L;

    public static final long DX_VIEW_BACKGROUND_GRADIENT = 3436950829494956384L;
    public static final long DX_VIEW_MARGINTOP = -2641581645694792774L;
    public static final long DX_VIEW_MARGINBOTTOM = 6506044224063169535L;
    public static final long DX_VIEW_MARGINLEFT = -916628110244908525L;
    public static final long DX_VIEW_MARGINRIGHT = -4674119579031497081L;
    public static final long DX_VIEW_PADDINGTOP = -2632461973017864940L;
    public static final long DX_VIEW_PADDINGBOTTOM = -4745829179314597287L;
    public static final long DX_VIEW_PADDINGLEFT = -378913133726214547L;
    public static final long DX_VIEW_PADDINGRIGHT = 3229586316762092001L;
    public static final long DX_VIEW_WIDTH = 20052926345925L;
    public static final long DX_VIEW_HEIGHT = 9346582897824575L;

    // - view name
    public static final long DX_WIDGET_VIEW = 29525406863L;
    /**
     * Each widget type key in this group, counting DX_WIDGET_VIEW just above, has a different
     * value, so a widget type can be told apart by its key alone.
     */
    public static final long DX_WIDGET_CHECKBOX = -7675176749284896753L;
    public static final long DX_WIDGET_COUNTDOWNVIEW = -3496644918488563383L;
    public static final long DX_WIDGET_FASTTEXTVIEW = 6637736565700605658L;
    public static final long DX_WIDGET_FRAMELAYOUT = 8095935013984139892L;
    public static final long DX_WIDGET_IMAGEVIEW = 7700670404894374791L;
    public static final long DX_WIDGET_LISTLAYOUT = 2372426597927978788L;
    public static final long DX_WIDGET_LINEARLAYOUT = 5971992526290704869L;
    public static final long DX_WIDGET_SWITCH = 7821310614898040L;
    public static final long DX_WIDGET_TEXTVIEW = -2672364288628517304L;
    public static final long DX_WIDGET_TEXTINPUT = 4596163952226405054L;

    // ----prot--
    // - check box
    public static final long DX_CHECKBOX_CHECKIMG = 1748192772052832291L;
    public static final long DX_CHECKBOX_UNCHECKIMG = -2878833559981654264L;
    public static final long DX_CHECKBOX_DISCHECKIMG = -6932240350857271226L;
    public static final long DX_CHECKBOX_DISUNCHKIMG = 1972862905129200737L;
    public static final long DX_CHECKBOX_CHECKED = 4729585112602995918L;
    /**
     * DX_IMAGEVIEW_ASYNC_IMAGE_LOAD holds the same value, so the checkbox and the image view share
     * one key for this property; changing one of the two without the other would split them.
     */
    public static final long DX_CHECKBOX_ASYNC_IMAGE_LOAD = -273786109416499313L;

    // - image view
    public static final long DX_IMAGEVIEW_FORCE_ORIGINAL = -6490331624039946159L;
    public static final long DX_IMAGEVIEW_NEED_DARK_MODE_OVERLAY = -6984348415839913320L;
    public static final long DX_IMAGEVIEW_SCALETYPE = 1015096712691932083L;
    public static final long DX_IMAGEVIEW_IMAGE = 18039699017736L;
    public static final long DX_IMAGEVIEW_IMAGEURL = 3520785955321526846L;
    /**
     * DX_TEXTINPUT_PLACEHOLDER further down repeats this value, so a placeholder entry keyed by
     * value reads the same for both widgets.
     */
    public static final long DX_IMAGEVIEW_PLACEHOLDER = 5980555813819279758L;
    public static final long DX_IMAGEVIEW_PLACEHOLDERNAME = 5362226530917353491L;
    public static final long DX_IMAGEVIEW_IMAGENAME = 8842287408427345805L;
    public static final long DX_IMAGEVIEW_USECDNADAPT = -6324301417109475497L;
    public static final long DX_IMAGEVIEW_DARK_MODE_IMAGEURL = 6852849553340606541L;
    public static final long DX_IMAGEVIEW_DARK_MODE_OVERLAYOPACITY = 1360906811535693304L;
    public static final long DX_IMAGEVIEW_AUTORELEASE = -2989625047271068027L;

    public static final long DX_IMAGEVIEW_ASPECTRATIO = 7594222789952419722L;
    public static final long DX_IMAGEVIEW_ANIMATED = 1166125168016292427L;
    /**
     * Equal to DX_CHECKBOX_ASYNC_IMAGE_LOAD, so a switch over property keys can list only one of
     * the two names as a case label; a second case with the same value is a compile error.
     */
    public static final long DX_IMAGEVIEW_ASYNC_IMAGE_LOAD = -273786109416499313L;

    //      - switch
    public static final long DX_SWITCH_SWITCHON = 6477083193262386775L;
    /**
     * No other field here repeats the values of the three switch keys, unlike the text keys below,
     * which several widgets share.
     */
    public static final long DX_SWITCH_OFFCOLOR = 5279668588453924930L;
    public static final long DX_SWITCH_ONCOLOR = 5176469557014791523L;

    //      - text
    public static final long DX_TEXTVIEW_MAXWIDTH = 4685059378591825230L;
    /**
     * DX_FASTTEXT_TEXTSIZE and DX_TEXTINPUT_TEXTSIZE both hold this value, just as
     * DX_TEXTVIEW_MAXWIDTH above matches DX_FASTTEXT_MAXWIDTH.
     */
    public static final long DX_TEXTVIEW_TEXTSIZE = 6751005219504497256L;
    public static final long DX_TEXTVIEW_TEXT = 38178040921L;
    public static final long DX_TEXTVIEW_TEXTCOLOR = 5737767606580872653L;
    public static final long DX_TEXTVIEW_ISBOLD = 9423384817756195L;
    public static final long DX_TEXTVIEW_ISITALIC = 3527554185889034042L;
    public static final long DX_TEXTVIEW_MAXLINES = 4685059187929305417L;
    public static final long DX_TEXTVIEW_LINEBREAKMODE = 1650157837879951391L;
    public static final long DX_TEXTVIEW_TEXTGRAVITY = -1564827143683948874L;
    public static final long DX_TEXTVIEW_ISSTRIKETHROUGH = -1740854880214056386L;
    public static final long DX_TEXTVIEW_ISUNDERLINE = -8089424158689439347L;
    /**
     * DX_TEXTVIEW_TEXTSTYLE has no DX_FASTTEXT_ twin, while the two DX_FASTTEXT_ line keys that
     * follow have no DX_TEXTVIEW_ twin, so these three are the only keys in the text group bound
     * to one widget name.
     */
    public static final long DX_TEXTVIEW_TEXTSTYLE = 5737803457717833695L;
    public static final long DX_FASTTEXT_LINEHEIGHT = 6086495633913771275L;
    public static final long DX_FASTTEXT_LINESPACING = -2369181291898902408L;

    //      - countdown view
    public static final long DX_COUNTDOWNVIEW_FUTURETIME = 8766053855851211060L;

    /**
     * The countdown keys that follow all differ from one another and from the text keys, so
     * changing any one of them touches only its own name.
     */
    public static final long DX_COUNTDOWNVIEW_CURRENTTIME = 8195572952744500637L;
    public static final long DX_COUNTDOWNVIEW_SHOW_MILLI_SECOND = -2361257553306292445L;
    public static final long DX_COUNTDOWNVIEW_MILLI_SECOND_TEXT_SELF_ADAPTION = -8574960089337605395L;
    public static final long DX_COUNTDOWNVIEW_MILLI_SECOND_DIGIT_COUNT = -7371269035395216254L;
    public static final long DXCOUNTDOWNVIEW_USEREMOTETIME = -1047143332071710891L;
    public static final long DX_COUNTDOWNVIEW_SHOWSEEMORETEXT = -502340563974947291L;
    public static final long DX_COUNTDOWNVIEW_TIMERTEXTSIZE = 5087222913038931822L;
    public static final long DX_COUNTDOWNVIEW_TIMERTEXTCOLOR = 3586614778875286483L;
    public static final long DX_COUNTDOWNVIEW_TIMERBACKGROUNDCOLOR = -2066932502216216012L;
    public static final long DX_COUNTDOWNVIEW_TIMERCORNERRADIUS = -7541914668888054013L;
    public static final long DX_COUNTDOWNVIEW_TIMERTEXTMARGINRIGHT = -5434794314794449098L;
    public static final long DX_COUNTDOWNVIEW_TIMERTEXTMARGINLEFT = 4975799217651406530L;
    public static final long DX_COUNTDOWNVIEW_TIMERTEXTMARGINTOP = -3498357187900469143L;
    public static final long DX_COUNTDOWNVIEW_TIMERTEXTMARGINBOTTOM = 4113718844605699246L;
    public static final long DX_COUNTDOWNVIEW_COLONTEXT = 7523271490450403529L;
    public static final long DX_COUNTDOWNVIEW_COLONTEXTSIZE = 9031654720231161192L;
    public static final long DX_COUNTDOWNVIEW_COLONTEXTCOLOR = -7569082268550024243L;
    public static final long DX_COUNTDOWNVIEW_SEEMORETEXT = 4189101800495477120L;
    public static final long DX_COUNTDOWNVIEW_SEEMORETEXTSIZE = -5268712888762272737L;
    public static final long DX_COUNTDOWNVIEW_SEEMORETEXTCOLOR = 836506953899434884L;
    public static final long DX_COUNTDOWNVIEW_TIMERTEXTWIDTH = 3588042683016644308L;
    public static final long DX_COUNTDOWNVIEW_TIMERTEXTHEIGHT = -5195705055003868114L;
    public static final long DX_COUNTDOWNVIEW_COLONTEXTMARGINLEFT = -2349968600282703684L;
    public static final long DX_COUNTDOWNVIEW_COLONTEXTMARGINRIGHT = -4097512581907102928L;
    public static final long DX_COUNTDOWNVIEW_COLONTEXTMARGINTOP = 2974479846771431523L;
    public static final long DX_COUNTDOWNVIEW_COLONTEXTMARGINBOTTOM = -5446467777356887384L;
    public static final long DX_COUNTDOWNVIEW_SEEMORETEXTMARGINLEFT = -991465590347635341L;
    public static final long DX_COUNTDOWNVIEW_SEEMORETEXTMARGINRIGHT = 6878642454060075239L;
    public static final long DX_COUNTDOWNVIEW_SEEMORETEXTMARGINTOP = -1982127542287307750L;
    public static final long DX_COUNTDOWNVIEW_SEEMORETEXTMARGINBOTTOM = -6389039416330352289L;
    /**
     * An event key kept among the countdown properties rather than under the event heading; its
     * value differs from every event key listed there.
     */
    public static final long DX_COUNTDOWNVIEW_ONCOUNTDOWNFINISH = -6786364507638278416L;

    /**
     * Each DX_FASTTEXT_ key from here to DX_FASTTEXT_TEXT repeats the value of the DX_TEXTVIEW_
     * key with the same suffix, so both widget names resolve to one set of property keys; editing
     * a value on one side only would make the two widgets stop matching.
     */
    public static final long DX_FASTTEXT_MAXWIDTH = 4685059378591825230L;
    public static final long DX_FASTTEXT_TEXTSIZE = 6751005219504497256L;
    public static final long DX_FASTTEXT_TEXTCOLOR = 5737767606580872653L;
    public static final long DX_FASTTEXT_ISBOLD = 9423384817756195L;
    public static final long DX_FASTTEXT_ISITALIC = 3527554185889034042L;
    public static final long DX_FASTTEXT_MAXLINES = 4685059187929305417L;
    public static final long DX_FASTTEXT_LINEBREAKMODE = 1650157837879951391L;
    public static final long DX_FASTTEXT_TEXTGRAVITY = -1564827143683948874L;
    public static final long DX_FASTTEXT_ISSTRIKETHROUGH = -1740854880214056386L;
    public static final long DX_FASTTEXT_ISUNDERLINE = -8089424158689439347L;
    public static final long DX_FASTTEXT_TEXT = 38178040921L;

    //      - LinearLayout
    public static final long DX_LISTLAYOUT_LISTDATA = 4399723831998020670L;
    /**
     * DX_ADAPTIVELINEARLAYOUT sits under the LinearLayout heading, not with the widget type keys
     * above, and its value differs from DX_WIDGET_LINEARLAYOUT.
     */
    public static final long DX_ADAPTIVELINEARLAYOUT = -7401881896881775333L;
    /**
     * Same value as DX_VIEW_ORIENTATION, so this name and the common view attribute are one key.
     */
    public static final long DX_ADAPTIVELINERALAYOUT_ORIENTATION = -7199229155167727177L;

    //       - text input
    public static final long DX_TEXTINPUT_MAXLENGTH = -2628107586387168847L;
    /**
     * These three text input keys have values of their own; the five after the blank line do not.
     */
    public static final long DX_TEXTINPUT_KEYBOARD = 4100686809917705561L;
    public static final long DX_TEXTINPUT_PLACEHOLDERCOLOR = 1205272363096125842L;

    /**
     * These five reuse DX_TEXTVIEW_TEXT, DX_TEXTVIEW_TEXTCOLOR, DX_TEXTVIEW_TEXTSIZE,
     * DX_TEXTVIEW_TEXTGRAVITY and DX_IMAGEVIEW_PLACEHOLDER in that order, value for value.
     */
    public static final long DX_TEXTINPUT_TEXT = 38178040921L;
    public static final long DX_TEXTINPUT_TEXTCOLOR = 5737767606580872653L;
    public static final long DX_TEXTINPUT_TEXTSIZE = 6751005219504497256L;
    public static final long DX_TEXTINPUT_TEXTGRAVITY = -1564827143683948874L;
    public static final long DX_TEXTINPUT_PLACEHOLDER = 5980555813819279758L;
    //---event--
    public static final long DX_CHECKBOX_ONCHANGE = 5288679823228297259L;

    /**
     * DX_CHECKBOX_ONCHANGE above, this key and the two that follow all hold one value, so a lookup
     * or switch keyed by event value sees a single onChange entry and cannot tell the four widget
     * names apart by key.
     */
    public static final long DX_TEXTINPUT_ONCHANGE = 5288679823228297259L;

    public static final long DX_SWITCHEVENT_ONCHANGE = 5288679823228297259L;

    public static final long DX_CHECKBOXEVENT_ONCHANGE = 5288679823228297259L;
    /**
     * The tap, long tap, bind data, appear, disappear and message center keys each have a distinct
     * value, and none of them equals the shared onChange value.
     */
    public static final long DX_VIEWEVENT_ONTAP = 18903999933159L;
    public static final long DX_VIEWEVENT_ONLONGTAP = -6544685697300501093L;
    public static final long DX_VIEWEVENT_ON_BIND_DATA = 2683803675109176030L;
    public static final long DX_VIEW_EVENT_ON_DISAPPEAR = 5388973340095122049L;
    public static final long DX_VIEW_EVENT_ON_APPEAR = 5288671110273408574L;
    public static final long DX_VIEW_EVENT_ON_MSG_CENTER_EVENT = -1747756056147111305L;

    static {
        // Runs once, when the class is initialized. Reads of these constants are inlined and do
        // not trigger initialization, so this call happens only when the class is touched in some
        // other way, such as creating an instance or loading it by reflection.
        ReportUtil.addClassCallTime(-451131942);
    }
}
