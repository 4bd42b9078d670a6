/*
 * Shows a new-user screen with two buttons placed by screen fractions, one starting the
 * questionnaire flow and one opening LoginActivity.
 */
package com.dravizo.nerd.module;

import android.view.View;
import android.widget.TextView;

import com.dravizo.nerd.R;
import com.dravizo.nerd.module.abs.LoginRegActivity;

public class NewUserActivity extends LoginRegActivity implements
		View.OnClickListener {

	/** 按钮开始位置 */
	private static final float SCALE_LEFT = 0.5277778F;

	/** 第一行按钮位置 */
	private static final float SCALE_TOP_QUESTIONS = 0.7618243F;

	/** 第二行按钮位置 */
	private static final float SCALE_TOP_LOGIN = 0.8547297F;

	private TextView mQuestionsView;
	private TextView mLoginView;

	/**
	 * Both buttons share one left offset taken from SCALE_LEFT and are moved only by translation,
	 * so their layout positions stay unchanged.
	 */
	@Override
	protected void initViews() {
		mQuestionsView = (TextView) findViewById(R.id.newuserpage_go_questions);
		mLoginView = (TextView) findViewById(R.id.newuserpage_go_login);
		mQuestionsView.setOnClickListener(this);
		mLoginView.setOnClickListener(this);
		mQuestionsView.setTranslationY(getViewScreenTop(SCALE_TOP_QUESTIONS));
		mLoginView.setTranslationY(getViewScreenTop(SCALE_TOP_LOGIN));
		float tmpL =  getViewScreenLeft(SCALE_LEFT);
		mQuestionsView.setTranslationX(tmpL);
		mLoginView.setTranslationX(tmpL);
		
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_newuser;
	}

	/**
	 * Both buttons open a new screen through goActivity; only the questionnaire button passes the
	 * extra value 4.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.newuserpage_go_questions:
			goActivity(QuestionsActivity.class, true, false, 4);
			break;
		case R.id.newuserpage_go_login:
			goActivity(LoginActivity.class, true, false);
			break;
		}
	}

}
