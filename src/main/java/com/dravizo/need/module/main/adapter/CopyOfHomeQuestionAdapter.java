/*
 * Backs a questionnaire list in which each HomeQuestionItem's question ID picks one of eleven row
 * layouts, and rows for IDs 1 to 10 get option views whose clicks record an answer. getView
 * inflates the layout and caches the row's option views and matching selection markers in a
 * ViewHolder, tagging each option with its index. The matching setQuestionNNListener then attaches
 * one click listener to all of that row's options. On a click the listener shows only the tapped
 * option's marker, writes a fixed label into the shared QuestionSaveRequest, and tells the
 * OnAddQuestionListener to advance; question 10 calls onAddAllQuestion instead, and questions 3
 * and 4 can hold back. The one request object is shared by every row, so answers from all
 * questions build up in it.
 */
package com.dravizo.need.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dravizo.need.bean.QuestionSaveRequest;
import com.dravizo.need.module.main.bean.HomeQuestionItem;
import com.dravizo.need.module.main.listeners.OnAddQuestionListener;
import com.dravizo.nerd.R;
import com.ngc.corelib.utils.Logger;
import com.dravizo.nerd.utils.Tips;

import java.util.List;

/**
 * The adapter keeps no per-row state of its own; each row's views and listener live in a
 * ViewHolder stored in that row view's tag.
 */
public class CopyOfHomeQuestionAdapter extends BaseAdapter {
	

	/**
	 * Rows in display order; each item's question ID picks the row's layout, holder arrays and
	 * click behaviour.
	 */
	private List<HomeQuestionItem> homeQuestionItems; // 数据
	private LayoutInflater inflater;
	/**
	 * Answer record shared by every listener; each question writes only its own field, so
	 * answering one question leaves the other answers as they were.
	 */
	private QuestionSaveRequest request;
	/**
	 * Receives onAddNextQuestion with the number of the question just answered, or
	 * onAddAllQuestion after question 10.
	 */
	private OnAddQuestionListener listener;
	/**
	 * Used only to show Tips messages from questions 3 and 4.
	 */
	private Context context;

