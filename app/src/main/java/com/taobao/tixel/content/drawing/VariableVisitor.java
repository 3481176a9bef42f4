/*
 * Callback for variables an element reports: VariableSubstitutor implements it, receiving the
 * element, property id and variable so it can write an argument value onto that property.
 */
package com.taobao.tixel.content.drawing;

import androidx.annotation.NonNull;

import com.taobao.tixel.dom.Element;
import com.taobao.tixel.dom.PropertyId;
import com.taobao.tixel.dom.variable.ColorVariable;
import com.taobao.tixel.dom.variable.ObjectVariable;

public interface VariableVisitor {

    void visitColorVariable(Element node, @PropertyId int property, @NonNull ColorVariable variable);

    void visitStringVariable(Element node, @PropertyId int property, @NonNull ObjectVariable<String> variable);


}
