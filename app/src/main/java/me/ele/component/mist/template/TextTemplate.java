/*
 * Template subclass carrying a text field that starts as an empty string.
 */
package me.ele.component.mist.template;

import com.lorrezo.android.mist.api.Template;

public class TextTemplate
    extends Template
{
    public String text;
    
    public TextTemplate() {
        this.text = "";
    }
}
