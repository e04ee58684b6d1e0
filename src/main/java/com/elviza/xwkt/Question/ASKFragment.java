/*
 * Screen where the user asks a chosen teacher a paid question. onCreate reads the teacher id and
 * subscribes to player and payment notifications. onCreateView binds the views, adds a footer to
 * each of the two lists and, 400 ms later, requests the page data. Both the cached answer (handled
 * by onHAHttpTaskCompleted) and the network answer (handled by an inline listener) are parsed the
 * same way into price, teacher details and two lists, which UpdateUI puts on screen. The radio
 * buttons switch which list is shown, a text watcher caps the question at 60 characters, and the
 * pay button hands the question, teacher id and price to WXPayFragment.
 */
package com.elviza.xwkt.Question;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirefen.BaseClass.BaseFragment;
import com.prirefen.LoginAccountInfo.LoginAccountInfo;
import com.prirefen.Request.HttpRequest;
import com.prirefen.Request.HttpResult;
import com.prirefen.Util.Util;
import com.midera.HAHttpRequest.HAHttpTask;
import com.midera.HAHttpRequest.HAHttpTaskExecutor;
import com.midera.HAUtil.HANotificationCenter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elviza.xwkt.Adapter.CourseAdapter;
import com.elviza.xwkt.Adapter.QuestionAdapter;
import com.elviza.xwkt.Course.CourseDetailFragment;
import com.elviza.xwkt.Course.MoreCourseFragment;
import com.elviza.xwkt.Course.MoreQuestionFragment;
import com.elviza.xwkt.Course.TarFragment;
import com.elviza.xwkt.MediaPlayer.VoiceMediaPlayer;
import com.elviza.xwkt.Model.CourseModelItem;
import com.elviza.xwkt.Model.QuestionModelItem;
import com.elviza.xwkt.R;
import com.elviza.xwkt.wxapi.WXPayFragment;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 向Ta提问的Fragment
 */
public class ASKFragment extends BaseFragment implements CourseAdapter.Callback, HAHttpTaskExecutor.HAHttpTaskCompletedListener {

    // 向Ta提问的UI ----------------------------------------------------------------------
    // 向Ta提问的标题
    @Bind(R.id.tx_title)
    TextView tvTitle;
    // 向Ta提问的返回按钮
    @Bind(R.id.iv_back)
    ImageView ivBack;
    // 向Ta提问的正在播放动画
    @Bind(R.id.iv_play_animation)
    ImageView ivPlayAnimation;
    // 向Ta提问的scrollview
    @Bind(R.id.sv_ask)
    ScrollView svASK;

    // 向Ta提问的教师的头像
    @Bind(R.id.iv_ask_teacher_avatar)
    ImageView ivTeacherAvatar;
    // 向Ta提问的教师的名称
    @Bind(R.id.tv_ask_teacher_name)
    TextView tvTeacherName;
    // 向Ta提问的教师的老师的头衔
    @Bind(R.id.tv_ask_teacher_honor)
    TextView tvTeacherHonor;

    // 向Ta提问的问题的输入框
    @Bind(R.id.et_ask)
    EditText etAsk;
    // 向Ta提问的问题的数字提示
    @Bind(R.id.tv_text_number)
    TextView tvNumber;
    // 向Ta提问的提交的按钮
    @Bind(R.id.bt_pay_ask)
    Button btPay;

    // 向Ta提问的一个RadioButton
    @Bind(R.id.rb_question_new)
    RadioButton rbQuestionNew;
    // 向Ta提问的另一个RadioButton
    @Bind(R.id.rb_question_mine)
    RadioButton rbMine;

    // 向Ta提问的第二个正在播放动画
    @Bind(R.id.iv_two_play_animation)
    ImageView ivAnimation;

    // 更多问答的TextView
    TextView tvMoreQuestionDetail;
    // 更多问答的容器
    LinearLayout llMoreQuestionDetail;
    // 更多课程的TextView
    TextView tvMoreCourseDetail;
    // 更多课程的容器
    LinearLayout llMoreCourseDetail;
    // 更多问答的listView
    @Bind(R.id.lv_question_detail_ask)
    ListView lvMoreQuestion;
    // 更多课程的listview
    @Bind(R.id.lv_course_detail_ask)
    ListView lvMoreCourse;

