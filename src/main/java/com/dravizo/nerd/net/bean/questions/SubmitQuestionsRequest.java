/*
 * Copies an answer array into nine int fields on top of CustomerIdRequest.
 */
package com.dravizo.nerd.net.bean.questions;

import com.dravizo.nerd.net.bean.CustomerIdRequest;

/**
 * 提交答题: the nine answer codes, sent as q1..q9.
 */
public class SubmitQuestionsRequest extends CustomerIdRequest {

	private int q1;
	private int q2;
	private int q3;
	private int q4;
	private int q5;
	private int q6;
	private int q7;
	private int q8;
	private int q9;

	/**
	 * answers needs at least nine entries, or this throws ArrayIndexOutOfBoundsException. Entries
	 * past the ninth are ignored, and a null array throws NullPointerException.
	 */
	public SubmitQuestionsRequest(int[] answers) {
		q1 = answers[0];
		q2 = answers[1];
		q3 = answers[2];
		q4 = answers[3];
		q5 = answers[4];
		q6 = answers[5];
		q7 = answers[6];
		q8 = answers[7];
		q9 = answers[8];
	}
}
