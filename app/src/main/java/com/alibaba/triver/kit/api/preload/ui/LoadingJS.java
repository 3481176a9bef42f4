/*
 * Builds a JavaScript snippet that injects a stylesheet and a centred three-dot loading indicator
 * into a page, and caches the text in a static field after the first build. The script defines
 * loadStyleString to add a style element to the head. It then defines CreateDiv, whose create
 * method builds the wrapper, indicator and items and attaches them, and finally calls create.
 * Callers receive script text only; nothing here evaluates it.
 */
package com.alibaba.triver.kit.api.preload.ui;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LoadingJS {
    private static transient IpChange $ipChange;

    /**
     * The field is public and writable, so a non-empty value set elsewhere is returned as is.
     * Threads that both find it empty build identical text, and the last write wins.
     */
    public static volatile String loadingJS = null;

    public static String getLoadingJS() {
        if(AndroidInstantRuntime.support($ipChange, "173990")) {
            return (String)$ipChange.ipc$dispatch("173990", new Object[0]);
        } else {
            if(!TextUtils.isEmpty(loadingJS)) {
                return loadingJS;
            } else {
                // The stylesheet is embedded in a double-quoted JavaScript literal. Single quotes,
                // as in content:' ', are fine, but a double quote would end the literal early.
                String css = "body{background:transparent}.a-cp-wrapper{width:100%;height:100vh;display:-webkit-box;display:-webkit-flex;display:flex;-webkit-box-align:center;-webkit-align-items:center;align-items:center;-webkit-box-pack:center;-webkit-justify-content:center;justify-content:center}.a-cp-loading-indicator{display:inline-block}.a-cp-loading-item{width:10px;height:10px;display:inline-block;position:relative;-webkit-transform:scale(0);transform:scale(0);opacity:0;-webkit-animation:ACPAULoadingScaleColorBoth .766s cubic-bezier(0.42,0,0.58,1) infinite alternate;animation:ACPAULoadingScaleColorBoth .766s cubic-bezier(0.42,0,0.58,1) infinite alternate}.a-cp-loading-item:before{content:' ';position:absolute;top:50%;left:50%;margin-left:-6.38px;margin-top:-9.56px;width:12.75px;height:19.13px;-webkit-transform:skew(-0.46rad) scale(0.5);transform:skew(-.46rad) scale(.5);-webkit-transform-origin:center center;transform-origin:center center;border-radius:1px 2px 2px 3px;background-color:#108ee9}.a-cp-loading-item:nth-child(1){-webkit-animation-delay:-2.2s;animation-delay:-2.2s}.a-cp-loading-item:nth-child(2){-webkit-animation-delay:-1.966s;animation-delay:-1.966s}.a-cp-loading-item:nth-child(3){-webkit-animation-delay:-1.666s;animation-delay:-1.666s}@keyframes ACPAULoadingScaleColorBoth{0%{-webkit-transform:scale(0);transform:scale(0);opacity:0}35%{-webkit-transform:scale(.12);transform:scale(.12);opacity:.001}100%{-webkit-transform:scale(1);transform:scale(1);opacity:1}}";
                StringBuilder sb = new StringBuilder();
                sb.append("function loadStyleString(css){");
                sb.append("var style=document.createElement(\"style\");");
                sb.append("style.type=\"text/css\";");
                // A text node is tried first; if that throws, textContent is set instead.
                sb.append("try{");
                sb.append("style.appendChild(document.createTextNode(css))");
                sb.append("}catch(ex){");
                sb.append("style.textContent=css");
                sb.append("}");
                sb.append("var head=document.getElementsByTagName(\"head\")[0];");
                sb.append("head.appendChild(style)");
                sb.append("}");
                sb.append("loadStyleString(\"" + css + "\");");
                sb.append("var CreateDiv=function(){};");
                sb.append("CreateDiv.prototype.create=function(){");
                sb.append("var Div=document.createElement(\"div\");");

                sb.append("try{");
                sb.append("document.getElementsByClassName(\"a-cp-wrapper\")&&document.getElementsByClassName(\"a-cp-wrapper\").length>0&&document.body.removeChild(document.getElementsByClassName(\"a-cp-wrapper\"))");
                sb.append("}catch(e){}");

                // This class matches the CSS rule that makes the wrapper a full-viewport flex box
                // centring the indicator.
                sb.append("Div.className=\"a-cp-wrapper\";");
                sb.append("var divIndicator=document.createElement(\"div\");");
                sb.append("divIndicator.className=\"a-cp-loading-indicator\";");
                sb.append("divIndicator.ariaHidden=true;");

                // Three items fit the stylesheet, which staggers only nth-child(1) to (3), with
                // delays of -2.2s, -1.966s and -1.666s; a fourth item would get no delay.
                sb.append("var divItem1=document.createElement(\"div\");");
                sb.append("divItem1.className=\"a-cp-loading-item\";");
                sb.append("divIndicator.appendChild(divItem1);");

                sb.append("var divItem2=document.createElement(\"div\");");
                sb.append("divItem2.className=\"a-cp-loading-item\";");
                sb.append("divIndicator.appendChild(divItem2);");

                sb.append("var divItem3=document.createElement(\"div\");");
                sb.append("divItem3.className=\"a-cp-loading-item\";");
                sb.append("divIndicator.appendChild(divItem3);");


                sb.append("Div.appendChild(divIndicator);");

                // The indicator goes into the __react-content element when the page has one,
                // otherwise at the end of body, and each branch logs its target.
                sb.append("if(document.getElementById(\"__react-content\")){");
                sb.append("console.log(\"add div in __react-content\");");
                sb.append("document.getElementById(\"__react-content\").appendChild(Div)");
                sb.append("}else{");
                sb.append("document.body.appendChild(Div)");
                sb.append(";console.log(\"add div in _body\")");
                sb.append("}");
                sb.append("};");
                // create runs as soon as the snippet is evaluated.
                sb.append("(new CreateDiv()).create();");

                loadingJS = sb.toString();
                return loadingJS;
            }
        }
    }
}
