/*
 * Renders a questionnaire as a list in which each row shows one question, chosen by the item's
 * question ID (0 to 10) with its own layout. getView inflates that layout once per recycled row,
 * caches the option views and their selection markers in a ViewHolder, and on every bind calls the
 * matching setQuestionNNListener. Those listeners write the tapped answer into the shared
 * QuestionSaveRequest, show only the tapped option's marker, and report progress through
 * OnAddQuestionListener. Questions 2, 3 and 10 read back what another question stored, so the
 * request is the state that ties the rows together.
 */
package com.dravizo.need.module.main.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravizo.need.bean.QuestionSaveRequest;
import com.dravizo.need.module.main.bean.HomeQuestionItem;
import com.dravizo.need.module.main.listeners.OnAddQuestionListener;
import com.dravizo.nerd.R;
import com.ngc.corelib.utils.Logger;
import com.dravizo.nerd.utils.Tips;

import java.util.List;

public class HomeQuestionAdapter extends BaseAdapter {

	/**
	 * Backing list for getCount, getItem and getItemViewType. The adapter only reads it by
	 * position, so rows the caller adds show up only after the caller notifies the adapter.
	 */
	private List<HomeQuestionItem> homeQuestionItems;
	private LayoutInflater inflater;
	/**
	 * Called after an accepted answer: onAddNextQuestion with the answered question's number for
	 * questions 1 to 9, and onAddAllQuestion for question 10.
	 */
	private OnAddQuestionListener listener;
	/**
	 * Used for the short tips shown when an answer is not accepted; the inflater is also taken
	 * from it in the constructor.
	 */
	private Context context;
	
/**
 * 问题01相关	
 */
	private int[] question01ViewIds = new int[] { 
				R.id.question_01_answer_01, 
				R.id.question_01_answer_02,
				R.id.question_01_answer_03,
				R.id.question_01_answer_04,
				R.id.question_01_answer_05 };
	
	/**
	 * Marker views for question 1, in the same order as question01ViewIds: entry i here is shown
	 * when option i is tapped. Both arrays must be at least as long as the holder's arrays,
	 * because getView indexes them with the holder array's length.
	 */
	private int[] question01SelectViewIds = new int[] { 
			R.id.question_01_answer_01_select, 
			R.id.question_01_answer_02_select,
			R.id.question_01_answer_03_select,
			R.id.question_01_answer_04_select,
			R.id.question_01_answer_05_select
	};

	/**
	 * 问题02相关
	 */
	private String title02 = "你想买哪个牌子的<font color='#9DFDE5'>手机</font>呢";

	/**
	 * Options for question 2. Each entry's index becomes the option view's tag and selects the
	 * phone value in setQuestion02Listener, so reordering these ids changes which value is stored.
	 */
	private int[] question02ViewIds = new int[] { 
				R.id.question_02_answer_01, 
				R.id.question_02_answer_02,
				R.id.question_02_answer_03,
				R.id.question_02_answer_04,
				R.id.question_02_answer_05, 
				R.id.question_02_answer_06 };

	/**
	 * Markers for question 2, matching question02ViewIds entry for entry.
	 */
	private int[] question02SelectViewIds = new int[] { 
			R.id.question_02_answer_01_select, 
			R.id.question_02_answer_02_select,
			R.id.question_02_answer_03_select,
			R.id.question_02_answer_04_select,
			R.id.question_02_answer_05_select, 
			R.id.question_02_answer_06_select };

	/**
	 * 问题 03相关
	 */
	private int[] question03ViewIds = new int[] { 
				R.id.question_03_answer_01, 
				R.id.question_03_answer_02,
				R.id.question_03_answer_03,
				R.id.question_03_answer_04,
				R.id.question_03_answer_05, 
				R.id.question_03_answer_06 
				};

	/**
	 * Question 3 offers the same six choices as question 2 in the same order and stores the same
	 * strings, which is what makes the two answers comparable for equality.
	 */
	private int[] question03SelectViewIds = new int[] { 
			R.id.question_03_answer_01_select, 
			R.id.question_03_answer_02_select,
			R.id.question_03_answer_03_select, 
			R.id.question_03_answer_04_select,
			R.id.question_03_answer_05_select, 
			R.id.question_03_answer_06_select 
			};

