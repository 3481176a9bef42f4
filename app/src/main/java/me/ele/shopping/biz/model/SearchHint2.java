package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.router.RouteModelAlias;

import java.io.Serializable;

@RouteModelAlias("ShoppingSearchHint")
public class SearchHint2 implements Serializable {
    /**
     * Shared instance created once at class load; every chained setter mutates and returns this
     * same object, so calling one on EMPTY changes it for all holders, and new hints should come
     * from newInstance.
     */
    public static final SearchHint2 EMPTY = newInstance();
    private static transient IpChange $ipChange;
    /**
     * These three public fields are set by setDirect, setScheme and setWordTrack and have no
     * getters, so callers read them directly.
     */
    public boolean isDirect;
    public String scheme;
    public String wordTrack;
    /**
     * With these empty-string defaults the getters return "" rather than null until a setter
     * stores null.
     */
    private String color = "";
    private String content = "";
    private String factors4Box = "";
    private String factors4Button = "";
    private String guideTrack = "";
    private String hint = "";
    private String index = "";
    private String middlePageSchemeFromButton = "";
    private String middlePageSchemeFromInput = "";
    private String rankId = "";
    /**
     * No default here, so getUrl returns null until url(...) is called.
     */
    private String url;

    /**
     * Each call returns a distinct object, e.g. newInstance().hint("a").rankId("r") yields a hint
     * whose getHint is "a" and getRankId is "r", with the other strings still empty.
     */
    public static SearchHint2 newInstance() {
        IpChange ipChange = $ipChange;
        // Whenever the static hook claims a method's key, the whole call including its return
        // value comes from the hook, so for setters the field may not be written here.
        if (AndroidInstantRuntime.support(ipChange, "50734")) {
            return (SearchHint2) ipChange.ipc$dispatch("50734", new Object[0]);
        }
        return new SearchHint2();
    }

    /**
     * Setters store the argument as given, null included, replacing the empty default; no trimming
     * or checks are done.
     */
    public SearchHint2 hint(String hint) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50699")) {
            return (SearchHint2) ipChange.ipc$dispatch("50699", new Object[]{this, hint});
        }
        this.hint = hint;
        return this;
    }

    public SearchHint2 content(String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50581")) {
            return (SearchHint2) ipChange.ipc$dispatch("50581", new Object[]{this, content});
        }
        this.content = content;
        return this;
    }

    public SearchHint2 url(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50768")) {
            return (SearchHint2) ipChange.ipc$dispatch("50768", new Object[]{this, url});
        }
        this.url = url;
        return this;
    }

    public SearchHint2 rankId(String rankId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50745")) {
            return (SearchHint2) ipChange.ipc$dispatch("50745", new Object[]{this, rankId});
        }
        this.rankId = rankId;
        return this;
    }

    public SearchHint2 guideTrack(String guideTrack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50693")) {
            return (SearchHint2) ipChange.ipc$dispatch("50693", new Object[]{this, guideTrack});
        }
        this.guideTrack = guideTrack;
        return this;
    }

    public SearchHint2 factors4Button(String factors4Button) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50597")) {
            return (SearchHint2) ipChange.ipc$dispatch("50597", new Object[]{this, factors4Button});
        }
        this.factors4Button = factors4Button;
        return this;
    }

    public SearchHint2 factors4Box(String factors4Box) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50587")) {
            return (SearchHint2) ipChange.ipc$dispatch("50587", new Object[]{this, factors4Box});
        }
        this.factors4Box = factors4Box;
        return this;
    }

    public SearchHint2 middlePageSchemeFromButton(String middlePageSchemeFromButton) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50722")) {
            return (SearchHint2) ipChange.ipc$dispatch("50722", new Object[]{this, middlePageSchemeFromButton});
        }
        this.middlePageSchemeFromButton = middlePageSchemeFromButton;
        return this;
    }

    public SearchHint2 middlePageSchemeFromInput(String middlePageSchemeFromInput) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50725")) {
            return (SearchHint2) ipChange.ipc$dispatch("50725", new Object[]{this, middlePageSchemeFromInput});
        }
        this.middlePageSchemeFromInput = middlePageSchemeFromInput;
        return this;
    }

    /**
     * Named wordColor but writes the color field that getColor reads back.
     */
    public SearchHint2 wordColor(String color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50782")) {
            return (SearchHint2) ipChange.ipc$dispatch("50782", new Object[]{this, color});
        }
        this.color = color;
        return this;
    }

    public SearchHint2 index(String index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50708")) {
            return (SearchHint2) ipChange.ipc$dispatch("50708", new Object[]{this, index});
        }
        this.index = index;
        return this;
    }

    /**
     * Getters return fields exactly as stored, with no fallback when a setter stored null.
     */
    public String getHint() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50640")) {
            return (String) ipChange.ipc$dispatch("50640", new Object[]{this});
        }
        return this.hint;
    }

    public String getContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50609")) {
            return (String) ipChange.ipc$dispatch("50609", new Object[]{this});
        }
        return this.content;
    }

    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50685")) {
            return (String) ipChange.ipc$dispatch("50685", new Object[]{this});
        }
        return this.url;
    }

    public String getIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50647")) {
            return (String) ipChange.ipc$dispatch("50647", new Object[]{this});
        }
        return this.index;
    }

    public String getRankId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50673")) {
            return (String) ipChange.ipc$dispatch("50673", new Object[]{this});
        }
        return this.rankId;
    }

    public String getGuideTrack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50633")) {
            return (String) ipChange.ipc$dispatch("50633", new Object[]{this});
        }
        return this.guideTrack;
    }

    public String getFactors4Button() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50623")) {
            return (String) ipChange.ipc$dispatch("50623", new Object[]{this});
        }
        return this.factors4Button;
    }

    public String getFactors4Box() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50618")) {
            return (String) ipChange.ipc$dispatch("50618", new Object[]{this});
        }
        return this.factors4Box;
    }

    public String getMiddlePageSchemeFromButton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50655")) {
            return (String) ipChange.ipc$dispatch("50655", new Object[]{this});
        }
        return this.middlePageSchemeFromButton;
    }

    public String getMiddlePageSchemeFromInput() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50666")) {
            return (String) ipChange.ipc$dispatch("50666", new Object[]{this});
        }
        return this.middlePageSchemeFromInput;
    }

    public String getColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50600")) {
            return (String) ipChange.ipc$dispatch("50600", new Object[]{this});
        }
        return this.color;
    }

    /**
     * Unlike the other chained setters these three write public fields, so direct assignment has
     * the same effect.
     */
    public SearchHint2 setDirect(boolean isDirect) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50751")) {
            return (SearchHint2) ipChange.ipc$dispatch("50751", new Object[]{this, Boolean.valueOf(isDirect)});
        }
        this.isDirect = isDirect;
        return this;
    }

    public SearchHint2 setScheme(String scheme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50760")) {
            return (SearchHint2) ipChange.ipc$dispatch("50760", new Object[]{this, scheme});
        }
        this.scheme = scheme;
        return this;
    }

    public SearchHint2 setWordTrack(String wordTrack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50761")) {
            return (SearchHint2) ipChange.ipc$dispatch("50761", new Object[]{this, wordTrack});
        }
        this.wordTrack = wordTrack;
        return this;
    }

    /**
     * Private, so outside code can only obtain instances through newInstance or EMPTY.
     */
    private SearchHint2() {
    }
}
