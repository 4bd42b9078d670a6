/*
 * One home or search entry that uses a single type for both kinds of item, carrying title, item
 * name, author, brief, origin, two picture links, referrers and state strings side by side. FLAG,
 * likestate and collectstate are the only fields with setters, so a screen can change these in
 * place after loading while the rest stay as received.
 */
package com.dravizo.need.bean.home;

import java.io.Serializable;
import java.util.List;

/**
 * 首页 / 搜索的一项：type "1" 文章，"2" 书；FLAG 0 为占位项，1 为可点的一项；likestate "0" / "1" 读过 / "2" 想读
 */
public class HomeListResultDataElement implements Serializable {

	private static final long serialVersionUID = 1L;

	private int FLAG;
	private String type;
	private String id;
	private String sourceFrom;
	private String title;
	private String itemName;
	private String author;
	private String brief;
	private String from;
	private String picUrl;
	private String top_picture_url;
	private String likestate;
	private String collectstate;
	/**
	 * Null unless filled, since the field has no initializer, so callers check it before
	 * iterating.
	 */
	private List<HomeListReferrers> referrers;

	public int getFLAG() {
		return FLAG;
	}

	public void setFLAG(int FLAG) {
		this.FLAG = FLAG;
	}

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getSourceFrom() {
		return sourceFrom;
	}

	public String getTitle() {
		return title;
	}

	public String getItemName() {
		return itemName;
	}

	public String getAuthor() {
		return author;
	}

	public String getBrief() {
		return brief;
	}

	public String getFrom() {
		return from;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getTop_picture_url() {
		return top_picture_url;
	}

	public String getLikestate() {
		return likestate;
	}

	public void setLikestate(String likestate) {
		this.likestate = likestate;
	}

	public String getCollectstate() {
		return collectstate;
	}

	public void setCollectstate(String collectstate) {
		this.collectstate = collectstate;
	}

	public List<HomeListReferrers> getReferrers() {
		return referrers;
	}
}
