/*
 * Turns plain text with a TextFormat, or a small HTML subset, into Android Spannable text. For
 * plain text, buildSpannedFromTextCSSNode appends the text and queues SetSpanOperations, and the
 * fromStringWithFormat methods run that queue from last to first before adding decoration spans
 * over the whole text; fromTextCSSNode first resolves the format's typeface through
 * selectFontName. For HTML, fromHtml rewrites the source with HtmlParser.prepare and feeds it to a
 * SAX reader. HtmlParser records each text run together with the marks of the tags open around it,
 * and convertMarkList turns those marks into spans and fills any unset color and size from the
 * format. Custom fonts, once loaded, are kept in a shared static map keyed by family name.
 */
package com.lorrezo.android.mist.flex.node.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.DisplayInfo;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.image.ImageDrawable;
import com.lorrezo.android.mist.flex.node.image.LocalImageInfo;
import com.lorrezo.android.mist.flex.node.text.span.ATagSpan;
import com.lorrezo.android.mist.flex.node.text.span.SpanMark;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;
import com.lorrezo.android.mist.util.ValueUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SpannableHelper {
    /**
     * When AndroidInstantRuntime.support reports a handler for a method's key, the method hands
     * its arguments to this object and returns its result, and the local body does not run; this
     * applies to each method that begins with that check.
     */
    private static transient IpChange $ipChange;
    static final boolean DEBUG = false;
    static final int VERSION_2 = 1;

    /**
     * Appends text to builder and queues spans for format in operationList without applying them;
     * each span covers the appended range. The queue holds at most one color span, then always a
     * size span, then at most one style span. Callers run the list from last to first, so the
     * style span is set first and the color span last. colors takes priority over color. Null text
     * appends nothing, which leaves an empty range whose operations later set no span.
     */
    static void buildSpannedFromTextCSSNode(Context context, String text, TextFormat format, SpannableStringBuilder builder, List<SetSpanOperation> operationList) {
        if (AndroidInstantRuntime.support($ipChange, "80366")) {
            $ipChange.ipc$dispatch("80366", new Object[]{context, text, format, builder, operationList});
        } else {
            // start is the builder length before appending; both callers pass a fresh builder, so
            // start is 0 there and execute picks the inclusive flag.
            int start = builder.length();
            if (text != null) {
                builder.append(text);
            }
            int end = builder.length();
            if (end >= start) {
                if (format.colors != null) {
                    // The TextAppearanceSpan has no family and size 0, so it leaves the text size
                    // alone and carries only the color list and fontStyle; the AbsoluteSizeSpan
                    // below sets the size.
                    operationList.add(new SetSpanOperation(start, end, (new TextAppearanceSpan((String)null, format.fontStyle, 0, format.colors, format.colors))));
                } else if (format.color != null) {
                    operationList.add(new SetSpanOperation(start, end, new MutableForegroundColorSpan(format.color.intValue())));
                }

                operationList.add(new SetSpanOperation(start, end, new AbsoluteSizeSpan(format.getSize())));
                boolean italic;
                Typeface tf;
                // On API 28 and later an explicit weight builds a weighted Typeface from the
                // resolved family, or from Typeface.DEFAULT when fontName is empty, and keeps the
                // italic bit (2) of fontStyle. Example: fontName "serif", fontWeight 700 and
                // fontStyle 2 give Typeface.create(Typeface.SERIF, 700, true).
                if (format.fontWeight != null && Build.VERSION.SDK_INT >= 28) {
                    italic = (format.fontStyle & 2) != 0;
                    tf = Typeface.DEFAULT;
                    if (!TextUtils.isEmpty(format.fontName)) {
                        tf = selectFontName(context, format.fontName).typeface;
                    }

                    tf = Typeface.create(tf, format.fontWeight.intValue(), italic);
                    operationList.add(new SetSpanOperation(start, end, new CustomStyleSpan(format.fontStyle, tf)));
                } else if (!TextUtils.isEmpty(format.fontName) || format.fontStyle != 0) {
                    operationList.add(new SetSpanOperation(start, end, new CustomStyleSpan(format.fontStyle, format.typeface)));
                }
            }

        }
    }

    /**
     * Resolves format.fontName into format.typeface, then builds the text with
     * fromStringWithFormat. format is changed in place, so the chosen typeface stays on the
     * caller's TextFormat. An empty font name leaves format.typeface untouched.
     */
    public static Spannable fromTextCSSNode(MistContext mistContext, String text, TextFormat format) {
        if (AndroidInstantRuntime.support($ipChange, "80375")) {
            return (Spannable)$ipChange.ipc$dispatch("80375", new Object[]{mistContext, text, format});
        } else {
            if (!TextUtils.isEmpty(format.fontName)) {
                FontInfo info = selectFontName(mistContext.context, format.fontName);
                if (info.typeface != null) {
                    // A weight other than normal, or an italic style, needs a derived Typeface on
                    // API 28+, while an upright weight of 400 keeps the found typeface as it is.
                    // Example: weight 600 with fontStyle 0 creates a 600-weight copy; weight 400
                    // with fontStyle 1 keeps info.typeface. A failure in Typeface.create is logged
                    // and leaves format.typeface as it was.
                    if (format.fontWeight != null && Build.VERSION.SDK_INT >= 28) {
                        try {
                            // fontStyle 2 and 3 are the Typeface ITALIC and BOLD_ITALIC styles.
                            boolean italic = format.fontStyle == 2 || format.fontStyle == 3;
                            format.typeface = !italic && format.getFontWeight() == 400 ? info.typeface : Typeface.create(info.typeface, format.fontWeight.intValue(), italic);
                        } catch (Throwable e) {
                            KbdLog.e("error occur while create Typeface. font=" + info.fontName + " style=" + format.fontStyle, e);
                        }
                    } else {
                        format.typeface = info.typeface;
                    }
                } else if (Build.VERSION.SDK_INT >= 28) {
                    try {
                        boolean italic = format.fontStyle == 2 || format.fontStyle == 3;
                        Typeface tempTypeface = Typeface.create(info.fontName, 0);
                        format.typeface = !italic && format.getFontWeight() == 400 ? tempTypeface : Typeface.create(tempTypeface, format.fontWeight.intValue(), italic);
                    } catch (Throwable e) {
                        KbdLog.e("error occur while create Typeface. font=" + info.fontName + " style=" + format.fontStyle, e);
                    }
                } else {
                    // Below API 28 an unresolved font falls back to
                    // DisplayTextNode.getDefaultTypeface for the style.
                    format.typeface = DisplayTextNode.getDefaultTypeface(format.fontStyle);
                }
            }

            return fromStringWithFormat(mistContext, text, format);
        }
    }

    /**
     * Maps the three generic CSS family names to the short name stored in FontInfo.fontName, and
     * sSystemFontTypeface gives the matching Typeface constant. Both maps are filled once in the
     * static block below and are only read afterwards.
     */
    private static final HashMap<String, String> sSystemFontNames = new HashMap();
    private static final HashMap<String, Typeface> sSystemFontTypeface = new HashMap();
    /**
     * Cache of fonts loaded from the font_download directory or from assets, keyed by the trimmed
     * family name. selectFontName adds an entry on each successful load and nothing here removes
     * one, so a font file replaced on disk is not reloaded while the process lives.
     */
    private static final Map<String, Typeface> sLocalFontNames = new ConcurrentHashMap();

    static {
        sSystemFontNames.put("sans-serif", "sans");
        sSystemFontNames.put("serif", "serif");
        sSystemFontNames.put("monospace", "monospace");
        sSystemFontTypeface.put("sans-serif", Typeface.SANS_SERIF);
        sSystemFontTypeface.put("serif", Typeface.SERIF);
        sSystemFontTypeface.put("monospace", Typeface.MONOSPACE);
    }

    /**
     * Tries each comma-separated family in order and returns on the first one that resolves. The
     * order is a generic system name, then the cache, then "<family>.ttf" in the app's private
     * font_download directory, then "fonts/<family>.ttf" in assets. A failure at either file step,
     * including a missing asset, is caught and the next family is tried. Example: "Brand, serif"
     * with no Brand file returns Typeface.SERIF named "sans"-style short name "serif". If nothing
     * resolves, typeface stays null.
     */
    public static FontInfo selectFontName(Context context, String fontName) {
        if (AndroidInstantRuntime.support($ipChange, "80380")) {
            return (FontInfo)$ipChange.ipc$dispatch("80380", new Object[]{context, fontName});
        } else {
            FontInfo fontInfo = new FontInfo();
            String[] families = fontName.split(",");
            int familyCount = families.length;
            String family = null;

            for(int index = 0; index < familyCount; ++index) {
                family = families[index];
                // Names are trimmed, so "a, b" and "a,b" behave alike; matching stays
                // case-sensitive.
                family = family.trim();
                String fontFamily;
                if (sSystemFontNames.containsKey(family)) {
                    fontFamily = sSystemFontNames.get(family);
                    fontInfo.typeface = sSystemFontTypeface.get(family);
                    fontInfo.fontName = fontFamily;
                    return fontInfo;
                }

                if (sLocalFontNames.containsKey(family)) {
                    fontInfo.fontName = family;
                    fontInfo.typeface = sLocalFontNames.get(family);
                    return fontInfo;
                }

                try {
                    // getDir with mode 0 (Context.MODE_PRIVATE) creates the directory if it does
                    // not exist yet.
                    File fontDownloadDir = context.getDir("font_download", 0);
                    File[] fontFiles = null;
                    if (fontDownloadDir != null) {
                        fontFiles = fontDownloadDir.listFiles(new SpannableHelper.CustomFontFileFilter(family + ".ttf"));
                    }

                    Typeface customTypeface;
                    if (fontFiles != null && fontFiles.length > 0) {
                        // Only the first matching file is used; the filter accepts exactly the
                        // name "<family>.ttf".
                        customTypeface = Typeface.createFromFile(fontFiles[0]);
                        sLocalFontNames.put(family, customTypeface);
                        fontInfo.fontName = family;
                        fontInfo.typeface = customTypeface;
                        return fontInfo;
                    }

                    // Typeface.createFromAsset throws when the asset is missing. The exception
                    // lands in the catch below, and the loop moves on to the next family.
                    customTypeface = Typeface.createFromAsset(context.getAssets(), "fonts" + File.separator + family + ".ttf");
                    sLocalFontNames.put(family, customTypeface);
                    fontInfo.fontName = family;
                    fontInfo.typeface = customTypeface;
                    return fontInfo;
                } catch (Throwable e) {
                    // Missing fonts are reported only when MistCore is in debug mode; the loop
                    // then continues with the next family.
                    if (MistCore.getInstance().isDebug()) {
                        String msg = "font named '" + family + "' dose not exist!";
                        KbdLog.d(msg);
                    }
                }
            }

            // no family could be resolved: keep the last one tried as the name
            if (family != null) {
                fontInfo.fontName = family;
            }

            return fontInfo;
        }
    }

    /**
     * As fromStringWithFormat(MistContext, ...), for callers that hold no MistContext: system and
     * already loaded fonts are found, a font that needs the app's files or assets is not.
     */
    public static Spannable fromStringWithFormat(String text, TextFormat format) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        List<SpannableHelper.SetSpanOperation> operationList = new ArrayList();
        buildSpannedFromTextCSSNode(null, text, format, builder, operationList);

        // Reverse order decides only which span is attached first. The style span goes on before
        // the size span and the color span comes last, and all of them cover the whole appended
        // text.
        for(int i = operationList.size() - 1; i >= 0; --i) {
            ((SpannableHelper.SetSpanOperation)operationList.get(i)).execute(builder);
        }

        // Decoration spans cover the whole built text with flag 33
        // (Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); UNDERLINE_LINE_THROUGH adds both spans.
        switch(format.textDecoration) {
            case LINE_THROUGH:
                builder.setSpan(new StrikethroughSpan(), 0, builder.length(), 33);
                break;
            case UNDERLINE:
                builder.setSpan(new UnderlineSpan(), 0, builder.length(), 33);
                break;
            case UNDERLINE_LINE_THROUGH:
                builder.setSpan(new UnderlineSpan(), 0, builder.length(), 33);
                builder.setSpan(new StrikethroughSpan(), 0, builder.length(), 33);
                break;
            default:
                break;
        }

        return builder;
    }

    /**
     * Builds format's spans over text and uses the MistContext's Android Context for font lookup.
     * The result is the SpannableStringBuilder itself, so callers may still edit it.
     */
    public static Spannable fromStringWithFormat(MistContext context, String text, TextFormat format) {
        if (AndroidInstantRuntime.support($ipChange, "80373")) {
            return (Spannable)$ipChange.ipc$dispatch("80373", new Object[]{context, text, format});
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            List<SpannableHelper.SetSpanOperation> operationList = new ArrayList();
            // Passing the Context lets selectFontName reach the font_download directory and assets
            // when a weighted font must be resolved here.
            buildSpannedFromTextCSSNode(context.context, text, format, builder, operationList);

            // Each operation starts at 0, so execute uses flag 18
            // (Spanned.SPAN_INCLUSIVE_INCLUSIVE) and text later inserted at either end takes the
            // style.
            for(int i = operationList.size() - 1; i >= 0; --i) {
                ((SpannableHelper.SetSpanOperation)operationList.get(i)).execute(builder);
            }

            // The TextFormat constructor sets textDecoration to NONE; unless a caller changes it,
            // the default case adds nothing.
            switch(format.textDecoration) {
                case LINE_THROUGH:
                    builder.setSpan(new StrikethroughSpan(), 0, builder.length(), 33);
                    break;
                case UNDERLINE:
                    builder.setSpan(new UnderlineSpan(), 0, builder.length(), 33);
                    break;
                case UNDERLINE_LINE_THROUGH:
                    builder.setSpan(new UnderlineSpan(), 0, builder.length(), 33);
                    builder.setSpan(new StrikethroughSpan(), 0, builder.length(), 33);
                    break;
                default:
                    break;
            }

            return builder;
        }
    }

    /**
     * Parses source as XML-style markup into styled text, with format giving the default color and
     * size for runs that no tag styles. An empty source, or one containing "<!DOCTYPE" or
     * "<!ENTITY", is not parsed and gives an empty SpannableString. Any parse failure also gives
     * an empty SpannableString and is logged with the source. linkHandler becomes the listener of
     * every ATagSpan the parser creates.
     */
    public static Spannable fromHtml(MistContext context, String source, TextFormat format, ATagSpan.LinkHandler linkHandler, Html.ImageGetter imageGetter) {
        if (AndroidInstantRuntime.support($ipChange, "80368")) {
            return (Spannable)$ipChange.ipc$dispatch("80368", new Object[]{context, source, format, linkHandler, imageGetter});
        } else if (!TextUtils.isEmpty(source) && !source.contains("<!DOCTYPE") && !source.contains("<!ENTITY")) {
            // The SAX parser needs well-formed XML. An unclosed tag other than the literal "<br>"
            // makes parse throw, and the result is then empty.
            String preparedSource = SpannableHelper.HtmlParser.prepare(source);

            try {
                // A new reader and a new HtmlParser are made per call, because the parser holds
                // state for one document.
                XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
                SpannableHelper.HtmlParser parser = new SpannableHelper.HtmlParser(context, format, linkHandler, imageGetter);
                reader.setContentHandler(parser);
                reader.parse(new InputSource(new StringReader(preparedSource)));
                // Besides returning the spans, the parser raises format.htmlMaxFontSize whenever a
                // tag sets an absolute size, so the caller's format is changed.
                return parser.convertMarkList();
            } catch (Throwable e) {
                KbdLog.e("error occur while parse html source to spannable. html=" + source, e);
                return new SpannableString("");
            }
        } else {
            return new SpannableString("");
        }
    }

    /**
     * One span to set over a range, or a group of such operations. what may be a span object,
     * another SetSpanOperation, a List of SetSpanOperations, or null for text with default style.
     * FLAG_FONT_SIZE and FLAG_FONT_COLOR are the bits setSpannable returns to report which kinds
     * of span it set.
     */
    public static class SetSpanOperation {
        private static transient IpChange $ipChange;
        static final int FLAG_FONT_SIZE = 1;
        static final int FLAG_FONT_COLOR = 2;
        protected int start;
        protected int end;
        protected Object what;

        /**
         * Range-less form used as a list member; it takes its range from the enclosing operation
         * when that runs.
         */
        SetSpanOperation(Object what) {
            this.what = what;
        }

        SetSpanOperation(int start, int end, Object what) {
            this.start = start;
            this.end = end;
            this.what = what;
        }

        /**
         * Turns what into a list and adds ops. An existing list grows in place, and a single
         * operation becomes the first element. Any other value, a span or null, is dropped and
         * replaced by a copy of ops.
         */
        public SpannableHelper.SetSpanOperation appendSpans(Collection<SpannableHelper.SetSpanOperation> ops) {
            if (AndroidInstantRuntime.support($ipChange, "80410")) {
                return (SpannableHelper.SetSpanOperation)$ipChange.ipc$dispatch("80410", new Object[]{this, ops});
            } else {
                if (this.what instanceof List) {
                    ((List)this.what).addAll(ops);
                } else {
                    ArrayList newOps;
                    if (this.what instanceof SpannableHelper.SetSpanOperation) {
                        newOps = new ArrayList();
                        newOps.add((SpannableHelper.SetSpanOperation)this.what);
                        newOps.addAll(ops);
                        this.what = newOps;
                    } else {
                        this.what = new ArrayList(ops);
                    }
                }

                return this;
            }
        }

        /**
         * Works like appendSpans for a single operation; a plain span held in what is discarded.
         */
        public SpannableHelper.SetSpanOperation appendSpan(SpannableHelper.SetSpanOperation op) {
            if (AndroidInstantRuntime.support($ipChange, "80406")) {
                return (SpannableHelper.SetSpanOperation)$ipChange.ipc$dispatch("80406", new Object[]{this, op});
            } else {
                ArrayList newOps;
                if (this.what instanceof List) {
                    ((List)this.what).add(op);
                } else if (this.what instanceof SpannableHelper.SetSpanOperation) {
                    newOps = new ArrayList();
                    newOps.add((SpannableHelper.SetSpanOperation)this.what);
                    newOps.add(op);
                    this.what = newOps;
                } else {
                    newOps = new ArrayList();
                    newOps.add(op);
                    this.what = newOps;
                }

                return this;
            }
        }

        /**
         * Removes the last operation of a list and does nothing on an empty list; a what that is
         * not a list is cleared to null.
         */
        public SpannableHelper.SetSpanOperation pop() {
            if (AndroidInstantRuntime.support($ipChange, "80416")) {
                return (SpannableHelper.SetSpanOperation)$ipChange.ipc$dispatch("80416", new Object[]{this});
            } else {
                if (this.what instanceof List) {
                    List<SpannableHelper.SetSpanOperation> oldOps = (List)this.what;
                    if (oldOps.size() > 0) {
                        oldOps.remove(oldOps.size() - 1);
                    }
                } else {
                    this.what = null;
                }

                return this;
            }
        }

        /**
         * Uses flag 18 (SPAN_INCLUSIVE_INCLUSIVE) for a range starting at 0 and 34
         * (SPAN_EXCLUSIVE_INCLUSIVE) otherwise, so text appended at the end of a range joins the
         * span either way. Returns the FLAG_ bits from setSpannable.
         */
        public int execute(SpannableStringBuilder spanBuilder) {
            if (AndroidInstantRuntime.support($ipChange, "80412")) {
                return ((Integer)$ipChange.ipc$dispatch("80412", new Object[]{this, spanBuilder})).intValue();
            } else {
                int spanFlag = this.start == 0 ? 18 : 34;
                return this.setSpannable(spanBuilder, this.start, this.end, this.what, spanFlag);
            }
        }

        /**
         * Applies what over the given range instead of this operation's own start and end; nested
         * operations run this way with their parent's range.
         */
        public int execute(SpannableStringBuilder spanBuilder, int start, int end) {
            if (AndroidInstantRuntime.support($ipChange, "80415")) {
                return ((Integer)$ipChange.ipc$dispatch("80415", new Object[]{this, spanBuilder, start, end})).intValue();
            } else {
                int spanFlag = start == 0 ? 18 : 34;
                return this.setSpannable(spanBuilder, start, end, this.what, spanFlag);
            }
        }

        /**
         * Sets object over [start, end) and returns FLAG_FONT_SIZE (1) for size spans,
         * FLAG_FONT_COLOR (2) for color, URL or ATagSpan spans, and 0 otherwise. A list is walked
         * from last to first with the bits ORed together. Each element is passed as its own
         * object, so it lands in the SetSpanOperation branch and runs with this range. Empty or
         * reversed ranges set nothing, and neither does a null object.
         */
        private int setSpannable(SpannableStringBuilder spanBuilder, int start, int end, Object object, int flag) {
            if (AndroidInstantRuntime.support($ipChange, "80417")) {
                return ((Integer)$ipChange.ipc$dispatch("80417", new Object[]{this, spanBuilder, start, end, object, flag})).intValue();
            } else {
                int types;
                if (object instanceof List) {
                    types = 0;
                    List<SpannableHelper.SetSpanOperation> operationList = (List)object;

                    // Example: a list [sizeOp, colorOp] sets the color span first, then the size
                    // span, and returns 1 | 2 = 3.
                    for(int i = operationList.size() - 1; i >= 0; --i) {
                        Object obj = operationList.get(i);
                        types = types | ((SpannableHelper.SetSpanOperation)obj).setSpannable(spanBuilder, start, end, obj, flag);
                    }

                    return types;
                } else if (end <= start) {
                    return 0;
                } else {
                    if (object == null) {
                        if (MistCore.getInstance().isDebug()) {
                            KbdLog.d("content with default style.");
                        }
                    } else {
                        if (object instanceof SpannableHelper.SetSpanOperation) {
                            return ((SpannableHelper.SetSpanOperation)object).execute(spanBuilder, start, end);
                        }

                        types = 0;
                        spanBuilder.setSpan(object, start, end, flag);
                        if (!(object instanceof AbsoluteSizeSpan) && !(object instanceof RelativeSizeSpan)) {
                            if (!(object instanceof ForegroundColorSpan) && !(object instanceof URLSpan) && !(object instanceof ATagSpan)) {
                                return types;
                            }

                            types = 2;
                        } else {
                            types = 1;
                        }

                        return types;
                    }

                    return 0;
                }
            }
        }
    }

    /**
     * SAX handler that builds styled text from the prepared markup. characters appends each run to
     * text and records an Op holding the marks of all open tags. handleStartTag pushes a Section
     * on markStack, handleEndTag pops it, and block tags insert newlines directly. After parsing,
     * convertMarkList applies each Op's marks to its range. start_old, end_old, endHeader and
     * convert work on spanStack and operationsList instead of markStack and opList.
     */
    public static class HtmlParser extends DefaultHandler {
        private static transient IpChange $ipChange;
        /**
         * Sizes per density unit for h1 to h6, indexed by header level 0 to 5; setSpan scales them
         * by density and format.scaleOutput.
         */
        static final float[] HEADER_SIZES = new float[]{32.0F, 24.0F, 18.7F, 16.0F, 13.3F, 12.1F};
        private SpannableStringBuilder text;
        private List<SpannableHelper.SetSpanOperation> spanStack;
        private List<SpannableHelper.SetSpanOperation> operationsList;
        /**
         * The ATagSpan of the a tag being parsed, kept so startImg can attach a link span to
         * images inside it; cleared when an a tag ends.
         */
        private ATagSpan handleClickSpan;
        /**
         * One Op per characters callback, in document order; convertMarkList walks it.
         */
        private List<SpannableHelper.HtmlParser.Op> opList;
        /**
         * Open tags from outermost to innermost; each Section holds the mark its start tag pushed.
         */
        private List<SpannableHelper.HtmlParser.Section> markStack;
        private final float density;
        private final MistContext context;
        private final TextFormat format;
        private final ATagSpan.LinkHandler linkHandler;
        private final Html.ImageGetter imageGetter;

        /**
         * Rewrites exactly "<br>" and "&nbsp;" so the source can parse as XML. It then wraps the
         * result in <body> so several top-level nodes and bare text form one document;
         * startElement and endElement skip that element. Other spellings such as "<BR>" are left
         * as they are.
         */
        private static String prepare(String htmlText) {
            if (AndroidInstantRuntime.support($ipChange, "80513")) {
                return (String)$ipChange.ipc$dispatch("80513", new Object[]{htmlText});
            } else {
                String output = htmlText.replace("<br>", "<br/>").replace("&nbsp;", " ");
                print("prepare:%s", output);
                return "<body>" + CharacterHelper.prepareHtmlSource(output) + "</body>";
            }
        }

        /**
         * density is read once from the display info and used for header and font sizes. text
         * stays null until startDocument, so a SAX reader must drive the parser before
         * convertMarkList is called.
         */
        public HtmlParser(MistContext context, TextFormat format, ATagSpan.LinkHandler linkHandler, Html.ImageGetter imageGetter) {
            this.spanStack = new ArrayList();
            this.operationsList = new ArrayList();
            this.handleClickSpan = null;
            this.markStack = new ArrayList();
            this.opList = new ArrayList();
            this.density = context.getDisplayInfo().getDensity();
            this.context = context;
            this.format = format;
            this.linkHandler = linkHandler;
            this.imageGetter = imageGetter;
        }

        /**
         * Applies operationsList from last to first; after each operation, the default color and
         * size go wherever it set none. When the final operation is zero-length and ends before
         * the text does, it gets only the defaults, from its start to the end of the text. With no
         * operations at all, the whole text gets the defaults.
         */
        private Spannable convert() {
            if (AndroidInstantRuntime.support($ipChange, "80452")) {
                return (Spannable)$ipChange.ipc$dispatch("80452", new Object[]{this});
            } else {
                int lastIndex = this.text.length();
                if (this.operationsList.isEmpty()) {
                    if (lastIndex > 0) {
                        appendNodeStyles(this.text, 0, lastIndex, 0, this.format);
                    }

                    return this.text;
                } else {
                    for(int i = this.operationsList.size() - 1; i >= 0; --i) {
                        SpannableHelper.SetSpanOperation so = (SpannableHelper.SetSpanOperation)this.operationsList.get(i);
                        if (i == this.operationsList.size() - 1 && so.end == so.start && so.end < lastIndex) {
                            appendNodeStyles(this.text, so.start, lastIndex, 0, this.format);
                        } else {
                            int flag = so.execute(this.text);
                            appendNodeStyles(this.text, so.start, so.end, flag, this.format);
                        }
                    }

                    return this.text;
                }
            }
        }

        /**
         * An Op with no marks gets only the default color and size. Otherwise its Font marks are
         * merged into one, outer first so inner attributes win. The other marks are set over the
         * run, and each ATagSpan is replaced by a new ATagSpan(mark) first, so every run gets its
         * own instance. Then the merged font is set and the defaults fill any missing size or
         * color. Example: for <font color="#f00"><font size="20">x</font></font>, x gets both
         * color and size.
         */
        private Spannable convertMarkList() {
            if (AndroidInstantRuntime.support($ipChange, "80456")) {
                return (Spannable)$ipChange.ipc$dispatch("80456", new Object[]{this});
            } else {
                Iterator opIterator = this.opList.iterator();

                while(opIterator.hasNext()) {
                    SpannableHelper.HtmlParser.Op op = (SpannableHelper.HtmlParser.Op)opIterator.next();
                    if (op.markList == null) {
                        appendNodeStyles(this.text, op.start, op.end, 0, this.format);
                    } else {
                        SpanMark.Font fontMark = new SpanMark.Font();
                        int flag = 0;
                        Iterator markIterator = op.markList.iterator();

                        while(markIterator.hasNext()) {
                            Object mark = markIterator.next();
                            // A null mark is skipped. mergeFontMark returns true for Font marks
                            // after copying their fields, so those marks are not set on their own.
                            if (mark != null && !this.mergeFontMark(fontMark, mark)) {
                                if (mark instanceof ATagSpan) {
                                    mark = new ATagSpan((ATagSpan)mark);
                                }

                                // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
                                flag |= this.setSpan(mark, op.start, op.end, 17);
                            }
                        }

                        flag |= this.setSpan(fontMark, op.start, op.end, 17);
                        // flag tells appendNodeStyles which of size (1) and color (2) a tag
                        // already set, so the format's defaults do not override them.
                        appendNodeStyles(this.text, op.start, op.end, flag, this.format);
                    }
                }

                return this.text;
            }
        }

        /**
         * Copies each non-empty attribute of a Font mark into fontMark. A later mark in the list
         * thus overrides an earlier one field by field, and empty fields keep the earlier value.
         * Any other mark returns false and changes nothing.
         */
        private boolean mergeFontMark(SpanMark.Font fontMark, Object what) {
            if (AndroidInstantRuntime.support($ipChange, "80509")) {
                return (Boolean)$ipChange.ipc$dispatch("80509", new Object[]{this, fontMark, what});
            } else {
                if (what instanceof SpanMark.Font) {
                    SpanMark.Font font = (SpanMark.Font)what;
                    if (!TextUtils.isEmpty(font.mSize)) {
                        fontMark.mSize = font.mSize;
                    }

                    if (!TextUtils.isEmpty(font.mColor)) {
                        fontMark.mColor = font.mColor;
                    }

                    if (!TextUtils.isEmpty(font.mFace)) {
                        fontMark.mFace = font.mFace;
                    }

                    if (!TextUtils.isEmpty(font.mWeight)) {
                        fontMark.mWeight = font.mWeight;
                    }

                    return true;
                } else {
                    return false;
                }
            }
        }

        /**
         * Converts one mark into Android spans over [start, end) with flag and returns the FLAG_
         * bits for size (1) and color (2). Lists are walked in order, and SetSpanOperations run
         * over this range. Simple SpanMarks map to fixed spans, Header and Font are handled in
         * full here, and any other object is set as a span as it is.
         */
        private int setSpan(Object spanObj, int start, int end, int flag) {
            if (AndroidInstantRuntime.support($ipChange, "80522")) {
                return (Integer)$ipChange.ipc$dispatch("80522", new Object[]{this, spanObj, start, end, flag});
            } else {
                int types;
                List list;
                if (spanObj instanceof List) {
                    types = 0;
                    list = (List)spanObj;

                    Object obj;
                    for(Iterator spanIterator = list.iterator(); spanIterator.hasNext(); types |= this.setSpan(obj, start, end, flag)) {
                        obj = spanIterator.next();
                    }

                    return types;
                } else if (spanObj instanceof SpannableHelper.SetSpanOperation) {
                    return ((SpannableHelper.SetSpanOperation)spanObj).execute(this.text, start, end);
                } else {
                    types = 0;
                    Object mark = spanObj;
                    // StyleSpan 1 and 2 are Typeface.BOLD and Typeface.ITALIC; big and small scale
                    // the surrounding size by 1.25 and 0.8.
                    if (spanObj instanceof SpanMark.Bold) {
                        mark = new StyleSpan(1);
                    } else if (spanObj instanceof SpanMark.Italic) {
                        mark = new StyleSpan(2);
                    } else if (spanObj instanceof SpanMark.Big) {
                        mark = new RelativeSizeSpan(1.25F);
                    } else if (spanObj instanceof SpanMark.Small) {
                        mark = new RelativeSizeSpan(0.8F);
                    } else if (spanObj instanceof SpanMark.Blockquote) {
                        mark = new QuoteSpan();
                    } else if (spanObj instanceof SpanMark.Super) {
                        mark = new SuperscriptSpan();
                    } else if (spanObj instanceof SpanMark.Sub) {
                        mark = new SubscriptSpan();
                    } else if (spanObj instanceof SpanMark.Underline) {
                        mark = new UnderlineSpan();
                    } else if (spanObj instanceof SpanMark.Strike) {
                        mark = new StrikethroughSpan();
                    } else {
                        int endFlag;
                        // mLevel is the tag digit minus '1', so h1 is 0 and h6 is 5. The size is
                        // ceil(HEADER_SIZES[level] * density * scaleOutput); for example, h2 with
                        // density 3 and scale 1 gives ceil(24 * 3) = 72. format.htmlMaxFontSize
                        // keeps the largest size set so far and is NaN until the first.
                        if (spanObj instanceof SpanMark.Header) {
                            endFlag = ((SpanMark.Header)spanObj).mLevel;
                            float size = HEADER_SIZES[endFlag] * this.density;
                            int intSize = (int)Math.ceil(size * this.format.scaleOutput);
                            AbsoluteSizeSpan headerSpan = new AbsoluteSizeSpan(intSize);
                            if (Float.isNaN(this.format.htmlMaxFontSize)) {
                                this.format.htmlMaxFontSize = (float)intSize;
                            } else {
                                this.format.htmlMaxFontSize = Math.max(this.format.htmlMaxFontSize, (float)intSize);
                            }

                            // For a header holding one text run, the range is widened by one on
                            // each side. It then covers the newline handleStartTag appends before
                            // the header text and the one handleEndTag appends after it. Returning
                            // 3 sets both bits, so appendNodeStyles adds neither the default size
                            // nor the default color to the run.
                            this.setSpan(headerSpan, start - 1, end + 1, flag);
                            this.setSpan(new StyleSpan(1), start - 1, end + 1, flag);
                            return 3;
                        }

                        if (spanObj instanceof SpanMark.Font) {
                            SpanMark.Font fontMark = (SpanMark.Font)spanObj;
                            if (fontMark.mSize != null) {
                                // The size attribute is parsed as a Flex dimension and is
                                // UNDEFINED when it does not parse; an undefined size keeps the
                                // format's own size.
                                long size = FlexParseUtil.parseDimension(fontMark.mSize, FlexDimension.UNDEFINED(), this.context.isAppX());
                                int intSize = (int)this.format.getSize();
                                DisplayInfo displayInfo = this.context.getDisplayInfo();
                                // With sp font sizes enabled, one case goes through
                                // DisplayTextNode.calculateFontSize: the attribute text equals the
                                // number TemplateExpressionUtil.autoNumber prints for the scaled
                                // value. Any other text is converted as dp with
                                // TypedValue.applyDimension, where unit 1 is COMPLEX_UNIT_DIP.
                                // Without sp sizes, the pixel value is scaled by scaleOutput and
                                // floored.
                                if (displayInfo.isUseSpFontSize() && !FlexDimension.isUndefinedL(size)) {
                                    float valueInPixel = (float)FlexDimension.numScaled(size, this.format.scaleOutput);
                                    if (TextUtils.equals(fontMark.mSize, TemplateExpressionUtil.autoNumber(valueInPixel).toString())) {
                                        intSize = Math.round(DisplayTextNode.calculateFontSize(valueInPixel, displayInfo));
                                    } else {
                                        intSize = Math.round(TypedValue.applyDimension(1, valueInPixel, displayInfo.getDisplayMetrics()));
                                    }
                                } else if (!FlexDimension.isUndefinedL(size)) {
                                    intSize = (int)Math.floor((double)(FlexDimension.getPixelValue(size, this.density) * this.format.scaleOutput));
                                }

                                this.text.setSpan(new AbsoluteSizeSpan(intSize), start, end, flag);
                                // endFlag is reused here as the size bit, and the color branch
                                // below reuses it for the parsed color.
                                endFlag = 1;
                                if (Float.isNaN(this.format.htmlMaxFontSize)) {
                                    this.format.htmlMaxFontSize = (float)intSize;
                                } else {
                                    this.format.htmlMaxFontSize = Math.max(this.format.htmlMaxFontSize, (float)intSize);
                                }

                                types |= endFlag;
                            }

                            if (fontMark.mColor != null) {
                                endFlag = FlexParseUtil.getHtmlColor(fontMark.mColor, this.context.isAppX());
                                this.text.setSpan(new ForegroundColorSpan(endFlag), start, end, flag);
                                types |= 2;
                            }

                            // The face is resolved with selectFontName. A weight of 1 or more on
                            // API 28+ builds a weighted Typeface from that face, or from
                            // Typeface.DEFAULT when no face resolved, with italic taken from
                            // format.fontStyle. Otherwise a CustomStyleSpan is set with
                            // format.fontStyle and the face's typeface, which may be null. A
                            // weight that does not parse becomes -1 and is ignored.
                            if (fontMark.mFace != null || fontMark.mWeight != null) {
                                FontInfo fontInfo = null;
                                if (fontMark.mFace != null) {
                                    fontInfo = SpannableHelper.selectFontName(this.context.context, fontMark.mFace);
                                }

                                int intWeight = -1;
                                if (fontMark.mWeight != null) {
                                    intWeight = (int)FlexParseUtil.parseNumber(fontMark.mWeight, -1.0F);
                                }

                                if (intWeight >= 1 && Build.VERSION.SDK_INT >= 28) {
                                    Typeface tempTypeface = Typeface.DEFAULT;
                                    if (fontInfo != null && fontInfo.typeface != null) {
                                        tempTypeface = fontInfo.typeface;
                                    }

                                    boolean italic = this.format.fontStyle == 2 || this.format.fontStyle == 3;
                                    Typeface tf = Typeface.create((Typeface)tempTypeface, intWeight, italic);
                                    this.text.setSpan(new CustomStyleSpan(this.format.fontStyle, tf), start, end, flag);
                                } else {
                                    this.text.setSpan(new CustomStyleSpan(this.format.fontStyle, fontInfo != null ? fontInfo.typeface : null), start, end, flag);
                                }
                            }

                            // Face and weight add no bit; only size and color affect the defaults
                            // appendNodeStyles adds.
                            return types;
                        }
                    }

                    // The type bits are taken from spanObj, not from the converted mark, so a Big
                    // or Small mark reports 0 and the run still gets the default AbsoluteSizeSpan.
                    this.text.setSpan(mark, start, end, flag);
                    if (!(spanObj instanceof AbsoluteSizeSpan) && !(spanObj instanceof RelativeSizeSpan)) {
                        if (!(spanObj instanceof ForegroundColorSpan) && !(spanObj instanceof URLSpan)) {
                            return types;
                        }

                        types = 2;
                    } else {
                        types = 1;
                    }

                    return types;
                }
            }
        }

        /**
         * Adds the format's default color and size to [start, end) where flags show no tag set
         * them. A missing bit 2 adds colors as a TextAppearanceSpan, or else color as a
         * ForegroundColorSpan. A missing bit 1 adds an AbsoluteSizeSpan of format.getSize(). Empty
         * ranges get nothing, and flag 33 keeps these spans from growing onto text inserted at
         * either edge.
         */
        private static void appendNodeStyles(SpannableStringBuilder builder, int start, int end, int flags, TextFormat format) {
            if (AndroidInstantRuntime.support($ipChange, "80439")) {
                $ipChange.ipc$dispatch("80439", new Object[]{builder, start, end, flags, format});
            } else if (start != end) {
                if ((flags & 2) == 0) {
                    if (format.colors != null) {
                        builder.setSpan(new TextAppearanceSpan((String)null, 0, 0, format.colors, format.colors), start, end, 33);
                    } else if (format.color != null) {
                        builder.setSpan(new ForegroundColorSpan(format.color.intValue()), start, end, 33);
                    }
                }

                if ((flags & 1) == 0) {
                    builder.setSpan(new AbsoluteSizeSpan(format.getSize()), start, end, 33);
                }

            }
        }

        @Override
        public void startDocument() throws SAXException {
            if (AndroidInstantRuntime.support($ipChange, "80586")) {
                $ipChange.ipc$dispatch("80586", new Object[]{this});
            } else {
                print("startDocument");
                // text is created per document, so every Op position counts from 0.
                this.text = new SpannableStringBuilder();
            }
        }

        @Override
        public void endDocument() throws SAXException {
            if (AndroidInstantRuntime.support($ipChange, "80465")) {
                $ipChange.ipc$dispatch("80465", new Object[]{this});
            } else {
                print("endDocument");
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            if (AndroidInstantRuntime.support($ipChange, "80445")) {
                $ipChange.ipc$dispatch("80445", new Object[]{this, ch, start, length});
            } else {
                // SAX may deliver one text node in several calls, and each call becomes its own Op
                // with the same marks. The marks are copied out of markStack now, because later
                // end tags pop it.
                SpannableHelper.HtmlParser.Op op = new SpannableHelper.HtmlParser.Op();
                op.start = this.text.length();
                this.text.append(new String(ch, start, length));
                op.end = op.start + length;
                if (!this.markStack.isEmpty()) {
                    op.markList = new ArrayList();
                    Iterator sectionIterator = this.markStack.iterator();

                    while(sectionIterator.hasNext()) {
                        SpannableHelper.HtmlParser.Section section = (SpannableHelper.HtmlParser.Section)sectionIterator.next();
                        op.markList.add(section.mark);
                    }
                }

                this.opList.add(op);
            }
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            if (AndroidInstantRuntime.support($ipChange, "80589")) {
                $ipChange.ipc$dispatch("80589", new Object[]{this, uri, localName, qName, attributes});
            } else {
                print("startElement:<%s> attrs.length=%d", new Object[]{qName, attributes.getLength()});
                // A body tag written in the source itself is skipped the same way as the wrapper
                // added by prepare.
                if (!"body".equals(qName)) {
                    this.handleStartTag(qName, attributes);
                }
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            if (AndroidInstantRuntime.support($ipChange, "80469")) {
                $ipChange.ipc$dispatch("80469", new Object[]{this, uri, localName, qName});
            } else {
                print("endElement:</%s>", new Object[]{qName});
                if (!"body".equals(qName)) {
                    this.handleEndTag(qName);
                }
            }
        }

        /**
         * Tag names are matched case-insensitively. Every tag that pushes a mark here pops it in
         * handleEndTag. p, div, br and img push none, and unknown tags are ignored on both sides,
         * so markStack depth follows the nesting of the recognized tags.
         */
        private void handleStartTag(String tag, Attributes attributes) {
            if (AndroidInstantRuntime.support($ipChange, "80501")) {
                $ipChange.ipc$dispatch("80501", new Object[]{this, tag, attributes});
            } else if (tag.equalsIgnoreCase("br")) {
                // line breaks are appended when the tag ends
                ;
            } else if (tag.equalsIgnoreCase("p")) {
                handleP(this.text);
            } else if (tag.equalsIgnoreCase("div")) {
                handleP(this.text);
            } else if (tag.equalsIgnoreCase("strong")) {
                start(this.text, new SpanMark.Bold(), this);
            } else if (tag.equalsIgnoreCase("b")) {
                start(this.text, new SpanMark.Bold(), this);
            } else if (tag.equalsIgnoreCase("em")) {
                start(this.text, new SpanMark.Italic(), this);
            } else if (tag.equalsIgnoreCase("cite")) {
                start(this.text, new SpanMark.Italic(), this);
            } else if (tag.equalsIgnoreCase("dfn")) {
                start(this.text, new SpanMark.Italic(), this);
            } else if (tag.equalsIgnoreCase("i")) {
                start(this.text, new SpanMark.Italic(), this);
            } else if (tag.equalsIgnoreCase("big")) {
                start(this.text, new SpanMark.Big(), this);
            } else if (tag.equalsIgnoreCase("small")) {
                start(this.text, new SpanMark.Small(), this);
            } else if (tag.equalsIgnoreCase("font")) {
                startFontNew(this.text, attributes, this);
            } else if (tag.equalsIgnoreCase("blockquote")) {
                handleP(this.text);
                start(this.text, new SpanMark.Blockquote(), this);
            } else if (tag.equalsIgnoreCase("tt")) {
                start(this.text, new SpanMark.Monospace(), this);
            } else if (tag.equalsIgnoreCase("a")) {
                startA(this.text, attributes, this, this.linkHandler);
            } else if (tag.equalsIgnoreCase("u")) {
                start(this.text, new SpanMark.Underline(), this);
            } else if (tag.equalsIgnoreCase("sup")) {
                start(this.text, new SpanMark.Super(), this);
            } else if (tag.equalsIgnoreCase("sub")) {
                start(this.text, new SpanMark.Sub(), this);
            } else if (!tag.equalsIgnoreCase("s") && !tag.equalsIgnoreCase("strike")) {
                // h1 to h6 start on a new line; tag.charAt(1) - 49 maps '1'..'6' to level 0..5.
                if (tag.length() == 2 && Character.toLowerCase(tag.charAt(0)) == 'h' && tag.charAt(1) >= '1' && tag.charAt(1) <= '6') {
                    this.text.append("\n");
                    start(this.text, new SpanMark.Header(tag.charAt(1) - 49), this);
                } else if (tag.equalsIgnoreCase("img")) {
                    startImg(this.text, attributes, this);
                }
            } else {
                start(this.text, new SpanMark.Strike(), this);
            }

        }

        /**
         * end pops the top Section whatever kind and repl are passed. The SAX parser reports only
         * end tags that match the open ones, so the popped Section is the one the same tag pushed.
         */
        private void handleEndTag(String tag) {
            if (AndroidInstantRuntime.support($ipChange, "80494")) {
                $ipChange.ipc$dispatch("80494", new Object[]{this, tag});
            } else if (tag.equalsIgnoreCase("br")) {
                handleBr(this.text);
            } else if (tag.equalsIgnoreCase("p")) {
                handleP(this.text);
            } else if (tag.equalsIgnoreCase("div")) {
                handleP(this.text);
            } else if (tag.equalsIgnoreCase("strong")) {
                end(this.text, SpanMark.Bold.class, new StyleSpan(1), this);
            } else if (tag.equalsIgnoreCase("b")) {
                end(this.text, SpanMark.Bold.class, new StyleSpan(1), this);
            } else if (tag.equalsIgnoreCase("em")) {
                end(this.text, SpanMark.Italic.class, new StyleSpan(2), this);
            } else if (tag.equalsIgnoreCase("cite")) {
                end(this.text, SpanMark.Italic.class, new StyleSpan(2), this);
            } else if (tag.equalsIgnoreCase("dfn")) {
                end(this.text, SpanMark.Italic.class, new StyleSpan(2), this);
            } else if (tag.equalsIgnoreCase("i")) {
                end(this.text, SpanMark.Italic.class, new StyleSpan(2), this);
            } else if (tag.equalsIgnoreCase("big")) {
                end(this.text, SpanMark.Big.class, new RelativeSizeSpan(1.25F), this);
            } else if (tag.equalsIgnoreCase("small")) {
                end(this.text, SpanMark.Small.class, new RelativeSizeSpan(0.8F), this);
            } else if (tag.equalsIgnoreCase("font")) {
                end(this.text, SpanMark.Font.class, (Object)null, this);
            } else if (tag.equalsIgnoreCase("blockquote")) {
                handleP(this.text);
                end(this.text, SpanMark.Blockquote.class, new QuoteSpan(), this);
            } else if (tag.equalsIgnoreCase("tt")) {
                end(this.text, SpanMark.Monospace.class, new TypefaceSpan("monospace"), this);
            } else if (tag.equalsIgnoreCase("a")) {
                end(this.text, SpanMark.A.class, (Object)null, this);
                // Images after the link no longer get a link span.
                this.handleClickSpan = null;
            } else if (tag.equalsIgnoreCase("u")) {
                end(this.text, SpanMark.Underline.class, new UnderlineSpan(), this);
            } else if (tag.equalsIgnoreCase("sup")) {
                end(this.text, SpanMark.Super.class, new SuperscriptSpan(), this);
            } else if (tag.equalsIgnoreCase("sub")) {
                end(this.text, SpanMark.Sub.class, new SubscriptSpan(), this);
            } else if (!tag.equalsIgnoreCase("s") && !tag.equalsIgnoreCase("strike")) {
                if (tag.length() == 2 && Character.toLowerCase(tag.charAt(0)) == 'h' && tag.charAt(1) >= '1' && tag.charAt(1) <= '6') {
                    this.text.append("\n");
                    end(this.text, SpanMark.Header.class, (Object)null, this);
                }
            } else {
                end(this.text, SpanMark.Strike.class, new StrikethroughSpan(), this);
            }

        }

        /**
         * Ensures a paragraph break. Text ending in "\n\n" is left alone, and text ending in one
         * "\n" gets one more. Other non-empty text gets "\n\n", and empty text gets nothing, so a
         * leading p adds no blank lines. Example: "abc" becomes "abc\n\n".
         */
        private static void handleP(SpannableStringBuilder text) {
            if (AndroidInstantRuntime.support($ipChange, "80498")) {
                $ipChange.ipc$dispatch("80498", new Object[]{text});
            } else {
                int len = text.length();
                if (len >= 1 && text.charAt(len - 1) == '\n') {
                    if (len >= 2 && text.charAt(len - 2) == '\n') {
                        return;
                    }

                    text.append("\n");
                } else if (len != 0) {
                    text.append("\n\n");
                }

            }
        }

        /**
         * br adds one newline when its end tag arrives; prepare turns "<br>" into "<br/>", so the
         * tag closes at once.
         */
        private static void handleBr(SpannableStringBuilder text) {
            if (AndroidInstantRuntime.support($ipChange, "80488")) {
                $ipChange.ipc$dispatch("80488", new Object[]{text});
            } else {
                text.append("\n");
            }
        }

        /**
         * Returns the last span of kind in the whole text, in getSpans order, or null when there
         * is none.
         */
        private static Object getLast(Spanned text, Class kind) {
            if (AndroidInstantRuntime.support($ipChange, "80486")) {
                return $ipChange.ipc$dispatch("80486", new Object[]{text, kind});
            } else {
                Object[] objs = text.getSpans(0, text.length(), kind);
                if (objs.length == 0) {
                    return null;
                } else {
                    return objs[objs.length - 1];
                }
            }
        }

        /**
         * Collects the elements of a List recursively, and a SetSpanOperation contributes its
         * what, also recursively. Any other value, a List included, is added itself after its
         * elements.
         */
        private static void collectMarks(Object mark, List<Object> markList) {
            if (AndroidInstantRuntime.support($ipChange, "80449")) {
                $ipChange.ipc$dispatch("80449", new Object[]{mark, markList});
            } else {
                if (mark instanceof List) {
                    List<Object> list = (List)mark;
                    Iterator markIterator = list.iterator();

                    while(markIterator.hasNext()) {
                        Object o = markIterator.next();
                        collectMarks(o, markList);
                    }
                }

                if (mark instanceof SpannableHelper.SetSpanOperation) {
                    collectMarks(((SpannableHelper.SetSpanOperation)mark).what, markList);
                } else {
                    markList.add(mark);
                }

            }
        }

        /**
         * Pushes one Section for the tag: a plain mark as it is, and a List or SetSpanOperation as
         * the list collectMarks builds from it. text is not used.
         */
        private static void start(SpannableStringBuilder text, Object mark, SpannableHelper.HtmlParser self) {
            if (AndroidInstantRuntime.support($ipChange, "80573")) {
                $ipChange.ipc$dispatch("80573", new Object[]{text, mark, self});
            } else {
                if (!(mark instanceof List) && !(mark instanceof SpannableHelper.SetSpanOperation)) {
                    self.markStack.add(new SpannableHelper.HtmlParser.Section(mark));
                } else {
                    ArrayList markList = new ArrayList();
                    collectMarks(mark, markList);
                    self.markStack.add(new SpannableHelper.HtmlParser.Section(markList));
                }

            }
        }

        /**
         * Pops the innermost open Section; text, kind and repl are not used. It must run once for
         * each start.
         */
        private static void end(SpannableStringBuilder text, Class kind, Object repl, SpannableHelper.HtmlParser self) {
            if (AndroidInstantRuntime.support($ipChange, "80460")) {
                $ipChange.ipc$dispatch("80460", new Object[]{text, kind, repl, self});
            } else {
                int len = self.markStack.size() - 1;
                self.markStack.remove(len);
            }
        }

        /**
         * Works by text position on operationsList and spanStack. It closes the last operation at
         * the current length and attaches the open marks to it. It then opens a zero-length
         * operation at that length and pushes mark. The first call with text already present
         * records that text as an unstyled operation.
         */
        private static void start_old(SpannableStringBuilder text, Object mark, SpannableHelper.HtmlParser self) {
            if (AndroidInstantRuntime.support($ipChange, "80607")) {
                $ipChange.ipc$dispatch("80607", new Object[]{text, mark, self});
            } else {
                int len = text.length();
                List spanStack = self.spanStack;
                List operationsList = self.operationsList;
                SpannableHelper.SetSpanOperation lastOp = null;
                if (operationsList.size() > 0) {
                    lastOp = (SpannableHelper.SetSpanOperation)operationsList.get(operationsList.size() - 1);
                    if (lastOp.start < len) {
                        lastOp.end = len;
                        if (spanStack.size() > 0) {
                            lastOp.appendSpans(spanStack);
                        }
                    }
                } else {
                    if (len > 0) {
                        operationsList.add(new SpannableHelper.SetSpanOperation(0, len, (Object)null));
                    }

                    lastOp = null;
                }

                if (lastOp == null || lastOp.start < len) {
                    operationsList.add(new SpannableHelper.SetSpanOperation(len, len, (Object)null));
                }

                spanStack.add(new SpannableHelper.SetSpanOperation(mark));
            }
        }

        /**
         * Counterpart of start_old. The top mark is replaced by repl when it is of kind. The last
         * operation is closed at the current length with the open marks attached, and a new empty
         * one is opened. Finally the top mark is popped. Nothing is closed when no text followed
         * the last change.
         */
        private static void end_old(SpannableStringBuilder text, Class kind, Object repl, SpannableHelper.HtmlParser self) {
            if (AndroidInstantRuntime.support($ipChange, "80479")) {
                $ipChange.ipc$dispatch("80479", new Object[]{text, kind, repl, self});
            } else {
                int len = text.length();
                List<SpannableHelper.SetSpanOperation> spanStack = self.spanStack;
                if (repl != null && kind != null) {
                    SpannableHelper.SetSpanOperation lastOp = (SpannableHelper.SetSpanOperation)spanStack.get(spanStack.size() - 1);
                    if (kind.isInstance(lastOp.what)) {
                        lastOp.what = repl;
                    }
                }

                List<SpannableHelper.SetSpanOperation> operationsList = self.operationsList;
                if (operationsList.isEmpty()) {
                    KbdLog.w("error ops is empty: text=" + text.toString() + " type=" + kind + " replace=" + repl);
                } else {
                    SpannableHelper.SetSpanOperation lastOp = (SpannableHelper.SetSpanOperation)operationsList.get(operationsList.size() - 1);
                    if (lastOp.end < len) {
                        lastOp.end = len;
                        if (self.spanStack.size() > 0) {
                            lastOp.appendSpans(self.spanStack);
                        }

                        operationsList.add(new SpannableHelper.SetSpanOperation(len, len, (Object)null));
                    }
                }

                if (spanStack.size() > 0) {
                    spanStack.remove(spanStack.size() - 1);
                }

            }
        }

        /**
         * Collects the color, size, face and weight attributes, each null when absent, into one
         * Font mark; conversion to spans waits for convertMarkList.
         */
        private static void startFontNew(SpannableStringBuilder text, Attributes attributes, SpannableHelper.HtmlParser self) {
            if (AndroidInstantRuntime.support($ipChange, "80598")) {
                $ipChange.ipc$dispatch("80598", new Object[]{text, attributes, self});
            } else {
                String color = attributes.getValue("", "color");
                String size = attributes.getValue("", "size");
                String face = attributes.getValue("", "face");
                String weight = attributes.getValue("", "weight");
                start(text, new SpanMark.Font(color, face, size, weight), self);
            }
        }

        /**
         * Builds size and color operations from the attributes right away and pushes them through
         * start as one Section built by collectMarks.
         */
        private static void startFont(SpannableStringBuilder text, Attributes attributes, SpannableHelper.HtmlParser self) {
            if (AndroidInstantRuntime.support($ipChange, "80593")) {
                $ipChange.ipc$dispatch("80593", new Object[]{text, attributes, self});
            } else {
                String color = attributes.getValue("", "color");
                String size = attributes.getValue("", "size");
                List<SpannableHelper.SetSpanOperation> opList = new ArrayList();
                float outerDensity = self.density;
                if (size != null) {
                    long realSize = FlexParseUtil.parseDimension(size, FlexDimension.ZERO(), self.context.isAppX());
                    int intSize;
                    if (FlexDimension.isZero(realSize)) {
                        intSize = FlexDimension.getPixelValue(realSize, outerDensity);
                    } else {
                        intSize = (int)self.format.getSize();
                    }

                    opList.add(new SpannableHelper.SetSpanOperation(new AbsoluteSizeSpan(intSize)));
                }

                if (color != null) {
                    int rgb = FlexParseUtil.getHtmlColor(color, self.context.isAppX());
                    opList.add(new SpannableHelper.SetSpanOperation(new MutableForegroundColorSpan(rgb)));
                }

                start(text, opList, self);
            }
        }

        /**
         * Closes a header for the operationsList path. It appends a newline and reads the level
         * from the top of spanStack. It builds size and bold operations and calls end. Then it
         * adds one more newline with default styles and moves the last operation to the new end of
         * the text. Here the size is not multiplied by scaleOutput.
         */
        private static void endHeader(SpannableStringBuilder text, SpannableHelper.HtmlParser self) {
            if (AndroidInstantRuntime.support($ipChange, "80476")) {
                $ipChange.ipc$dispatch("80476", new Object[]{text, self});
            } else {
                text.append("\n");
                List<SpannableHelper.SetSpanOperation> spanStack = self.spanStack;
                SpanMark.Header h = (SpanMark.Header)((SpannableHelper.SetSpanOperation)spanStack.get(spanStack.size() - 1)).what;
                List<SpannableHelper.SetSpanOperation> opList = new ArrayList();
                float strReplace = HEADER_SIZES[h.mLevel] * self.density;
                int intSize = (int)Math.ceil(strReplace);
                opList.add(new SpannableHelper.SetSpanOperation(new AbsoluteSizeSpan(intSize)));
                opList.add(new SpannableHelper.SetSpanOperation(new StyleSpan(1)));
                end(text, SpanMark.Header.class, opList, self);
                int len = text.length();
                text.append("\n");
                appendNodeStyles(text, len, len + 1, 0, self.format);
                List operationsList = self.operationsList;
                SpannableHelper.SetSpanOperation lastOp = (SpannableHelper.SetSpanOperation)operationsList.get(operationsList.size() - 1);
                lastOp.start = text.length();
                lastOp.end = text.length();
            }
        }

        /**
         * Inserts one U+FFFC object replacement character carrying a MistImageSpan. src names a
         * local image resource in the app's package, and url gives a Uri that is empty when
         * absent. width, height and baseline-offset are parsed with NaN as the fallback, and
         * original-size="true" is matched case-insensitively. The placeholder belongs to no Op, so
         * it gets no tag marks or default styles.
         */
        private static void startImg(SpannableStringBuilder text, Attributes attributes, SpannableHelper.HtmlParser self) {
            if (AndroidInstantRuntime.support($ipChange, "80601")) {
                $ipChange.ipc$dispatch("80601", new Object[]{text, attributes, self});
            } else {
                String src = attributes.getValue("", "src");
                String url = attributes.getValue("", "url");
                String width = attributes.getValue("", "width");
                String height = attributes.getValue("", "height");
                String baseline = attributes.getValue("", "baseline-offset");
                boolean isOriginal = "true".equalsIgnoreCase(attributes.getValue("", "original-size"));
                ImageDrawable.Image img = null;
                if (!TextUtils.isEmpty(src)) {
                    LocalImageInfo local = new LocalImageInfo();
                    local.resName = src;
                    local.packageName = self.context.context.getPackageName();
                    img = new ImageDrawable.Image(self.context.env, local);
                }

                int start = text.length();
                String placeHolderText = "\ufffc";
                text.append(placeHolderText);
                // The span gets the application Context from MistCore's client info provider, not
                // the parsing context.
                Context clientContext = MistCore.getInstance().getConfig().getClientInfoProvider().getApplicationContext();
                MistImageSpan imageSpan = new MistImageSpan(clientContext, !TextUtils.isEmpty(url) ? Uri.parse(url) : Uri.parse(""), img);
                imageSpan.setOriginalSize(isOriginal);
                imageSpan.setSize(ValueUtils.parseFloat(width, Float.NaN), ValueUtils.parseFloat(height, Float.NaN));
                imageSpan.setBaselineOffset(ValueUtils.parseFloat(baseline, Float.NaN));
                text.setSpan(imageSpan, start, text.length(), 33);
                // Inside an a tag the placeholder also gets a new ATagSpan built from the open
                // link's span.
                if (self.handleClickSpan != null) {
                    text.setSpan(imageSpan, start, text.length(), 33);
                    ATagSpan aspan = new ATagSpan(self.handleClickSpan);
                    text.setSpan(aspan, start, text.length(), 33);
                }

            }
        }

        private static void startA(SpannableStringBuilder text, Attributes attributes, SpannableHelper.HtmlParser self, ATagSpan.LinkHandler linkHandler) {
            if (AndroidInstantRuntime.support($ipChange, "80580")) {
                $ipChange.ipc$dispatch("80580", new Object[]{text, attributes, self, linkHandler});
            } else {
                // The href is read by qualified name, while the other tags read attributes with an
                // empty namespace URI.
                String href = attributes.getValue("href");
                ATagSpan newAtagSpan = new ATagSpan();
                newAtagSpan.listener = linkHandler;
                newAtagSpan.href = href;
                self.handleClickSpan = newAtagSpan;
                // The ATagSpan is pushed as a mark, so every text run inside the link gets its own
                // instance in convertMarkList. linkHandler must be non-null whenever the source
                // contains an a tag.
                start(text, newAtagSpan, self);
                linkHandler.setInteractive(true);
            }
        }

        /**
         * Has no body of its own. The format and arguments reach $ipChange only when support
         * reports a handler; otherwise nothing is printed.
         */
        private static void print(String fmt, Object... args) {
            if (AndroidInstantRuntime.support($ipChange, "80517")) {
                $ipChange.ipc$dispatch("80517", new Object[]{fmt, args});
            }
        }

        /**
         * The mark of one open tag: a SpanMark or span, or the list that start built with
         * collectMarks.
         */
        static class Section {
            Object mark;

            Section(Object mark) {
                this.mark = mark;
            }
        }

        /**
         * A text run [start, end) in text, with the marks that were open when it was read,
         * outermost first; a null markList means no tag was open.
         */
        static class Op {
            int start;
            int end;
            List<Object> markList;
        }
    }

    /**
     * Accepts only a file whose name equals target exactly, case included.
     */
    public static class CustomFontFileFilter implements FilenameFilter {
        private static transient IpChange $ipChange;
        String target;

        CustomFontFileFilter(String fileName) {
            this.target = fileName;
        }

        @Override
        public boolean accept(File dir, String name) {
            if (AndroidInstantRuntime.support($ipChange, "80300")) {
                return (Boolean)$ipChange.ipc$dispatch("80300", new Object[]{this, dir, name});
            } else {
                return TextUtils.equals(name, this.target);
            }
        }
    }

    /**
     * Result of selectFontName. fontName is the resolved family, or the short system name for a
     * generic family. typeface is null when no family could be loaded. selectFontName does not set
     * fontWeight.
     */
    public static class FontInfo {
        private static transient IpChange $ipChange;
        public Typeface typeface;
        public String fontName;
        public Integer fontWeight;

        /**
         * A FontInfo with Typeface.DEFAULT and no name or weight.
         */
        public static SpannableHelper.FontInfo createDefault() {
            if (AndroidInstantRuntime.support($ipChange, "80398")) {
                return (SpannableHelper.FontInfo)$ipChange.ipc$dispatch("80398", new Object[0]);
            } else {
                SpannableHelper.FontInfo fontInfo = new SpannableHelper.FontInfo();
                fontInfo.typeface = Typeface.DEFAULT;
                return fontInfo;
            }
        }
    }

    /**
     * Serves as style input for both builders and also as output. fromTextCSSNode stores the
     * resolved typeface here, and HtmlParser stores the largest absolute font size it set. colors
     * wins over color when both are set. fontStyle uses the Typeface style bits, 1 for bold and 2
     * for italic.
     */
    public static class TextFormat {
        private static transient IpChange $ipChange;
        public Integer color;
        public ColorStateList colors;
        public int size;
        public int fontStyle = 0;
        public Integer fontWeight = null;
        public String fontName;
        public Typeface typeface;
        /**
         * When true, bold text keeps its full size instead of shrinking by one density unit.
         */
        public boolean boldFontSameSize = false;
        public DisplayTextNode.TextDecorationParser.DecorationType textDecoration;
        /**
         * Multiplies getSize and the HTML header and font sizes.
         */
        public float scaleOutput = 1.0F;
        /**
         * NaN until HtmlParser sets a header or font size; after that, the largest such size.
         */
        public float htmlMaxFontSize = Float.NaN;
        private final float density;

        public TextFormat(float density) {
            this.textDecoration = DisplayTextNode.TextDecorationParser.DecorationType.NONE;
            this.density = density;
        }

        /**
         * The result is size times scaleOutput, floored. Bold text first loses density pixels
         * unless boldFontSameSize is set. Example: size 42, density 3, fontStyle 1 and scale 1
         * give 39; with boldFontSameSize the result is 42.
         */
        public int getSize() {
            if (AndroidInstantRuntime.support($ipChange, "80244")) {
                return ((Integer)$ipChange.ipc$dispatch("80244", new Object[]{this})).intValue();
            } else {
                return this.boldFontSameSize ? (int)Math.floor((double)((float)this.size * this.scaleOutput)) : (int)Math.floor((double)(((float)this.size - this.density * (float)(this.fontStyle & 1)) * this.scaleOutput));
            }
        }

        public float getHtmlMaxFontSize() {
            return AndroidInstantRuntime.support($ipChange, "80238") ? ((Float)$ipChange.ipc$dispatch("80238", new Object[]{this})).floatValue() : this.htmlMaxFontSize;
        }

        /**
         * Returns 400, the normal weight, when no weight is set; fromTextCSSNode compares against
         * it to skip creating a weighted Typeface.
         */
        public int getFontWeight() {
            if (AndroidInstantRuntime.support($ipChange, "80224")) {
                return ((Integer)$ipChange.ipc$dispatch("80224", new Object[]{this})).intValue();
            } else {
                return this.fontWeight == null ? 400 : this.fontWeight.intValue();
            }
        }
    }
}