	/**
	 * Creates the inflater once from the context; the list, request and listener are kept as the
	 * references passed in, so later changes the caller makes to them are seen here.
	 */
	public CopyOfHomeQuestionAdapter(Context context,
			List<HomeQuestionItem> homeQuestionItems,
			QuestionSaveRequest request, OnAddQuestionListener listener) {
		super();
		this.homeQuestionItems = homeQuestionItems;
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
	public Object getItem(int arg0) {
		return homeQuestionItems.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public int getViewTypeCount() {
		// One type per layout, question IDs 0 to 10; BaseAdapter requires every getItemViewType
		// result to fall in 0..10 for this count.
		return 11;
	}

	@Override
	public int getItemViewType(int position) {
		// The question ID is the view type, so a recycled row handed back to getView was built for
		// the same question and its holder's arrays match the layout.
		return homeQuestionItems.get(position).getQuestionID();
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		HomeQuestionItem item = homeQuestionItems.get(position);// 当前绘制VIEW
		Logger.e("HomeQuestionItem--->" + item.getQuestionID());
		ViewHolder holder = null;
		int type = item.getQuestionID();// 当前VIEW对应的类型
		// A null convertView means no row of this type can be reused: inflate the layout and build
		// a holder; otherwise reuse the holder kept in the view's tag.
		if (arg1 == null) {

			holder = new ViewHolder();
			// Type 0 only inflates its layout; its holder's arrays stay empty and no listener is
			// attached below.
			switch (type) {
			case 0:
				arg1 = inflater.inflate(R.layout.layout_question_00, null);
				break;
			case 1:
				arg1 = inflater.inflate(R.layout.layout_question_01, null);
				// Index i binds option i and its marker from the parallel id tables; the loop is
				// bounded by the holder array, 5 for question 1, so each id table must be at least
				// that long.
				for (int i = 0; i < holder.questio01Views.length; i++) {
					holder.questio01Views[i] = arg1
							.findViewById(question01ViewIds[i]);
					// This index tag is what the click listener reads to tell which option was
					// tapped; the third option gets tag 2.
					holder.questio01Views[i].setTag(i);

					// The marker at the same index is the view made visible when option i is
					// chosen.
					holder.questio01AnswerViews[i] = arg1
							.findViewById(question01SelectViewIds[i]);
				}
				break;
			case 2:
				arg1 = inflater.inflate(R.layout.layout_question_02, null);
				for (int i = 0; i < holder.questio02Views.length; i++) {
					holder.questio02Views[i] = arg1
							.findViewById(question02ViewIds[i]);
					holder.questio02Views[i].setTag(i);

					holder.questio02AnswerViews[i] = arg1
							.findViewById(question02SelectViewIds[i]);
				}
				break;
			case 3:
				arg1 = inflater.inflate(R.layout.layout_question_03, null);
				for (int i = 0; i < holder.questio03Views.length; i++) {
					holder.questio03Views[i] = arg1
							.findViewById(question03ViewIds[i]);
					holder.questio03Views[i].setTag(i);

					holder.questio03AnswerViews[i] = arg1
							.findViewById(question03SelectViewIds[i]);
				}
				break;
			case 4:
				arg1 = inflater.inflate(R.layout.layout_question_04, null);
				for (int i = 0; i < holder.questio04Views.length; i++) {
					holder.questio04Views[i] = arg1
							.findViewById(question04ViewIds[i]);
					holder.questio04Views[i].setTag(i);

					holder.questio04AnswerViews[i] = arg1
							.findViewById(question04SelectViewIds[i]);
				}
				break;
			case 5:
				arg1 = inflater.inflate(R.layout.layout_question_05, null);
				for (int i = 0; i < holder.questio05Views.length; i++) {
					holder.questio05Views[i] = arg1
							.findViewById(question05ViewIds[i]);
					holder.questio05Views[i].setTag(i);

					holder.questio05AnswerViews[i] = arg1
							.findViewById(question05SelectViewIds[i]);
				}
				break;
			case 6:
				arg1 = inflater.inflate(R.layout.layout_question_06, null);
				for (int i = 0; i < holder.questio06Views.length; i++) {
					holder.questio06Views[i] = arg1
							.findViewById(question06ViewIds[i]);
					holder.questio06Views[i].setTag(i);

					holder.questio06AnswerViews[i] = arg1
							.findViewById(question06SelectViewIds[i]);
				}
				break;
			case 7:
				arg1 = inflater.inflate(R.layout.layout_question_07, null);
				for (int i = 0; i < holder.questio07Views.length; i++) {
					holder.questio07Views[i] = arg1
							.findViewById(question07ViewIds[i]);
					holder.questio07Views[i].setTag(i);

					holder.questio07AnswerViews[i] = arg1
							.findViewById(question07SelectViewIds[i]);
				}
				break;
			case 8:
				arg1 = inflater.inflate(R.layout.layout_question_08, null);
				for (int i = 0; i < holder.questio08Views.length; i++) {
					holder.questio08Views[i] = arg1
							.findViewById(question08ViewIds[i]);
					holder.questio08Views[i].setTag(i);

					holder.questio08AnswerViews[i] = arg1
							.findViewById(question08SelectViewIds[i]);
				}
				break;
			case 9:
				arg1 = inflater.inflate(R.layout.layout_question_09, null);
				for (int i = 0; i < holder.questio09Views.length; i++) {
					holder.questio09Views[i] = arg1
							.findViewById(question09ViewIds[i]);
					holder.questio09Views[i].setTag(i);

					holder.questio09AnswerViews[i] = arg1
							.findViewById(question09SelectViewIds[i]);
				}
				break;
			case 10:
				arg1 = inflater.inflate(R.layout.layout_question_10, null);
				for (int i = 0; i < holder.questio10Views.length; i++) {
					holder.questio10Views[i] = arg1
							.findViewById(question10ViewIds[i]);
					holder.questio10Views[i].setTag(i);

					holder.questio10AnswerViews[i] = arg1
							.findViewById(question10SelectViewIds[i]);
				}
				break;
			}
			Logger.e("item.getQuestionID()------->" + item.getQuestionID());
			Logger.e("arg1==null------->" + (arg1 == null));
			Logger.e("holder==null------->" + (holder == null));
			// Storing the holder on the row view lets a later getView on the recycled view recover
			// it in the else branch.
			arg1.setTag(holder);
		} else {
			
			// Because recycling follows the view type, this is the holder built for this row's
			// question.
			holder = (ViewHolder) arg1.getTag();
		}
		// 控件赋值，监听
		if (getItemViewType(position) != 0) {
			// Listeners are attached on every bind, not only at inflation; for a recycled row the
			// holder already has its listener, so the same instance is set again.
			if (getItemViewType(position) == 1) {

				setQuestion01Listener(holder);
			} else if (getItemViewType(position) == 2) {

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
		}
		return arg1;
	}

	/**
	 * Option view ids for question 1 in on-screen order; index i here pairs with index i in
	 * question01SelectViewIds and becomes the option's tag.
	 */
	private int[] question01ViewIds = { R.id.question_01_answer_01,
			R.id.question_01_answer_02, R.id.question_01_answer_03,
			R.id.question_01_answer_04, R.id.question_01_answer_05 };
	/**
	 * Selection markers for question 1's options; a click leaves exactly one of them visible.
	 */
	private int[] question01SelectViewIds = { R.id.question_01_answer_01_select,
			R.id.question_01_answer_02_select,
			R.id.question_01_answer_03_select,
			R.id.question_01_answer_04_select,
			R.id.question_01_answer_05_select };

	/**
	 * Questions 2 to 10 follow the same pairing; each table's length matches its ViewHolder
	 * arrays, 6 here and 6 in questio02Views.
	 */
	private int[] question02ViewIds = { R.id.question_02_answer_01,
			R.id.question_02_answer_02, R.id.question_02_answer_03,
			R.id.question_02_answer_04, R.id.question_02_answer_05,
			R.id.question_02_answer_06 };
	private int[] question02SelectViewIds = {
			R.id.question_02_answer_01_select,
			R.id.question_02_answer_02_select,
			R.id.question_02_answer_03_select,
			R.id.question_02_answer_04_select,
			R.id.question_02_answer_05_select,
			R.id.question_02_answer_06_select };

	private int[] question03ViewIds = { R.id.question_03_answer_01,
			R.id.question_03_answer_02, R.id.question_03_answer_03,
			R.id.question_03_answer_04, R.id.question_03_answer_05,
			R.id.question_03_answer_06 };
	private int[] question03SelectViewIds = {
			R.id.question_03_answer_01_select,
			R.id.question_03_answer_02_select,
			R.id.question_03_answer_03_select,
			R.id.question_03_answer_04_select,
			R.id.question_03_answer_05_select,
			R.id.question_03_answer_06_select };

	private int[] question04ViewIds = { R.id.question_04_answer_01,
			R.id.question_04_answer_02, R.id.question_04_answer_03,
			R.id.question_04_answer_04, R.id.question_04_answer_05 };
	private int[] question04SelectViewIds = {
			R.id.question_04_answer_01_select,
			R.id.question_04_answer_02_select,
			R.id.question_04_answer_03_select,
			R.id.question_04_answer_04_select,
			R.id.question_04_answer_05_select };

	/**
	 * Question 5 has only four options, matching its four-slot holder arrays and the four cases in
	 * its listener.
	 */
	private int[] question05ViewIds = { R.id.question_05_answer_01,
			R.id.question_05_answer_02, R.id.question_05_answer_03,
			R.id.question_05_answer_04 };
	private int[] question05SelectViewIds = {
			R.id.question_05_answer_01_select,
			R.id.question_05_answer_02_select,
			R.id.question_05_answer_03_select,
			R.id.question_05_answer_04_select };

	private int[] question06ViewIds = { R.id.question_06_answer_01,
			R.id.question_06_answer_02, R.id.question_06_answer_03,
			R.id.question_06_answer_04, R.id.question_06_answer_05,
			R.id.question_06_answer_06 };
	private int[] question06SelectViewIds = {
			R.id.question_06_answer_01_select,
			R.id.question_06_answer_02_select,
			R.id.question_06_answer_03_select,
			R.id.question_06_answer_04_select,
			R.id.question_06_answer_05_select,
			R.id.question_06_answer_06_select };

	private int[] question07ViewIds = { R.id.question_07_answer_01,
			R.id.question_07_answer_02, R.id.question_07_answer_03,
			R.id.question_07_answer_04, R.id.question_07_answer_05 };
	private int[] question07SelectViewIds = {
			R.id.question_07_answer_01_select,
			R.id.question_07_answer_02_select,
			R.id.question_07_answer_03_select,
			R.id.question_07_answer_04_select,
			R.id.question_07_answer_05_select };

	private int[] question08ViewIds = { R.id.question_08_answer_01,
			R.id.question_08_answer_02, R.id.question_08_answer_03,
			R.id.question_08_answer_04, R.id.question_08_answer_05 };
	private int[] question08SelectViewIds = {
			R.id.question_08_answer_01_select,
			R.id.question_08_answer_02_select,
			R.id.question_08_answer_03_select,
			R.id.question_08_answer_04_select,
			R.id.question_08_answer_05_select };

	private int[] question09ViewIds = { R.id.question_09_answer_01,
			R.id.question_09_answer_02, R.id.question_09_answer_03,
			R.id.question_09_answer_04, R.id.question_09_answer_05,
			R.id.question_09_answer_06 };
	private int[] question09SelectViewIds = {
			R.id.question_09_answer_01_select,
			R.id.question_09_answer_02_select,
			R.id.question_09_answer_03_select,
			R.id.question_09_answer_04_select,
			R.id.question_09_answer_05_select,
			R.id.question_09_answer_06_select };

	private int[] question10ViewIds = { R.id.question_10_answer_01,
			R.id.question_10_answer_02, R.id.question_10_answer_03,
			R.id.question_10_answer_04, R.id.question_10_answer_05,
			R.id.question_10_answer_06 };
	private int[] question10SelectViewIds = {
			R.id.question_10_answer_01_select,
			R.id.question_10_answer_02_select,
			R.id.question_10_answer_03_select,
			R.id.question_10_answer_04_select,
			R.id.question_10_answer_05_select,
			R.id.question_10_answer_06_select };

	/**
	 * Question 1 records an age band. The listener is built lazily on the holder and then set on
	 * all five options, so the options of one row share one instance and are told apart by their
	 * tags.
	 */
	private void setQuestion01Listener(final ViewHolder holder) {
		// 第一题
		if (holder.clickListener == null) {

			// Created once per row. The holder captured here is this row's, so another row of the
			// same question gets a listener of its own.
			holder.clickListener = new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Walks every option so exactly one marker ends up visible: the tapped one
					// becomes VISIBLE and the rest GONE, clearing any earlier choice in this row.
					for (int j = 0; j < holder.questio01Views.length; j++) {

						// The tag holds the option's index from getView and is unboxed to compare
						// with j. Tapping the option tagged 2 makes j=2 visible, sets age to the
						// third band, and hides j=0, 1, 3 and 4.
						if ((Integer) arg0.getTag() == j) {
							holder.questio01AnswerViews[j]
									.setVisibility(View.VISIBLE);

							// Runs only for the matching j, so the request is written once per
							// click.
							switch ((Integer) arg0.getTag()) {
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

							default:
								break;
							}
						} else {
							holder.questio01AnswerViews[j]
									.setVisibility(View.GONE);
						}
					}
					// Advances after any option, including a repeat tap on the current choice,
					// passing this question's number.
					listener.onAddNextQuestion(1);
				}
			};

		}

		for (int i = 0; i < holder.questio01Views.length; i++) {
			holder.questio01Views[i].setOnClickListener(holder.clickListener);
		}
	}

	// 第二题
	private void setQuestion02Listener(final ViewHolder holder) {

		// Question 2 stores the chosen brand group in phone1; the six cases map option indexes 0
		// to 5 to fixed labels.
		if (holder.clickListener == null) {

			holder.clickListener = new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					for (int j = 0; j < holder.questio02Views.length; j++) {
						if ((Integer) arg0.getTag() == j) {
							holder.questio02AnswerViews[j]
									.setVisibility(View.VISIBLE);

							switch ((Integer) arg0.getTag()) {
							case 0:
								request.setPhone1("苹果@三星");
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
							default:
								break;
							}
						} else {
							holder.questio02AnswerViews[j]
									.setVisibility(View.GONE);
						}
					}
					// Question 2 always advances; the comparison with this value happens in
					// question 3.
					listener.onAddNextQuestion(2);
				}
			};
		}

