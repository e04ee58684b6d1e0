/*
 * Shows one answered question. It fetches the detail by id and fills the header, answer-voice row,
 * like count and teacher card, plus two lists of the teacher's other questions and courses. From
 * the screen the user can play the answer, like it, share it, ask the teacher or pay to listen.
 * Data arrives through two routes that parse alike and both end in UpdateUI: cached JSON into
 * onHAHttpTaskCompleted, and fresh JSON into the listener in getQuestionDetailInfo. Audio runs on
 * two player singletons that this fragment starts, stops and animates, and it follows their status
 * broadcasts from the notification center.
 */
package com.elviza.xwkt.Question;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danikula.videocache.HttpProxyCacheServer;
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
import com.elviza.xwkt.Course.TarFragment;
import com.elviza.xwkt.MediaPlayer.QuestionMediaPlayer;
import com.elviza.xwkt.MediaPlayer.VoiceMediaPlayer;
import com.elviza.xwkt.Model.CourseModelItem;
import com.elviza.xwkt.Model.QuestionDetailModel;
import com.elviza.xwkt.Model.QuestionModelItem;
import com.elviza.xwkt.R;
import com.elviza.xwkt.Unit.ShareDialog;
import com.elviza.xwkt.Unit.ShareUtils;
import com.elviza.xwkt.Unit.Unit;
import com.elviza.xwkt.WashingApplication;
import com.elviza.xwkt.wxapi.WXPayFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 问答的详情界面
 */

