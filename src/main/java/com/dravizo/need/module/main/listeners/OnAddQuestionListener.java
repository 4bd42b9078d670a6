/*
 * Callbacks reporting each next question added, with an int, and when adding ends.
 */
package com.dravizo.need.module.main.listeners;

public interface OnAddQuestionListener {
	
	// 添加结束
	public  void onAddAllQuestion();
	
	// 添加下一个
	public  void onAddNextQuestion(int persen);

}