	/**
	 * 问题04相关
	 */
	private String title04 = "虽说<font color='#9DFDE5'>学历</font>很不值钱,<br>高学历也不能说明智商没有问题,<br>但是学历能够测算出你是不是孤注生,<br>比星座都准！";

	/**
	 * Question 4 has five options, but only the first four store a value; index 4 is handled in
	 * the click listener before any marker changes.
	 */
	private int[] question04ViewIds = new int[] { 
				R.id.question_04_answer_01, 
				R.id.question_04_answer_02,
				R.id.question_04_answer_03,
				R.id.question_04_answer_04,
				R.id.question_04_answer_05 
				};

	/**
	 * Markers for question 4; marker 4 exists but is never shown, since a tap on option 4 returns
	 * before the marking loop.
	 */
	private int[] question04SelectViewIds = new int[] { 
			R.id.question_04_answer_01_select, 
			R.id.question_04_answer_02_select,
			R.id.question_04_answer_03_select,
			R.id.question_04_answer_04_select,
			R.id.question_04_answer_05_select 
			};

	/**
	 * 问题05相关
	 */
	private String title05 = "去过日本，韩国，英国，美国，德国，<br>法国，河南等<font color='#9DFDE5'>留学</font>过的同志们，<br>让我看到你们的双手！";

	/**
	 * Four options for question 5, matching the holder's arrays of length 4; both sizes have to
	 * change together when an option is added.
	 */
	private int[] question05ViewIds = new int[] { 
				R.id.question_05_answer_01, 
				R.id.question_05_answer_02,
				R.id.question_05_answer_03,
				R.id.question_05_answer_04
				};

	private int[] question05SelectViewIds = new int[] { 
			R.id.question_05_answer_01_select, 
			R.id.question_05_answer_02_select,
			R.id.question_05_answer_03_select,
			R.id.question_05_answer_04_select
			};

	/**
	 * 问题06相关
	 */
	private String title06 = "我想知道你的<font color='#9DFDE5'>平均工作时长</font>，<br>你也可能是个学生，<br>那你的工作就是写作业呀！";

	/**
	 * Six options for question 6, mapped by index to working-hour ranges in setQuestion06Listener.
	 */
	private int[] question06ViewIds = new int[] { 
				R.id.question_06_answer_01, 
				R.id.question_06_answer_02,
				R.id.question_06_answer_03,
				R.id.question_06_answer_04,
				R.id.question_06_answer_05, 
				R.id.question_06_answer_06 };

	private int[] question06SelectViewIds = new int[] { 
			R.id.question_06_answer_01_select, 
			R.id.question_06_answer_02_select,
			R.id.question_06_answer_03_select,
			R.id.question_06_answer_04_select,
			R.id.question_06_answer_05_select, 
			R.id.question_06_answer_06_select };

	/**
	 * 问题07
	 */
	private int[] question07ViewIds = new int[] { 
				R.id.question_07_answer_01,
				R.id.question_07_answer_02, 
				R.id.question_07_answer_03,
				R.id.question_07_answer_04, 
				R.id.question_07_answer_05
				};

	/**
	 * Markers for question 7; five of them even though the answers fold into three stored values.
	 */
	private int[] question07SelectViewIds = new int[] { 
			R.id.question_07_answer_01_select,
			R.id.question_07_answer_02_select, 
			R.id.question_07_answer_03_select,
			R.id.question_07_answer_04_select, 
			R.id.question_07_answer_05_select
			};

	/**
	 * 问题08相关
	 */
	private int[] question08ViewIds = new int[] { 
				R.id.question_08_answer_01, 
				R.id.question_08_answer_02, 
				R.id.question_08_answer_03,
				R.id.question_08_answer_04,
				R.id.question_08_answer_05
				};

	/**
	 * Markers for question 8, paired by index with question08ViewIds.
	 */
	private int[] question08SelectViewIds = new int[] { 
			R.id.question_08_answer_01_select, 
			R.id.question_08_answer_02_select, 
			R.id.question_08_answer_03_select,
			R.id.question_08_answer_04_select, 
			R.id.question_08_answer_05_select
			};

	/**
	 * 问题09相关
	 */
	private int[] question09ViewIds = new int[] { 
				R.id.question_09_answer_01,
				R.id.question_09_answer_02, 
				R.id.question_09_answer_03, 
				R.id.question_09_answer_04,
				R.id.question_09_answer_05, 
				R.id.question_09_answer_06
				};