    // 向Ta提问的UI ----------------------------------------------------------------------

    // 网络获取的数据 ---------------------------------------------------
    // 网络获取数据的课程列表数据
    List<CourseModelItem> courseModelItemList = new ArrayList<>();
    // 问答的列表数据
    private List<QuestionModelItem> questionModelItemList = new ArrayList<>();
    // 课程的适配器
    CourseAdapter courseAdapter;
    // 问答的适配器
    QuestionAdapter questionAdapter;
    // 网络获取的数据 ---------------------------------------------------

    // 支付订单的id
    String order_id;
    // 动画
    private AnimationDrawable animationDrawable;
    // 网络获取到的课程的model
    private CourseModelItem courseModelItem;
    // 网络获取到的问题的Model
    private QuestionModelItem questionModelItem;
    // 声音的播放
    private VoiceMediaPlayer voiceMediaPlayer;
    // 教师的id,上一个界面传回来的id，根据这个id来加载数据    
    private int teacher_id;

    // 中途数据的保存 ---------------------------------------
    // 教师的Avatar
    private String avatar;
    // 教师的honor
    private String honor;
    // 教师的name
    private String name;
    // 提问的价格
    private String price;
    /**
     * Shared image loader, fetched in UpdateUI and used to show the teacher's avatar.
     */
    private ImageLoader imageLoader;
    /**
     * Rebuilt on every UpdateUI call, with the small avatar as fallback for an empty URL or a
     * failed load.
     */
    private DisplayImageOptions displayImageOptions;
    // 中途数据的保存 ---------------------------------------

