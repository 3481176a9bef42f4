/*
 * Declares a closeable session that holds a Project and a font registrar. It is initialized with
 * or without an Intent and receives lifecycle calls from onStart through onStop before close. Its
 * bootstrap provides the session's media factories.
 */
package com.taobao.taopai.business.session;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.api.font.FontRegistrar;
import com.taobao.tixel.api.session.SessionUsage;

import java.io.Closeable;
import java.util.Map;

public interface SessionClient extends Closeable {

	String getId();

	@Deprecated
	void notifyTimelineChanged();

	@Deprecated
	void setVideoInfo(int videoWidth, int videoHeight, int videoEffectFlag);

	SessionBootstrap getBootstrap();

	/**
	 * 获得工程容器
	 */
	@NonNull
	Project getProject();

	void setProject(@NonNull Project project);

	/**
	 * Reads session setup from a launching Intent. The no-argument overload sets up without one.
	 */
	void initialize(@NonNull Intent intent);
	
	
	void initialize();

	/**
	 * 获得字体注册器
	 */
	@NonNull
	FontRegistrar getFontRegistrar();

	void onStart();

	void onResume();

	void onPause();

	void onStop();

	@Override
	void close();

	void fillSessionData(Bundle data);

	void fillSessionData(Intent data);

	void setBizInfo(Map<String, String> bizInfo);

	boolean isBroken();

	/** 设置会话用途 */
	void setUsageHint(@NonNull SessionUsage usage);

	@Deprecated
	void setSubMission(SubMission subMission);
}
