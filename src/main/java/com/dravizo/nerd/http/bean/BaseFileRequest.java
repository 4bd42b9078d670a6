package com.dravizo.nerd.http.bean;

import java.io.File;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 文件上传请求: UploadFileAsyncTask sends file as the part "file" and paramsList as form fields.
 */
public class BaseFileRequest extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private File file;
	private List<BasicNameValuePair> paramsList;

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public List<BasicNameValuePair> getParamsList() {
		return paramsList;
	}

	public void setParamsList(List<BasicNameValuePair> paramsList) {
		this.paramsList = paramsList;
	}

}
