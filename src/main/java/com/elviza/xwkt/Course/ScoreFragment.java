/*
 * Shows the comments for one course under a header row where the user picks a star rating, types a
 * comment of at most 60 characters and posts it. The base list fragment drives loading:
 * requireListModel builds a CommentModel for the course id passed in through newInstance, and also
 * caches that id for postComment. onCreateView inflates and binds the layout, puts the rating
 * header above the list, and either redraws items already held or starts a refresh. The title
 * bar's play icon follows the shared VoiceMediaPlayer, through the initial state read in initTitle
 * and later "play"/"pause" notifications received after onCreate registers an observer.
 */
package com.elviza.xwkt.Course;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirefen.BaseClass.BaseListViewFragment;
import com.prirefen.LoginAccountInfo.LoginAccountInfo;
import com.prirefen.Request.HttpRequest;
import com.prirefen.Request.HttpResult;
import com.prirefen.Util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.midera.HAHttpRequest.HAHttpTask;
import com.midera.HAHttpRequest.HAHttpTaskExecutor;
import com.midera.HAModel.HAModel;
import com.midera.HAUtil.HANotificationCenter;
import com.elviza.xwkt.CustomViews.RefreshIndicator;
import com.elviza.xwkt.MediaPlayer.VoiceMediaPlayer;
import com.elviza.xwkt.Model.CommentModel;
import com.elviza.xwkt.R;
import com.elviza.xwkt.ViewHolder.CommentViewHolder;
import com.elviza.xwkt.ViewHolderListener.CoureViewHolderListener;

/**
 * 课程点评页面
 */
public class ScoreFragment extends BaseListViewFragment<CommentModel, CommentViewHolder> implements CoureViewHolderListener {


