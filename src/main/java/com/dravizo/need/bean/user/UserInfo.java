/*
 * Holds a user id, name, photo link and answered flag. Login state comes from the id alone, so an
 * id that is never set or is cleared makes isLogin() false even when the other fields still hold
 * values.
 */
package com.dravizo.need.bean.user;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 登录、注册、退出时通知给各页面的用户信息；没有 userId 即为未登录（退出）。
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String name;
	private String photoUrl;
	private boolean answerd;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public boolean isAnswerd() {
		return answerd;
	}

	public void setAnswerd(boolean answerd) {
		this.answerd = answerd;
	}

	public boolean isLogin() {
		// TextUtils.isEmpty treats null and an empty string alike, so both mean logged out.
		return !TextUtils.isEmpty(userId);
	}

	@Override
	public String toString() {
		return "UserInfo [userId=" + userId + ", name=" + name + ", photoUrl=" + photoUrl + ", answerd=" + answerd + "]";
	}
}
