/*
 * Wraps each reader server endpoint in a static call that fills a request bean, or takes a
 * caller's map, and starts an asynchronous task with the endpoint URL and a result class to parse
 * into. Feed, search, favourite and detail calls use NetAsyncTask with an ApiListener. Account,
 * login, SMS and questionnaire calls use ApiTask with an ApiTaskLisent, whose getResultClass
 * supplies the parse target. Many calls first read the saved customer id through getCustomerId.
 * Paged calls turn the caller's zero-based page into the server's one-based index.
 */
package com.dravizo.nerd.net;

import com.dravizo.nerd.http.NetAsyncTask;
import com.dravizo.nerd.net.bean.CustomerIdRequest;
import com.dravizo.nerd.net.bean.articleinf.ArticleInfResult;
import com.dravizo.nerd.net.bean.auth.AuthLoginRequest;
import com.dravizo.nerd.net.bean.bookfavor.BookFavorRequest;
import com.dravizo.nerd.net.bean.bookinf.BookInfResult;
import com.dravizo.nerd.net.bean.booklikeinf.BookLikeInfResult;
import com.dravizo.nerd.net.bean.booklikeinf.BookLikeListRequest;
import com.dravizo.nerd.net.bean.login.LoginRequest;
import com.dravizo.nerd.net.bean.mainlist.MainListRequest;
import com.dravizo.nerd.net.bean.mainlist.MainListResult;
import com.dravizo.nerd.net.bean.msg.SendMsgRequest;
import com.dravizo.nerd.net.bean.phone.VerityPhoneRequest;
import com.dravizo.nerd.net.bean.questions.SubmitQuestionsRequest;
import com.dravizo.nerd.net.bean.searchlist.SearchListRequest;
import com.dravizo.nerd.net.bean.searchlist.SearchListResult;
import com.dravizo.nerd.net.bean.userinf.UserInfResult;
import com.dravizo.nerd.utils.SharedPreferencesAccess;

import java.util.Map;

public class Api {

	/**
	 * Reads the id kept in shared preferences under customer_id and falls back to an empty string
	 * when none is stored, so requests built before one is saved carry that fallback.
	 */
	public static String getCustomerId() {
		return SharedPreferencesAccess.getInstance().getString("customer_id", "");
	}
	
	public static void getMainList(int page, boolean state, ApiListener cb){
		MainListRequest request = new MainListRequest();
		request.setCustomer_id(getCustomerId());
		// Caller pages count from zero and the server index counts from one: page 0 is sent as
		// index "1", page 2 as "3".
		request.setIndex(String.valueOf(page+1));
		request.setSize("10");
		request.setState(state);
		// Unlike the search and favourite lists, this call passes the method and a 30000 timeout
		// explicitly rather than relying on the three-argument constructor.
		NetAsyncTask asyncTask = new NetAsyncTask(MainListResult.class, cb, request, "POST", 30000);
		asyncTask.execute("http://api.reader.example/reader_api/v2_0/home/list");
	}
	
	public static void getSearchList(int page, String keystr, ApiListener cb){
		SearchListRequest request = new SearchListRequest();
		request.setCustomer_id(getCustomerId());
		request.setIndex(String.valueOf(page+1));
		// Search asks for five items per page, against ten for the home feed and fifty for
		// favourites.
		request.setSize("5");
		request.setValue(keystr);
		NetAsyncTask asyncTask = new NetAsyncTask(SearchListResult.class, cb, request);
		asyncTask.execute("http://api.reader.example/reader_api/search/list");
	}
	
	
	public static void getBookFavorList(int page, ApiListener cb){
		BookLikeListRequest request = new BookLikeListRequest();
		request.setCustomer_id(getCustomerId());
		request.setIndex(String.valueOf(page+1));
		request.setSize("50");
		NetAsyncTask asyncTask = new NetAsyncTask(BookLikeInfResult.class, cb, request);
		asyncTask.execute("http://api.reader.example/reader_api/favor_index_book/list");
	}
	
