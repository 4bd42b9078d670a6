/*
 * Request bean for an authorized login: it holds a device description, a platform source, optional
 * questionnaire data and uid/token pairs for Weibo, Douban and WeChat, each with plain getters and
 * setters. phoneBrand is built once per instance, when the object is constructed, by joining
 * SystemInfo.getDeviceType() and SystemInfo.getSystemVersionCode() with a comma. source starts as
 * "android". Both of these can be overwritten through their setters. No field is validated, so any
 * field that is never set stays null.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.utils.SystemInfo;
import com.dravizo.nerd.http.bean.BaseRequest;

/**
 * @Description:  授权登录
 */
public class AuthLoginRequest extends BaseRequest{
	private static final long serialVersionUID = -8379054445056056211L;
	//手机品牌
	private String phoneBrand = SystemInfo.getDeviceType() + ","
			+ SystemInfo.getSystemVersionCode();
	/**
	 * Default platform tag; callers need setSource only to report something else.
	 */
	private String source = "android";
	/**
	 * Uses the same field names as QuestionSaveResultData, so its values can be copied in here.
	 */
	private String questionnaireId;
	private String extract;
	//微博Uid
	private String wbUid;
	//微博Token
	private String wbToken;
	//豆瓣UId
	private String dbUid;
	//豆瓣Token
	private String dbToken;
	//微信UId
	private String wxUid;
	//微信Token
	private String wxToken;
	private String type;

	public String getPhoneBrand() {
		return phoneBrand;
	}

	public void setPhoneBrand(String phoneBrand) {
		this.phoneBrand = phoneBrand;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getQuestionnaireId() {
		return questionnaireId;
	}

	public void setQuestionnaireId(String questionnaireId) {
		this.questionnaireId = questionnaireId;
	}

	public String getExtract() {
		return extract;
	}

	public void setExtract(String extract) {
		this.extract = extract;
	}

	public String getWbUid() {
		return wbUid;
	}

	public void setWbUid(String wbUid) {
		this.wbUid = wbUid;
	}

	public String getWbToken() {
		return wbToken;
	}

	public void setWbToken(String wbToken) {
		this.wbToken = wbToken;
	}

	public String getDbUid() {
		return dbUid;
	}

	public void setDbUid(String dbUid) {
		this.dbUid = dbUid;
	}

	public String getDbToken() {
		return dbToken;
	}

	public void setDbToken(String dbToken) {
		this.dbToken = dbToken;
	}

	public String getWxUid() {
		return wxUid;
	}

	public void setWxUid(String wxUid) {
		this.wxUid = wxUid;
	}

	public String getWxToken() {
		return wxToken;
	}

	public void setWxToken(String wxToken) {
		this.wxToken = wxToken;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