	/**
	 * Markers for question 9, paired by index with question09ViewIds.
	 */
	private int[] question09SelectViewIds = new int[] { 
			R.id.question_09_answer_01_select,
			R.id.question_09_answer_02_select, 
			R.id.question_09_answer_03_select,
			R.id.question_09_answer_04_select, 
			R.id.question_09_answer_05_select,
			R.id.question_09_answer_06_select
			};
	
	/**
	 * 问题10相关
	 */
	private String title10 = "这是最后一题啦！<br>你常用的<font color='#9DFDE5'>电脑操作系统</font>是？";

	/**
	 * Six options for question 10; indexes 3 to 5 stand for two systems at once.
	 */
	private int[] question10ViewIds = new int[] { 
				R.id.question_10_answer_01,
				R.id.question_10_answer_02, 
				R.id.question_10_answer_03, 
				R.id.question_10_answer_04,
				R.id.question_10_answer_05, 
				R.id.question_10_answer_06
				};

	/**
	 * Markers for question 10, paired by index with question10ViewIds.
	 */
	private int[] question10SelectViewIds = new int[] { 
			R.id.question_10_answer_01_select,
			R.id.question_10_answer_02_select, 
			R.id.question_10_answer_03_select,
			R.id.question_10_answer_04_select, 
			R.id.question_10_answer_05_select,
			R.id.question_10_answer_06_select
			};

	/**
	 * Answer sheet shared by all rows. Each question's listener sets one field on it, and
	 * questions 2, 3 and 10 compare its two phone fields.
	 */
	private QuestionSaveRequest request;
	
	/**
	 * The request and listener are kept by reference, so the caller sees each answer as soon as a
	 * row's listener writes it.
	 */
	public HomeQuestionAdapter(Context context, List<HomeQuestionItem> homeQuestionItems, QuestionSaveRequest request, OnAddQuestionListener listener) {
		this.homeQuestionItems = homeQuestionItems;
		// One inflater built from the context and reused for every row.
		inflater = LayoutInflater.from(context);
		this.request = request;
		this.listener = listener;
		this.context = context;
	}

	@Override
	public int getCount() {
		return homeQuestionItems.size();
	}