		for (int i = 0; i < holder.questio02Views.length; i++) {
			holder.questio02Views[i].setOnClickListener(holder.clickListener);
		}
	}

	// 第3题
	private void setQuestion03Listener(final ViewHolder holder) {

		// Question 3 uses the same six labels as question 2 but writes phone2, so the same index
		// in both questions yields the same string.
		if (holder.clickListener == null) {

			holder.clickListener = new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					for (int j = 0; j < holder.questio03Views.length; j++) {
						if ((Integer) arg0.getTag() == j) {
							holder.questio03AnswerViews[j]
									.setVisibility(View.VISIBLE);

							switch ((Integer) arg0.getTag()) {
							case 0:
								request.setPhone2("苹果@三星");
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
							default:
								break;
							}
						} else {
							holder.questio03AnswerViews[j]
									.setVisibility(View.GONE);
						}
					}

					// 不能选择相同的
					if (request.getPhone1().equals(request.getPhone2())) {
						// When both phone answers are equal strings, e.g. index 1 chosen in both
						// questions, only this tip is shown and onAddNextQuestion(3) is not
						// called; the marker and phone2 are already updated, so tapping another
						// option tries again.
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

	// 第4题
	private void setQuestion04Listener(final ViewHolder holder) {

		// Question 4 records education; the option at index 4 is refused before the loop runs.
		if (holder.clickListener == null) {

			holder.clickListener = new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Returns before touching markers or the request, so the row keeps its
					// previous selection and no advance happens.
					if ((Integer) arg0.getTag() == 4) {
						Tips.tipShort(context, "sorry!我们有缘无份");
						return;
					}

					for (int j = 0; j < holder.questio04Views.length; j++) {
						if ((Integer) arg0.getTag() == j) {
							holder.questio04AnswerViews[j]
									.setVisibility(View.VISIBLE);
							switch ((Integer) arg0.getTag()) {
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
							default:
								break;
							}
						} else {
							holder.questio04AnswerViews[j]
									.setVisibility(View.GONE);
						}
					}
					if (request.getEducation().equals("根本不上学")) {
						Tips.tipShort(context, "sorry!我们有缘无份");
						return;
					}
					// Reached only when neither check above returned early.
					listener.onAddNextQuestion(4);
				}
			};
		}

		for (int i = 0; i < holder.questio04Views.length; i++) {
			holder.questio04Views[i].setOnClickListener(holder.clickListener);
		}
	}

	// 第5题
	private void setQuestion05Listener(final ViewHolder holder) {

		// Question 5 writes one of four labels to aboard, then advances with 5.
		if (holder.clickListener == null) {

			holder.clickListener = new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					for (int j = 0; j < holder.questio05Views.length; j++) {
						if ((Integer) arg0.getTag() == j) {
							holder.questio05AnswerViews[j]
									.setVisibility(View.VISIBLE);

							switch ((Integer) arg0.getTag()) {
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
							default:
								break;
							}
						} else {
							holder.questio05AnswerViews[j]
									.setVisibility(View.GONE);
						}
					}
					listener.onAddNextQuestion(5);
				}
			};
		}

		for (int i = 0; i < holder.questio05Views.length; i++) {
			holder.questio05Views[i].setOnClickListener(holder.clickListener);
		}
	}

	// 第6题
	private void setQuestion06Listener(final ViewHolder holder) {

		// Question 6 maps six options to hour-range strings stored with setWork_time, from the
		// shortest range at index 0 to the longest at index 5.
		if (holder.clickListener == null) {

			holder.clickListener = new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					for (int j = 0; j < holder.questio06Views.length; j++) {
						if ((Integer) arg0.getTag() == j) {
							holder.questio06AnswerViews[j]
									.setVisibility(View.VISIBLE);

							switch ((Integer) arg0.getTag()) {
							case 0:
								request.setWork_time("1-4h");
								break;
							case 1:
								request.setWork_time("4-8h");
								break;
							case 2:
								request.setWork_time("8-10h");
								break;
							case 3:
								request.setWork_time("10-14h");
								break;
							case 4:
								request.setWork_time("14-16h");
								break;
							case 5:
								request.setWork_time(">16h");
								break;
							default:
								break;
							}
						} else {
							holder.questio06AnswerViews[j]
									.setVisibility(View.GONE);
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

	// 第7题
	private void setQuestion07Listener(final ViewHolder holder) {

		if (holder.clickListener == null) {

			holder.clickListener = new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					for (int j = 0; j < holder.questio07Views.length; j++) {
						if ((Integer) arg0.getTag() == j) {
							holder.questio07AnswerViews[j]
									.setVisibility(View.VISIBLE);

							// Options 0 and 1 store the same label, as do 3 and 4, so five options
							// collapse to three stored values for character1.
							switch ((Integer) arg0.getTag()) {
							case 0:
								request.setCharacter1("偏感性");
								break;
							case 1:
								request.setCharacter1("偏感性");
								break;
							case 2:
								request.setCharacter1("感理-中性");
								break;
							case 3:
								request.setCharacter1("偏理性");
								break;
							case 4:
								request.setCharacter1("偏理性");
								break;
							default:
								break;
							}
						} else {
							holder.questio07AnswerViews[j]
									.setVisibility(View.GONE);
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

	// 第8题
	private void setQuestion08Listener(final ViewHolder holder) {

		if (holder.clickListener == null) {

			holder.clickListener = new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					for (int j = 0; j < holder.questio08Views.length; j++) {
						if ((Integer) arg0.getTag() == j) {
							holder.questio08AnswerViews[j]
									.setVisibility(View.VISIBLE);

							// Here options 0 and 1 share one label, 2 and 3 share another, and
							// only option 4 stores the third value.
							switch ((Integer) arg0.getTag()) {
							case 0:
								request.setCharacter2("偏直率");
								break;
							case 1:
								request.setCharacter2("偏直率");
								break;
							case 2:
								request.setCharacter2("偏优柔");
								break;
							case 3:
								request.setCharacter2("偏优柔");
								break;
							case 4:
								request.setCharacter2("直优-中性");
								break;
							default:
								break;
							}
						} else {
							holder.questio08AnswerViews[j]
									.setVisibility(View.GONE);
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

	// 第9题
	private void setQuestion09Listener(final ViewHolder holder) {

		if (holder.clickListener == null) {

			holder.clickListener = new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					for (int j = 0; j < holder.questio09Views.length; j++) {
						if ((Integer) arg0.getTag() == j) {
							holder.questio09AnswerViews[j]
									.setVisibility(View.VISIBLE);

							// Question 9 gives each of its six options a distinct label for
							// setSocial.
							switch ((Integer) arg0.getTag()) {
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
							default:
								break;
							}
						} else {
							holder.questio09AnswerViews[j]
									.setVisibility(View.GONE);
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

	// 第10题
	private void setQuestion10Listener(final ViewHolder holder) {

		if (holder.clickListener == null) {

			// Question 10 stores a system label; options 3 to 5 store two names joined by '@', the
			// same separator the phone labels use.
			holder.clickListener = new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					for (int j = 0; j < holder.questio10Views.length; j++) {
						if ((Integer) arg0.getTag() == j) {
							holder.questio10AnswerViews[j]
									.setVisibility(View.VISIBLE);

							switch ((Integer) arg0.getTag()) {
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
							default:
								break;
							}
						} else {
							holder.questio10AnswerViews[j]
									.setVisibility(View.GONE);
						}
					}
					// The last question reports completion with onAddAllQuestion instead of
					// onAddNextQuestion.
					listener.onAddAllQuestion();
				}
			};
		}

		// Runs on every bind, so a freshly inflated row's options get the listener created above.
		for (int i = 0; i < holder.questio10Views.length; i++) {
			holder.questio10Views[i].setOnClickListener(holder.clickListener);
		}
	}

	/**
	 * Per-row cache of option views and their markers, one pair of arrays per question; only the
	 * pair for the row's question is filled and the rest stay null. The array sizes fix how many
	 * options getView binds.
	 */
	class ViewHolder {

		/**
		 * This row's answer listener, built on its first bind. A row shows one question, so one
		 * field serves every question type.
		 */
		OnClickListener clickListener;

		/**
		 * Question 1 has five options; index i holds option i and the marker shown when it is
		 * chosen.
		 */
		View[] questio01Views = new View[5];
		View[] questio01AnswerViews = new View[5];

		View[] questio02Views = new View[6]; // 手机品牌
		View[] questio02AnswerViews = new View[6];

		View[] questio03Views = new View[6];
		View[] questio03AnswerViews = new View[6];

		View[] questio04Views = new View[5];
		View[] questio04AnswerViews = new View[5];

		View[] questio05Views = new View[4];
		View[] questio05AnswerViews = new View[4];

		View[] questio06Views = new View[6];
		View[] questio06AnswerViews = new View[6];

		View[] questio07Views = new View[5];
		View[] questio07AnswerViews = new View[5];

		View[] questio08Views = new View[5];
		View[] questio08AnswerViews = new View[5];

		View[] questio09Views = new View[6];
		View[] questio09AnswerViews = new View[6];

		View[] questio10Views = new View[6];
		View[] questio10AnswerViews = new View[6];
	}

}