public class QuestionDetailFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, ShareUtils.Callback, CourseAdapter.Callback, HAHttpTaskExecutor.HAHttpTaskCompletedListener {
    /**
     * Id of the question shown. It is read from the arguments in onCreate and sent with the detail
     * and like requests; the answer player also gets it to tell which question it is playing.
     */
    private int question_id;
    @Bind(R.id.tx_title)
    TextView tvTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.ll_share)
    LinearLayout llShare;
    @Bind(R.id.iv_play_animation)
    ImageView ivPlay;
    @Bind(R.id.sv_question_detail)
    ScrollView svQuestionDetail;
    @Bind(R.id.iv_question_people_avatar)
    ImageView ivPeopleAvatar;
    @Bind(R.id.tv_question_people_name)
    TextView tvPeopleName;
    @Bind(R.id.tv_question_money)
    TextView tvQuestionMoney;
    @Bind(R.id.tv_question_detail_content)
    TextView tvQuestionContent;
    @Bind(R.id.iv_question_detail_teacher_avatar)
    ImageView ivQuestionTeacherAvatar;
    @Bind(R.id.ll_voice)
    RelativeLayout llQuestionDetailVoice;
    @Bind(R.id.iv_voice_anim)
    ImageView ivDetailVoiceAnim;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_reply_time)
    TextView tvReplyTime;
    @Bind(R.id.tv_question_ask_time)
    TextView tvQuestionAskTime;
    @Bind(R.id.tv_listen_number)
    TextView tvListenNumber;
    @Bind(R.id.ll_laud)
    LinearLayout llLaud;
    @Bind(R.id.iv_laud)
    ImageView ivLaud;
    @Bind(R.id.tv_laud_number)
    TextView tvLaudNumber;
    @Bind(R.id.iv_teacher_avatar)
    ImageView ivTeacherAvatar;
    @Bind(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @Bind(R.id.tv_teacher_honor)
    TextView tvTeacherHonor;
    @Bind(R.id.tv_brief)
    TextView tvTeacherBrief;
    @Bind(R.id.ll_ask_question_detail)
    LinearLayout llAskQuestionDetail;
    @Bind(R.id.lv_question_detail)
    ListView lvQuestionDetail;
    @Bind(R.id.lv_course_detail)
    ListView lvCourseDetail;
    @Bind(R.id.rb_question_new)
    RadioButton rbQuestionNew;
    @Bind(R.id.rb_question_mine)
    RadioButton rbQuestionMine;
    @Bind(R.id.iv_two_play_animation)
    ImageView ivTwoPlayAnimation;
    TextView tvMoreCourseDetail;
    LinearLayout llMoreCourseDetail;
    TextView tvMoreQuestionDetail;
    LinearLayout llMoreQuestionDetail;
    /**
     * The adapters are built over the two list fields below. Responses refill those lists in place
     * rather than reassigning them.
     */
    QuestionAdapter questionAdapter;
    CourseAdapter courseAdapter;
    List<CourseModelItem> courseModelList=new ArrayList<>();
    CourseModelItem courseModelItem;
    List<QuestionModelItem> questionModelItemList = new ArrayList<>();
    QuestionModelItem questionModelItem;
    /**
     * Animation on the top mini-player icon, driven by the course player's status.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Animation on the answer-voice icon. It is reassigned from the image view each time that
     * drawable is set or reset.
     */
    private AnimationDrawable questionDrawable;
    /**
     * Parsed detail of the current question. Each successful response replaces it, and clicks,
     * liking and sharing read from it.
     */
    QuestionDetailModel questionDetailModel;
    private DisplayImageOptions displayImageOptions;
    private ImageLoader imageLoader;
    private VoiceMediaPlayer voiceMediaPlayer;
    private QuestionMediaPlayer questionMediaPlayer;
    /**
     * The call-state listener is registered in onCreateView and cancelled in onDestroyView.
     */
    TelephonyManager    manager;
    MyPhoneStateListener phoneStateListener;

    /**
     * Set by the pay-to-listen broadcast. Once url_status is true, a voice-row click on a status-0
     * question plays play_url instead of opening payment.
     */
    private String play_url;
    private boolean url_status=false;

    /**
     * PLAY_QUESTION delivers an audio URL in params. It is routed through the app's HTTP cache
     * proxy so repeated plays can be served from the local cache, then played under this
     * fragment's question_id.
     */
    private HANotificationCenter.HANotificationListener playQuestionListener=new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {

            HttpProxyCacheServer proxy = WashingApplication.getProxy(getActivity());
            String proxyUrl = proxy.getProxyUrl(params.toString());

            questionMediaPlayer.playUrl(proxyUrl, question_id);
        }
    };
    private HANotificationCenter.HANotificationListener questionAnimationListener =new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {
            // Status strings from the answer player: "play" starts the wave animation, and "pause"
            // rewinds it to frame 0 and stops it. The image resource is set again first so that
            // getDrawable returns the animation drawable to cast.
            if(params.equals("play")){
                ivDetailVoiceAnim.setImageResource(R.drawable.voice_play);
                questionDrawable = (AnimationDrawable) ivDetailVoiceAnim.getDrawable();
                questionDrawable.start();

            }else if(params.equals("pause")){
                ivDetailVoiceAnim.setImageResource(R.drawable.voice_play);
                questionDrawable= (AnimationDrawable) ivDetailVoiceAnim.getDrawable();
                questionDrawable.selectDrawable(0);
                questionDrawable.stop();
            }

        }
    };
    /**
     * Same pattern for the course player. On "play" the icon is also made visible, because
     * initTitle shows it only when a course id is already set.
     */
    private HANotificationCenter.HANotificationListener playerAnimationListener=new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {
            String status=params.toString();

            if(status.equals("play")){

               ivPlay.setVisibility(View.VISIBLE);
               ivPlay.setImageResource(R.drawable.anim_play);
               animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
               animationDrawable.start();

            }else if(status.equals("pause")){

                ivPlay.setImageResource(R.drawable.anim_play);
                animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
            }

        }
    };

    /**
     * Only records the URL delivered after a successful listen payment; nothing plays here. The
     * next voice-row click uses it.
     */
    private HANotificationCenter.HANotificationListener wechatPayListenListener=new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {
            url_status = true;
            play_url = params.toString();

            Log.e("旁听支付成功","旁听支付成功" + params.toString());
        }
    };

    /**
     * Factory that stores the question id under the "id" argument key, which onCreate reads back.
     * Create the fragment through this method, not the constructor.
     */
    public static QuestionDetailFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        QuestionDetailFragment questionDetailFragment = new QuestionDetailFragment();
        questionDetailFragment.setArguments(bundle);

        return questionDetailFragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        question_id = getArguments().getInt("id");

        voiceMediaPlayer = VoiceMediaPlayer.getInstance();
        questionMediaPlayer=QuestionMediaPlayer.getInstance();

        // The four observers are registered against this fragment. Their topic strings must match
        // what the players and the payment screen post.
        HANotificationCenter.getInstance().addNotificationObserver(this, "PLAY_QUESTION", playQuestionListener, "");
        HANotificationCenter.getInstance().addNotificationObserver(this,"QUESTION_PLAYER_CHANGE_STATUS",questionAnimationListener,null);
        HANotificationCenter.getInstance().addNotificationObserver(this,"MEDIA_PLAYER_CHANGE_STATUS",playerAnimationListener,null);
        HANotificationCenter.getInstance().addNotificationObserver(this,"WECHAT_PAY_SUCCESS_LISTEN",wechatPayListenListener,null);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_detail, container, false);
        ButterKnife.bind(this, view);
        // Tapping a course first stops the answer if it is playing. It then opens the tag list in
        // mode 1 when is_album is 1, or the single-course detail otherwise.
        lvCourseDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(questionMediaPlayer.mediaPlayer.isPlaying()){
                    questionMediaPlayer.stop();
                    questionDrawable.stop();
                }

                if (courseModelList.get(position).is_album==1){
                    pushFragment(TarFragment.newInstance(courseModelList.get(position).id,courseModelList.get(position).title,1));
                }else {
                    pushFragment(CourseDetailFragment.newInstance(courseModelList.get(position).id));
                }
            }
        });
        // Opens another question's detail on top of this one, stopping the answer first if it is
        // playing.
        lvQuestionDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(questionMediaPlayer.mediaPlayer.isPlaying()){
                    questionMediaPlayer.stop();
                    questionDrawable.stop();
                }
                    pushFragment(QuestionDetailFragment.newInstance(questionModelItemList.get(position).id));
            }
        });
        // The detail request is posted 450 ms later on this thread's handler. The adapters, title
        // and phone listener below are set up before it runs, so UpdateUI finds the adapters
        // ready.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getQuestionDetailInfo();
            }
        },450);

        questionAdapter = new QuestionAdapter(getContext(), questionModelItemList);
        courseAdapter = new CourseAdapter(getContext(), courseModelList,this);
        initTitle();
        manager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new MyPhoneStateListener();
        manager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        return view;
    }

    /**
     * Sets fixed labels and decides whether to show the mini-player. It appears only when the
     * course player holds a course id. It animates only if that player is playing, and otherwise
     * rests on frame 0. The detail scroll view is hidden until a response fills it.
     */
    public void initTitle() {
        rbQuestionNew.setText("Ta的更多问答");
        rbQuestionMine.setText("Ta的课程");
        ivTwoPlayAnimation.setVisibility(View.GONE);
        tvTitle.setText("问答详情");
        ivBack.setImageResource(R.mipmap.back);
        if (voiceMediaPlayer.courseId != 0) {
            ivPlay.setVisibility(View.VISIBLE);
            ivPlay.setImageResource(R.drawable.anim_play);
            animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
            if (voiceMediaPlayer.mediaPlayer.isPlaying()) {
                animationDrawable.start();
            }
        }
        svQuestionDetail.setVisibility(View.GONE);
    }

    @OnClick({R.id.iv_back, R.id.rb_question_mine, R.id.rb_question_new, R.id.ll_ask_question_detail,
            R.id.iv_play_animation, R.id.ll_laud,R.id.ll_voice,R.id.ll_share})
    public void onClick(View view) {
        // Views are matched by comparing the clicked view with the bound fields, since the binder
        // routes every click here.
        if (view.equals(ivBack)) {
            // Leaving pops the screen and also stops the answer if it is playing.
            popFragment();
            if(questionMediaPlayer.mediaPlayer.isPlaying()){
                questionMediaPlayer.stop();
                questionDrawable.stop();
            }
        }else if(view.equals(rbQuestionNew)){
            lvQuestionDetail.setVisibility(View.VISIBLE);
            lvCourseDetail.setVisibility(View.GONE);
        }else if (view.equals(rbQuestionMine)){
            lvQuestionDetail.setVisibility(View.GONE);
            lvCourseDetail.setVisibility(View.VISIBLE);
        }else if (view.equals(llAskQuestionDetail)) {
            pushFragment(ASKFragment.newInstance(questionDetailModel.teacherid));
            if(questionMediaPlayer.mediaPlayer.isPlaying()){
                questionMediaPlayer.stop();
                questionDrawable.stop();
            }
        } else if (view.equals(ivPlay)) {
            if (VoiceMediaPlayer.getInstance().courseId != 0) {
                if(questionMediaPlayer.mediaPlayer.isPlaying()){
                    questionMediaPlayer.stop();
                    questionDrawable.stop();
                }
                pushFragment(CourseDetailFragment.newInstance(VoiceMediaPlayer.getInstance().courseId));
            }
        } else if(view.equals(llLaud)){
            setLaud();
        }else if (view.equals(llQuestionDetailVoice)){
            // status 1 means the answer can be heard directly, and the row toggles. If the answer
            // player holds this question_id and is playing, it stops, the icon rewinds and the
            // player's id is cleared. If the player holds this id but is not playing, nothing
            // happens. Otherwise the course player is paused and the answer plays through the
            // cache proxy.
            if (questionDetailModel.status==1){
                if (questionMediaPlayer.courseIsPlay(question_id)) {
                    if (questionMediaPlayer.mediaPlayer != null && questionMediaPlayer.mediaPlayer.isPlaying()) {
                        questionMediaPlayer.stop();
                        questionDrawable = (AnimationDrawable) ivDetailVoiceAnim.getDrawable();
                        questionDrawable.selectDrawable(0);
                        questionDrawable.stop();
                        // Clearing the player's question_id makes the next click take the play
                        // branch.
                        questionMediaPlayer.question_id=0;
                    }
                } else {
                    if (voiceMediaPlayer.mediaPlayer.isPlaying()) {
                        voiceMediaPlayer.pause();
                    }
                    HttpProxyCacheServer proxy = WashingApplication.getProxy(getActivity());
                    String proxyUrl = proxy.getProxyUrl(questionDetailModel.url);

                    questionMediaPlayer.playUrl(proxyUrl, question_id);

                    questionDrawable = (AnimationDrawable) ivDetailVoiceAnim.getDrawable();
                    questionDrawable.start();
                }
            }else if (questionDetailModel.status==0){
                if (url_status){
                    voiceMediaPlayer.pause();
                    Log.e("回调------点击播放课程","start");

                    HttpProxyCacheServer proxy = WashingApplication.getProxy(getActivity());
                    String proxyUrl = proxy.getProxyUrl(play_url);

                    questionMediaPlayer.playUrl(proxyUrl, question_id);
                    ivDetailVoiceAnim.setImageResource(R.drawable.voice_play);
                    questionDrawable = (AnimationDrawable) ivDetailVoiceAnim.getDrawable();
                    questionDrawable.start();
                }else if (!url_status){
                    Log.e("支付-----点击播放课程","支付");

                    pushFragment(WXPayFragment.newInstance(4,questionDetailModel.question,"旁听支付",question_id, String.valueOf(questionDetailModel.listen_price)));
                }
            }

        } else if(view.equals(llShare)) {
            showShare();
        }
    }

    /**
     * Builds a GET for the detail carrying platform, user id and question id, and marks it
     * cacheable. It asks for cached data first, which goes to this fragment's own
     * onHAHttpTaskCompleted, then sends the network request, whose reply goes to the anonymous
     * listener below. Both routes call UpdateUI, so whichever arrives later overwrites the screen.
     */
    public void getQuestionDetailInfo() {
        HAHttpTask task = HttpRequest.makeTask(this);
        task.request.url = "https://app.example:8180/washing/api/question/detail";
        task.request.params.put("platform", "android");
        task.request.params.put("user_id", LoginAccountInfo.getInstance().user_id);
        task.request.params.put("id", String.valueOf(question_id));

        task.cacheRequest=true;
        task.request.method = HAHttpTask.HttpMethodGet;

        HttpRequest.getInstance().getCacheData(task,this);

        HttpRequest.getInstance().execute(task, new HAHttpTaskExecutor.HAHttpTaskCompletedListener() {
            @Override
            public void onHAHttpTaskCompleted(HAHttpTask task) {
                // Only success is handled. Failure and cancel are received and ignored, so the detail
                // stays hidden unless cached data already filled it.
                if (task.status == HAHttpTask.HttpTaskStatusSucceeded) {
                    HttpResult result = (HttpResult) task.result;
                    // Code 0 means success. Any other code shows the server's message in a toast
                    // and leaves the screen unchanged.
                    if (result.code == 0) {

                        if (result.data != null) {
                            // Share and the scroll view become visible only once detail data
                            // exists, because sharing and the click handlers read
                            // questionDetailModel.
                            llShare.setVisibility(View.VISIBLE);
                            svQuestionDetail.setVisibility(View.VISIBLE);
                            JSONObject questionObject = result.data.optJSONObject("question");
                            questionDetailModel= new QuestionDetailModel();
                            questionDetailModel.parseJson(questionObject);

                            JSONArray morequestions = questionObject.optJSONArray("morequestions");
                            // A non-empty array replaces the list contents. An empty one leaves
                            // whatever an earlier response, such as the cached one, put there.
                            if (morequestions.length()!=0){
                                questionModelItemList.clear();
                                for (int i=0;i<morequestions.length();i++){
                                    questionModelItem= new QuestionModelItem();
                                    JSONObject morequestionsObject = morequestions.optJSONObject(i);
                                    questionModelItem.parseJson(morequestionsObject);
                                    questionModelItemList.add(questionModelItem);
                                }
                            }
                            JSONArray morecourses = questionObject.optJSONArray("morecourses");
                            if (morecourses.length()!=0){
                                courseModelList.clear();
                                for (int i=0;i<morecourses.length();i++){
                                    courseModelItem = new CourseModelItem();
                                    JSONObject morecoursesObject = morecourses.optJSONObject(i);
                                     courseModelItem.parseJson(morecoursesObject);
                                    courseModelList.add(courseModelItem);
                                }
                            }
                            // The lists are filled in place before UpdateUI, so the adapters it
                            // attaches see the new rows.
                            UpdateUI(questionDetailModel,courseModelList,questionModelItemList);

                        }

                    } else {
                        Util.showToast(getActivity(), result.message, true);
                    }
                } else if (task.status == HAHttpTask.HttpTaskStatusFailed) {
                } else if (task.status == HAHttpTask.HttpTaskStatusCanceled) {
                }
            }
        });
    }

    /**
     * Copies the parsed detail into the views and attaches both adapters. At both call sites the
     * two list arguments are the same list objects the adapters were built over.
     */
    public void UpdateUI(QuestionDetailModel questionDetailModel,List<CourseModelItem>courseModelItemList,List<QuestionModelItem>questionModelItems) {
        // A missing or failing avatar URL shows the small default avatar. Images are cached in
        // memory and on disk and decoded as RGB_565, which uses 2 bytes per pixel instead of 4.
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.avatar_small)
                .showImageOnFail(R.mipmap.avatar_small)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(questionDetailModel.user_avatar,ivPeopleAvatar,displayImageOptions);
        tvPeopleName.setText(questionDetailModel.user_name);
        tvQuestionMoney.setText(String.valueOf(questionDetailModel.price));
        tvQuestionContent.setText(questionDetailModel.question);
        imageLoader.displayImage(questionDetailModel.teacher_avatar,ivQuestionTeacherAvatar,displayImageOptions);
        // status picks the button label: 1 offers listening, and 0 shows the price, e.g.
        // listen_price 1 gives "1元旁听". Any other status leaves the label unchanged.
        if (questionDetailModel.status==1){
            tvPrice.setText("立即收听");
        }else if (questionDetailModel.status==0){
            tvPrice.setText(String.valueOf(questionDetailModel.listen_price)+"元旁听");
        }


        Unit unit = new Unit();
        // duration is turned into display text by Unit.secToTime.
        tvReplyTime.setText(unit.secToTime(questionDetailModel.duration));
        tvQuestionAskTime.setText(questionDetailModel.time);
        tvListenNumber.setText(String.valueOf(questionDetailModel.listener_count));
        // is_approve picks the red or gray like icon, and the count is approve_count either way.
        // setLaud later adjusts the count from this text.
        if (questionDetailModel.is_approve==1){
            ivLaud.setImageResource(R.mipmap.laud_red);
            tvLaudNumber.setText(String.valueOf(questionDetailModel.approve_count));
        }else if (questionDetailModel.is_approve==0){
            ivLaud.setImageResource(R.mipmap.laud_gray);
            tvLaudNumber.setText(String.valueOf(questionDetailModel.approve_count));
        }
        imageLoader.displayImage(questionDetailModel.teacher_avatar,ivTeacherAvatar,displayImageOptions);
        tvTeacherName.setText(questionDetailModel.teacher_name);
        tvTeacherHonor.setText(questionDetailModel.teacher_honor);
        tvTeacherBrief.setText(questionDetailModel.teacher_brief);

        // Attaching the adapters here, not in onCreateView, keeps both lists empty until the first
        // response.
        lvQuestionDetail.setAdapter(questionAdapter);
        lvCourseDetail.setAdapter(courseAdapter);
        // Scrolls back to the top so a refilled screen starts at the question.
        svQuestionDetail.smoothScrollTo(0, 0);

    }

    /**
     * Sends the like toggle for this question and user. Local state flips only when the reply
     * carries is_approve 1: a liked question turns gray and its shown count drops by one,
     * otherwise it turns red and rises by one. For example, a shown "5" becomes "4" when unliking.
     * The new count is parsed from the TextView, so that text must stay a plain integer as
     * UpdateUI writes it.
     */
    public void setLaud(){
        HAHttpTask task = HttpRequest.makeTask(this);
        task.request.url = "https://app.example:8180/washing/api/question/approve";
        task.request.params.put("question_id", String.valueOf(question_id));
        task.request.params.put("user_id", LoginAccountInfo.getInstance().user_id);
        task.request.method = HAHttpTask.HttpMethodGet;
        HttpRequest.getInstance().execute(task, new HAHttpTaskExecutor.HAHttpTaskCompletedListener() {
            @Override
            public void onHAHttpTaskCompleted(HAHttpTask task) {
                if (task.status == HAHttpTask.HttpTaskStatusSucceeded) {
                    HttpResult result = (HttpResult) task.result;
                    if (result.code == 0) {
                        if (result.data!=null){
                            result.data.optString("approve_count");
                            int is_approve=result.data.optInt("is_approve");
                            if (is_approve==1){
                                if (questionDetailModel.is_approve==1){
                                    ivLaud.setImageResource(R.mipmap.laud_gray);
                                    tvLaudNumber.setText(String.valueOf((Integer.parseInt(tvLaudNumber.getText().toString())-1)));
                                    questionDetailModel.is_approve=0;

                                }else{
                                    ivLaud.setImageResource(R.mipmap.laud_red);
                                    tvLaudNumber.setText(String.valueOf((Integer.parseInt(tvLaudNumber.getText().toString())+1)));
                                    questionDetailModel.is_approve=1;
                                }

                            }
                        }

                    } else {
                        // A nonzero code shows the server message and changes neither the icon nor
                        // the count.
                        Util.showToast(getActivity(), result.message, true);
                    }
                } else if (task.status == HAHttpTask.HttpTaskStatusFailed) {
                } else if (task.status == HAHttpTask.HttpTaskStatusCanceled) {
                }
            }
        });
    }

    /**
     * Builds the share dialog with two targets. Both send the share URL, the question text as
     * title and description, and the teacher avatar as image, then close the dialog. The outcome
     * comes back through shareSucceed, shareFailure or shareCancel.
     */
    private void showShare() {
        final ShareDialog shareDialog=new ShareDialog(getActivity());
        shareDialog.setTvWechat(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils shareUtils=new ShareUtils(getActivity(),QuestionDetailFragment.this);
                shareUtils.shareWechat(questionDetailModel.share_url,
                        questionDetailModel.question,
                        questionDetailModel.question,
                        questionDetailModel.teacher_avatar);
                shareDialog.cancel();
            }
        });
        shareDialog.setTvFriend(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils shareUtils=new ShareUtils(getActivity(),QuestionDetailFragment.this);
                shareUtils.shareFriend(questionDetailModel.share_url,
                        questionDetailModel.question,
                        questionDetailModel.question,
                        questionDetailModel.teacher_avatar);
                shareDialog.cancel();
            }
        });

    }

    /**
     * Cancels the call-state listening started in onCreateView and stops the answer if it is
     * playing, so it does not keep running after the screen's view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        manager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        if(questionMediaPlayer.mediaPlayer.isPlaying()){
            questionMediaPlayer.stop();
            questionDrawable.stop();
        }
    }
    /**
     * ShareUtils callbacks; each reports the outcome in a toast.
     */
    @Override
    public void shareSucceed() {
        Util.showToast(getContext(),getString(R.string.ssdk_oks_share_completed),true);
    }

    @Override
    public void shareFailure() {
        Util.showToast(getContext(),getString(R.string.ssdk_oks_share_failed),true);

    }

    @Override
    public void shareCancel() {
        Util.showToast(getContext(),getString(R.string.ssdk_oks_share_canceled),true);

    }

    /**
     * CourseAdapter tag callbacks. All three open the tag list in mode 2, unlike the album path in
     * the course list, which uses mode 1. The status argument is not passed on.
     */
    @Override
    public void oneTagClick(int id,String name,int status) {
        pushFragment(TarFragment.newInstance(id,name,2));
    }

    @Override
    public void twoTagClick(int id,String name,int status) {
        pushFragment(TarFragment.newInstance(id,name,2));
    }

    @Override
    public void threeTagClick(int id,String name,int status) {
        pushFragment(TarFragment.newInstance(id,name,2));
    }
    /**
     * Receives the cached detail requested in getQuestionDetailInfo and parses it the same way the
     * network listener does. A null result is ignored.
     */
    @Override
    public void onHAHttpTaskCompleted(HAHttpTask task) {
        HttpResult result= (HttpResult) task.result;
        if (result!=null){
            if (result.code==0){

                llShare.setVisibility(View.VISIBLE);
                svQuestionDetail.setVisibility(View.VISIBLE);
                JSONObject questionObject = result.data.optJSONObject("question");
                questionDetailModel= new QuestionDetailModel();
                questionDetailModel.parseJson(questionObject);

                JSONArray morequestions = questionObject.optJSONArray("morequestions");
                if (morequestions.length()!=0){
                    questionModelItemList.clear();
                    for (int i=0;i<morequestions.length();i++){
                        questionModelItem= new QuestionModelItem();
                        JSONObject morequestionsObject = morequestions.optJSONObject(i);
                        questionModelItem.parseJson(morequestionsObject);
                        questionModelItemList.add(questionModelItem);
                    }
                }
                JSONArray morecourses = questionObject.optJSONArray("morecourses");
                if (morecourses.length()!=0){
                    courseModelList.clear();
                    for (int i=0;i<morecourses.length();i++){
                        courseModelItem = new CourseModelItem();
                        JSONObject morecoursesObject = morecourses.optJSONObject(i);
                        courseModelItem.parseJson(morecoursesObject);
                        courseModelList.add(courseModelItem);
                    }
                }
                UpdateUI(questionDetailModel,courseModelList,questionModelItemList);

            }else{
                Util.showToast(getActivity(), result.message, true);

            }
        }

    }

    /**
     * The SeekBar callbacks only write to the log.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.e("显示","输出+++onProgressChanged");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.e("显示","输出+++onStartTrackingTouch");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.e("显示","输出+++onStopTrackingTouch");
    }

    /**
     * 电话监听器
     */

    class MyPhoneStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only the off-hook state, a call in progress, stops the answer and its animation. The
            // idle and ringing states only log, and the course player is left alone in every
            // state.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.e("test", "电话空闲");
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.e("test", "电话被挂起");
                    if (questionMediaPlayer.mediaPlayer.isPlaying()){
                        questionMediaPlayer.stop();
                        questionDrawable.stop();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.e("test", "来电号码:" + incomingNumber);
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }

    }
}
