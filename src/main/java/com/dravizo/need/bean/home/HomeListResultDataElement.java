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

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSourceFrom() {
		return sourceFrom;
	}

	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getTop_picture_url() {
		return top_picture_url;
	}

	public void setTop_picture_url(String top_picture_url) {
		this.top_picture_url = top_picture_url;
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

	public void setReferrers(List<HomeListReferrers> referrers) {
		this.referrers = referrers;
	}
}