	/**
	 * The map is sent as given and no customer id is added here, so params must already hold every
	 * field the endpoint needs; getArticleInf works the same way.
	 */
	public static void getBookInf(Map<String, String> params, ApiListener cb){
		NetAsyncTask asyncTask = new NetAsyncTask(BookInfResult.class, cb, params, "POST", 30000);
		asyncTask.execute("http://api.reader.example/reader_api/app_book_details");
	}
	
	public static void getArticleInf(Map<String, String> params, ApiListener cb){
		NetAsyncTask asyncTask = new NetAsyncTask(ArticleInfResult.class, cb, params, "POST", 30000);
		asyncTask.execute("http://api.reader.example/reader_api/app_article_details");
	}
	
	/**
	 * 我要收藏
	 * @param book_id
	 * @param source_from
	 * @param favorIndex
	 * @param cb
	 */
	public static void setBookFavorIndex(String book_id, int source_from, int favorIndex, ApiListener cb){
		// Saves the book with the given favorIndex for the stored customer; the reply is parsed as
		// ArticleInfResult, as in the cancel call.
		BookFavorRequest request = new BookFavorRequest();
		request.setCustomer_id(getCustomerId());
		request.setBook_id(book_id);
		request.setSource_from(source_from);
		request.setFavor_index(favorIndex);
		NetAsyncTask asyncTask = new NetAsyncTask(ArticleInfResult.class, cb, request);
		asyncTask.execute("http://api.reader.example/reader_api/favor_index_book/save");
	}
	
	/**
	 * 取消收藏
	 * @param book_id
	 * @param source_from
	 * @param cb
	 */
	public static void cancelBookFavorIndex(String book_id, int source_from, ApiListener cb){
		BookFavorRequest request = new BookFavorRequest();
		request.setCustomer_id(getCustomerId());
		request.setBook_id(book_id);
		request.setSource_from(source_from);
		// Cancel reuses the save bean with the favour index forced to 0 and goes to its own cancel
		// endpoint.
		request.setFavor_index(0);
		NetAsyncTask asyncTask = new NetAsyncTask(ArticleInfResult.class, cb, request);
		asyncTask.execute("http://api.reader.example/reader_api/favor_index_book/cancel");
	}

	public static void getUserInf(ApiListener cb){
		CustomerIdRequest request = new CustomerIdRequest();
		request.setCustomer_id(getCustomerId());
		NetAsyncTask asyncTask = new NetAsyncTask(UserInfResult.class, cb, request);
		asyncTask.execute("http://api.reader.example/reader_api/customer/get_byid");
	}

	/**
	 * Overload for an explicit customer id that uses ApiTask with a 10000 timeout. cb must be
	 * built with a result class, because getResultClass is the Gson parse target.
	 */
	public static void getUserInf(String customer_id,ApiTaskLisent cb){
		CustomerIdRequest request = new CustomerIdRequest();
		request.setCustomer_id(customer_id);
		ApiTask asyncTask = new ApiTask(cb.getResultClass() , cb, request ,"POST" , 10000);
		asyncTask.execute("http://api.reader.example/reader_api/customer/get_byid");
	}

	public static void login(String phone, String pwd , ApiTaskLisent cb){
		LoginRequest request = new LoginRequest();
		request.setUsername(phone);
		request.setPassword(pwd);
		ApiTask asyncTask = new ApiTask(cb.getResultClass(), cb, request ,"POST" , 10000);
		asyncTask.execute("https://api.reader.example/reader_api/v2_0/login");
	}

	/**
	 * Same endpoint as the two-credential login, plus questionnaire id and extract fields. The
	 * three-argument ApiTask keeps POST and leaves its timeout field at 0.
	 */
	public static void login(String phone, String pwd, String questionnaireId, String extract, ApiTaskLisent cb) {
		LoginRequest request = new LoginRequest();
		request.setUsername(phone);
		request.setPassword(pwd);
		request.setQuestionnaireId(questionnaireId);
		request.setExtract(extract);
		ApiTask asyncTask = new ApiTask(cb.getResultClass(), cb, request);
		asyncTask.execute("https://api.reader.example/reader_api/v2_0/login");
	}