    Button btPostComment;
    EditText etComments;
    RatingBar rbRatingBar;
    String strComments;
    TextView tvTextNumber;
    /**
     * Starts at 5 and holds the last rating the bar reported, cut to a whole number; it is sent as
     * the score.
     */
    private int rating_number = 5;
    /**
     * Stays 0 until requireListModel reads it from the arguments; postComment sends whatever value
     * it holds.
     */
    private int course_id;
    @Bind(R.id.tx_title)
    TextView tvTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_play_animation)
    ImageView ivPlayAnimation;
    @Bind(R.id.loading_refresh_indicator)
    RefreshIndicator refreshIndicator;
    private VoiceMediaPlayer voiceMediaPlayer;
    private AnimationDrawable animationDrawable;

    /**
     * 创建ScoreFragment对象
     */
    public static ScoreFragment newInstance(int course_id) {
        ScoreFragment fragment = new ScoreFragment();
        Bundle args = new Bundle();
        // The "id" key is read back in requireListModel.
        args.putInt("id", course_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        voiceMediaPlayer = VoiceMediaPlayer.getInstance();
        // The listener field is assigned by its initializer when the object is built, so it is
        // already non-null here.
        HANotificationCenter.getInstance().addNotificationObserver(this, "MEDIA_PLAYER_CHANGE_STATUS", playerAnimationListener, null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_score, container, false);
        ButterKnife.bind(this, view);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View header = getLayoutInflater(savedInstanceState).inflate(R.layout.score_footer, listView, false);
        rbRatingBar = (RatingBar) header.findViewById(R.id.rb_ratingBar);
        etComments = (EditText) header.findViewById(R.id.et_comments);
        strComments = etComments.getText().toString();
        etComments.addTextChangedListener(mTextWatcher);
        tvTextNumber = (TextView) header.findViewById(R.id.tv_text_number);
        btPostComment = (Button) header.findViewById(R.id.bt_post_comments);
        btPostComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postComment();
            }
        });
        // A header inside a ListView needs AbsListView layout params, so they are set explicitly
        // rather than inherited from the inflated root.
        header.setLayoutParams(layoutParams);
        // The header is added before setAdapter below, an order that older ListView versions
        // require.
        listView.getRefreshableView().addHeaderView(header);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Items are already present when the view is rebuilt for a fragment that kept its adapter,
        // for example after returning from the back stack, so the list is just redrawn instead of
        // reloaded.
        if (adapter.listModel.modelItems.size() > 0) {
            adapter.notifyDataSetChanged();
        } else {
            listView.setRefreshing(true);
            refreshData(true, null);
        }
        initTitle();
        initView();
        return view;
    }

    /**
     * 设置title
     */
    public void initTitle() {
        tvTitle.setText("点评");
        ivBack.setImageResource(R.mipmap.back);
        refreshIndicator.setVisibility(View.VISIBLE);
        // A non-zero courseId means the shared player holds a course, so the icon that leads back
        // to it is shown.
        if (voiceMediaPlayer.courseId != 0) {
            ivPlayAnimation.setVisibility(View.VISIBLE);
            ivPlayAnimation.setImageResource(R.drawable.anim_play);
            animationDrawable = (AnimationDrawable) ivPlayAnimation.getDrawable();
            // The animation is reset to its first frame and stopped, then restarted only if audio
            // is actually playing.
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
            if (VoiceMediaPlayer.getInstance().mediaPlayer.isPlaying()) {
                animationDrawable.start();
            }
        }
    }

    public void initView() {
        rbRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast truncates, so a rating of 4.5 is stored as 4.
                rating_number = (int) rating;
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_play_animation})
    public void onClick(View view) {
        // Both bound icons arrive here. Back pops this fragment, and the play icon opens the
        // detail page of the course the player currently holds.
        if (view.equals(ivBack)) {
            popFragment();
        } else if (view.equals(ivPlayAnimation)) {
            pushFragment(CourseDetailFragment.newInstance(VoiceMediaPlayer.getInstance().courseId));
        }
    }

    /**
     * 评论文本改变事件
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        // onTextChanged stores the current text in temp, and afterTextChanged reads it to count
        // characters.
        private CharSequence temp;
        private int editStart;
        private int editEnd;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }
        @Override
        public void afterTextChanged(Editable s) {
            editStart = etComments.getSelectionStart();
            editEnd = etComments.getSelectionEnd();
            // The counter shows the current length against the 60-character limit, for example
            // "42/60".
            tvTextNumber.setText(temp.length() + "/" + 60);
            if (temp.length() > 60) {
                Toast.makeText(getActivity(), "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                // The surplus is cut from just before the cursor. Typing 2 characters at the end
                // of a 60-character text gives length 62 and cursor 62, so tempSelection = 62 - 2
                // = 60, characters 60 to 62 are deleted, and the cursor is put back at 60.
                int tempSelection = editStart - (temp.length() - 60);
                s.delete(tempSelection, editEnd);
                // Setting the text again runs this watcher once more, but the length is now 60, so
                // no further cut is made.
                etComments.setText(s);
                etComments.setSelection(tempSelection);
            }
        }
    };

    /**
     * 用户点击发表评论
     */
    public void postComment() {
        HAHttpTask task = HttpRequest.makeTask(ScoreFragment.this);
        task.request.url = "https://app.example:8180/washing/api/course/comment";
        // course_id is whatever requireListModel has stored.
        task.request.params.put("course_id", course_id);
        task.request.params.put("user_id", LoginAccountInfo.getInstance().user_id);
        task.request.params.put("content", etComments.getText().toString());
        task.request.params.put("score", String.valueOf(rating_number));
        task.request.method = HAHttpTask.HttpMethodPost;
        HttpRequest.getInstance().execute(task, new HAHttpTaskExecutor.HAHttpTaskCompletedListener() {
            @Override
            public void onHAHttpTaskCompleted(HAHttpTask task) {
                // The status tells whether the request itself succeeded; result.code carries the
                // server's verdict, with 0 meaning accepted.
                if (task.status == HAHttpTask.HttpTaskStatusSucceeded) {
                    HttpResult result = (HttpResult) task.result;
                    if (result.code == 0) {
                        // Success is shown and the page is closed only when the server returns
                        // data. A non-zero code shows the server's message and leaves the page
                        // open so the user can retry.
                        if (result.data != null) {
                            result.data.optString("comment_id");
                            Util.showToast(getContext(), "评价成功", true);
                            popFragment();
                        }
                    } else {
                        Util.showToast(getContext(), result.message, true);
                    }
                } else if (task.status == HAHttpTask.HttpTaskStatusFailed) {
                } else if (task.status == HAHttpTask.HttpTaskStatusCanceled) {
                }
            }
        });
    }

    @Override
    public void onHAHttpTaskSucceededFilterExecute(HAHttpTask task) {
        super.onHAHttpTaskSucceededFilterExecute(task);
        // A successful task reported to this fragment hides the loading indicator that initTitle
        // made visible.
        refreshIndicator.setVisibility(View.GONE);
    }

    @Override
    public CommentModel requireListModel() {
        // Besides building the model, this caches the id for postComment, so the id is only set
        // once the base class has asked for the list model.
        course_id = getArguments().getInt("id");
        return new CommentModel(course_id);
    }

    @Override
    public CommentViewHolder requireViewHolder() {
        CommentViewHolder commentViewHolder = new CommentViewHolder();
        // The view holder reports taps in list rows back to this fragment through the listener
        // methods below.
        commentViewHolder.setListener(this);
        return commentViewHolder;
    }

    @Override
    public void onHAHttpTaskFailedFilterExecute(HAHttpTask task) {
        super.onHAHttpTaskFailedFilterExecute(task);
        // A failed request hides the indicator as well and tells the user the network request
        // failed.
        refreshIndicator.setVisibility(View.GONE);
        Util.showToast(getContext(), "网络请求失败", true);
    }

    @Override
    public void onClickListItem(HAModel model) {

    }

    @Override
    public void onClickOneTar(int id, String name, int type) {
    }

    @Override
    public void onClickTwoTar(int id, String name, int type) {
    }

    @Override
    public void onClickTreeTar(int id, String name, int type) {
    }

    @Override
    public void onTeacherName(String teacherName, int teacher_id) {
    }

    /**
     * 播放动画
     */
    private HANotificationCenter.HANotificationListener playerAnimationListener = new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {
            // Only "play" and "pause" change the icon; any other status is logged and ignored.
            String status = params.toString();
            Log.e("newInstance", status + "++++++++++++++++++==");
            if (status.equals("play")) {
                ivPlayAnimation.setVisibility(View.VISIBLE);
                // The drawable is set again and the icon made visible, because initTitle leaves it
                // hidden when no course was loaded when the view was built.
                ivPlayAnimation.setImageResource(R.drawable.anim_play);
                animationDrawable = (AnimationDrawable) ivPlayAnimation.getDrawable();
                animationDrawable.start();
            } else if (status.equals("pause")) {
                ivPlayAnimation.setImageResource(R.drawable.anim_play);
                animationDrawable = (AnimationDrawable) ivPlayAnimation.getDrawable();
                // Pausing returns the animation to its first frame before stopping, so the icon
                // does not freeze mid-animation.
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
            }
        }
    };
}
