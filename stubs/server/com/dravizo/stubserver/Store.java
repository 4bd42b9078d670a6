// Stand-in for the app's backend, which can't be had: the in-memory store of the stub server, filled from
// stub-seed.txt (on the class path; tab-separated, see the comments at its top) on every start.
package com.dravizo.stubserver;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class Store {

	/** An answer with successful 0: errorCode and a Chinese errorDescription. */
	static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final String code;

		Fail(String code, String description) {
			super(description);
			this.code = code;
		}

		Fail(String description) {
			this("001", description);
		}
	}

	static class User {
		int id;
		String phone = "", password = "", username = "", description = "", iconPath = "", bgPath = "";
		String createDate = "", source = "android";
		boolean isAnswer, isAnswerV2_0;
		int isDefaultIcon;
		String wbuid = "", wbtoken = "", dbuid = "", dbtoken = "", wxuid = "", wxtoken = "";
		int wbstate, dbstate, wxstate;
	}

	static class Article {
		String id, time, title, author, from, picUrl, topUrl, brief;
		int sourceFrom;
		List<String> tags;
	}

	static class Book {
		String id, itemName, from, cover, brief;
		int sourceFrom;
		List<String> authors, tags;
		List<String[]> referrers = new ArrayList<String[]>(); // {name, picture}
	}

	/** A record of a customer about a book or an article: shelf ("1" read, "2" want), collection, rating. */
	static class Mark {
		String id, customer, itemId, type, createDate;
		int sourceFrom, index;
	}

	static class Questionnaire {
		String id;
		boolean v2;
		Map<String, String> answers;
	}

	final List<User> users = new ArrayList<User>();
	final Map<String, String> codes = new HashMap<String, String>(); // phone -> latest code, phone+" "+type -> code
	final List<Article> articles = new ArrayList<Article>(); // newest first
	final List<Book> books = new ArrayList<Book>();
	final Map<String, List<String>> categories = new LinkedHashMap<String, List<String>>();
	final List<Questionnaire> questionnaires = new ArrayList<Questionnaire>();
	final List<Mark> ratings = new ArrayList<Mark>();
	final List<Mark> shelves = new ArrayList<Mark>();
	final List<Mark> collections = new ArrayList<Mark>();
	final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> refreshes = new ArrayList<Map<String, String>>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final Map<String, Integer> mainListCursor = new HashMap<String, Integer>(); // customer -> articles delivered
	final Set<String> doubanCodes = new HashSet<String>(); // OAuth codes not yet exchanged for a token
	final Random random = new Random();
	int nextId = 1;

	Store() {
		try {
			InputStream in = Store.class.getResourceAsStream("/stub-seed.txt");
			BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			for (String line; (line = r.readLine()) != null;) {
				if (line.trim().length() > 0 && !line.startsWith("#")) {
					seed(line.split("\t", -1));
				}
			}
			r.close();
		} catch (Exception e) {
			throw new IllegalStateException("stub-seed.txt not readable", e);
		}
	}

	private static String v(String s) {
		return "-".equals(s) ? "" : s;
	}

	private static List<String> list(String s, String sep) {
		return v(s).length() == 0 ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(s.split(sep)));
	}

	private void seed(String[] f) {
		if (f[0].equals("user")) {
			User u = new User();
			u.id = Integer.parseInt(f[1]);
			u.phone = v(f[2]);
			u.password = v(f[3]);
			u.username = v(f[4]);
			u.description = v(f[5]);
			u.iconPath = v(f[6]);
			u.isDefaultIcon = u.iconPath.length() > 0 ? 1 : 0;
			u.bgPath = v(f[7]);
			u.createDate = v(f[8]);
			u.isAnswer = Boolean.parseBoolean(f[9]);
			u.isAnswerV2_0 = Boolean.parseBoolean(f[10]);
			u.wbuid = v(f[11]);
			u.wbstate = u.wbuid.length() > 0 ? 1 : 0;
			u.dbuid = v(f[12]);
			u.dbstate = u.dbuid.length() > 0 ? 1 : 0;
			u.wxuid = v(f[13]);
			u.wxstate = u.wxuid.length() > 0 ? 1 : 0;
			users.add(u);
			nextId = Math.max(nextId, u.id + 1);
		} else if (f[0].equals("article")) {
			Article a = new Article();
			a.id = f[1];
			a.sourceFrom = Integer.parseInt(f[2]);
			a.time = f[3];
			a.title = f[4];
			a.author = f[5];
			a.from = f[6];
			a.picUrl = v(f[7]);
			a.topUrl = v(f[8]);
			a.tags = list(f[9], ",");
			a.brief = f[10];
			articles.add(a);
		} else if (f[0].equals("book")) {
			Book b = new Book();
			b.id = f[1];
			b.sourceFrom = Integer.parseInt(f[2]);
			b.itemName = f[3];
			b.authors = list(f[4], "/");
			b.from = f[5];
			b.cover = v(f[6]);
			b.tags = list(f[7], ",");
			for (String ref : list(f[8], ";")) {
				b.referrers.add(ref.split("\\|"));
			}
			b.brief = f[9];
			books.add(b);
		} else if (f[0].equals("category")) {
			categories.put(f[1], list(f[2], ","));
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	int newId() {
		return nextId++;
	}

	User userById(String id) {
		for (User u : users) {
			if (String.valueOf(u.id).equals(id)) {
				return u;
			}
		}
		return null;
	}

	User user(String id) {
		User u = userById(id);
		if (u == null) {
			throw new Fail("003", "用户不存在，请重新登录");
		}
		return u;
	}

	User userByPhone(String phone) {
		for (User u : users) {
			if (phone != null && phone.length() > 0 && phone.equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	Article article(String id) {
		for (Article a : articles) {
			if (a.id.equals(id)) {
				return a;
			}
		}
		return null;
	}

	Book book(String id) {
		for (Book b : books) {
			if (b.id.equals(id)) {
				return b;
			}
		}
		return null;
	}

	Questionnaire questionnaire(String id) {
		for (Questionnaire q : questionnaires) {
			if (q.id.equals(id)) {
				return q;
			}
		}
		return null;
	}

	Mark find(List<Mark> marks, String customer, String itemId, String type) {
		for (Mark m : marks) {
			if (m.customer.equals(customer) && m.itemId.equals(itemId) && (type == null || type.equals(m.type))) {
				return m;
			}
		}
		return null;
	}

	Mark add(List<Mark> marks, String customer, String itemId, int sourceFrom, String type) {
		Mark m = new Mark();
		m.id = String.valueOf(newId());
		m.customer = customer;
		m.itemId = itemId;
		m.sourceFrom = sourceFrom;
		m.type = type;
		m.createDate = now();
		marks.add(0, m);
		return m;
	}

	String makeCode(String phone, String type) {
		String code = String.valueOf(1000 + random.nextInt(9000));
		codes.put(phone, code);
		codes.put(phone + " " + type, code);
		return code;
	}
}
