/*
 * Shows one course: loads its details from the server, fills the header, tags, teacher card,
 * related-course and question lists and the purchase bar, and lets the user play the course as
 * audio or video. Audio goes through the shared VoiceMediaPlayer singleton, whose listener in this
 * class updates the seek bar and time texts. Video plays in the bound video view with a
 * MediaController, and can hand over to a full-screen activity and back. onCreate registers the
 * notification observers and reads the course id, and onCreateView binds views and starts the
 * detail request after a delay. Cached and live responses are parsed the same way into the shared
 * lists and models before UpdateCourseDetail draws them. The fields status, play_mp3 and play_mp4
 * decide whether the play button shows a purchase dialog or starts playback. The payment
 * notifications set the two flags, and a telephony listener pauses audio during calls and resumes
 * it afterwards.
 */
package com.elviza.xwkt.Course;

import android.content.Context;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.pili.pldroid.player.widget.PLVideoView;
import com.elviza.xwkt.Adapter.CourseAdapter;
import com.elviza.xwkt.Adapter.QuestionAdapter;
import com.elviza.xwkt.MediaPlayer.VoiceMediaPlayer;
import com.elviza.xwkt.Model.CourseDetailPayCourseModel;
import com.elviza.xwkt.Model.CourseDetailPayMemberModel;
import com.elviza.xwkt.Model.CourseItemModel;
import com.elviza.xwkt.Model.CourseModelItem;
import com.elviza.xwkt.Model.QuestionModelItem;
import com.elviza.xwkt.Model.TarItemModel;
import com.elviza.xwkt.Model.TeacherModelItem;
import com.elviza.xwkt.Question.ASKFragment;
import com.elviza.xwkt.Question.QuestionDetailFragment;
import com.elviza.xwkt.R;
import com.elviza.xwkt.Unit.AccountStorage;
import com.elviza.xwkt.Unit.BuyDialog;
import com.elviza.xwkt.Unit.CustomDialog;
import com.elviza.xwkt.Unit.DensityUtil;
import com.elviza.xwkt.Unit.MediaController;
import com.elviza.xwkt.Unit.ShareDialog;
import com.elviza.xwkt.Unit.ShareUtils;
import com.elviza.xwkt.Unit.Unit;
import com.elviza.xwkt.WashingApplication;
import com.elviza.xwkt.common.VideoView.PLVideoTextureActivity;
import com.elviza.xwkt.wxapi.WXPayFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own seek bar listener, share-result callback, tag-click callback for course rows,
 * listener for cached HTTP results and media-controller callback. Each of these is wired in
 * onCreateView, showShare, UpdateCourseDetail or getCourseDetailInfo.
 */
