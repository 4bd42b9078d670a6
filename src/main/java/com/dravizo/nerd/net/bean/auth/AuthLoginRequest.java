/*
 * Login request body that holds a device string, a source channel, a questionnaire id, an extract
 * value, a type, and three uid/token pairs named wb, db and wx, on top of what BaseRequest
 * carries. Each field has a plain getter and setter. Fields that are not set stay null, except
 * phoneBrand and source, which get defaults when the object is built.
 */
package com.dravizo.nerd.net.bean.auth;

import com.dravizo.nerd.http.bean.BaseRequest;
import com.dravizo.nerd.utils.SystemInfo;

public class AuthLoginRequest extends BaseRequest {
	private static final long serialVersionUID = -8379054445056056211L;
    /**
     * Built once per instance at construction from the device type, a comma, then the system
     * version code. setPhoneBrand replaces the whole string.
     */
    private String phoneBrand = SystemInfo.getDeviceType() + ","
            + SystemInfo.getSystemVersionCode(); // 是, 手机品牌
    /**
     * Defaults to "android"; a setSource call overrides it for this request only.
     */
    private String source = "android"; // 登录渠道
    private String questionnaireId;
    private String extract;
    /**
     * Each uid/token pair is set on its own; filling one pair leaves the others null.
     */
    private String wbUid;
    private String wbToken;
    private String dbUid;
    private String dbToken;  
    private String wxUid;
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
