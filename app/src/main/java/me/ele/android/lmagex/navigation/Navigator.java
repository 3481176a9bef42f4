/*
 * Declares a navigation component that resolves a Target2 from a PageContext2, navigates with
 * absolute and refresh flags, resolves a back target, goes back and dismisses. Target2 is a
 * mutable value holder with no validation, so each field stays null or zero until a setter assigns
 * it.
 */
package me.ele.android.lmagex.navigation;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.Component2;

public interface Navigator extends Component2 {

  class Target2 {

    private String url;
    private String title;
    /**
     * These coordinates are primitive doubles, so a target that was never set reports 0.0 rather
     * than null.
     */
    private double x;
    private double y;
    private String animation; // 动画类型
    private String transition; // 转场样式

    private String tag;

    private String sourceName;

    /**
     * The setters for bundle, extras, key, state and referrer return this, so they can be chained,
     * as in new Target2().setBundle(b).setKey(k). The setters above them return void and cannot be
     * chained.
     */
    private String bundle;
    private String extras;

    private String key;
    private String fallback;

    private String state;
    private String referrer;

    public String getUrl() {
      return url;
    }

    public void setUrl(String url) {

      this.url = url;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public double getX() {
      return x;
    }

    public void setX(double x) {
      this.x = x;
    }

    public double getY() {
      return y;
    }

    public void setY(double y) {
      this.y = y;
    }

    public String getAnimation() {
      return animation;
    }

    public void setAnimation(String animation) {
      this.animation = animation;
    }

    public String getTransition() {
      return transition;
    }

    public void setTransition(String transition) {
      this.transition = transition;
    }

    public String getTag() {
      return tag;
    }

    public void setTag(String tag) {
      this.tag = tag;
    }

    public String getSourceName() {
      return sourceName;
    }

    /**
     * The argument is named group but is stored as sourceName and read back through getSourceName.
     */
    public void setSourceName(String group) {
      this.sourceName = group;
    }

    public Target2 setBundle(String bundle) {
      this.bundle = bundle;
      return this;
    }

    public String getBundle() {
      return bundle;
    }

    public Target2 setExtras(String extras) {
      this.extras = extras;
      return this;
    }

    public String getExtras() {
      return extras;
    }

    public Target2 setKey(String key) {
      this.key = key;
      return this;
    }

    public String getKey() {
      return key;
    }

    public Target2 setState(String state) {
      this.state = state;
      return this;
    }

    public String getState() {
      return state;
    }

    public Target2 setReferrer(String referrer) {
      this.referrer = referrer;
      return this;
    }

    public String getReferrer() {
      return referrer;
    }

  }

  Target2 resolveTarget(PageContext2 pageHost);

  void dismiss();

  void navigate(PageContext2 pageHost, boolean absolute, boolean refresh);

  Target2 resolveBackTarget(PageContext2 pageHost);

  void goBack();
}
