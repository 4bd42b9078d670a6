/*
 * Request carrying one customer's questionnaire answers: age, two phone answers, education,
 * aboard, work time, two character answers, social and system. Each answer is a String with both a
 * getter and a setter, so answers can be set one at a time and read back before the request is
 * sent.
 */
package com.dravizo.need.bean;

import com.dravizo.nerd.http.bean.BaseRequest;

/**
 * 首页问卷的十道题答案
 */
public class QuestionSaveRequest extends BaseRequest {

	private static final long serialVersionUID = 1L;

	/**
	 * The customer id is not one of the answers; it says who answered and, unlike the answers, has
	 * a setter only.
	 */
	private String customer_id;
	private String age;
	private String phone1;
	private String phone2;
	private String education;
	private String aboard;
	private String work_time;
	private String character1;
	private String character2;
	private String social;
	private String system;

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getPhone1() {
		return phone1;
	}

	public void setPhone1(String phone1) {
		this.phone1 = phone1;
	}

	public String getPhone2() {
		return phone2;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getAboard() {
		return aboard;
	}

	public void setAboard(String aboard) {
		this.aboard = aboard;
	}

	public String getWork_time() {
		return work_time;
	}

	public void setWork_time(String work_time) {
		this.work_time = work_time;
	}

	public String getCharacter1() {
		return character1;
	}

	public void setCharacter1(String character1) {
		this.character1 = character1;
	}

	public String getCharacter2() {
		return character2;
	}

	public void setCharacter2(String character2) {
		this.character2 = character2;
	}

	public String getSocial() {
		return social;
	}

	public void setSocial(String social) {
		this.social = social;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}
}