	public static void authLogin(int loginType , String uid , String token , ApiTaskLisent cb){

		AuthLoginRequest request = null;
		// loginType selects which pair of fields carries uid and token: 0 fills the Wb pair, 1 the
		// Db pair and 2 the Wx pair; any other value leaves request null.
		switch (loginType){
			case 0:{
				request = new AuthLoginRequest();
				request.setWbUid(uid);
				request.setWbToken(token);
			} break;
			case 1:{
				request = new AuthLoginRequest();
				request.setDbUid(uid);
				request.setDbToken(token);
			} break;
			case 2:{
				request = new AuthLoginRequest();
				request.setWxUid(uid);
				request.setWxToken(token);
			} break;
		}

		// With an unknown loginType nothing is sent and no callback on cb runs at all.
		if(request != null) {
			// The type field repeats loginType as text, so 2 becomes "2".
			request.setType(String.valueOf(loginType));
			ApiTask asyncTask = new ApiTask(cb.getResultClass(), cb, request);
			asyncTask.execute("https://api.reader.example/reader_api/v2_0/auth/login");
		}
	}

	/**
	 * Same field selection as the shorter authLogin, also sending the questionnaire id and
	 * extract; an unknown loginType again sends nothing.
	 */
	public static void authLogin(int loginType, String uid, String token, String questionnaireId, String extract, ApiTaskLisent cb) {

		AuthLoginRequest request = null;
		switch (loginType){
			case 0:{
				request = new AuthLoginRequest();
				request.setWbUid(uid);
				request.setWbToken(token);
			} break;
			case 1:{
				request = new AuthLoginRequest();
				request.setDbUid(uid);
				request.setDbToken(token);
			} break;
			case 2:{
				request = new AuthLoginRequest();
				request.setWxUid(uid);
				request.setWxToken(token);
			} break;
		}

		if(request != null) {
			request.setType(String.valueOf(loginType));
			request.setQuestionnaireId(questionnaireId);
			request.setExtract(extract);
			ApiTask asyncTask = new ApiTask(cb.getResultClass(), cb, request);
			asyncTask.execute("https://api.reader.example/reader_api/v2_0/auth/login");
		}
	}
	
	
	public static void sendRegSms(String phone, ApiTaskLisent cb){
		SendMsgRequest request = new SendMsgRequest();
		request.setPhone(phone);
		// Registration and password-reset codes share one endpoint, and only the type value tells
		// them apart: "req" here, "psd" in sendRePwdSms.
		request.setType("req");
		ApiTask asyncTask = new ApiTask(cb.getResultClass(), cb, request);
		asyncTask.execute("http://api.reader.example/reader_api/customer/send_sms");
	}
	
	public static void sendRePwdSms(String phone, ApiTaskLisent cb){
		SendMsgRequest request = new SendMsgRequest();
		request.setPhone(phone);
		request.setType("psd");
		ApiTask asyncTask = new ApiTask(cb.getResultClass(), cb, request);
		asyncTask.execute("http://api.reader.example/reader_api/customer/send_sms");
	}
	
	public static void checkPhone(String phone, ApiTaskLisent cb){
		VerityPhoneRequest request = new VerityPhoneRequest();
		request.setPhone(phone);
		ApiTask asyncTask = new ApiTask(cb.getResultClass(), cb, request);
		asyncTask.execute("http://api.reader.example/reader_api/customer/verity_phone");
	}
	
	
	public static void submitQuestions(SubmitQuestionsRequest request, ApiTaskLisent cb) {
		// A null request is dropped without any callback; otherwise the bean's customer id is
		// overwritten with the stored one before sending.
		if (request != null) {
			request.setCustomer_id(getCustomerId());
			ApiTask asyncTask = new ApiTask(cb.getResultClass(), cb, request);
			asyncTask.execute("http://api.reader.example/reader_api/v2_0/question/save");
		}
	}
}