    /**
     * 文本输入的textWatcher
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        // Holds the full text passed to onTextChanged; Android calls onTextChanged before
        // afterTextChanged, so afterTextChanged reads the current text.
        private CharSequence temp;
        // Cursor bounds, read in afterTextChanged to decide which characters to cut when the text
        // is too long.
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the whole new text, not just the changed part, so its length is the total
            // character count.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = etAsk.getSelectionStart();
            editEnd = etAsk.getSelectionEnd();
            // The counter is updated before any trimming, so it can briefly show more than 60; the
            // setText below fires the watcher again and rewrites it as 60/60.
            tvNumber.setText(temp.length() + "/60");
            if (temp.length() > 60) {
                Toast.makeText(getActivity(), "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                // Removes the excess just before the cursor, i.e. the characters just typed.
                // Example: typing 3 characters at the end of a 60-character text gives length 63
                // and cursor 63, so tempSelection = 63 - 3 = 60 and delete(60, 63) drops those 3.
                int tempSelection = editStart - (temp.length() - 60);
                s.delete(tempSelection, editEnd);
                // Writing the trimmed text back re-enters this watcher, but the length is then 60,
                // so the branch does not run again.
                etAsk.setText(s);
                etAsk.setSelection(tempSelection);
            }
        }
    };

    /**
     * 实例化函数
     * @param id    教师的id
     * @return      返回ASKFragment实例
     */
    public static ASKFragment newInstance(int id) {
        // The teacher id is stored under "id", the key onCreate reads, so this factory is the way
        // to create the fragment.
        Bundle args = new Bundle();
        ASKFragment fragment = new ASKFragment();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when the fragment was built through newInstance.
        teacher_id = getArguments().getInt("id");
        voiceMediaPlayer = VoiceMediaPlayer.getInstance();
        // Creates the WeChat API handle for this context and registers the app id with it before
        // any payment step uses it.
        api = WXAPIFactory.createWXAPI(this.getContext(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Subscribes to player status changes, which playerAnimationListener turns into starting
        // or stopping the play animation.
        HANotificationCenter.getInstance().addNotificationObserver(this, "QUESTION_PLAYER_CHANGE_STATUS", playerAnimationListener, "");
        // Subscribes to the ask-payment success notice, which wechatPayAskListener only logs.
        HANotificationCenter.getInstance().addNotificationObserver(this, "WECHAT_PAY_SUCCESS_ASK", wechatPayAskListener, null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ask, container, false);
        // Must come before any use of the bound fields below; it fills etAsk, the lists and the
        // other views from this layout.
        ButterKnife.bind(this, view);
        //设置导数据的点击的对应的Fragment跳转的类
        etAsk.addTextChangedListener(mTextWatcher);
        // footers of the two lists: the teacher's more questions and more courses
        View moreQuestion = inflater.inflate(R.layout.layout_more_question, lvMoreQuestion, false);
        tvMoreQuestionDetail = (TextView) moreQuestion.findViewById(R.id.tv_more_question_detail);
        llMoreQuestionDetail = (LinearLayout) moreQuestion.findViewById(R.id.ll_more_question_detail);
        // The footer is added as not selectable, so tapping it does not fire the list's item
        // listener; only the click listener on its container responds.
        lvMoreQuestion.addFooterView(moreQuestion, null, false);
        View moreCourse = inflater.inflate(R.layout.layout_more_course, lvMoreCourse, false);
        tvMoreCourseDetail = (TextView) moreCourse.findViewById(R.id.tv_more_course_detail);
        llMoreCourseDetail = (LinearLayout) moreCourse.findViewById(R.id.ll_more_course_detail);
        lvMoreCourse.addFooterView(moreCourse, null, false);
        llMoreQuestionDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full question list for the same teacher.
                pushFragment(MoreQuestionFragment.newInstance(teacher_id));
            }
        });
        llMoreCourseDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushFragment(MoreCourseFragment.newInstance(teacher_id));
            }
        });
        lvMoreQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header, so position is a direct index into
                // questionModelItemList, the same list the adapter shows.
                pushFragment(QuestionDetailFragment.newInstance(questionModelItemList.get(position).id));
            }
        });
        lvMoreCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An item whose is_album is 1 opens the album screen with its title; any other
                // value opens the single-course detail.
                if (courseModelItemList.get(position).is_album == 1) {
                    pushFragment(TarFragment.newInstance(courseModelItemList.get(position).id, courseModelItemList.get(position).title, 1));
                } else {
                    pushFragment(CourseDetailFragment.newInstance(courseModelItemList.get(position).id));
                }
            }
        });
        // Runs before the data arrives: sets the fixed texts and hides the scroll view until a
        // response makes it visible again.
        initTitle();
        // 延时执行网络请求
        Handler handler = new Handler();
        // The Handler is tied to the thread that creates the view, so getASKInfo runs on that
        // thread 400 ms later.
        handler.postDelayed(new Runnable() {
            public void run() {
                getASKInfo();
            }
        }, 400);
        return view;
    }

    /**
     * 初始化标题
     */
    public void initTitle() {
        tvTitle.setText("向Ta提问");
        ivBack.setImageResource(R.mipmap.back);
        rbQuestionNew.setText("Ta的更多问答");
        rbMine.setText("Ta的课程");
        // The second animation image is hidden on this screen; only ivPlayAnimation reflects the
        // player state.
        ivAnimation.setVisibility(View.GONE);
        svASK.setVisibility(View.GONE);
        // A non-zero courseId means the shared player has a course loaded. The animation is reset
        // to its first frame and stopped, then started only if the player is actually playing.
        if (voiceMediaPlayer.courseId != 0) {
            ivPlayAnimation.setVisibility(View.VISIBLE);
            ivPlayAnimation.setImageResource(R.drawable.anim_play);
            animationDrawable = (AnimationDrawable) ivPlayAnimation.getDrawable();
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
            if (voiceMediaPlayer.mediaPlayer.isPlaying()) {
                animationDrawable.start();
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.rb_question_new, R.id.rb_question_mine, R.id.iv_play_animation, R.id.bt_pay_ask})
    public void onClick(View view) {
        // The back check is a separate if; the other views are matched in the else-if chain below.
        if (view.equals(ivBack)) {
            popFragment();
        }
        // Switches between the two lists. The other list is set to GONE, so it also takes no space
        // in the scroll view.
        if (view.equals(rbQuestionNew)) {
            lvMoreQuestion.setVisibility(View.VISIBLE);
            lvMoreCourse.setVisibility(View.GONE);
        } else if (view.equals(rbMine)) {
            lvMoreQuestion.setVisibility(View.GONE);
            lvMoreCourse.setVisibility(View.VISIBLE);
        } else if (view.equals(ivPlayAnimation)) {
            // A courseId of 0 means nothing has been loaded in the player, so there is no course
            // page to open.
            if (VoiceMediaPlayer.getInstance().courseId == 0) {
                Toast.makeText(getContext(), "没有课程播放", Toast.LENGTH_SHORT).show();
            } else {
                pushFragment(CourseDetailFragment.newInstance(VoiceMediaPlayer.getInstance().courseId));
            }
        } else if (view.equals(btPay)) {
            // Only an exactly empty text is rejected; text made only of spaces passes on to
            // payment.
            if (etAsk.getText().toString().equals("")) {
                Util.showToast(getContext(), "请输入问题", true);
            } else {
                // price is the value stored by the last parsed response, and it stays null until a
                // response with a question object arrives.
                pushFragment(WXPayFragment.newInstance(1, etAsk.getText().toString(), "提问支付", teacher_id, price));
            }

    }
    }
    /**
     * 进入这个页面后获取向这个老师提问的界面所需要的数据
     */
    public void getASKInfo() {
        // Builds a GET task with the platform, the logged-in user's id and this teacher's id.
        HAHttpTask task = HttpRequest.makeTask(this);
        task.request.url = "https://app.example:8180/washing/api/question/askpage";
        task.request.params.put("platform", "android");
        task.request.params.put("user_id", LoginAccountInfo.getInstance().user_id);
        task.request.params.put("teacher_id", String.valueOf(teacher_id));
        // Marks the task for caching. getCacheData is given this fragment as listener, so any
        // cached answer goes to onHAHttpTaskCompleted below, while execute passes the network
        // answer to the inline listener. Whichever runs later overwrites the screen.
        task.cacheRequest = true;
        task.request.method = HAHttpTask.HttpMethodGet;
        HttpRequest.getInstance().getCacheData(task, this);

        HttpRequest.getInstance().execute(task, new HAHttpTaskExecutor.HAHttpTaskCompletedListener() {
            @Override
            public void onHAHttpTaskCompleted(HAHttpTask task) {
                if (task.status == HAHttpTask.HttpTaskStatusSucceeded) {
                    HttpResult result = (HttpResult) task.result;
                    // Code 0 is success; any other code shows the server's message instead of
                    // data.
                    if (result.code == 0) {
                        if (result.data != null) {
                            // The scroll view is shown as soon as data exists, even if the
                            // question object below turns out to be missing.
                            svASK.setVisibility(View.VISIBLE);
                            JSONObject questionObject = result.data.optJSONObject("question");
                            if (questionObject != null) {
                                // optString gives an empty string for a missing key, and optInt
                                // gives 0, so a missing "state" reads as 0 and UpdateUI then hides
                                // the page.
                                price = questionObject.optString("price");
                                honor = questionObject.optString("honor");
                                name = questionObject.optString("name");
                                avatar = questionObject.optString("avatar");
                                int state = questionObject.optInt("state");
                                JSONArray morecourses = questionObject.optJSONArray("morecourses");
                                // Each list is cleared only when its array is present; if the
                                // array is missing, the items from an earlier answer stay in
                                // place.
                                if (morecourses != null) {
                                    courseModelItemList.clear();
                                    for (int i = 0; i < morecourses.length(); i++) {
                                        // A new item is created on every pass, so each list entry
                                        // is a separate object; the field only keeps the last one.
                                        courseModelItem = new CourseModelItem();
                                        JSONObject courseObject = morecourses.optJSONObject(i);
                                        courseModelItem.parseJson(courseObject);
                                        courseModelItemList.add(courseModelItem);
                                    }
                                }
                                JSONArray morequestions = questionObject.optJSONArray("morequestions");
                                if (morequestions != null) {
                                    questionModelItemList.clear();
                                    for (int i = 0; i < morequestions.length(); i++) {
                                        JSONObject questionMoreObject = morequestions.optJSONObject(i);
                                        questionModelItem = new QuestionModelItem();
                                        questionModelItem.parseJson(questionMoreObject);
                                        questionModelItemList.add(questionModelItem);
                                    }
                                }
                                UpdateUI(price, honor, name, avatar, courseModelItemList, questionModelItemList, state);
                            }
                        }
                    } else {
                        Util.showToast(getActivity(), result.message, true);
                    }
                } else if (task.status == HAHttpTask.HttpTaskStatusFailed) {
                    Util.showToast(getContext(), "网络请求失败", true);
                } else if (task.status == HAHttpTask.HttpTaskStatusCanceled) {
                }
            }
        });
    }

    public void postPay() {
        HAHttpTask task = HttpRequest.makeTask(this);
        task.request.url = "https://app.example:8180/washing/api/question/askpay";
        // Sends only the order id; the outcome is reported by a toast.
        task.request.params.put("order_id", String.valueOf(order_id));
        task.request.method = 0;
        HttpRequest.getInstance().execute(task, new HAHttpTaskExecutor.HAHttpTaskCompletedListener() {
            @Override
            public void onHAHttpTaskCompleted(HAHttpTask task) {
                // These status values are compared as plain numbers here, while getASKInfo
                // compares task.status with the named HAHttpTask constants.
                if (task.status == 8) {
                    HttpResult result = (HttpResult) task.result;
                    if (result.code == 0) {
                        if (result.data != null) {
                            String is_success = result.data.optString("is_success");
                            // Payment counts as done only when is_success is the string "1";
                            // calling equals on the literal also copes with a missing value.
                            if ("1".equals(is_success)) {
                                Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Util.showToast(getActivity(), result.message, true);
                    }
                } else if (task.status == 16) {
                } else if (task.status == 32) {
                }
            }
        });
    }

    /**
     * 获得向这个老师提问的界面的相关信息后更新UI
     * @param price                     向这个老师提问的价格
     * @param honor                     老师的头衔
     * @param name                      老师的名字
     * @param avatar                    老师的头像
     * @param courseModelItemList       老师的更多课程的数据列表
     * @param questionModelItemList     老师的更多问答的数据列表
     * @param state                     这个老师是否开通了问答的功能
     */
    public void UpdateUI(String price, String honor, String name, String avatar, List<CourseModelItem> courseModelItemList, List<QuestionModelItem> questionModelItemList, int state) {
        // RGB_565 stores 2 bytes per pixel instead of 4, halving the avatar's memory. The memory
        // and disc cache let a second call reuse the loaded image.
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.avatar_small)
                .showImageOnFail(R.mipmap.avatar_small)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(avatar, ivTeacherAvatar, displayImageOptions);
        tvTeacherName.setText(name);
        tvTeacherHonor.setText(honor);
        // Example: price "9.9" gives the button text "9.9元提问"; an empty price gives "元提问".
        btPay.setText(price + "元提问");
        // New adapters are built on every call over the fragment's own lists, which the item click
        // listeners also index.
        questionAdapter = new QuestionAdapter(getContext(), questionModelItemList);
        courseAdapter = new CourseAdapter(getContext(), courseModelItemList, this);
        lvMoreQuestion.setAdapter(questionAdapter);
        lvMoreCourse.setAdapter(courseAdapter);
        // Returns the scroll view to the top after new content has been laid out into it.
        svASK.smoothScrollTo(0, 0);
        // State 1 leaves the page shown, 0 shows a notice and hides it, and any other value leaves
        // it shown without a notice.
        if (state != 1) {
            if (state == 0) {
                Util.showToast(getContext(), "该教师尚未开通提问", true);
                svASK.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Callback from CourseAdapter. The switch has only a default branch, so every status opens the
     * tag screen with mode 2. An id of 0 or a null name shows an error instead.
     */
    @Override
    public void oneTagClick(int id, String name, int status) {
        if (id != 0 && (name != null)) {
            switch (status) {
                default:
                    pushFragment(com.elviza.xwkt.Course.TarFragment.newInstance(id, name, 2));
            }
        } else {
            Toast.makeText(getContext(), "获取信息失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same rule as oneTagClick: any status with a valid id and name opens the tag screen with mode
     * 2.
     */
    @Override
    public void twoTagClick(int id, String name, int status) {
        if (id != 0 && (name != null)) {
            switch (status) {
                default:
                    pushFragment(com.elviza.xwkt.Course.TarFragment.newInstance(id, name, 2));
            }
        } else {
            Toast.makeText(getContext(), "获取信息失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same rule as the other two tag callbacks, for the third tag of a course item.
     */
    @Override
    public void threeTagClick(int id, String name, int status) {
        if (id != 0 && (name != null)) {
            switch (status) {
                default:
                    pushFragment(com.elviza.xwkt.Course.TarFragment.newInstance(id, name, 2));
            }
        } else {
            Toast.makeText(getContext(), "获取信息失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHAHttpTaskCompleted(HAHttpTask task) {
        HttpResult result = (HttpResult) task.result;
        if (result.code == 0) {
            if (result.data != null) {
                svASK.setVisibility(View.VISIBLE);
                JSONObject questionObject = result.data.optJSONObject("question");
                if (questionObject != null) {
                    price = questionObject.optString("price");
                    honor = questionObject.optString("honor");
                    name = questionObject.optString("name");
                    avatar = questionObject.optString("avatar");
                    int state = questionObject.optInt("state");
                    JSONArray morecourses = questionObject.optJSONArray("morecourses");
                    if (morecourses != null) {
                        courseModelItemList.clear();
                        for (int i = 0; i < morecourses.length(); i++) {
                            courseModelItem = new CourseModelItem();
                            JSONObject courseObject = morecourses.optJSONObject(i);
                            courseModelItem.parseJson(courseObject);
                            courseModelItemList.add(courseModelItem);
                        }
                    }
                    JSONArray morequestions = questionObject.optJSONArray("morequestions");
                    if (morequestions != null) {
                        questionModelItemList.clear();
                        for (int i = 0; i < morequestions.length(); i++) {
                            JSONObject questionMoreObject = morequestions.optJSONObject(i);
                            questionModelItem = new QuestionModelItem();
                            questionModelItem.parseJson(questionMoreObject);
                            questionModelItemList.add(questionModelItem);
                        }
                    }
                    UpdateUI(price, honor, name, avatar, courseModelItemList, questionModelItemList, state);
                }
            }
        } else {
            Util.showToast(getActivity(), result.message, true);
        }
    }

    /**
     * 监听声音改变地方的动画显示
     */
    private HANotificationCenter.HANotificationListener playerAnimationListener = new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {
            // The player sends its status as params; only "play" and "pause" change the icon, and
            // other values are ignored.
            String status = params.toString();
            if (status.equals("play")) {
                ivPlayAnimation.setVisibility(View.VISIBLE);
                // Setting the image again yields a fresh AnimationDrawable, so the field always
                // points at the drawable now on screen.
                ivPlayAnimation.setImageResource(R.drawable.anim_play);
                animationDrawable = (AnimationDrawable) ivPlayAnimation.getDrawable();
                animationDrawable.start();
            } else if (status.equals("pause")) {
                ivPlayAnimation.setImageResource(R.drawable.anim_play);
                animationDrawable = (AnimationDrawable) ivPlayAnimation.getDrawable();
                // Pause shows the first frame and stops, matching the stopped state set in
                // initTitle.
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
            }
        }
    };

    /**
     * Created and registered in onCreate.
     */
    IWXAPI api;

    private HANotificationCenter.HANotificationListener wechatPayAskListener = new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {
            // Only logs the payload of the ask-payment success notice; nothing on screen changes.
            Log.e("提问支付成功的之后", "输出提问之后回调" + params.toString());
        }
    };
}
