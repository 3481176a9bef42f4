/*
 * Abstract base for producer nodes of a template tree, which fastjson resolves into the subtypes
 * listed in seeAlso. Each node carries an optional uid, an attribute set and a filter array. The
 * getters return the cover, tag, description and guide values from the attribute set, or null when
 * attr is absent. Subclasses implement accept for visitor dispatch, and container types override
 * the ID search so that it reaches their children.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(seeAlso = {
	MLTPlaylistElement.class,
	MLTTractorElement.class,
	MLTBasicProducerElement.class,
	MLTPlaylistEntryElement.class,
	MLTBlankElement.class
})
public abstract class MLTProducer {

	public static final MLTProducer[] EMPTY_ARRAY = {};

	/**
	 * this element ID.
	 * may be null
	 */
	public String uid;

	public MLTAttributeSet attr;
	@NonNull
	public MLTFilter[] filter=MLTFilter.EMPTY_ARRAY;

	public abstract void accept(MLTProducerVisitor visitor);


	/**
	 * 预览界面封面
	 */
	public String getCover(){
	return	attr==null?null:attr.cover;
	}
	/**
	 * 素材分类
	 */
	public String getTag(){
	return	attr==null?null:attr.tag;
	}
	/**
	 * 模板描述
	 */
	public String getDescription(){
	return	attr==null?null:attr.desc;
	}

	/**
	 * 编辑指导图
	 */
	public String getGuideImage(){
	return	attr==null?null:attr.guide;
	}

	// Leaf lookup that matches only this node; id must not be null, since equals is called on it.
	public MLTProducer getElementByID(String id){
		if(id.equals(uid))
			return this;
		return null;
	}
	// Checks this node first, then asks each child in order and returns the first non-null match.
	protected MLTProducer getElementByID(String id, MLTProducer... children){
		if(id.equals(uid))
			return this;
		for(MLTProducer node : children){
			MLTProducer r = node.getElementByID(id);
			if(r != null)
				return r;
		}
		return null;
	}
}
