// Stand-in for the app's backend, which can't be had: the one handler of the stub server. It routes on the tail
// of the path (the app calls one operation under many hosts and prefixes), reads the parameters from the query,
// a form body or a multipart body, does the work on the Store and answers
// {"successful","errorCode","errorDescription","customerId","data"} with data shaped as the app's beans read it.
// It also serves the pictures (/img/<name>.png, generated solid PNGs), the uploads (/files/<name>) and the server
// side of the Weibo and Douban sign-in stand-ins, and a plain page each for the user agreement and privacy policy.
package com.dravizo.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import com.dravizo.stubserver.Store.Article;
import com.dravizo.stubserver.Store.Book;
import com.dravizo.stubserver.Store.Fail;
import com.dravizo.stubserver.Store.Mark;
import com.dravizo.stubserver.Store.Questionnaire;
import com.dravizo.stubserver.Store.User;

class Handler implements HttpHandler {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	/**
	 * ISO-8859-1 maps each byte to one char and back unchanged, so readParams can split a
	 * multipart body as a String and still recover an uploaded file's exact bytes.
	 */
	private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

	/** Operation names, matched against the end of the path (longest first). */
	private static final String[] OPS = { "customer/send_sms", "customer/verity_phone", "customer/verity_phone_code",
			"v2_0/customer/req", "customer/req", "v2_0/login", "login", "v2_0/auth/login", "auth/login",
			"customer/get_byid", "customer/retrieve_password", "customer/modify_password", "customer/modify_phone",
			"customer/bind_phone", "customer/bind_auth", "customer/modify_name", "customer/modify_icon",
			"customer/modify_bg", "feed_back/save", "2/users/show.json", "service/auth2/auth", "service/auth2/token",
			"v2_0/home/list", "home/list", "search/list", "app_article_details", "app_book_details",
			"favor_index_book/save", "favor_index_book/cancel", "favor_index_book/list", "v2_0/question/save",
			"question/save", "save/refresh", "type/child_list", "like_book/save", "like_book/cancel",
			"like_book/list", "like_book/del", "collect_article/save", "collect_article/cancel",
			"collect_article/list", "collect_article/del", "version/get" };

	static {
		// Longest first matters because matching is by suffix: a path ending in /v2_0/customer/req
		// also ends in /customer/req, and only this order picks the v2_0 operation.
		Arrays.sort(OPS, (a, b) -> b.length() - a.length());
	}

	/**
	 * All server state lives in this Store, and its monitor is the lock that handle() takes for
	 * every request.
	 */
	final Store store = new Store();

