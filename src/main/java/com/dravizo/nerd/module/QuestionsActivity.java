/*
 * Walks the user through nine image-backed questions one at a time, records a numeric answer for
 * each, and submits them after the last one. initViews positions the nine question containers and
 * routes every answer view's click to onClick. onClick looks up the answer's value in
 * ANSWER_SCORE_MAP, stores it at curQuestion and calls goQuestion(1); onBackPressed calls
 * goQuestion(-1). goQuestion hides the current question and schedules a QuestionShowTimerTask on a
 * daemon Timer, whose message reaches questionShowHandler; the handler shows the next question and
 * updates curQuestion. Past the ninth question, submitQuestions sends the answers through Api and
 * moves on according to subject.
 */
package com.dravizo.nerd.module;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravizo.nerd.R;
import com.dravizo.nerd.module.abs.LoginRegActivity;
import com.dravizo.nerd.net.Api;
import com.dravizo.nerd.net.ApiTaskLisent;
import com.dravizo.nerd.net.bean.questions.SubmitQuestionsRequest;
import com.dravizo.nerd.net.bean.questions.SubmitQuestionsResult;
import com.dravizo.nerd.net.bean.questions.SubmitQuestionsResultData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class QuestionsActivity extends LoginRegActivity implements View.OnClickListener {

    private static final float DESIGN_WIDTH = 1080f;
    private static final float DESIGN_HEIGHT = 1776f;
    private static final float W_S = 375.0f;
    private static final float H_S = 667.0f;
    private static final float H_2 = 423.0f;

    /**
     * Top-offset screen fractions handed to positionViewScreen, grouped by how many answers a
     * question has.
     */
    private static final float SCALE_TOP_2ANSWER_1 = 0.7618243f;
    private static final float SCALE_TOP_2ANSWER_2 = 0.0929054f;
    private static final float SCALE_TOP_4ANSWER_1 = 0.6671664f;
    private static final float SCALE_TOP_4ANSWER_2 = 0.065967016f;
    private static final float SCALE_TOP_4ANSWER_3 = 0.13043478f;
    private static final float SCALE_TOP_4ANSWER_4 = 0.19490255f;
    private static final float SCALE_TOP_5ANSWER_1 = 0.5727136f;
    private static final float SCALE_TOP_5ANSWER_2 = 0.061469264f;
    private static final float SCALE_TOP_5ANSWER_3 = 0.12743628f;
    private static final float SCALE_TOP_5ANSWER_4 = 0.1904048f;
    private static final float SCALE_TOP_5ANSWER_5 = 0.25637183f;
    private static final float SCALE_TOP_7ANSWER_ROW1 = 0.6671664f;
    private static final float SCALE_TOP_7ANSWER_ROW2 = 0.065967016f;
    private static final float SCALE_TOP_7ANSWER_ROW3 = 0.13043478f;
    private static final float SCALE_TOP_7ANSWER_ROW4 = 0.19490255f;
    private static final float SCALE_TOP_6ANSWER_ROW1 = 0.7136432f;
    private static final float SCALE_TOP_6ANSWER_ROW2 = 0.062968515f;
    private static final float SCALE_TOP_6ANSWER_ROW3 = 0.12893553f;

    /**
     * Left-offset screen fractions, grouped the same way.
     */
    private static final float SCALE_LEFT_2ANSWER = 0.5277778f;
    private static final float SCALE_LEFT_2ANSWER_Q1 = 0.536f;
    private static final float SCALE_LEFT_2ANSWER_Q2 = 0.448f;
    private static final float SCALE_LEFT_4ANSWER_1 = 0.296f;
    private static final float SCALE_LEFT_4ANSWER_2 = 0.14933333f;
    private static final float SCALE_LEFT_4ANSWER_3 = 0.20533334f;
    private static final float SCALE_LEFT_5ANSWER_1 = 0.448f;
    private static final float SCALE_LEFT_6ANSWER_COL2 = 0.2f;
    private static final float SCALE_LEFT_6ANSWER_COL1 = 0.5226667f;
    private static final float SCALE_LEFT_7ANSWER_COL3 = 0.43733335f;
    private static final float SCALE_LEFT_7ANSWER_COL2 = 0.23733333f;
    private static final float SCALE_LEFT_7ANSWER_COL1 = 0.312f;

    /**
     * Message code that questionShowHandler acts on; messages with other codes are ignored.
     */
    private static final int MSG_CODE_SHOWQUESTION = 8080;

    private ImageView mQuestionImg;
    private TextView mBackView;

    /**
     * One slot per question in screen order; -1 marks a question that has not been answered.
     */
    private int[] questions_answer = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1};

    /**
     * Every clickable answer view; initViews makes this activity the click listener of each one.
     */
    private static final int[] ANSWER_ID_LIST = new int[]{
            R.id.q49, R.id.q50,
            R.id.q51, R.id.q52,
            R.id.q53, R.id.q54,
            R.id.q55, R.id.q56,
            R.id.q57, R.id.q58,
            R.id.q59, R.id.q60, R.id.q61, R.id.q62,
            R.id.q63, R.id.q64, R.id.q65, R.id.q66, R.id.q67,
            R.id.q68, R.id.q69, R.id.q70, R.id.q71, R.id.q72, R.id.q73,
            R.id.q74, R.id.q75, R.id.q76, R.id.q77, R.id.q78, R.id.q79, R.id.q80, R.id.q81, R.id.q82
    };

    /**
     * Maps each answer view id to the value stored for it, not in id order. q59 to q62, the four
     * answers of the sixth question, map to 79 to 82, while q63 to q82 map to 59 to 78, so tapping
     * q63 stores 59. The HashMap subclass fills itself in an instance initializer.
     */
    private static final Map<Integer, Integer> ANSWER_SCORE_MAP = new HashMap<Integer, Integer>(33) {
        {
            put(R.id.q49, 49);
            put(R.id.q50, 50);
            put(R.id.q51, 51);
            put(R.id.q52, 52);
            put(R.id.q53, 53);
            put(R.id.q54, 54);
            put(R.id.q55, 55);
            put(R.id.q56, 56);
            put(R.id.q57, 57);
            put(R.id.q58, 58);
            put(R.id.q63, 59);
            put(R.id.q64, 60);
            put(R.id.q65, 61);
            put(R.id.q66, 62);
            put(R.id.q67, 63);
            put(R.id.q68, 64);
            put(R.id.q69, 65);
            put(R.id.q70, 66);
            put(R.id.q71, 67);
            put(R.id.q72, 68);
            put(R.id.q73, 69);
            put(R.id.q74, 70);
            put(R.id.q75, 71);
            put(R.id.q76, 72);
            put(R.id.q77, 73);
            put(R.id.q78, 74);
            put(R.id.q79, 75);
            put(R.id.q80, 76);
            put(R.id.q81, 77);
            put(R.id.q82, 78);
            put(R.id.q59, 79);
            put(R.id.q60, 80);
            put(R.id.q61, 81);
            put(R.id.q62, 82);
        }
    };

    /**
     * Container view for each question, indices 0 to 8, in the order shown to the user.
     */
    private static final int[] QUESTION_ID_LIST = new int[]{
            R.id.aq1, R.id.aq2, R.id.aq3, R.id.aq4, R.id.aq5, R.id.aq6, R.id.aq7, R.id.aq8, R.id.aq9
    };

    /**
     * Background image for each question, same indices; goQuestion swaps it in before the question
     * is shown.
     */
    private static final int[] QUESTION_BG_ID_LIST = new int[]{
            R.mipmap.q01, R.mipmap.q02, R.mipmap.q03,
            R.mipmap.q04, R.mipmap.q05, R.mipmap.q06,
            R.mipmap.q07, R.mipmap.q08, R.mipmap.q09
    };

    /**
     * Only its length (9) is read, as the upper bound on question indices in goQuestion.
     */
    private static final String[] QUESTION_KEY_LIST = new String[]{
            "q1", "q2", "q3", "q4", "q5", "q6", "q7", "q8", "q9"
    };

    private List<View> questions_view_list;

    private QuestionShowTimerTask questionShowTimerTask;
    /**
     * Created together with the activity on the main thread, so the timer's messages are handled
     * there and may touch views.
     */
    private Handler questionShowHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CODE_SHOWQUESTION) {
                mQuestionImg.setVisibility(View.VISIBLE);
                showQuestion(msg.arg1);
                // The back label appears only from the second question on, since the first has
                // nothing to return to.
                if (msg.arg1 > 0) {
                    mBackView.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    /**
     * Daemon timer whose thread runs QuestionShowTimerTask; views are reached from it only through
     * questionShowHandler.
     */
    private Timer timer = new Timer(true);
    /**
     * Index of the question on screen; it changes only in showQuestion, so between a goQuestion
     * call and the handler's message it still holds the previous index.
     */
    private int curQuestion = 0;

    @Override
    protected void initViews() {

        mQuestionImg = (ImageView) findViewById(R.id.qpage_question_img);

        mBackView = (TextView) findViewById(R.id.qpage_back);
        positionViewScreen(mBackView, 0.113943025f, 0.17866667f);
        mBackView.setOnClickListener(this);

        initQuestionsViews();

        for (int i = 0; i < ANSWER_ID_LIST.length; i++) {
            findViewById(ANSWER_ID_LIST[i]).setOnClickListener(this);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_questions;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.qpage_back:
                onBackPressed();
                break;
            default:
                // The back label is handled above; any other id missing from the map is ignored.
                // Example: tapping q50 on the first question stores 50 in slot 0 and moves
                // forward.
                Integer score = ANSWER_SCORE_MAP.get(id);
                if (score != null) {
                    setCurQuestionAnswer(score);
                    goQuestion(1);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // On the first question the back key does nothing, so it does not leave the questionnaire.
        if (curQuestion > 0) {
            goQuestion(-1);
        }
    }

    /**
     * Sets height and width in raw pixels. A value of zero or less leaves that dimension
     * unchanged, and a null view or two non-positive values do nothing.
     */
    private void boundViewScreenPx(View v, float height, float width) {
        if (v != null && (height > 0 || width > 0)) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            if (height > 0) {
                params.height = (int) height;
            }
            if (width > 0) {
                params.width = (int) width;
            }
            v.setLayoutParams(params);
        }
    }

    /**
     * Works like boundViewScreenPx, but converts screen fractions to pixels with the inherited
     * getViewScreenTop and getViewScreenLeft, truncating to int.
     */
    private void boundViewScreen(View v, float scaleH, float scaleW) {
        if (v != null && (scaleH > 0 || scaleW > 0)) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            if (scaleH > 0) {
                params.height = (int) getViewScreenTop(scaleH);
            }
            if (scaleW > 0) {
                params.width = (int) getViewScreenLeft(scaleW);
            }
            v.setLayoutParams(params);
        }
    }

    /**
     * Places a two-answer question's container using the shared top fraction and the given left
     * fraction.
     */
    private void position2Answers(View parent, int answerId1, int answerId2, float scaleLeft) {
        positionViewScreen(parent, SCALE_TOP_2ANSWER_1, scaleLeft);
    }

    private void positionQuestion6(View parent, int answerId1, int answerId2, int answerId3, int answerId4) {
        positionViewScreen(parent, SCALE_TOP_4ANSWER_1, SCALE_LEFT_4ANSWER_1);
    }

    private void positionQuestion7(View parent, int answerId1, int answerId2, int answerId3, int answerId4, int answerId5) {
        positionViewScreen(parent, SCALE_TOP_5ANSWER_1, SCALE_LEFT_5ANSWER_1);
    }

    private void positionQuestion8(View parent, int answerId1, int answerId2, int answerId3,
                                   int answerId4, int answerId5, int answerId6) {

        // The eighth question's container is the only one also resized, to screen fractions,
        // before being positioned.
        boundViewScreen(parent, 0.2863568f, 0.4773333f);

        positionViewScreen(parent, SCALE_TOP_6ANSWER_ROW1, SCALE_LEFT_6ANSWER_COL1);
    }

    private void positionQuestion9(View parent, int answerId1, int answerId2, int answerId3, int answerId4,
                                   int answerId5, int answerId6, int answerId7, int answerId8, int answerId9) {

        positionViewScreen(parent, SCALE_TOP_7ANSWER_ROW1, SCALE_LEFT_7ANSWER_COL1);
    }

    /**
     * Maps question index 0 to 8 to its layout: the first five share the two-answer placement and
     * the later ones each have their own. Indices outside 0 to 8 place nothing.
     */
    private void positionQuestion(int question, View v) {
        switch (question) {
            case 0:
                position2Answers(v, R.id.q49, R.id.q50, SCALE_LEFT_2ANSWER_Q1);
                break;
            case 1:
                position2Answers(v, R.id.q51, R.id.q52, SCALE_LEFT_2ANSWER_Q2);
                break;
            case 2:
                position2Answers(v, R.id.q53, R.id.q54, SCALE_LEFT_2ANSWER_Q2);
                break;
            case 3:
                position2Answers(v, R.id.q55, R.id.q56, SCALE_LEFT_2ANSWER_Q2);
                break;
            case 4:
                position2Answers(v, R.id.q57, R.id.q58, SCALE_LEFT_2ANSWER_Q2);
                break;
            case 5:
                positionQuestion6(v, R.id.q59, R.id.q60, R.id.q61, R.id.q62);
                break;
            case 6:
                positionQuestion7(v, R.id.q63, R.id.q64, R.id.q65, R.id.q66, R.id.q67);
                break;
            case 7:
                positionQuestion8(v, R.id.q68, R.id.q69, R.id.q70, R.id.q71, R.id.q72, R.id.q73);
                break;
            case 8:
                positionQuestion9(v, R.id.q74, R.id.q75, R.id.q76, R.id.q77, R.id.q78, R.id.q79, R.id.q80, R.id.q81, R.id.q82);
                break;
        }
    }

    private void initQuestionsViews() {
        // Built once; a later call keeps the existing list and positions.
        if (questions_view_list == null) {
            int len = QUESTION_ID_LIST.length;
            questions_view_list = new ArrayList<View>(len);
            for (int i = 0; i < len; i++) {
                View v = findViewById(QUESTION_ID_LIST[i]);
                positionQuestion(i, v);
                questions_view_list.add(v);
            }
        }
    }

    private void setCurQuestionAnswer(int score) {
        // The bounds check keeps an index past the ninth question from writing outside the array.
        if (curQuestion < questions_answer.length) {
            questions_answer[curQuestion] = score;
        }
    }

    private void showQuestion(int newQuestion) {
        // Does not hide other questions; goQuestion hides the current one before scheduling this
        // call.
        View newV = questions_view_list.get(newQuestion);
        if (newV != null) {
            newV.setVisibility(View.VISIBLE);
            curQuestion = newQuestion;
        }
    }

    private void goQuestion(int off) {
        // Example: on question 3, off 1 gives 4, which is shown after the delay. On question 8,
        // off 1 gives 9 and triggers submitQuestions. On question 0, off -1 gives -1 and does
        // nothing.
        int newQuestion = curQuestion + off;
        if (newQuestion >= 0 && newQuestion < QUESTION_KEY_LIST.length) {
            View curV = questions_view_list.get(curQuestion);
            if (curV != null) {
                curV.setVisibility(View.GONE);
            }
            mBackView.setVisibility(View.GONE);
            mQuestionImg.setVisibility(View.GONE);
            mQuestionImg.setImageResource(QUESTION_BG_ID_LIST[newQuestion]);
            // Cancelling the pending task means only the latest requested question is shown when
            // calls come in quick succession.
            if (questionShowTimerTask != null) {
                questionShowTimerTask.cancel();
            }
            questionShowTimerTask = new QuestionShowTimerTask(newQuestion);
            // Runs after 5 ms on the timer thread and reaches the views through
            // questionShowHandler.
            timer.schedule(questionShowTimerTask, 5);
        } else if (newQuestion >= QUESTION_KEY_LIST.length) {
            submitQuestions();
        }
    }

    private void submitQuestions() {
        // The request receives the answers reordered: positions 6, 7 and 8 hold the answers at
        // indices 7, 8 and 6, and the rest keep their order.
        int[] _questions_answer = new int[]{
                questions_answer[0],
                questions_answer[1],
                questions_answer[2],
                questions_answer[3],
                questions_answer[4],
                questions_answer[5],
                questions_answer[7],
                questions_answer[8],
                questions_answer[6]
        };
        SubmitQuestionsRequest request = new SubmitQuestionsRequest(_questions_answer);
        showProgressDialog("正在提交答题，请稍候~");
        Api.submitQuestions(request, new ApiTaskLisent<SubmitQuestionsResult, SubmitQuestionsResultData>(SubmitQuestionsResult.class, this) {

            @Override
            protected void onSuccess(int requestId, SubmitQuestionsResult result, SubmitQuestionsResultData data) {
                int subject = QuestionsActivity.this.getSubject();
                // Subject 4 returns to the login screen, carrying the questionnaire id and extract
                // under the keys PwdActivity.commit reads; any other subject opens MainActivity.
                switch (subject) {
                    case 4:
                        Intent intent = QuestionsActivity.this.getGoIntent(LoginActivity.class, false, true, -1);
                        intent.putExtra("questionnaireId", data.getQuestionnaireId());
                        intent.putExtra("extract", data.getExtract());
                        QuestionsActivity.this.goActivity(intent, false, true);
                        break;
                    default:
                        QuestionsActivity.this.goActivity(MainActivity.class, false, true);
                        break;

                }
            }

            @Override
            protected void onComplete(int requestId) {
                // Dismisses the progress dialog shown before the request was sent.
                QuestionsActivity.this.dismissProgressDialog();
            }
        });
    }

    /**
     * Carries the target index from goQuestion to the main thread: run, on the timer thread, only
     * posts a message whose arg1 is that index.
     */
    private class QuestionShowTimerTask extends TimerTask {

        private int showQuestion;

        public QuestionShowTimerTask(int showQuestion) {
            this.showQuestion = showQuestion;
        }

        @Override
        public void run() {
            Message message = new Message();
            message.what = MSG_CODE_SHOWQUESTION;
            message.arg1 = showQuestion;
            questionShowHandler.sendMessage(message);
        }
    }
}