public class CourseDetailFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener ,ShareUtils.Callback ,CourseAdapter.Callback ,
        HAHttpTaskExecutor.HAHttpTaskCompletedListener ,MediaController.Callback{

    /**
     * The bar's progress is a fraction of its max. The code converts it to a millisecond position
     * in onProgressChanged and applies that position only in onStopTrackingTouch.
     */
    @Bind(R.id.skb_Progress)                    SeekBar                 seekBar;//进度条控制
    @Bind(R.id.tx_title)                        TextView                tvTitle;//侧边题目
    @Bind(R.id.lv_course_detail_question)       ListView                lvQuestionDetail;//TA的提问下的listView
    @Bind(R.id.lv_course_detail_course)         ListView                lvCourseDetail;//Ta的课程下的listView
    @Bind(R.id.iv_back)                         ImageView               ivBack;//侧边的返回键盘
    @Bind(R.id.ll_share)                        LinearLayout            llShare;//分享键
    @Bind(R.id.iv_play_animation)               ImageView               ivPlay;//播放详情头部的动画播放图标
    @Bind(R.id.iv_two_play_animation)           ImageView               ivTwoPlayAnimation;//只用控制显示，不控制其它
    @Bind(R.id.tv_course_detail_title)          TextView                tvCourseTitle;//课程标题
    @Bind(R.id.ll_comment)                      LinearLayout            llComment;//评论
    @Bind(R.id.ll_tag_one)                      LinearLayout            llTagOne;//第一个 标签
    @Bind(R.id.tv_course_tag_one)               TextView                tvTagOne;//第一个标签内容
    @Bind(R.id.ll_tag_two)                      LinearLayout            llTagTwo;//第二个 标签
    @Bind(R.id.tv_course_tag_two)               TextView                tvTagTwo;//第二个标签内容
    @Bind(R.id.ll_tag_three)                    LinearLayout            llTagThree;//第三个 标签
    @Bind(R.id.tv_course_tag_three)             TextView                tvTagThree;//第三个标签内容
    @Bind(R.id.tv_keep_number)                  TextView                tvKeepNumber;//显示评分
    @Bind(R.id.tv_look_number)                  TextView                tvLookNumber;//查看留言，这里是显示留言的条数
    @Bind(R.id.tv_course_detail_description)    TextView                tvDescription;//课程描述
    @Bind(R.id.tv_more_description)             TextView                tvLookMoreDescription;//查看更多描述
    @Bind(R.id.iv_teacher_avatar)               ImageView               ivTeacherAvatar;//教师头像
    @Bind(R.id.tv_teacher_name)                 TextView                tvTeacherName;//教师名称
    @Bind(R.id.tv_teacher_honor)                TextView                tvTeacherHonnor;//教师荣誉
    @Bind(R.id.ll_ask_question)                 LinearLayout            llAskQuestion;//当前头部的提问
    @Bind(R.id.bt_ask_question)                 Button                  btAskQuestion;//当前头部的提问按钮
    @Bind(R.id.tv_brief)                        TextView                tvTeacherBrief;//教师简介
    @Bind(R.id.rb_question_new)                 RadioButton             rbQuestionNew;//ta的课程
    @Bind(R.id.rb_question_mine)                RadioButton             rbQuestionMine;//ta的提问
    @Bind(R.id.ll_buy_course_member)            LinearLayout            llBuyCourseMember;//购买会员和课程的LinearLayout
    @Bind(R.id.ll_buy_course)                   LinearLayout            llBuyCourse;//课程购买列表
    @Bind(R.id.tv_buy_course)                   TextView                tvBuyCourse;//购买课程
    @Bind(R.id.tv_buy_course_price)             TextView                tvBuyCoursePrice;//单价购买的价格
    @Bind(R.id.ll_buy_member)                   LinearLayout            llBuyMember;//购买会员列表
    @Bind(R.id.tv_buy_member)                   TextView                tvBuyMember;//购买会员
    @Bind(R.id.tv_buy_member_price)             TextView                tvBuymemberPrice;//年费会员的价格
    @Bind(R.id.ll_formation_class)              LinearLayout            llFormationClass;//系推
    @Bind(R.id.tv_formation_class)              TextView                tvFormationClass;//系程
    @Bind(R.id.tv_formation_class_price)        TextView                tvFormationClassPrice;//系程的价格
    @Bind(R.id.rl_mediaPlayer)                  RelativeLayout          rlMediaPlayer;//播放的RelativeLayout
    @Bind(R.id.iv_course_detail_play)           ImageView               ivCourseDetailPlay;//播放按钮
    @Bind(R.id.tv_star_time)                    TextView                tvStarTime;//播放的时间
    @Bind(R.id.tv_total_time)                   TextView                tvTotalTime;//播放的总时间
    @Bind(R.id.rl_play_VideoView)               RelativeLayout          rlVideoView;//视频播放的RelativeLayout
    @Bind(R.id.sv_course_detail)                ScrollView              svCourseDetail;
    @Bind(R.id.iv_title)                        ImageView               ivTitle;
    @Bind(R.id.rl_VideoView_play)               RelativeLayout          rlVideoViewPlay;
    /**
     * Video surface for the live or purchased stream. onPause, onStop and videoPause pause it, but
     * nothing here pauses the audio player in those cases.
     */
    @Bind(R.id.VideoView)                       PLVideoView             mVideoView;
    @Bind(R.id.iv_full_screen)                  ImageView               ivFullScreen;
    @Bind(R.id.LoadingView)                     LinearLayout            llLoadingView;

    DensityUtil densityUtil = new DensityUtil();

    /**
     * Both adapters are rebuilt on every UpdateCourseDetail call, which can happen twice per load:
     * once for the cached response and once for the live one.
     */
    CourseAdapter courseAdapter;
    QuestionAdapter questionAdapter;

    /**
     * Percent of the course already heard, set when the user accepts the resume dialog.
     * savePlayTime stores it truncated to an int, so 37.8 is saved as "37".
     */
    private double playProgress;
    /**
     * progress holds the seek target in milliseconds computed from the bar. course_Id is read from
     * the arguments in onCreate and never changes afterwards.
     */
    private int progress , course_Id;
    private CourseItemModel courseItemModel;
    private CourseModelItem courseModelItem;
    private QuestionModelItem questionModelItem;
    private TarItemModel tarItemModel;
    /**
     * Filled only by the payment-success listeners, and used instead of the course's own URLs once
     * play_mp3 or play_mp4 is set.
     */
    private String mp3_url , m3u8_url;
    /**
     * Course status from the server. Anything other than 7 blocks playback until a purchase flag
     * is set, and 7 or 2 also hide the purchase bar.
     */
    private int status;
    /**
     * Starts with id 0 until a response carries a teacher. The ask-question branch treats id 0 as
     * "teacher not loaded".
     */
    private TeacherModelItem teacherModelItem = new TeacherModelItem();
    /**
     * Package-visible and read by the item-click listener by position, so its order must match the
     * rows of courseAdapter.
     */
    List<CourseModelItem> courseModelItemList = new ArrayList<>();
    private List<QuestionModelItem> questionModelItemList = new ArrayList<>();
    /**
     * Tag clicks index this list directly at 0, 1 and 2. Those labels are visible only when
     * UpdateCourseDetail found that many entries, which keeps the indexes in range.
     */
    private List<TarItemModel> tarItemModelsList = new ArrayList<>();
    private DisplayImageOptions displayImageOptions;
    private ImageLoader imageLoader;
    private boolean play_mp3 = false;
    /**
     * True only when an off-hook call paused audio that was playing. It makes the idle state
     * resume playback once and then clears.
     */
    private boolean phone_status = false;
    private boolean play_mp4 = false;
    /**
     * post_time and total_time are in seconds, taken from the player callbacks. post_time is what
     * postCourseTime reports and savePlayTime stores.
     */
    private int post_time , total_time , time_span;
    private VoiceMediaPlayer voiceMediaPlayer;
    private String share_url;
    private AnimationDrawable animationDrawable;
    /**
     * The listener is registered in onCreateView and removed in onDestroyView. Each new view
     * creates a new listener, so the pair must stay matched.
     */
    private TelephonyManager manager;
    private MyPhoneStateListener phoneStateListener;
    Unit unit = new Unit();
    /**
     * Created for each view in onCreateView with this as its callback. Its play/pause state is
     * adjusted directly by videoPause.
     */
    MediaController mMediaController;
    /* 监听handler, 接收实时音频播放时间*/
    private VoiceMediaPlayer.VoiceMediaPlayerListener mListener = new VoiceMediaPlayer.VoiceMediaPlayerListener() {

        // Shows how much has buffered as the bar's secondary progress. The percent is applied
        // without scaling to the bar's max.
        @Override
        public void bufferingProgress(int percent) {
            seekBar.setSecondaryProgress(percent);
            int currentProgress = seekBar.getMax()
                    * voiceMediaPlayer.mediaPlayer.getCurrentPosition()
                    / voiceMediaPlayer.mediaPlayer.getDuration();

        }

        // Scales the player position onto the bar with integer math, multiplying before dividing.
        // With max 100, position 30000 ms and duration 120000 ms, the result is 100*30000/120000 =
        // 25. A duration of 0 would throw ArithmeticException here.
        @Override
        public void updateSeekBar(final int mediaPosition, final int mediaDuration) {

            int pos = seekBar.getMax() * mediaPosition / mediaDuration;
            seekBar.setProgress(pos);

            // The text updates are posted through runOnUIThread so they run on the main thread
            // whichever thread delivers this callback.
            WashingApplication.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    //更新开始和总的时间
                    post_time = mediaPosition / 1000;
                    tvStarTime.setText(unit.secToTimes(post_time));
                    total_time = mediaDuration / 1000;
                    tvTotalTime.setText(unit.secToTimes(total_time));

                }
            });
        }
    };

    /**
     * The id under key "id" is the only argument and is required by onCreate. This factory is also
     * used to open a related course and the course that is currently playing.
     */
    public static CourseDetailFragment newInstance(int id) {

        CourseDetailFragment fragment = new CourseDetailFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Observers are registered with this fragment as their owner before anything else, so payment,
     * phone and player notifications can arrive as soon as the fragment exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HANotificationCenter.getInstance().addNotificationObserver(this, "WECHAT_PAY_SUCCESS_COURSE", wechatPayCourseListener,null);
        HANotificationCenter.getInstance().addNotificationObserver(this, "WECHAT_PAY_SUCCESS_MEMBER", wechatPayMemberListener,null);
        HANotificationCenter.getInstance().addNotificationObserver(this, "PHONE_STATUS", phoneStatusListener,null);
        HANotificationCenter.getInstance().addNotificationObserver(this, "MEDIA_PLAYER_CHANGE_STATUS", playerAnimationListener,null);
        HANotificationCenter.getInstance().addNotificationObserver(this, "MEDIA_PLAYER_PLAYING", mediaPlayerPlayingListener,null);

        // Fails if the fragment was created without arguments, which is why callers should use
        // newInstance.
        course_Id = getArguments().getInt("id");
        // Empty or failed image URIs show the placeholder picture. Images are cached in memory and
        // on disk, and RGB_565 uses two bytes per pixel instead of four.
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.picture)
                .showImageOnFail(R.mipmap.picture)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        imageLoader = ImageLoader.getInstance();
        /* 初始化播放器控制器 */
        voiceMediaPlayer = VoiceMediaPlayer.getInstance();

        // The progress listener is attached to the shared player only if it is playing this
        // course, or if it has never played one (courseId 0). Otherwise the singleton's listener
        // is left unchanged.
        if (voiceMediaPlayer.courseIsPlay(course_Id)) {
            voiceMediaPlayer.setListener(mListener);
        } else if (voiceMediaPlayer.courseId == 0) {
            voiceMediaPlayer.setListener(mListener);
        }
    }


    /**
     * Binding must come before anything that touches the fields. The detail request is scheduled
     * last, after initTitle has hidden the content area.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_course_detail, container, false);
        ButterKnife.bind(this, view);
        /* 初始化视频控制条, 设置进度监听 */
        mMediaController = new MediaController(getContext(),this);

        seekBar.setOnSeekBarChangeListener(this);

        //当前若是播放状态，显示正在播放的图标，若是停止状态显示为开始图标
        ivCourseDetailPlay.setImageResource(voiceMediaPlayer.showPlayOrPause(voiceMediaPlayer.courseIsPlay(course_Id)));

        // The header animation starts only when the shared player exists and is currently playing
        // something, whichever course that is.
        if(voiceMediaPlayer.mediaPlayer!= null && VoiceMediaPlayer.getInstance().mediaPlayer.isPlaying() ){
            ivPlay.setImageResource(R.drawable.anim_play);
            animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
            animationDrawable.start();
        }

        // A related course with is_album 0 opens another detail screen, and is_album 1 opens a tag
        // list of type 1. Any other value pushes nothing.
        lvCourseDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (courseModelItemList.get(position).is_album == 0) {
                    pushFragment(newInstance(courseModelItemList.get(position).id));
                } else if (courseModelItemList.get(position).is_album == 1) {
                    pushFragment(TarFragment.newInstance(courseModelItemList.get(position).id ,
                            courseModelItemList.get(position).title ,1));
                }
                // The tapped row is disabled for 600 ms so that a quick second tap cannot push the
                // same screen twice.
                view.setEnabled(false);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);
                    }
                }, 600);
            }
        });

        // In this list the push itself is delayed 300 ms along with the re-enable, and position is
        // captured as final for the delayed runnable.
        lvQuestionDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                view.setEnabled(false);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);
                        pushFragment(QuestionDetailFragment.newInstance(questionModelItemList.get(position).id));
                    }
                }, 300);
            }
        });
        // The Handler is created in onCreateView and so posts to that thread's looper. The request
        // starts 400 ms later.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getCourseDetailInfo();
            }
        }, 400);
        // initTitle hides the scroll view, which stays hidden until a response makes it visible
        // again.
        initTitle();
        // Only call state changes are requested, and they are handled by MyPhoneStateListener.
        manager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new MyPhoneStateListener();
        manager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        return view;
    }

    /**
     * Sets the fixed header texts and hides the body. When another course is active, it shows the
     * header play indicator on frame 0 and animates it only while that course plays. When this
     * course is active but paused, it restores the saved position and total time.
     */
    public void initTitle() {
        tvTitle.setText("课程详情");
        ivBack.setImageResource(R.mipmap.back);
        ivTwoPlayAnimation.setVisibility(View.GONE);
        rbQuestionNew.setText("Ta的课程");
        rbQuestionMine.setText("Ta的问答");
        svCourseDetail.setVisibility(View.GONE);
        // courseId 0 means nothing has been played, so the indicator stays as laid out in that
        // case.
        if(voiceMediaPlayer.courseId != course_Id && voiceMediaPlayer.courseId != 0){
            ivPlay.setVisibility(View.VISIBLE);
            ivPlay.setImageResource(R.drawable.anim_play);
            animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
            if(voiceMediaPlayer.mediaPlayer.isPlaying()){
                animationDrawable.start();
            }
        }

        if(voiceMediaPlayer.courseId == course_Id){
            if(!VoiceMediaPlayer.getInstance().mediaPlayer.isPlaying()){
                setPlayTime();
            }
        }
    }

    /**
     * Every clickable view bound in the binder lands here. Branches are chosen by identity
     * comparison with the bound fields. Most navigation branches also pause video and turn off
     * keep-screen-on before leaving.
     */
    @OnClick({R.id.iv_back, R.id.iv_course_detail_play, R.id.ll_share,
            R.id.rb_question_new, R.id.rb_question_mine, R.id.ll_comment,
            R.id.tv_more_description, R.id.bt_ask_question, R.id.ll_ask_question,
            R.id.iv_play_animation, R.id.ll_buy_course,
            R.id.ll_buy_member, R.id.tv_course_tag_one,
            R.id.tv_course_tag_two, R.id.tv_course_tag_three, R.id.VideoView})
    public void onClick(View view) {

        // Video is paused before popping, and the screen-on flag is cleared after, so the screen
        // can sleep again.
        if (view.equals(ivBack)) {
            videoPause();
            popFragment();
            Unit.keepScreenOn(getContext() , false);
        } else if (view.equals(ivCourseDetailPlay)) {

            // Playback is blocked when the status is not 7 and no payment notification has set a
            // purchase flag. If audio is not playing and at least one price is non-empty, a
            // purchase dialog is shown; otherwise the press does nothing. This path needs
            // courseItemModel to be parsed already.
            if (status != 7 && !play_mp3 && !play_mp4) {
                if(!VoiceMediaPlayer.getInstance().mediaPlayer.isPlaying()){
                    if (!courseItemModel.single_price.isEmpty() || !courseItemModel.vip_price.isEmpty()){
                        final BuyDialog buyDialog = new BuyDialog(getContext());
                        buyDialog.setTitle("您需要购买课程或购买会员");
                        buyDialog.setTvCourse("购买课程 (¥"+ courseItemModel.single_price + "元/节)");
                        buyDialog.setTvmemcer("购买会员 (¥"+ courseItemModel.vip_price + "元/年)");
                        buyDialog.setbtCancel("取消");
                        // Buying the course opens payment type 2 with the single price. The member
                        // option below uses type 3 with the yearly price. The rows in the purchase
                        // bar use the same values.
                        buyDialog.setOnCourse(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pushFragment(WXPayFragment.newInstance(2 , courseItemModel.name
                                        ,"购买课程支付" , course_Id ,courseItemModel.single_price));
                                buyDialog.cancel();
                            }
                        });

                        buyDialog.setOnMember(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pushFragment(WXPayFragment.newInstance(3 , "会员购买"
                                        ,"购买会员支付" , course_Id ,courseItemModel.vip_price));
                                buyDialog.cancel();
                            }
                        });

                        buyDialog.setOnCancel(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                buyDialog.cancel();
                            }
                        });
                        buyDialog.show();
                    }
                }
            } else if (courseItemModel != null) {
                // Audio is chosen when the course has a media URL or a purchase supplied an mp3
                // URL. Video is tried only when neither applies.
                if(!courseItemModel.media_url.equals("") || play_mp3){
                    // If the shared player already holds this course, the press toggles it.
                    // Pausing resets the header animation to frame 0 and reports the current
                    // second through postCourseTime. Resuming starts the animation, plays, and
                    // re-attaches this fragment's progress listener.
                    if(voiceMediaPlayer.courseId == course_Id) {
                        if(VoiceMediaPlayer.getInstance().mediaPlayer.isPlaying()){
                            voiceMediaPlayer.pause();
                            ivCourseDetailPlay.setImageResource(R.mipmap.detail_play);
                            ivPlay.setImageResource(R.drawable.anim_play);
                            animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
                            animationDrawable.selectDrawable(0);
                            animationDrawable.stop();
                            postCourseTime();
                        }else{
                            ivPlay.setImageResource(R.drawable.anim_play);
                            animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
                            animationDrawable.start();
                            voiceMediaPlayer.play();
                            ivCourseDetailPlay.setImageResource(R.mipmap.detail_pause);
                            voiceMediaPlayer.setListener(mListener);
                        }
                    }else{
                        // A new stream is started through the HTTP proxy cache so the audio is
                        // fetched and cached via a local proxy URL. The purchased mp3 URL takes
                        // precedence over the course's media URL.
                        if (play_mp3) {
                            HttpProxyCacheServer proxy = WashingApplication.getProxy(getActivity());
                            String proxyUrl = proxy.getProxyUrl(mp3_url);
                            voiceMediaPlayer.playUrl(proxyUrl , course_Id);
                        } else {
                            HttpProxyCacheServer proxy = WashingApplication.getProxy(getActivity());
                            String proxyUrl = proxy.getProxyUrl(courseItemModel.media_url);
                            voiceMediaPlayer.playUrl(proxyUrl , course_Id);
                        }

                        ivCourseDetailPlay.setImageResource(R.mipmap.detail_pause);
                        voiceMediaPlayer.setListener(mListener);
                        // After playUrl the singleton holds this course, so the header indicator,
                        // which only shows another course's playback, is hidden.
                        if(VoiceMediaPlayer.getInstance().courseId == course_Id){
                            ivPlay.setVisibility(View.GONE);
                        }

                        // The play count is reported only when a new stream starts, not on resume.
                        postCourseCount();
                    }
                }else if(!courseItemModel.live_rtmp.equals("") || !courseItemModel.live_hls.equals("") || play_mp4 ){

                    Log.e("live_hls" ,courseItemModel.live_hls);
                    Unit.keepScreenOn(getContext() , true);
                    ivTitle.setVisibility(View.GONE);
                    rlMediaPlayer.setVisibility(View.GONE);
                    ivCourseDetailPlay.setVisibility(View.GONE);
                    rlVideoView.setVisibility(View.VISIBLE);
                    llLoadingView.setVisibility(View.VISIBLE);
                    // 204 dp is converted to pixels for the controller's top padding. At a density
                    // of 3.0 that is 612 px.
                    float padding = DensityUtil.dip2px(getContext(), 204);
                    mVideoView.setMediaController(mMediaController);
                    mMediaController.setPadding(0,(int) padding,0,0);
                    mVideoView.setDisplayAspectRatio(2);
                    mVideoView.setBufferingIndicator(llLoadingView);
                    // Only an HLS path or the purchased m3u8 URL is given to the video view. With
                    // only an RTMP address, no path is set here.
                    if(!courseItemModel.live_hls.equals("")) {
                        mVideoView.setVideoPath(courseItemModel.live_hls);
                    }else{
                        if(play_mp4){
                            mVideoView.setVideoPath(m3u8_url);
                        }
                    }
                    // Audio is paused and the header animation reset so that audio and video do
                    // not play at the same time.
                    voiceMediaPlayer.pause();
                    ivPlay.setImageResource(R.drawable.anim_play);
                    animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
                    animationDrawable.selectDrawable(0);
                    animationDrawable.stop();
                }
            }
        } else if (view.equals(rbQuestionNew)) {
            lvQuestionDetail.setVisibility(View.GONE);
            lvCourseDetail.setVisibility(View.VISIBLE);//最下的
        } else if (view.equals(rbQuestionMine)) {
            lvQuestionDetail.setVisibility(View.VISIBLE);
            lvCourseDetail.setVisibility(View.GONE);
        } else if(view.equals(llComment)){
            pushFragment(ScoreFragment.newInstance(course_Id));
            videoPause();
            Unit.keepScreenOn(getContext() , false);
        }else if(view.equals(tvLookMoreDescription)){
            pushFragment(MoreDescriptionFragment.newInstance(courseItemModel.description));
            videoPause();
            Unit.keepScreenOn(getContext() , false);
        }else if(view.equals(btAskQuestion) || view.equals(llAskQuestion)){

            // An id of 0 is the default TeacherModelItem, meaning the response had no teacher, so
            // a toast is shown instead of opening the question form.
            if (teacherModelItem.id == 0) {
                Toast.makeText(getContext(), "获取教师信息失败", Toast.LENGTH_SHORT).show();
            } else {
                videoPause();
                Unit.keepScreenOn(getContext() , false);
                pushFragment(ASKFragment.newInstance(teacherModelItem.id));
            }

        } else if (view.equals(ivPlay)) {

            // courseId 0 means nothing has played yet. Otherwise a detail screen for the course
            // now in the player is opened, which may be this same course.
            if(VoiceMediaPlayer.getInstance().courseId == 0){
                Toast.makeText(getContext(), "没有正在播放课程", Toast.LENGTH_SHORT).show();
            }else {
                videoPause();
                Unit.keepScreenOn(getContext() , false);
                pushFragment(newInstance(VoiceMediaPlayer.getInstance().courseId));
            }

        } else if (view.equals(llShare)) {
            showShare();
        } else if (view.equals(llBuyCourse)) {
            pushFragment(WXPayFragment.newInstance(2 ,courseItemModel.name
                    ,"购买课程支付" , course_Id ,courseItemModel.single_price));
        } else if (view.equals(llBuyMember)) {
            pushFragment(WXPayFragment.newInstance(3 ,"会员购买"
                    ,"购买会员支付" , course_Id ,courseItemModel.vip_price));
        } else if (view.equals(llFormationClass)) {

        } else if (view.equals(tvTagOne)) {
            pushFragment(TarFragment.newInstance(tarItemModelsList.get(0).tag_id
                    , tarItemModelsList.get(0).tag_name ,2));
            videoPause();
            Unit.keepScreenOn(getContext() , false);
        } else if (view.equals(tvTagTwo)) {
            pushFragment(TarFragment.newInstance(tarItemModelsList.get(1).tag_id
                    , tarItemModelsList.get(1).tag_name ,2));
            videoPause();
            Unit.keepScreenOn(getContext() , false);
        } else if (view.equals(tvTagThree)) {
            pushFragment(TarFragment.newInstance(tarItemModelsList.get(2).tag_id
                    , tarItemModelsList.get(2).tag_name ,2));
            videoPause();
            Unit.keepScreenOn(getContext() , false);
        } else if(view.equals(mVideoView)){

        }
    }


    //播放器,mediaControl回调
    @Override
    public void Click(String message) {
        // Opens the full-screen player at the current video position with the course name. Request
        // code 0 brings the returned position back through onActivityResult.
        Intent intent = new Intent();
        intent.setClass(getActivity(), PLVideoTextureActivity.class);
        long play_time = mVideoView.getCurrentPosition();
        Bundle bundle = new Bundle();
        // The same path choice as in onClick: the purchased m3u8 URL only when there is no HLS
        // address and play_mp4 is set, otherwise the HLS address.
        bundle.putString("path" , courseItemModel.live_hls.equals("") && play_mp4 ? m3u8_url : courseItemModel.live_hls);
        bundle.putLong("play_time" , play_time);
        bundle.putString("course_name" , courseItemModel.name);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    @Override
    public void PlayPause(String strPlayPause) {
        // The controller sends "1" for play. Any other string pauses.
        if (strPlayPause.equals("1")) {
            mVideoView.start();
        } else {
            mVideoView.pause();
        }
    }

    /**
     * Only the video is paused when leaving the foreground. The shared audio player keeps running.
     */
    @Override
    public void onPause() {
        Log.e("输出fragment生命周期", "onPause");
        super.onPause();
        mVideoView.pause();
    }

    @Override
    public void onStop() {
        Log.e("输出fragment生命周期", "onStop");
        super.onStop();
        mVideoView.pause();
    }

    /**
     * Stops call-state updates for the listener registered in onCreateView. Without this, a
     * listener tied to the old views would keep receiving calls.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        manager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public void onResume() {
        Log.e("输出fragment生命周期", "onResume");

        super.onResume();

    }

    /**
     * The switch is on resultCode rather than requestCode. For result 0 with data, video restarts
     * and seeks to the "plPlayTime" position returned by the full-screen activity, and a null
     * intent is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 0:
                if(data!=null) {
                    long playTime = data.getExtras().getLong("plPlayTime");
                    mVideoView.start();
                    mVideoView.seekTo(playTime);
                }
                break;
        }
    }

    /**
     * Sends a GET request with the course id when a new audio stream starts. The response is
     * checked for success and code 0 before play_count is read.
     */
    public void postCourseCount(){

        HAHttpTask task = HttpRequest.makeTask(this);
        task.request.url = "https://app.example:8180/washing/api/course/playcount";
        task.request.params.put("id" , String.valueOf(course_Id));
        task.request.method = HAHttpTask.HttpMethodGet;

        HttpRequest.getInstance().execute(task, new HAHttpTaskExecutor.HAHttpTaskCompletedListener() {
            @Override
            public void onHAHttpTaskCompleted(HAHttpTask task) {
                if (task.status == HAHttpTask.HttpTaskStatusSucceeded){
                    HttpResult result = (HttpResult) task.result;
                    if(result.code == 0) {
                        if (result.data != null ) {
                            String course_count = result.data.optString("play_count");
                        }
                    }
                }
            }
        });
    }

    /**
     * Reports the last known position in seconds for this user and course. On a successful
     * response with data, the same values are saved locally through savePlayTime.
     */
    public void postCourseTime(){

        HAHttpTask task = HttpRequest.makeTask(this);
        task.request.url = "https://app.example:8180/washing/api/course/mediatime";
        task.request.params.put("course_id" , String.valueOf(course_Id));
        task.request.params.put("user_id" , LoginAccountInfo.getInstance().user_id);
        task.request.params.put("timespan" , String.valueOf(post_time));
        task.request.method = HAHttpTask.HttpMethodGet;

        HttpRequest.getInstance().execute(task, new HAHttpTaskExecutor.HAHttpTaskCompletedListener() {
            @Override
            public void onHAHttpTaskCompleted(HAHttpTask task) {
                if (task.status == HAHttpTask.HttpTaskStatusSucceeded){
                    HttpResult result = (HttpResult) task.result;
                    if(result!=null && result.code == 0){
                        if(result.data != null){
                            final String id = result.data.optString("id");
                            savePlayTime();
                        }
                    }
                }
            }
        });
    }

    /**
     * clear runs before the fields are assigned, so it cannot wipe the values written next. save
     * then stores seconds played, total seconds and the truncated percent.
     */
    public void savePlayTime(){
        AccountStorage.getInstance().clear(getContext());
        AccountStorage.getInstance().postTime = post_time;
        AccountStorage.getInstance().TotalTime = total_time;
        AccountStorage.getInstance().playProgress = String.valueOf((int) playProgress);

        AccountStorage.getInstance().save(getContext());
    }

    /**
     * Restores the stored times into the texts and sets the bar to the percent heard. With post 90
     * and total 360, the result is 10*(10*90/360.0) = 10*2.5 = 25. A stored total of 0 makes the
     * double division infinite or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
     */
    public void setPlayTime(){
        tvStarTime.setText(unit.secToTimes(AccountStorage.getInstance().postTime));
        tvTotalTime.setText(unit.secToTimes(AccountStorage.getInstance().TotalTime));
        // These locals shadow the fields of the same names, so the fields updated by the player
        // listener are left unchanged here.
        int post_time = AccountStorage.getInstance().postTime;
        int total_time = AccountStorage.getInstance().TotalTime;
        double progress_number = 10 *( 10*post_time / (double)total_time);

        seekBar.setProgress((int) progress_number);
    }


//获取课程信息
    public void getCourseDetailInfo() {

        // With cacheRequest set, getCacheData first hands any cached copy to this fragment's own
        // onHAHttpTaskCompleted. execute then fetches fresh data through the inline listener, so
        // the screen may be filled twice.
        HAHttpTask task = HttpRequest.makeTask(this);
        task.request.url = "https://app.example:8180/washing/api/course/detail";
        task.request.params.put("platform", "android");
        task.request.params.put("user_id", LoginAccountInfo.getInstance().user_id);
        task.request.params.put("course_id", String.valueOf(course_Id));
        task.cacheRequest = true;
        task.request.method = 0;

        HttpRequest.getInstance().getCacheData(task, this);//获取缓存数据
        HttpRequest.getInstance().execute(task, new HAHttpTaskExecutor.HAHttpTaskCompletedListener() {
            @Override
            public void onHAHttpTaskCompleted(HAHttpTask task) {
                if (task.status == 8) {
                    HttpResult result = (HttpResult) task.result;

                    // A missing result does nothing. A non-zero code shows the server message, and
                    // only code 0 reveals the body and the share row.
                    if (result != null) {

                        if (result.code == 0) {

                            svCourseDetail.setVisibility(View.VISIBLE);
                            llShare.setVisibility(View.VISIBLE);

                            // optInt returns 0 for missing keys, so a missing timespan disables
                            // the resume dialog and a missing status counts as not purchasable.
                            JSONObject courseinfoObject = result.data.optJSONObject("courseinfo");
                            int timespan = courseinfoObject.optInt("timespan");
                            int vip_show = courseinfoObject.optInt("vip_show");
                            int way = courseinfoObject.optInt("way");
                            share_url = courseinfoObject.optString("share_url");
                            status = courseinfoObject.optInt("status");
                            JSONObject teacher = courseinfoObject.optJSONObject("teacher");
                            // The teacher is replaced only when present. Otherwise the earlier
                            // value, possibly the id-0 default, stays.
                            if(teacher!=null){
                                teacherModelItem = new TeacherModelItem();
                                teacherModelItem.parseJson(teacher);
                            }

                            JSONArray morecourses = courseinfoObject.optJSONArray("morecourses");
                            // Each list is cleared only when its array is present. When the cached
                            // response and then the live one arrive, the second replaces the
                            // entries instead of adding to them, but a missing array keeps the old
                            // entries.
                            if (morecourses != null) {
                                courseModelItemList.clear();
                                for (int i = 0; i < morecourses.length(); i++) {
                                    courseModelItem = new CourseModelItem();
                                    JSONObject courseObject = morecourses.optJSONObject(i);
                                    courseModelItem.parseJson(courseObject);
                                    courseModelItemList.add(courseModelItem);
                                }
                            }

                            JSONArray morequestions = courseinfoObject.optJSONArray("morequestions");

                            if (morequestions != null) {
                                questionModelItemList.clear();
                                for (int i = 0; i < morequestions.length(); i++) {
                                    JSONObject questionMoreObject = morequestions.optJSONObject(i);
                                    questionModelItem = new QuestionModelItem();
                                    questionModelItem.parseJson(questionMoreObject);
                                    questionModelItemList.add(questionModelItem);
                                }
                            }

                            JSONArray tags = courseinfoObject.optJSONArray("tags");
                            if(tags!=null){
                                tarItemModelsList.clear();
                                for(int i = 0; i < tags.length(); i++){
                                    tarItemModel = new TarItemModel();
                                    JSONObject tarObject = tags.optJSONObject(i);
                                    tarItemModel.parseJson(tarObject);
                                    tarItemModelsList.add(tarItemModel);
                                }
                            }

                            // courseItemModel stays null until a response contains "course". The
                            // play handler checks it in only one branch.
                            JSONObject course = courseinfoObject.optJSONObject("course");
                            if(course!=null){
                                courseItemModel = new CourseItemModel();
                                courseItemModel.parseJson(course);

                            }

                            // The freshly filled shared lists and models are passed in explicitly,
                            // so UpdateCourseDetail reads its parameters rather than the fields.
                            UpdateCourseDetail(timespan , vip_show ,way ,courseModelItemList ,
                                    questionModelItemList ,tarItemModelsList ,courseItemModel ,
                                    teacherModelItem);

                        } else {
                            Util.showToast(getActivity(), result.message, true);
                        }
                    }

                } else if (task.status == 16) {

                } else if (task.status == 32) {

                }
            }

        });
    }

    long startTime ;

    /**
     * Draws the whole screen from the parsed data. Callers must pass a non-null course and
     * teacher, since both are read without checks.
     */
    public void UpdateCourseDetail(final int timespan ,final  int vip_show ,int way ,
                                   List<CourseModelItem> courseModelItemList ,
                                   List<QuestionModelItem> questionModelItemList ,
                                   List<TarItemModel> tarItemModelList ,
                                   final CourseItemModel courseItemModel ,
                                   TeacherModelItem teacherModelItem) {

        // Records the start of this update in System.nanoTime units.
        startTime = System.nanoTime();

        imageLoader.displayImage(teacherModelItem.avatar, ivTeacherAvatar, displayImageOptions);//教师头像
        // Shows up to three tags and hides the missing ones. For example, two tags fill the first
        // two labels and hide only the third container. Containers hidden by an earlier call are
        // not shown again here.
        if(tarItemModelList.size() > 0){
            tvTagOne.setText(tarItemModelList.get(0).tag_name);//titleText
        }else{
            llTagOne.setVisibility(View.GONE);
        }
        if(tarItemModelList.size() > 1){
            tvTagTwo.setText(tarItemModelList.get(1).tag_name);//titleText
        }else{
            llTagTwo.setVisibility(View.GONE);
        }
        if(tarItemModelList.size() > 2){
            tvTagThree.setText(tarItemModelList.get(2).tag_name);//titleText
        }else{
            llTagThree.setVisibility(View.GONE);
        }
        tvCourseTitle.setText(courseItemModel.prefix + courseItemModel.name);//课程标题
        // An average of exactly 0.0, meaning no ratings, is shown as "5".
        if(0.0 == courseItemModel.comment_average) {
            tvKeepNumber.setText("5");//留存评分
        }else{
            tvKeepNumber.setText(String.valueOf(courseItemModel.comment_average));//留存评分
        }
        tvLookNumber.setText(String.valueOf(courseItemModel.comment_total_number));//查阅留言条数
        tvDescription.setText(courseItemModel.summary);
        tvTeacherName.setText(teacherModelItem.name);
        tvTeacherBrief.setText(teacherModelItem.brief);
        tvTeacherHonnor.setText(teacherModelItem.honor);

        questionAdapter = new QuestionAdapter(getContext() ,questionModelItemList);//问题列表的adapter
        courseAdapter = new CourseAdapter(getContext() , courseModelItemList ,this);//课程详情列表的adapter
        lvQuestionDetail.setAdapter(questionAdapter);
        lvCourseDetail.setAdapter(courseAdapter);

        // The resume dialog is offered when the shared player is not on this course and the server
        // reports a non-zero last position in seconds. Accepting plays through the proxy, seeks to
        // timespan*1000 ms and sets the bar to 100*(timespan*1000/duration), so 90 s of a 360000
        // ms track gives 25.
        if(course_Id != VoiceMediaPlayer.getInstance().courseId && timespan != 0){
            final CustomDialog customDialog = new CustomDialog(getContext());
            customDialog.setTitle("该课程上次未播放完毕,是否继续播放?");
            customDialog.setNegativeTitle("取消");
            customDialog.setPositiveTitle("继续播放");
            customDialog.setOnNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                }
            });
            customDialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HttpProxyCacheServer proxy = WashingApplication.getProxy(getActivity());
                    String proxyUrl = proxy.getProxyUrl(courseItemModel.media_url);
                    voiceMediaPlayer.playUrl(proxyUrl , course_Id);
                    voiceMediaPlayer.mediaPlayer.seekTo(timespan * 1000);
                    ivCourseDetailPlay.setImageResource(R.mipmap.detail_pause);
                    voiceMediaPlayer.setListener(mListener);
                    ivPlay.setImageResource(R.drawable.anim_play);
                    animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
                    animationDrawable.start();
                    playProgress = 100*(timespan *1000 /(double)voiceMediaPlayer.mediaPlayer.getDuration());
                    seekBar.setProgress((int) playProgress);
                    time_span = timespan;
                    customDialog.dismiss();
                }
            });

            customDialog.show();
        }

        //总时间  单位是秒
        tvTotalTime.setText(unit.secToTimes(Integer.parseInt(courseItemModel.duration)));

        // Status 7 or 2 hides the purchase bar, status 1 shows it, and any other status leaves its
        // visibility as the layout or an earlier call set it.
        if (status != 7 && status != 2) {
            if (status == 1) {

                llBuyCourseMember.setVisibility(View.VISIBLE);

            }
        } else {

            llBuyCourseMember.setVisibility(View.GONE);
        }

        //显示每节课程和会员的价格
        tvBuyCoursePrice.setText("(¥"+ courseItemModel.single_price + "元/节)");
        tvBuymemberPrice.setText("(¥"+ courseItemModel.vip_price + "元/年)");

        // Returns the reused scroll view to the top after its content has been replaced.
        svCourseDetail.smoothScrollTo(0, 0);

        imageLoader.displayImage(courseItemModel.pic_url, ivTitle, displayImageOptions);//详情背景
        // The audio panel is shown only when there is a media URL and no HLS field. The video
        // panel is shown only when it is the other way round. When both or neither are null, the
        // panels are left as they were.
        if(courseItemModel.media_url != null && courseItemModel.live_hls==null){
            rlMediaPlayer.setVisibility(View.VISIBLE);
            rlVideoView.setVisibility(View.GONE);
        }else if(courseItemModel.media_url == null && courseItemModel.live_hls!=null){
            rlMediaPlayer.setVisibility(View.GONE);
            rlVideoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts bar progress to milliseconds, for example 360000 * 25 / 100 = 90000. It runs for
     * programmatic updates too, since fromUser is not checked, so the value always follows the
     * bar.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            this.progress = VoiceMediaPlayer.getInstance().mediaPlayer.getDuration() * progress / seekBar.getMax();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The seek is applied only when the shared player holds this course, so dragging the bar while
     * another course plays changes nothing in the player.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (VoiceMediaPlayer.getInstance().courseId == course_Id) {
            VoiceMediaPlayer.getInstance().mediaPlayer.seekTo(progress);
        }
    }


    /* 微信支付, 课程成功的回调*/
    private HANotificationCenter.HANotificationListener wechatPayCourseListener = new HANotificationCenter.HANotificationListener() {
        // Types "1" and "2" hide the purchase bar and enable mp3 playback from the URL in the
        // payment result. Type "3" enables video from its HLS address but leaves the bar visible.
        // The next press on play then skips the purchase dialog.
        @Override
        public void onNotification(Object params, Object userInfo) {

            Log.e("课程详情购买课程支付回调", "购买课程"+ params.toString());

            CourseDetailPayCourseModel courseDetailPayCourseModel = (CourseDetailPayCourseModel) params;
            if ("1".equals(courseDetailPayCourseModel.type)) {

                //购买课程成功
                llBuyCourseMember.setVisibility(View.GONE);
                play_mp3 = true;
                mp3_url = courseDetailPayCourseModel.media_url;

            } else if ("2".equals(courseDetailPayCourseModel.type)) {

                //购买课程成功
                llBuyCourseMember.setVisibility(View.GONE);
                play_mp3 = true;
                mp3_url = courseDetailPayCourseModel.media_url;

            }else if ("3".equals(courseDetailPayCourseModel.type)) {

                play_mp4 = true;
                m3u8_url = courseDetailPayCourseModel.live_hls;

            }
        }
    };

    private HANotificationCenter.HANotificationListener mediaPlayerPlayingListener = new HANotificationCenter.HANotificationListener() {
        // A "1" from the player resets the play button to the play icon. Other values are ignored.
        @Override
        public void onNotification(Object params, Object userInfo) {
            if(params.equals("1")){
                ivCourseDetailPlay.setImageResource(R.mipmap.detail_play);
            }
        }
    };

    /* 微信支付, 会员成功的回调*/
    private HANotificationCenter.HANotificationListener wechatPayMemberListener = new HANotificationCenter.HANotificationListener() {
        // Type "1" only hides the purchase bar. Type "2" also enables mp3 playback and type "3"
        // enables video, each with the URL from the payment result.
        @Override
        public void onNotification(Object params, Object userInfo) {

            Log.e("课程详情购买会员回调", "购买会员"+ params.toString());

            CourseDetailPayMemberModel courseDetailPayMemberModel = (CourseDetailPayMemberModel) params;
            if ("1".equals(courseDetailPayMemberModel.type)) {

                //会员支付成功
                llBuyCourseMember.setVisibility(View.GONE);

            } else if ("2".equals(courseDetailPayMemberModel.type)) {

                //会员支付成功
                llBuyCourseMember.setVisibility(View.GONE);
                play_mp3 = true;
                mp3_url = courseDetailPayMemberModel.media_url;

            }else if ("3".equals(courseDetailPayMemberModel.type)) {

                //会员支付成功
                llBuyCourseMember.setVisibility(View.GONE);
                play_mp4 = true;
                m3u8_url = courseDetailPayMemberModel.live_hls;

            }
        }
    };

    //监听手机状态
    private HANotificationCenter.HANotificationListener phoneStatusListener = new HANotificationCenter.HANotificationListener() {
        // "1" pauses the shared audio player and resets the play icon and the header animation to
        // frame 0.
        @Override
        public void onNotification(Object params, Object userInfo) {

            if ("1".equals(params.toString())) {
                voiceMediaPlayer.pause();
                ivCourseDetailPlay.setImageResource(R.mipmap.detail_play);
                ivPlay.setImageResource(R.drawable.anim_play);
                animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();

            } else if ("1".equals(params.toString())) {

            }
        }
    };

    //接收播放器的播放状态，更新头部动画
    private HANotificationCenter.HANotificationListener playerAnimationListener = new HANotificationCenter.HANotificationListener() {
        // Mirrors the shared player's "play" and "pause" on the header indicator, but only while
        // the player holds a different course. This course's own state is shown by the play button
        // instead.
        @Override
        public void onNotification(Object params, Object userInfo) {
            if(VoiceMediaPlayer.getInstance().courseId != course_Id){
                String status = params.toString();
                if (status.equals("play")) {
                    ivPlay.setVisibility(View.VISIBLE);
                    ivPlay.setImageResource(R.drawable.anim_play);
                    animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
                    animationDrawable.start();
                } else if(status.equals("pause")){
                    ivPlay.setImageResource(R.drawable.anim_play);
                    animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
                    animationDrawable.selectDrawable(0);
                    animationDrawable.stop();
                }
            }
        }
    };

    /**
     * Builds a share dialog whose two options share the course link, name, summary and small
     * picture. This fragment receives the result callbacks, and each option closes the dialog
     * after starting its share.
     */
    private void showShare() {
        final ShareDialog shareDialog = new ShareDialog(getActivity());
        shareDialog.setTvWechat(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils shareUtils = new ShareUtils(getActivity(), CourseDetailFragment.this);
                shareUtils.shareWechat(share_url, courseItemModel.name, courseItemModel.summary , courseItemModel.small_pic_url);
                shareDialog.cancel();
            }
        });

        shareDialog.setTvFriend(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShareUtils shareUtils = new ShareUtils(getActivity(), CourseDetailFragment.this);
                shareUtils.shareFriend(share_url, courseItemModel.name, courseItemModel.summary ,courseItemModel.small_pic_url);
                shareDialog.cancel();
            }
        });
    }


    /**
     * The three share callbacks only report the outcome with a toast string from resources.
     */
    @Override
    public void shareSucceed() {
        Util.showToast(getContext(), getString(R.string.ssdk_oks_share_completed), true);
    }

    @Override
    public void shareFailure() {
        Util.showToast(getContext(), getString(R.string.ssdk_oks_share_failed), true);

    }

    @Override
    public void shareCancel() {
        Util.showToast(getContext(), getString(R.string.ssdk_oks_share_canceled), true);
    }


    /**
     * Tag clicks from related-course rows open a type-2 tag list. The status argument is ignored
     * in all three callbacks.
     */
    @Override
    public void oneTagClick(int id, String name, int status) {
        pushFragment(TarFragment.newInstance(id, name ,2));
    }

    @Override
    public void twoTagClick(int id, String name, int status) {
        pushFragment(TarFragment.newInstance(id, name ,2));
    }

    @Override
    public void threeTagClick(int id, String name, int status) {
        pushFragment(TarFragment.newInstance(id, name ,2));
    }

    /**
     * Receives the cached copy requested in getCourseDetailInfo and parses it like the live
     * response. Unlike that path it checks neither task status nor result code, and a null result
     * shows a network-failure toast.
     */
    @Override
    public void onHAHttpTaskCompleted(HAHttpTask task) {
        HttpResult result = (HttpResult) task.result;

        if(result!=null){

            svCourseDetail.setVisibility(View.VISIBLE);
            llShare.setVisibility(View.VISIBLE);

            JSONObject courseinfoObject = result.data.optJSONObject("courseinfo");
            int timespan = courseinfoObject.optInt("timespan");
            int vip_show = courseinfoObject.optInt("vip_show");
            int way = courseinfoObject.optInt("way");
            share_url = courseinfoObject.optString("share_url");
            status = courseinfoObject.optInt("status");
            JSONObject teacher = courseinfoObject.optJSONObject("teacher");
            if(teacher!=null){
                teacherModelItem = new TeacherModelItem();
                teacherModelItem.parseJson(teacher);
            }

            JSONArray morecourses = courseinfoObject.optJSONArray("morecourses");
            if (morecourses != null) {
                courseModelItemList.clear();
                for (int i = 0; i < morecourses.length(); i++) {
                    courseModelItem = new CourseModelItem();
                    JSONObject courseObject = morecourses.optJSONObject(i);
                    courseModelItem.parseJson(courseObject);
                    courseModelItemList.add(courseModelItem);
                }
            }

            JSONArray morequestions = courseinfoObject.optJSONArray("morequestions");

            if (morequestions != null) {
                questionModelItemList.clear();
                for (int i = 0; i < morequestions.length(); i++) {
                    JSONObject questionMoreObject = morequestions.optJSONObject(i);
                    questionModelItem = new QuestionModelItem();
                    questionModelItem.parseJson(questionMoreObject);
                    questionModelItemList.add(questionModelItem);
                }
            }

            JSONArray tags = courseinfoObject.optJSONArray("tags");
            if(tags!=null){
                tarItemModelsList.clear();
                for(int i = 0; i < tags.length(); i++){
                    tarItemModel = new TarItemModel();
                    JSONObject tarObject = tags.optJSONObject(i);
                    tarItemModel.parseJson(tarObject);
                    tarItemModelsList.add(tarItemModel);
                }
            }

            JSONObject course = courseinfoObject.optJSONObject("course");
            if(course!=null){
                courseItemModel = new CourseItemModel();
                courseItemModel.parseJson(course);

            }

            UpdateCourseDetail(timespan , vip_show ,way ,courseModelItemList ,
                    questionModelItemList ,tarItemModelsList ,courseItemModel ,
                    teacherModelItem);
        }else {
            Util.showToast(getContext(), "网络请求失败", false);
        }

    }

    /**
     * Does nothing unless video is playing. It then pauses, sets the controller's icon and its
     * paused flag to match, and closes the controller's popup window if it is showing.
     */
    public void videoPause(){
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mMediaController.mPlayPause.setImageResource(R.mipmap.vedio_play);
            mMediaController.mPlayPauseStatus = true;
            if (mMediaController.mWindow != null && mMediaController.mWindow.isShowing()) {
                mMediaController.mWindow.dismiss();
            }
        }
    }

    /**
     * Pauses audio when a call goes off-hook and resumes it when the line returns to idle, but
     * only if this listener paused it. For example, answering a call during playback pauses it and
     * hanging up resumes it, while a call during a pause leaves it paused. Ringing alone changes
     * nothing.
     */
    class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (phone_status) {
                        ivPlay.setImageResource(R.drawable.anim_play);
                        animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
                        animationDrawable.start();
                        voiceMediaPlayer.play();
                        ivCourseDetailPlay.setImageResource(R.mipmap.detail_pause);
                        voiceMediaPlayer.setListener(mListener);
                        phone_status = false;
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (voiceMediaPlayer.mediaPlayer.isPlaying()) {
                        VoiceMediaPlayer.getInstance().pause();
                        ivCourseDetailPlay.setImageResource(R.mipmap.detail_play);
                        ivPlay.setImageResource(R.drawable.anim_play);
                        animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
                        animationDrawable.selectDrawable(0);
                        animationDrawable.stop();
                        phone_status = true;
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

}