	@Override
	public Object getItem(int position) {
		return homeQuestionItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// IDs are positions, so an ID does not follow its item if the list is reordered.
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// Eleven layouts, one per question ID 0 to 10. ListView requires every value returned by
		// getItemViewType to be below this count.
		return 11;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The question ID doubles as the view type, so ListView only hands getView a recycled row
		// built for the same question, and the cached holder always matches the layout. For
		// example, a row made for ID 4 is only reused for another ID 4 item.
		return homeQuestionItems.get(position).getQuestionID();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HomeQuestionItem item = homeQuestionItems.get(position);
		Logger.e("HomeQuestionItem--->" + item.getQuestionID());
		ViewHolder holder;
		// A null convertView means no row of this type is free for reuse, so the layout is
		// inflated and its views are looked up once. Otherwise the holder saved in the row's tag
		// already has them.
		if (convertView == null) {
			holder = new ViewHolder();
			switch (item.getQuestionID()) {
			// Question 0's layout gets no view lookups, so its holder stays empty and no listener
			// is attached to it below.
			case 0:
				convertView = inflater.inflate(R.layout.layout_question_00, null);
				break;
			case 1:
				convertView = inflater.inflate(R.layout.layout_question_01, null);
				// The loop bound is the holder's array length. The same index i is used for the id
				// array, the tag and the marker array, so option i and marker i belong together.
				for (int i = 0; i < holder.questio01Views.length; i++) {
					holder.questio01Views[i] = convertView.findViewById(question01ViewIds[i]);
					// The listener reads this tag back as an Integer to learn which option was
					// tapped, and the number matches the case labels in setQuestionNNListener.
					holder.questio01Views[i].setTag(i);
					holder.questio01AnswerViews[i] = convertView.findViewById(question01SelectViewIds[i]);
				}
				break;
			case 2:
				convertView = inflater.inflate(R.layout.layout_question_02, null);
				for (int i = 0; i < holder.questio02Views.length; i++) {
					holder.questio02Views[i] = convertView.findViewById(question02ViewIds[i]);
					holder.questio02Views[i].setTag(i);
					holder.questio02AnswerViews[i] = convertView.findViewById(question02SelectViewIds[i]);
				}
				// Only questions 2, 4, 5, 6 and 10 look up a title view; their listener methods
				// fill it with styled HTML text on every bind.
				holder.questionTitle02 = (TextView) convertView.findViewById(R.id.question_title_02);
				break;
			case 3:
				convertView = inflater.inflate(R.layout.layout_question_03, null);
				for (int i = 0; i < holder.questio03Views.length; i++) {
					holder.questio03Views[i] = convertView.findViewById(question03ViewIds[i]);
					holder.questio03Views[i].setTag(i);
					holder.questio03AnswerViews[i] = convertView.findViewById(question03SelectViewIds[i]);
				}
				break;
			case 4:
				convertView = inflater.inflate(R.layout.layout_question_04, null);
				for (int i = 0; i < holder.questio04Views.length; i++) {
					holder.questio04Views[i] = convertView.findViewById(question04ViewIds[i]);
					holder.questio04Views[i].setTag(i);
					holder.questio04AnswerViews[i] = convertView.findViewById(question04SelectViewIds[i]);
				}
				holder.questionTitle04 = (TextView) convertView.findViewById(R.id.question_title_04);
				break;
			case 5:
				convertView = inflater.inflate(R.layout.layout_question_05, null);
				for (int i = 0; i < holder.questio05Views.length; i++) {
					holder.questio05Views[i] = convertView.findViewById(question05ViewIds[i]);
					holder.questio05Views[i].setTag(i);
					holder.questio05AnswerViews[i] = convertView.findViewById(question05SelectViewIds[i]);
				}
				holder.questionTitle05 = (TextView) convertView.findViewById(R.id.question_title_05);
				break;
			case 6:
				convertView = inflater.inflate(R.layout.layout_question_06, null);
				for (int i = 0; i < holder.questio06Views.length; i++) {
					holder.questio06Views[i] = convertView.findViewById(question06ViewIds[i]);
					holder.questio06Views[i].setTag(i);
					holder.questio06AnswerViews[i] = convertView.findViewById(question06SelectViewIds[i]);
				}
				holder.questionTitle06 = (TextView) convertView.findViewById(R.id.question_title_06);
				break;
			case 7:
				convertView = inflater.inflate(R.layout.layout_question_07, null);
				for (int i = 0; i < holder.questio07Views.length; i++) {
					holder.questio07Views[i] = convertView.findViewById(question07ViewIds[i]);
					holder.questio07Views[i].setTag(i);
					holder.questio07AnswerViews[i] = convertView.findViewById(question07SelectViewIds[i]);
				}
				break;
			case 8:
				convertView = inflater.inflate(R.layout.layout_question_08, null);
				for (int i = 0; i < holder.questio08Views.length; i++) {
					holder.questio08Views[i] = convertView.findViewById(question08ViewIds[i]);
					holder.questio08Views[i].setTag(i);
					holder.questio08AnswerViews[i] = convertView.findViewById(question08SelectViewIds[i]);
				}
				break;
			case 9:
				convertView = inflater.inflate(R.layout.layout_question_09, null);
				for (int i = 0; i < holder.questio09Views.length; i++) {
					holder.questio09Views[i] = convertView.findViewById(question09ViewIds[i]);
					holder.questio09Views[i].setTag(i);
					holder.questio09AnswerViews[i] = convertView.findViewById(question09SelectViewIds[i]);
				}
				break;
			case 10:
				convertView = inflater.inflate(R.layout.layout_question_10, null);
				for (int i = 0; i < holder.questio10Views.length; i++) {
					holder.questio10Views[i] = convertView.findViewById(question10ViewIds[i]);
					holder.questio10Views[i].setTag(i);
					holder.questio10AnswerViews[i] = convertView.findViewById(question10SelectViewIds[i]);
				}
				holder.questionTitle10 = (TextView) convertView.findViewById(R.id.question_title_10);
				break;

			}
			
			Logger.e("item.getQuestionID()------->" + item.getQuestionID());
			Logger.e("arg1==null------->" + (convertView==null));
			Logger.e("holder==null------->" + (holder==null));
			// The holder is kept on the row so that a later call with this recycled view can skip
			// the lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Runs on every bind, new or recycled, so the title text and click listeners are attached
		// again each time.
		if (getItemViewType(position) == 0) {

		} else if (getItemViewType(position) == 1){
			setQuestion01Listener(holder);
		} else if (getItemViewType(position) == 2) { // 问题02
			setQuestion02Listener(holder);
		} else if (getItemViewType(position) == 3) {
			setQuestion03Listener(holder);
		} else if (getItemViewType(position) == 4) {
			setQuestion04Listener(holder);
		} else if (getItemViewType(position) == 5) {
			setQuestion05Listener(holder);
		} else if (getItemViewType(position) == 6) {
			setQuestion06Listener(holder);
		} else if (getItemViewType(position) == 7) {
			setQuestion07Listener(holder);
		} else if (getItemViewType(position) == 8) {
			setQuestion08Listener(holder);
		} else if (getItemViewType(position) == 9) {
			setQuestion09Listener(holder);
		} else if (getItemViewType(position) == 10) {
			setQuestion10Listener(holder);
		}

		return convertView;
	}

	/**
	 * Wires question 1. Tapping an option shows its marker, hides the other four, stores the
	 * matching age range on the request, and then reports question 1 as answered. For example,
	 * tapping the view tagged 2 shows marker 2 and stores "80~85s".
	 */
	private void setQuestion01Listener(final ViewHolder holder) {
		if (holder.clickListener == null) {
			// Built on the row's first bind and reused when the row is bound again. It keeps this
			// row's holder, and those are the markers it toggles.
			holder.clickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A single pass both shows the tapped marker and hides the rest, so exactly
					// one marker is visible after each tap, even when the user changes an earlier
					// answer.
					for (int j = 0; j < holder.questio01Views.length; j++) {
						if ((Integer) v.getTag() == j) {
							holder.questio01AnswerViews[j].setVisibility(View.VISIBLE);
							switch ((Integer) v.getTag()) {
							case 0:
								request.setAge("70~75s");
								break;
							case 1:
								request.setAge("75~80s");
								break;
							case 2:
								request.setAge("80~85s");
								break;
							case 3:
								request.setAge("85~90s");
								break;
							case 4:
								request.setAge("90~95s");
								break;
							}
						} else {
							holder.questio01AnswerViews[j].setVisibility(View.GONE);
						}
					}
					
					// Reported on every tap, including a later tap on a different option.
					listener.onAddNextQuestion(1);
				}
			};

		}
		// Listeners are attached again on each bind. The same listener object serves all five
		// options and tells them apart by tag.
		for (int i = 0; i < holder.questio01Views.length; i++) {
			holder.questio01Views[i].setOnClickListener(holder.clickListener);
		}

	}

	/**
	 * Question 2 stores the first phone choice; several brands are packed into one string, joined
	 * by @.
	 */
	private void setQuestion02Listener(final ViewHolder holder) {
		// The title HTML is parsed each time the row is bound: Html.fromHtml turns the font tag
		// into a coloured span and br into line breaks.
		holder.questionTitle02.setText(Html.fromHtml(title02));
		if (holder.clickListener == null) {
			holder.clickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < holder.questio02Views.length; j++) {
						if ((Integer) v.getTag() == j) {
							holder.questio02AnswerViews[j].setVisibility(View.VISIBLE);
							switch ((Integer) v.getTag()) {
							case 0:
								request.setPhone1("苹果@"+"三星");
								break;
							case 1:
								request.setPhone1("Nexus");
								break;
							case 2:
								request.setPhone1("黑莓@锤子@诺基亚@MOTO@索尼");
								break;
							case 3:
								request.setPhone1("华为@小米@魅族");
								break;
							case 4:
								request.setPhone1("联想");
								break;
							case 5:
								request.setPhone1("其他");
								break;
							}
						} else {
							holder.questio02AnswerViews[j].setVisibility(View.GONE);
						}
					}
					
					// The tapped answer is always stored and marked. The question counts as
					// answered only when it differs from the phone2 value stored by question 3;
					// otherwise a tip is shown and onAddNextQuestion is not called.
					if (request.getPhone1().equals(request.getPhone2())) {
						Tips.tipShort(context, "怎么两次选的都一样......");
					} else {
						listener.onAddNextQuestion(2);
					}
				}
			};
		}

		for (int i = 0; i < holder.questio02Views.length; i++) {
			holder.questio02Views[i].setOnClickListener(holder.clickListener);
		}
	}

	/**
	 * Question 3 mirrors question 2 but fills phone2. It uses the same index-to-string table, so
	 * equal indexes give equal strings.
	 */
	private void setQuestion03Listener(final ViewHolder holder) {
		if (holder.clickListener == null) {
			holder.clickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < holder.questio03Views.length; j++) {
						if ((Integer) v.getTag() == j) {
							holder.questio03AnswerViews[j].setVisibility(View.VISIBLE);
							switch ((Integer) v.getTag()) {
							case 0:
								request.setPhone2("苹果@"+"三星");
								break;
							case 1:
								request.setPhone2("Nexus");
								break;
							case 2:
								request.setPhone2("黑莓@锤子@诺基亚@MOTO@索尼");
								break;
							case 3:
								request.setPhone2("华为@小米@魅族");
								break;
							case 4:
								request.setPhone2("联想");
								break;
							case 5:
								request.setPhone2("其他");
								break;
							}
						} else {
							holder.questio03AnswerViews[j].setVisibility(View.GONE);
						}
					}
					
					// The same rule as in question 2, seen from the other side. Choosing index 3
					// here after index 3 in question 2 stores equal strings, so a tip replaces the
					// call to onAddNextQuestion(3).
					if (request.getPhone1().equals(request.getPhone2())) {
						Tips.tipShort(context, "怎么两次选的都一样......");
					} else {
						listener.onAddNextQuestion(3);
					}
				}
			};
		}

		for (int i = 0; i < holder.questio03Views.length; i++) {
			holder.questio03Views[i].setOnClickListener(holder.clickListener);
		}
	}

	/**
	 * Question 4 stores an education level. Tapping the fifth option (tag 4) only shows a tip and
	 * leaves both the markers and the request unchanged.
	 */
	private void setQuestion04Listener(final ViewHolder holder) {
		holder.questionTitle04.setText(Html.fromHtml(title04));
		if (holder.clickListener == null) {
			holder.clickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checked before the marking loop, so the fifth option never becomes the
					// visible marker.
					if ((Integer) v.getTag() == 4) {
						Tips.tipShort(context, "sorry!我们有缘无份");
					} else {
						for (int j = 0; j < holder.questio04Views.length; j++) {
							if ((Integer) v.getTag() == j) {
								holder.questio04AnswerViews[j].setVisibility(View.VISIBLE);
								switch ((Integer) v.getTag()) {
								case 0:
									request.setEducation("博士");
									break;
								case 1:
									request.setEducation("研究生");
									break;
								case 2:
									request.setEducation("本科");
									break;
								case 3:
									request.setEducation("其他");
									break;
								case 4:
									Tips.tipShort(context, "sorry!我们有缘无份");
									break;
								}
							} else {
								holder.questio04AnswerViews[j].setVisibility(View.GONE);
							}
						}
						
						// Advances only when the stored education differs from this literal;
						// otherwise the same tip is shown and question 4 is not reported.
						if (request.getEducation().equals("根本不上学")) {
							Tips.tipShort(context, "sorry!我们有缘无份");
						} else {
							listener.onAddNextQuestion(4);
						}
					}
					
				}
			};
		}

		for (int i = 0; i < holder.questio04Views.length; i++) {
			holder.questio04Views[i].setOnClickListener(holder.clickListener);
		}
	}

	/**
	 * Question 5 stores one of four strings through setAboard, picked by tags 0 to 3.
	 */
	private void setQuestion05Listener(final ViewHolder holder) {
		holder.questionTitle05.setText(Html.fromHtml(title05));
		if (holder.clickListener == null) {
			holder.clickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < holder.questio05Views.length; j++) {
						if ((Integer) v.getTag() == j) {
							holder.questio05AnswerViews[j].setVisibility(View.VISIBLE);
							switch ((Integer) v.getTag()) {
							case 0:
								request.setAboard("出国5年以上");
								break;
							case 1:
								request.setAboard("出国2-5年");
								break;
							case 2:
								request.setAboard("出国2年以下");
								break;
							case 3:
								request.setAboard("呆在国内");
								break;
							}
						} else {
							holder.questio05AnswerViews[j].setVisibility(View.GONE);
						}
					}
					
					// There is no comparison or refusal here: any tap reports question 5 as
					// answered.
					listener.onAddNextQuestion(5);
					
				}
			};
		}

		for (int i = 0; i < holder.questio05Views.length; i++) {
			holder.questio05Views[i].setOnClickListener(holder.clickListener);
		}
	}

	/**
	 * Question 6 maps six options to working-hour ranges, from "1~4h" at tag 0 to ">16h" at tag 5.
	 */
	private void setQuestion06Listener(final ViewHolder holder) {
		holder.questionTitle06.setText(Html.fromHtml(title06));
		if (holder.clickListener == null) {
			holder.clickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < holder.questio06Views.length; j++) {
						if ((Integer) v.getTag() == j) {
							holder.questio06AnswerViews[j].setVisibility(View.VISIBLE);
							switch ((Integer) v.getTag()) {
							case 0:
								request.setWork_time("1~4h");
								break;
							case 1:
								request.setWork_time("4~8h");
								break;
							case 2:
								request.setWork_time("8~10h");
								break;
							case 3:
								request.setWork_time("10~14h");
								break;
							case 4:
								request.setWork_time("14~16h");
								break;
							case 5:
								request.setWork_time(">16h");
								break;
							}
						} else {
							holder.questio06AnswerViews[j].setVisibility(View.GONE);
						}
					}
					
					listener.onAddNextQuestion(6);
				}
			};

		}

		for (int i = 0; i < holder.questio06Views.length; i++) {
			holder.questio06Views[i].setOnClickListener(holder.clickListener);
		}
	}

	/**
	 * Question 7 folds five options into three values: tags 0 and 1 store the same string, tag 2 a
	 * middle one, and tags 3 and 4 a third. For example, tapping tag 1 shows marker 1 but stores
	 * what tag 0 would.
	 */
	private void setQuestion07Listener(final ViewHolder holder) {
		if (holder.clickListener == null) {
			holder.clickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < holder.questio07Views.length; j++) {
						if ((Integer) v.getTag() == j) {
							holder.questio07AnswerViews[j].setVisibility(View.VISIBLE);
							// Case 0 has no break, so it falls through and shares case 1's value;
							// the same applies to cases 3 and 4.
							switch ((Integer) v.getTag()) {
							case 0:
							case 1:
								request.setCharacter1("偏感性");
								break;
							case 2:
								request.setCharacter1("感理-中性");
								break;
							case 3:
							case 4:
								request.setCharacter1("偏理性");
								break;
							}
						} else {
							holder.questio07AnswerViews[j].setVisibility(View.GONE);
						}
					}

					listener.onAddNextQuestion(7);
				}
			};

		}

		for (int i = 0; i < holder.questio07Views.length; i++) {
			holder.questio07Views[i].setOnClickListener(holder.clickListener);
		}
	}

	/**
	 * Question 8 also folds five options into three values, grouped differently: tags 0 and 1,
	 * tags 2 and 3, and tag 4 alone.
	 */
	private void setQuestion08Listener(final ViewHolder holder) {
		if (holder.clickListener == null) {
			holder.clickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < holder.questio08Views.length; j++) {
						if ((Integer) v.getTag() == j) {
							holder.questio08AnswerViews[j].setVisibility(View.VISIBLE);
							// Fall-through again: cases 0 and 2 have no break of their own and
							// take the value of the case below them.
							switch ((Integer) v.getTag()) {
							case 0:
							case 1:
								request.setCharacter2("偏直率");
								break;
							case 2:
							case 3:
								request.setCharacter2("偏优柔");
								break;
							case 4:
								request.setCharacter2("直优-中性");
								break;
							}
						} else {
							holder.questio08AnswerViews[j].setVisibility(View.GONE);
						}
					}

					listener.onAddNextQuestion(8);
				}
			};

		}
		for (int i = 0; i < holder.questio08Views.length; i++) {
			holder.questio08Views[i].setOnClickListener(holder.clickListener);
		}
	}

	/**
	 * Question 9 stores one of six distinct strings through setSocial, one per tag.
	 */
	private void setQuestion09Listener(final ViewHolder holder) {
		if (holder.clickListener == null) {
			holder.clickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < holder.questio09Views.length; j++) {
						if ((Integer) v.getTag() == j) {
							holder.questio09AnswerViews[j].setVisibility(View.VISIBLE);
							switch ((Integer) v.getTag()) {
							case 0:
								request.setSocial("大龄异性");
								break;
							case 1:
								request.setSocial("大龄同性");
								break;
							case 2:
								request.setSocial("小龄异性");
								break;
							case 3:
								request.setSocial("小龄同性");
								break;
							case 4:
								request.setSocial("同龄异性");
								break;
							case 5:
								request.setSocial("同龄同性");
								break;
							}
						} else {
							holder.questio09AnswerViews[j].setVisibility(View.GONE);
						}
					}
					
					listener.onAddNextQuestion(9);
				}
			};

		}

		for (int i = 0; i < holder.questio09Views.length; i++) {
			holder.questio09Views[i].setOnClickListener(holder.clickListener);
		}
	}

	/**
	 * Question 10 stores the operating systems. Combined choices join two names with @; for
	 * example, tag 3 stores "window@Mac".
	 */
	private void setQuestion10Listener(final ViewHolder holder) {
		holder.questionTitle10.setText(Html.fromHtml(title10));
		if (holder.clickListener == null) {
			holder.clickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checked before anything is marked. If the two phone fields hold equal
					// strings, the tap changes nothing and only a tip is shown, so the last step
					// cannot complete until question 2 or 3 is answered differently.
					if (!request.getPhone1().equals(request.getPhone2())) {
						for (int j = 0; j < holder.questio10Views.length; j++) {
							if ((Integer) v.getTag() == j) {
								holder.questio10AnswerViews[j].setVisibility(View.VISIBLE);
								switch ((Integer) v.getTag()) {
								case 0:
									request.setSystem("window");
									break;
								case 1:
									request.setSystem("Mac");
									break;
								case 2:
									request.setSystem("Linux");
									break;
								case 3:
									request.setSystem("window@Mac");
									break;
								case 4:
									request.setSystem("window@Linux");
									break;
								case 5:
									request.setSystem("Linux@Mac");
									break;
								}
							} else {
								holder.questio10AnswerViews[j].setVisibility(View.GONE);
							}
						}
						
						// The last question reports completion instead of a question number.
						listener.onAddAllQuestion();
						
					} else {
						Tips.tipShort(context, "第二题和第三题怎么选的都一样......");
					}

				}
			};

		}

		for (int i = 0; i < holder.questio10Views.length; i++) {
			holder.questio10Views[i].setOnClickListener(holder.clickListener);
		}
	}

	/**
	 * Per-row cache of looked-up views. Each holder fills only the arrays for the question its row
	 * was inflated for, and the others stay as arrays of nulls. The array sizes set how many
	 * options getView and the listeners loop over.
	 */
	class ViewHolder {
		/**
		 * This row's answer listener, built on its first bind. A row shows one question, so one
		 * field serves every question type.
		 */
		OnClickListener clickListener;

		/**
		 * These sizes must match the number of options in each question's layout; for question 1
		 * that is five, and the id arrays above must be at least this long.
		 */
		View[] questio01Views = new View[5];
		View[] questio01AnswerViews = new View[5];

		TextView questionTitle02;
		View[] questio02Views = new View[6];
		View[] questio02AnswerViews = new View[6];

		View[] questio03Views = new View[6];
		View[] questio03AnswerViews = new View[6];

		TextView questionTitle04;
		View[] questio04Views = new View[5];
		View[] questio04AnswerViews = new View[5];

		TextView questionTitle05;
		View[] questio05Views = new View[4];
		View[] questio05AnswerViews = new View[4];

		TextView questionTitle06;
		View[] questio06Views = new View[6];
		View[] questio06AnswerViews = new View[6];

		View[] questio07Views = new View[5];
		View[] questio07AnswerViews = new View[5];

		View[] questio08Views = new View[5];
		View[] questio08AnswerViews = new View[5];

		View[] questio09Views = new View[6];
		View[] questio09AnswerViews = new View[6];

		TextView questionTitle10;
		View[] questio10Views = new View[6];
		View[] questio10AnswerViews = new View[6];
	}

}