	// per request (requests are handled one at a time, under the store's lock)
	private Map<String, String> p;
	private String base, cid, fileName;
	private byte[] fileBytes;

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			// Serializing on store guards both the Store and the per-request fields above; two
			// requests running at once would overwrite each other's p and cid.
			synchronized (store) {
				serve(ex);
			}
		} finally {
			// Closing in finally releases the exchange even when serve throws an IOException or an
			// unchecked exception other than Fail.
			ex.close();
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		base = "http://" + ex.getRequestHeaders().getFirst("Host");
		if (path.startsWith("/img/")) {
			send(ex, 200, "image/png", png(path));
			return;
		}
		if (path.startsWith("/files/")) {
			// substring(7) drops the "/files/" prefix, which leaves the name under which
			// modify_icon and modify_bg stored the upload.
			byte[] b = store.files.get(path.substring(7));
			// A first byte of 0x89 starts the PNG signature; every other upload is served as JPEG.
			// An unknown name gives a 404 with an empty body.
			send(ex, b == null ? 404 : 200, b != null && b.length > 1 && b[0] == (byte) 0x89 ? "image/png" : "image/jpeg",
					b == null ? new byte[0] : b);
			return;
		}
		// Matched by suffix, so the pages are served under any host prefix.
		if (path.endsWith("/mobileWAP/user_agreement.html") || path.endsWith("/mobileWAP/privacy_policy.html")) {
			String title = path.endsWith("/user_agreement.html") ? "用户协议" : "隐私政策";
			send(ex, 200, "text/html; charset=utf-8",
					("<html><body><h1>" + title + "</h1><p>" + title + "</p></body></html>").getBytes(UTF8));
			return;
		}
		// The parameters are read before routing, so cid is known even for the 404 envelope, whose
		// customerId comes from it.
		readParams(ex);
		cid = s("customer_id");
		String op = null;
		for (String o : OPS) {
			if (path.endsWith("/" + o)) {
				op = o;
				break;
			}
		}
		if (op == null) {
			// An unknown operation still gets the usual envelope, with successful 0, and HTTP 404.
			send(ex, 404, "application/json; charset=utf-8", json(answer(0, "404", "接口不存在", null)).getBytes(UTF8));
			return;
		}
		Object body;
		try {
			if (op.equals("service/auth2/auth")) {
				// The Douban page answers with a redirect rather than JSON, so it returns before
				// the shared send at the end.
				doubanAuth(ex);
				return;
			}
			if (op.equals("service/auth2/token")) {
				// Codes can be used once: remove() is false both for a code never issued and for
				// one already exchanged.
				if (!store.doubanCodes.remove(s("code"))) {
					send(ex, 400, "application/json; charset=utf-8",
							json(m("code", 113, "msg", "invalid_authorization_code")).getBytes(UTF8));
					return;
				}
				// Answered bare, without the envelope. Every exchange gives the same
				// douban_user_id, so all Douban sign-ins here are one account.
				body = m("access_token", token(), "douban_user_id", "20000001");
			} else if (op.equals("2/users/show.json")) {
				String uid = need("uid", "缺少uid");
				need("access_token", "缺少access_token");
				// The token must be present but is not compared with anything; the name is built
				// from the uid.
				body = m("successful", 1, "name", "微博用户" + uid);
			} else {
				body = answer(1, "000", "", run(op));
			}
		} catch (Fail f) {
			// A Fail still answers HTTP 200. The failure shows only in the envelope, as successful
			// 0 with the Fail's code and message.
			body = answer(0, f.code, f.getMessage(), null);
		}
		send(ex, 200, "application/json; charset=utf-8", json(body).getBytes(UTF8));
	}

	private Map<String, Object> answer(int successful, String code, String description, Object data) {
		return m("successful", successful, "errorCode", code, "errorDescription", description, "customerId", cid,
				"data", data);
	}

	// ------------------------------------------------------------------ operations

	private Object run(String op) {
		Store st = store;
		switch (op) {
		case "customer/send_sms": {
			// type "psd" requires a registered phone. An empty type is stored as "req" but printed
			// as "-", so the console line always has the four fields ServerTest.smsCode splits it
			// into.
			String phone = phone("phone"), type = s("type");
			if ("psd".equals(type)) {
				registered(phone);
			}
			String code = st.makeCode(phone, type.length() > 0 ? type : "req");
			System.out.println("SMS " + phone + " " + (type.length() > 0 ? type : "-") + " " + code);
			return null;
		}
		case "customer/verity_phone":
			registered(phone("phone"));
			return null;
		case "customer/verity_phone_code": {
			String phone = s("phone"), code = s("code");
			if (!st.codes.containsKey(phone)) {
				throw new Fail("请先获取验证码");
			}
			// An empty code is refused outright. Any other code passes if it equals the code
			// stored under any of the three keys for this phone.
			if (code.length() == 0 || !(code.equals(st.codes.get(phone)) || code.equals(st.codes.get(phone + " req"))
					|| code.equals(st.codes.get(phone + " psd")))) {
				throw new Fail("验证码错误");
			}
			return null;
		}
		case "customer/req":
		case "v2_0/customer/req": {
			String phone = phone("phone"), pwd = need("password", "密码不能为空");
			if (st.userByPhone(phone) != null) {
				throw new Fail("手机号码已存在");
			}
			// The default name is a fixed prefix plus the last four digits, so phone 13800001234
			// gives a name ending in "1234".
			User u = newUser("读者" + phone.substring(phone.length() - 4));
			u.phone = phone;
			u.password = pwd;
			// Sets the user's answered flags only if questionnaireId names a questionnaire this
			// server made.
			link(u, s("questionnaireId"));
			return session(u);
		}
		case "login":
		case "v2_0/login": {
			User u = registered(s("username"));
			// The password is compared ignoring case, so a stored "ABC" accepts "abc".
			if (!u.password.equalsIgnoreCase(s("password"))) {
				throw new Fail("密码错误");
			}
			link(u, s("questionnaireId"));
			return session(u);
		}
		case "auth/login":
		case "v2_0/auth/login": {
			String[] names = { "微博用户", "豆瓣用户", "微信用户" };
			String[] keys = { "wb", "db", "wx" };
			int t = authType("登录类型错误");
			// t picks the parameter prefix: "0" reads wbUid and wbToken, "1" dbUid and dbToken,
			// "2" wxUid and wxToken. The uid is required, while the token may be empty.
			String uid = need(keys[t] + "Uid", "授权信息不完整"), token = s(keys[t] + "Token");
			User u = null;
			// No break, so if several users hold this uid, the last one in the list wins.
			for (User x : st.users) {
				if (uid.equals(authUid(x, t))) {
					u = x;
				}
			}
			if (u == null) {
				// Names end with the uid's last four characters, or the whole uid when it has four
				// or fewer: "wb12345678" gives a name ending in "5678".
				u = newUser(names[t] + (uid.length() > 4 ? uid.substring(uid.length() - 4) : uid));
			}
			// Binding happens for an existing user too, which refreshes the stored token and sets
			// the state to 1.
			bind(u, t, uid, token);
			link(u, s("questionnaireId"));
			return session(u);
		}
		case "customer/get_byid":
			return session(customer());
		case "customer/retrieve_password": {
			User u = registered(s("phone"));
			u.password = need("password", "密码不能为空");
			// These operations find the user by phone rather than by customer_id, so cid is set
			// here to make the envelope's customerId name that user.
			cid = String.valueOf(u.id);
			return null;
		}
		case "customer/modify_password": {
			User u = registered(s("phone"));
			if (!u.password.equalsIgnoreCase(s("password"))) {
				throw new Fail("原密码错误");
			}
			u.password = need("newpassword", "新密码不能为空");
			cid = String.valueOf(u.id);
			return null;
		}
		case "customer/modify_phone":
		case "customer/bind_phone": {
			User u = customer();
			String phone = phone("phone");
			User other = st.userByPhone(phone);
			// Setting a phone the user already has is allowed; only a different owner is refused.
			if (other != null && other != u) {
				throw new Fail("手机号码已存在");
			}
			// bind_phone also sets the password, while modify_phone leaves it unchanged.
			if (op.equals("customer/bind_phone")) {
				u.password = need("password", "密码不能为空");
			}
			u.phone = phone;
			return null;
		}
		case "customer/bind_auth": {
			User u = customer();
			int t = authType("绑定类型错误");
			String uid = need("uid", "授权信息不完整");
			for (User x : st.users) {
				// The same uid may be bound again to the same user, which refreshes its token.
				if (x != u && uid.equals(authUid(x, t))) {
					throw new Fail("该账号已绑定其他用户");
				}
			}
			bind(u, t, uid, s("token"));
			return null;
		}
		case "customer/modify_name": {
			User u = customer();
			// containsKey, not s(), so a name sent empty clears the field while a name not sent
			// leaves it as it is.
			if (p.containsKey("name")) {
				u.username = s("name");
			}
			if (p.containsKey("description")) {
				u.description = s("description");
			}
			return null;
		}
		case "customer/modify_icon":
		case "customer/modify_bg": {
			User u = customer();
			if (fileBytes == null || fileBytes.length == 0) {
				throw new Fail("请选择图片");
			}
			boolean icon = op.endsWith("icon");
			String ext = fileBytes[0] == (byte) 0x89 ? ".png" : ".jpg";
			// A file name with a 3–4 letter extension overrides the guess from the first byte,
			// lowercased: "photo.JPEG" gives ".jpeg", while "x.p" keeps the guess.
			if (fileName != null && fileName.matches(".*\\.[A-Za-z]{3,4}")) {
				ext = fileName.substring(fileName.lastIndexOf('.')).toLowerCase();
			}
			// For user 7 and a new id 12, an icon is stored as "icon_7_12.png", which also becomes
			// its path under /files/.
			String name = (icon ? "icon_" : "bg_") + u.id + "_" + st.newId() + ext;
			st.files.put(name, fileBytes);
			if (icon) {
				u.iconPath = "/files/" + name;
				u.isDefaultIcon = 1;
			} else {
				u.bgPath = "/files/" + name;
			}
			return m("url", url("/files/" + name));
		}
		case "feed_back/save":
			need("content", "反馈内容不能为空");
			st.feedback.add(new LinkedHashMap<String, String>(p));
			return null;
		case "v2_0/home/list": {
			int n = st.articles.size();
			List<Article> shown;
			if ("true".equals(s("state"))) { // the next articles of this customer's session
				Integer c = st.mainListCursor.get(cid);
				// Cursor paging per cid: with 25 articles and size 10, successive calls show 0–10,
				// 10–20 and 20–25, then the cursor goes back to 0. A missing or stale cursor
				// starts at 0.
				int start = c == null || c >= n ? 0 : c, end = Math.min(n, start + num("size", 10));
				st.mainListCursor.put(cid, end >= n ? 0 : end);
				shown = st.articles.subList(start, end);
			} else {
				shown = page(st.articles, 10);
			}
			List<Object> list = new ArrayList<Object>();
			for (Article a : shown) {
				list.add(m("articleId", a.id, "sourceFrom", a.sourceFrom, "title", a.title, "topUrl", url(a.topUrl),
						"time", a.time, "author", a.author));
			}
			// beforeArticleId is the id of the last article in the whole list, or "" when there
			// are none.
			return m("list", list, "beforeArticleId", n == 0 ? "" : st.articles.get(n - 1).id);
		}
		case "home/list":
		case "search/list": {
			List<Object> all = new ArrayList<Object>();
			Iterator<Book> bi = st.books.iterator();
			Iterator<Article> ai = st.articles.iterator();
			// Interleaves the two lists, and once one runs out the other continues alone: 2 books
			// and 5 articles give B1 A1 A2 B2 A3 A4 A5.
			while (bi.hasNext() || ai.hasNext()) { // the feed mixes a book and two articles
				if (bi.hasNext()) {
					all.add(bi.next());
				}
				for (int i = 0; i < 2 && ai.hasNext(); i++) {
					all.add(ai.next());
				}
			}
			String value = s("value").trim();
			List<Object> found = new ArrayList<Object>();
			for (Object o : all) {
				if (value.length() == 0 || matches(o, value)) {
					found.add(o);
				}
			}
			List<Object> elements = new ArrayList<Object>();
			for (Object o : page(found, 5)) {
				elements.add(o instanceof Book ? bookItem((Book) o) : articleItem((Article) o));
			}
			// elementAmount counts every match, not just the page that is returned.
			return m("elementAmount", found.size(), "elements", elements);
		}
		case "app_article_details": {
			Article a = article("article_id");
			return m("title", a.title, "author", a.author, "topUrl", url(a.topUrl));
		}
		case "app_book_details": {
			Book b = book("book_id");
			List<Object> authors = new ArrayList<Object>();
			for (String au : b.authors) {
				authors.add(m("author", au, "authorBook", b.itemName));
			}
			// favorIndex is this caller's own rating of the book, or 0 when there is none.
			Mark r = st.find(st.ratings, cid, b.id, null);
			return m("id", b.id, "sourceFrom", b.sourceFrom, "itemName", b.itemName, "author", authors,
					"top_picture_url", url(b.cover), "favorIndex", r == null ? 0 : r.index);
		}
		case "favor_index_book/save":
		case "favor_index_book/cancel": {
			customer();
			Book b = book("book_id");
			int index = num("favor_index", 0);
			// Only save checks the range; cancel ignores favor_index.
			if (op.endsWith("save") && (index < 1 || index > 5)) {
				throw new Fail("评分只能是1到5");
			}
			// Removing the old rating first keeps at most one rating per customer and book. When
			// there is none, find gives null and remove(null) leaves the list unchanged.
			st.ratings.remove(st.find(st.ratings, cid, b.id, null));
			if (op.endsWith("save")) {
				// source_from falls back to the book's own sourceFrom when it is missing or not a
				// number.
				st.add(st.ratings, cid, b.id, num("source_from", b.sourceFrom), null).index = index;
			}
			return null;
		}
		case "favor_index_book/list": {
			customer();
			List<Mark> mine = new ArrayList<Mark>();
			for (Mark r : st.ratings) {
				if (r.customer.equals(cid)) {
					mine.add(r);
				}
			}
			List<Object> elements = new ArrayList<Object>();
			for (Mark r : page(mine, 50)) {
				Book b = st.book(r.itemId);
				elements.add(m("index", r.index, "createDate", r.createDate, "itemName", b.itemName, "bookId", b.id,
						"bookType", r.sourceFrom));
			}
			return m("elements", elements);
		}
		case "question/save":
		case "v2_0/question/save": {
			boolean v2 = op.startsWith("v2_0");
			Map<String, String> answers = new TreeMap<String, String>(p);
			// What remains is every other parameter, sorted by key through the TreeMap;
			// bookkeeping keys alone count as no answer.
			answers.keySet().removeAll(Arrays.asList("customer_id", "phoneBrand", "source", "serialVersionUID"));
			if (answers.isEmpty()) {
				throw new Fail("请先回答问题");
			}
			StringBuilder extract = new StringBuilder();
			// v2 joins all answers in key order with ","; v1 joins only these four keys, in this
			// order, with "·". Empty answers are skipped, so age=20, character1=A, system=B gives
			// "20·A·B".
			for (String k : v2 ? answers.keySet() : Arrays.asList("age", "character1", "character2", "system")) {
				String a = answers.get(k);
				if (a != null && a.length() > 0) {
					extract.append(extract.length() > 0 ? (v2 ? "," : "·") : "").append(a);
				}
			}
			Questionnaire q = new Questionnaire();
			// Ids count from "1" in the order questionnaires are saved.
			q.id = String.valueOf(st.questionnaires.size() + 1);
			q.v2 = v2;
			q.answers = answers;
			st.questionnaires.add(q);
			// Links the questionnaire to the caller when customer_id names a known user; otherwise
			// it is only stored.
			User u = st.userById(cid);
			if (u != null) {
				link(u, q.id);
			}
			return m("questionnaireId", q.id, "extract", extract.toString());
		}
		case "save/refresh":
			st.refreshes.add(new LinkedHashMap<String, String>(p));
			// ServerTest.printed counts these lines, so the format "REFRESH cid infoId type" must
			// stay as it is.
			System.out.println("REFRESH " + cid + " " + s("infoId") + " " + s("type"));
			return null;
		case "type/child_list": {
			List<String> children = st.categories.get(s("parent_name"));
			if (children == null) {
				throw new Fail("分类不存在");
			}
			List<Object> data = new ArrayList<Object>();
			for (String c : children) {
				data.add(m("child", c, "parent_name", s("parent_name")));
			}
			return data;
		}
		case "like_book/save": {
			customer();
			Book b = book("book_id");
			String type = s("type");
			if (!type.equals("1") && !type.equals("2")) {
				throw new Fail("类型错误");
			}
			// Each customer has at most one shelf mark per book, so saving type "2" over an
			// earlier "1" replaces it.
			st.shelves.remove(st.find(st.shelves, cid, b.id, null)); // a book is either read or wanted
			st.add(st.shelves, cid, b.id, num("source_from", b.sourceFrom), type);
			return null;
		}
		case "like_book/cancel": {
			customer();
			Book b = book("book_id");
			// With a type, only a mark of that type is removed; without one, any mark of the book
			// is.
			st.shelves.remove(st.find(st.shelves, cid, b.id, s("type").length() > 0 ? s("type") : null));
			return null;
		}
		case "like_book/list": {
			customer();
			List<Object> data = new ArrayList<Object>();
			for (Mark r : st.shelves) {
				if (r.customer.equals(cid) && (s("type").length() == 0 || s("type").equals(r.type))) {
					Book b = st.book(r.itemId);
					data.add(m("id", r.id, "book_id", b.id, "itemName", b.itemName, "author", join(b.authors),
							"top_picture_url", url(b.cover), "sourceFrom", r.sourceFrom));
				}
			}
			return data;
		}
		case "like_book/del":
			customer();
			// Removes by mark id, and only the caller's own marks; anything else ends in a Fail.
			remove(st.shelves, "read_book_id");
			return null;
		case "collect_article/save":
		case "collect_article/cancel": {
			customer();
			Article a = article("article_id");
			Mark c = st.find(st.collections, cid, a.id, null);
			// Saving twice adds nothing the second time. Cancelling an article that was never
			// collected calls remove(null), which changes nothing.
			if (op.endsWith("save") && c == null) {
				st.add(st.collections, cid, a.id, num("source_from", a.sourceFrom), null);
			} else if (op.endsWith("cancel")) {
				st.collections.remove(c);
			}
			return null;
		}
		case "collect_article/list": {
			customer();
			List<Object> data = new ArrayList<Object>();
			for (Mark c : st.collections) {
				if (c.customer.equals(cid)) {
					Article a = st.article(c.itemId);
					data.add(m("id", c.id, "articleId", a.id, "sourceFrom", c.sourceFrom, "title", a.title, "brief",
							a.brief, "from", a.from, "picUrl", url(a.picUrl)));
				}
			}
			return data;
		}
		case "collect_article/del":
			customer();
			remove(st.collections, "collect_article_id");
			return null;
		case "version/get":
			return m("versionCode", 0, "downloadUrl", "", "description", "当前已是最新版本", "isForce", "0");
		default:
			// Reached only by an operation listed in OPS that has no case here.
			throw new Fail("接口不存在");
		}
	}

	// ------------------------------------------------------------------ helpers of the operations

	private User newUser(String name) {
		User u = new User();
		u.id = store.newId();
		u.username = name;
		u.createDate = Store.now();
		// source is set only when sent; otherwise User keeps whatever Store gives it.
		if (s("source").length() > 0) {
			u.source = s("source");
		}
		store.users.add(u);
		return u;
	}

	/** Marks the user as the one answering; a new session shows the main list from its start. */
	private Map<String, Object> session(User u) {
		cid = String.valueOf(u.id);
		// Dropping the cursor makes the next "state=true" home list start from the first article.
		store.mainListCursor.remove(cid);
		return user(u);
	}

	/** Marks the user as having answered a questionnaire the server made (other ids, e.g. "0", are ignored). */
	private void link(User u, String questionnaireId) {
		Questionnaire q = store.questionnaire(questionnaireId);
		if (q != null) {
			if (q.v2) {
				u.isAnswerV2_0 = true;
			} else {
				u.isAnswer = true;
			}
		}
	}

	private static void bind(User u, int type, String uid, String token) {
		if (type == 0) {
			u.wbuid = uid;
			u.wbtoken = token;
			u.wbstate = 1;
		} else if (type == 1) {
			u.dbuid = uid;
			u.dbtoken = token;
			u.dbstate = 1;
		} else {
			u.wxuid = uid;
			u.wxtoken = token;
			u.wxstate = 1;
		}
	}

	/** The user as nerd's User and need's Login/GetById/AuthLogin/Regist result data read it. */
	private Map<String, Object> user(User u) {
		// The flag is "1" only when both phone and password are non-empty. It is sent under both
		// key spellings, so a reader of either finds it.
		String applyFinish = u.phone.length() > 0 && u.password.length() > 0 ? "1" : "0";
		return m("id", u.id, "username", u.username, "phone", u.phone, "password", u.password, "email", "",
				"iconPath", url(u.iconPath), "bgPath", url(u.bgPath), "description", u.description, "createDate",
				u.createDate, "source", u.source, "isDefaultIcon", u.isDefaultIcon, "isAnswer", u.isAnswer,
				"isAnswerV2_0", u.isAnswerV2_0, "is_apply_finish", applyFinish, "is_apply_finsh", applyFinish, "dbuid",
				u.dbuid, "dbtoken", u.dbtoken, "dbstate", u.dbstate, "wxuid", u.wxuid, "wxtoken", u.wxtoken, "wxstate",
				u.wxstate, "wbuid", u.wbuid, "wbtoken", u.wbtoken, "wbstate", u.wbstate);
	}

	/** A book in the need feed / search (need HomeListResultDataElement, nerd SearchListResultDataElement). */
	private Map<String, Object> bookItem(Book b) {
		List<Object> referrers = new ArrayList<Object>();
		for (String[] r : b.referrers) {
			referrers.add(m("name", r[0], "url", url(r[1])));
		}
		return m("FLAG", 1, "type", "2", "id", b.id, "sourceFrom", b.sourceFrom, "title", b.itemName, "itemName",
				b.itemName, "author", join(b.authors), "brief", b.brief, "from", b.from, "picUrl", url(b.cover),
				"top_picture_url", url(b.cover), "likestate", likestate(b.id), "collectstate", "0", "referrers",
				referrers);
	}

	private Map<String, Object> articleItem(Article a) {
		return m("FLAG", 1, "type", "1", "id", a.id, "sourceFrom", a.sourceFrom, "title", a.title, "itemName",
				a.title, "author", a.author, "brief", a.brief, "from", a.from, "picUrl", url(a.picUrl),
				"top_picture_url", url(a.topUrl), "likestate", "0", "collectstate",
				store.find(store.collections, cid, a.id, null) == null ? "0" : "1", "referrers",
				new ArrayList<Object>());
	}

	private static boolean matches(Object o, String value) {
		List<String> words = new ArrayList<String>();
		if (o instanceof Book) {
			Book b = (Book) o;
			words.add(b.itemName);
			words.addAll(b.authors);
			words.addAll(b.tags);
			for (String[] r : b.referrers) {
				words.add(r[0]);
			}
		} else {
			Article a = (Article) o;
			words.add(a.title);
			words.add(a.author);
			words.addAll(a.tags);
		}
		for (String w : words) {
			// Matching works both ways, so a query "Dune Messiah" finds a book named "Dune", and a
			// query "Dune" finds it too.
			if (w.contains(value) || value.contains(w)) {
				return true;
			}
		}
		return false;
	}

	private String likestate(String bookId) {
		Mark r = store.find(store.shelves, cid, bookId, null);
		return r == null ? "0" : r.type;
	}

	private void remove(List<Mark> marks, String idParam) {
		for (Iterator<Mark> it = marks.iterator(); it.hasNext();) {
			Mark r = it.next();
			// Stops at the first match, since mark ids identify a single record.
			if (r.id.equals(s(idParam)) && r.customer.equals(cid)) {
				it.remove();
				return;
			}
		}
		throw new Fail("记录不存在");
	}

	private User customer() {
		if (cid.length() == 0) {
			// Operations that need a signed-in customer fail with code "004" when customer_id is
			// missing or empty.
			throw new Fail("004", "请先登录");
		}
		return store.user(cid);
	}

	private User registered(String phone) {
		User u = store.userByPhone(phone);
		if (u == null) {
			throw new Fail("002", "该手机号未注册");
		}
		return u;
	}

	/** The sign-in type: "0" Weibo, "1" Douban, "2" WeChat. */
	private int authType(String error) {
		// indexOf turns "0", "1" and "2" into 0–2; any other value, including an empty one, gives
		// -1.
		int t = Arrays.asList("0", "1", "2").indexOf(s("type"));
		if (t < 0) {
			throw new Fail(error);
		}
		return t;
	}

	private static String authUid(User u, int type) {
		return type == 0 ? u.wbuid : type == 1 ? u.dbuid : u.wxuid;
	}

	private Article article(String param) {
		Article a = store.article(s(param));
		if (a == null) {
			throw new Fail("文章不存在");
		}
		return a;
	}

	private Book book(String param) {
		Book b = store.book(s(param));
		if (b == null) {
			throw new Fail("图书不存在");
		}
		return b;
	}

	private String phone(String param) {
		String phone = s(param).trim();
		// The phone is trimmed, then it must be 11 digits starting with 1: "13800001234" passes,
		// "+8613800001234" does not.
		if (!phone.matches("1\\d{10}")) {
			throw new Fail("手机号码格式不正确");
		}
		return phone;
	}

	private String s(String name) {
		String v = p.get(name);
		// A missing parameter reads as "", so callers compare and measure without null checks.
		return v == null ? "" : v;
	}

	private String need(String name, String error) {
		if (s(name).length() == 0) {
			throw new Fail(error);
		}
		return s(name);
	}

	/** The page of all that the parameters index (from 1) and size (default dfltSize) ask for. */
	private <T> List<T> page(List<T> all, int dfltSize) {
		// index counts from 1 and start is capped at the list size, so a page past the end is
		// empty. With 12 items, size 5 and index 3, it returns items 10–12.
		int size = num("size", dfltSize), start = Math.min(all.size(), (num("index", 1) - 1) * size);
		return all.subList(start, Math.min(all.size(), start + size));
	}

	private int num(String name, int dflt) {
		try {
			// An empty or non-numeric value gives the default, the same as a missing one.
			return Integer.parseInt(s(name).trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private String url(String path) {
		// Only server paths that start with "/" get the host added; absolute URLs and "" come back
		// unchanged.
		return path.startsWith("/") ? base + path : path;
	}

	private static String join(List<String> parts) {
		StringBuilder b = new StringBuilder();
		for (String s : parts) {
			b.append(b.length() > 0 ? "、" : "").append(s);
		}
		return b.toString();
	}

	private String token() {
		// Random hex followed by the clock's nanoseconds in hex.
		return Long.toHexString(store.random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
	}

	/** Douban's OAuth page as a sign-in WebView opens it: signs in at once and goes back with a code. */
	private void doubanAuth(HttpExchange ex) throws IOException {
		String redirect = s("redirect_uri");
		// Without redirect_uri there is nowhere to send the code, so the request is refused in
		// Douban's error shape.
		if (redirect.length() == 0) {
			send(ex, 400, "application/json; charset=utf-8",
					json(m("code", 109, "msg", "invalid_redirect_uri")).getBytes(UTF8));
			return;
		}
		String code = token();
		store.doubanCodes.add(code);
		// A redirect that has no query gets "?code=", and one that already has a query gets
		// "&code=".
		ex.getResponseHeaders().set("Location", redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code);
		send(ex, 302, "text/plain", new byte[0]);
	}

	// ------------------------------------------------------------------ HTTP plumbing

	private void readParams(HttpExchange ex) throws IOException {
		p = new LinkedHashMap<String, String>();
		// Reset because these fields outlive the request; without it, a plain form could inherit
		// the previous upload.
		fileBytes = null;
		fileName = null;
		// Query parameters go in first, so a body field with the same name overwrites them.
		form(ex.getRequestURI().getRawQuery());
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
			// Everything after "boundary=" is taken as the boundary, with quotes removed.
			String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
			String all = new String(buf.toByteArray(), LATIN1); // byte for byte
			// Pattern.quote is needed because split takes a regex and boundaries may hold regex
			// characters. The preamble and the closing "--" piece have no blank line, so they are
			// skipped.
			for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
				int head = part.indexOf("\r\n\r\n");
				if (head < 0) {
					continue;
				}
				String headers = part.substring(0, head), content = part.substring(head + 4);
				// The CRLF before the next delimiter belongs to the delimiter, not to the content.
				if (content.endsWith("\r\n")) {
					content = content.substring(0, content.length() - 2);
				}
				String name = attr(headers, "name"), file = attr(headers, "filename");
				// A part with a filename is the upload; if there are several, the last one wins.
				if (file != null) {
					fileName = file;
					fileBytes = content.getBytes(LATIN1);
				} else if (name != null) {
					// Text fields go back to their raw bytes and are decoded as UTF-8, so
					// non-ASCII values arrive intact.
					p.put(name, new String(content.getBytes(LATIN1), UTF8));
				}
			}
		} else {
			form(new String(buf.toByteArray(), UTF8));
		}
	}

	private static String attr(String headers, String name) {
		// The match needs ";" or a space before the name, so looking up "name" does not hit the
		// tail of filename="…".
		java.util.regex.Matcher mt = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
		return mt.find() ? mt.group(1) : null;
	}

	private void form(String s) throws IOException {
		if (s == null || s.length() == 0) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.length() > 0) {
				// A pair without "=" gets an empty value, and empty pairs from "&&" are skipped.
				// URLDecoder also turns "+" into a space.
				p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// In HttpServer, -1 means no body, while 0 would mean a chunked body of unknown length.
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1]);
		}
		return map;
	}

	static String json(Object o) {
		if (o == null) {
			return "null";
		}
		if (o instanceof Number || o instanceof Boolean) {
			return o.toString();
		}
		StringBuilder b = new StringBuilder();
		if (o instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				// Keys go through json() too, so they come out quoted; LinkedHashMap keeps the
				// order in which m() added them.
				b.append(b.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			return b.length() == 0 ? "{}" : b.append('}').toString();
		}
		if (o instanceof Collection) {
			for (Object e : (Collection<?>) o) {
				b.append(b.length() == 0 ? "[" : ",").append(json(e));
			}
			return b.length() == 0 ? "[]" : b.append(']').toString();
		}
		b.append('"');
		for (char c : o.toString().toCharArray()) {
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c < 0x20) {
				// Quotes, backslashes and control characters are escaped; other characters,
				// non-ASCII ones included, are written as they are and become UTF-8 in send.
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		return b.append('"').toString();
	}

	/** A solid PNG whose colour comes from the picture's name: covers 90x120, tops and backgrounds 160x90. */
	static byte[] png(String path) throws IOException {
		String name = path.substring(path.lastIndexOf('/') + 1);
		// Names starting with "cover" get 90x120, "top" or "bg" get 160x90, and any other name
		// gets 64x64.
		int w = name.startsWith("cover") ? 90 : name.startsWith("top") || name.startsWith("bg") ? 160 : 64;
		int h = name.startsWith("cover") ? 120 : name.startsWith("top") || name.startsWith("bg") ? 90 : 64;
		int hash = name.hashCode();
		// Each channel takes seven bits of the name's hash plus 64, so it stays in 64–191 and the
		// same name always gives the same colour.
		byte r = (byte) (64 + (hash & 0x7f)), g = (byte) (64 + ((hash >> 8) & 0x7f)), bl = (byte) (64 + ((hash >> 16) & 0x7f));
		// Each row is one filter byte followed by three bytes per pixel: a 90x120 cover needs 120
		// × 271 = 32520 bytes before compression.
		byte[] raw = new byte[h * (1 + 3 * w)];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0; // filter: none
			for (int x = 0; x < w; x++) {
				raw[i++] = r;
				raw[i++] = g;
				raw[i++] = bl;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		while (!d.finished()) {
			z.write(b, 0, d.deflate(b));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		// IHDR holds the width and height as 4-byte big-endian numbers (the high two bytes are 0
		// at these sizes), then bit depth 8, colour type 2 for RGB, and zero for compression,
		// filter and interlace.
		chunk(out, "IHDR", new byte[] { 0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(LATIN1);
		// A PNG chunk is a big-endian data length, then the type, then the data, then a CRC-32
		// computed over the type and data together.
		out.write(new byte[] { (byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length });
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c });
	}
}
