/*
 * Shows the user's profile page: it fetches the account record when the view is created, fills the
 * avatar, nickname and child count, and pushes other screens when rows are tapped. onCreate
 * registers seven notification observers. onCreateView binds views, starts the request and leaves
 * the scroll view hidden until a response with code 0 arrives. The response is parsed by the same
 * steps in two places: the anonymous listener given to execute, and onHAHttpTaskCompleted, which
 * is the listener given to getCacheData. Both store vip_state and the child and tag lists, which
 * onClick later hands to the member and profile screens.
 */
package com.elviza.xwkt.Mine;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.elviza.xwkt.Course.CourseDetailFragment;
import com.elviza.xwkt.MediaPlayer.VoiceMediaPlayer;
import com.elviza.xwkt.Model.ChildModel;
import com.elviza.xwkt.Model.TarItemModel;
import com.elviza.xwkt.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineFragment extends BaseFragment implements HAHttpTaskExecutor.HAHttpTaskCompletedListener {

    /**
     * Filled by the generated binder during ButterKnife.bind in onCreateView; null before that.
     */
    @Bind(R.id.tx_title)
    TextView tvTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_play_animation)
    ImageView ivPlayAnimation;
    @Bind(R.id.rl_mine)
    RelativeLayout rlMine;
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.tv_mine_name)
    TextView tvMineName;
    @Bind(R.id.tv_mine_child)
    TextView tvMineChild;
    @Bind(R.id.rl_course)
    RelativeLayout rlCourse;
    @Bind(R.id.rl_question)
    RelativeLayout rlQuestion;
    @Bind(R.id.rl_song)
    RelativeLayout rlSong;
    @Bind(R.id.rl_member)
    RelativeLayout rlMember;
    @Bind(R.id.rl_information)
    RelativeLayout rlInformation;
    @Bind(R.id.rl_setting)
    RelativeLayout rlSetting;
    @Bind(R.id.sv_mine)
    ScrollView svMine;
    /**
     * Fetched again after every setImageResource so that it controls the drawable actually shown.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Also acts as a loaded flag: while it is null or empty, onClick refuses the profile and
     * member screens.
     */
    private String vip_state;
    private String vip_level;
    private String vip_time;
    private VoiceMediaPlayer voiceMediaPlayer;
    private String vip_url;
    private DisplayImageOptions displayImageOptions;
    private ImageLoader imageLoader;
    /**
     * Replaced by a fresh list on each parsed response; null until the first one.
     */
    List<ChildModel> childModelList;
    ChildModel childModel;
    List<TarItemModel> tarItemModelList;
    TarItemModel tarItemModel;
    /**
     * Staging list for tags chosen elsewhere. EDIT_TAGS fills it, EDIT_TAGS_LIST_CLEAR empties it,
     * and SURE_POST_TAG copies it into tarItemModelList.
     */
    List<TarItemModel> editedTagList = new ArrayList<>();

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    /**
     * Compares params by its toString, and any status other than play or pause is ignored. On
     * pause the icon stays visible but rests on a still frame.
     */
    private HANotificationCenter.HANotificationListener playerAnimationListener=new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {
            String status=params.toString();
            if (status.equals("play")){
                ivPlayAnimation.setVisibility(View.VISIBLE);
                ivPlayAnimation.setImageResource(R.drawable.anim_play);
               animationDrawable= (AnimationDrawable) ivPlayAnimation.getDrawable();
                animationDrawable.start();
            }else if (status.equals("pause")){
                ivPlayAnimation.setImageResource(R.drawable.anim_play);
                animationDrawable= (AnimationDrawable) ivPlayAnimation.getDrawable();
                // Selecting frame 0 before stopping leaves the icon on its first frame instead of
                // wherever the animation halted.
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
            }
        }
    };
    private HANotificationCenter.HANotificationListener addChild=new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {
            // Counts from the last fetched list without changing it. With 2 children loaded,
            // ADD_CHILD shows 3 and a later DELETE_CHILD shows 1, since both read the same size of
            // 2.
            int childCount=childModelList.size()+1;
            tvMineChild.setText("孩子信息:"+childCount+"个孩子");
        }
    };
    private HANotificationCenter.HANotificationListener deleteChild=new  HANotificationCenter.HANotificationListener(){
        @Override
        public void onNotification(Object params, Object userInfo) {
            int childCount=childModelList.size()-1;
            tvMineChild.setText("孩子信息:"+childCount+"个孩子");
        }
    };
    private HANotificationCenter.HANotificationListener editTagListListener=new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {
            // After this, a later SURE_POST_TAG copies only the tags added since this event.
            editedTagList.clear();
        }
    };
    /**
     * params must be a TarItemModel or the cast throws. Each EDIT_TAGS event appends to
     * editedTagList until EDIT_TAGS_LIST_CLEAR empties it.
     */
    private HANotificationCenter.HANotificationListener editTagListener=new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {
            TarItemModel tarItemModel= (TarItemModel) params;
            // Duplicates are kept, so the same tag sent twice appears twice.
            editedTagList.add(tarItemModel);
           Log.e("输出回调的数据",tarItemModel.tag_id+"****"+tarItemModel.tag_name);
        }
    };
    private HANotificationCenter.HANotificationListener surePostTagListener=new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {
            tarItemModelList.clear();
            // A copy: the next EDIT_TAGS_LIST_CLEAR empties editedTagList, not the chosen tags.
            tarItemModelList=new ArrayList<>(editedTagList);
        }
    };
    /**
     * A paid membership shows once the profile is fetched again.
     */
    private HANotificationCenter.HANotificationListener memberPaidListener = new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {
            getUserInfo();
        }
    };
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // initTitle reads this shared player to decide whether the play icon shows.
         voiceMediaPlayer = VoiceMediaPlayer.getInstance();
        // All seven observers are registered under this fragment as owner, before any view is bound.
        HANotificationCenter.getInstance().addNotificationObserver(this,"MEDIA_PLAYER_CHANGE_STATUS",playerAnimationListener,null);
        HANotificationCenter.getInstance().addNotificationObserver(this,"ADD_CHILD",addChild,null);
        HANotificationCenter.getInstance().addNotificationObserver(this,"DELETE_CHILD",deleteChild,null);
        HANotificationCenter.getInstance().addNotificationObserver(this,"EDIT_TAGS",editTagListener,null);
        HANotificationCenter.getInstance().addNotificationObserver(this,"EDIT_TAGS_LIST_CLEAR",editTagListListener,null);
        HANotificationCenter.getInstance().addNotificationObserver(this,"SURE_POST_TAG",surePostTagListener,null);
        HANotificationCenter.getInstance().addNotificationObserver(this,"WECHAT_PAY_SUCCESS_MEMBER",memberPaidListener,null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding must come before initTitle and the response handlers, because all of them use
        // bound fields.
        ButterKnife.bind(this, view);
        getUserInfo();
        initTitle();
        return view;
    }

    public void initTitle() {
        // Hidden until a handler sees a response with code 0 and shows it again.
        svMine.setVisibility(View.GONE);
        tvTitle.setText("我的");
        // A nonzero courseId shows the icon; with 0 the icon keeps the visibility set by the
        // layout.
        if(voiceMediaPlayer.courseId != 0)
        {
            ivPlayAnimation.setVisibility(View.VISIBLE);
            ivPlayAnimation.setImageResource(R.drawable.anim_play);
            animationDrawable = (AnimationDrawable) ivPlayAnimation.getDrawable();
            // Reset and stopped first, then started only if the player is playing now. A recreated
            // view therefore matches the player's current state.
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
            if (voiceMediaPlayer.mediaPlayer.isPlaying()){
                animationDrawable.start();
            }
        }
    }


    @OnClick({R.id.rl_mine, R.id.rl_course, R.id.rl_question, R.id.rl_song,R.id.rl_setting, R.id.rl_member, R.id.tv_mine_name, R.id.tv_mine_child,R.id.iv_play_animation, R.id.rl_information})
    public void onClick(View view) {
        // Taps are matched by identity against the bound fields, not by id.
        if (view.equals(rlMine)) {
            if (vip_state == null || vip_state.isEmpty()) {
                Util.showToast(getContext(), "获取信息失败", true);
            } else {
                // Passes the current lists, so tags from a SURE_POST_TAG received after the fetch
                // are what this screen gets.
                pushFragment(MineInformationFragment.newInstance(childModelList,tarItemModelList,2));
            }

        } else if (view.equals(rlCourse)) {
            pushFragment(MineCourseFragment.newInstance());
        } else if (view.equals(rlQuestion)) {
                pushFragment(MineAskFragment.newInstance());
        } else if (view.equals(rlSong)) {
            pushFragment(MineListenFragment.newInstance());
        }else if (view.equals(rlSetting)) {
            pushFragment(MineSettingFragment.newInstance());
        }  else if (view.equals(rlMember)) {
            if (vip_state == null || vip_state.isEmpty()) {
                Util.showToast(getContext(), "获取信息失败", true);
            } else {
                // vip_url and vip_time may be empty strings, because optString returns an empty
                // string for a missing key.
                pushFragment(MineMemberFragment.newInstance(vip_state, vip_url, vip_time));
            }
        } else if (view.equals(tvMineChild)) {
        }else if (view.equals(ivPlayAnimation)) {
            // Reads courseId at tap time, so it opens whichever course the shared player holds
            // now.
            pushFragment(CourseDetailFragment.newInstance(VoiceMediaPlayer.getInstance().courseId));
        } else if (view.equals(rlInformation)) {
        }

    }

    private void getUserInfo() {
        HAHttpTask task = HttpRequest.makeTask(this);
        task.request.url = "https://api.example:8180/washing/api/user/mine";
        task.request.params.put("uid", LoginAccountInfo.getInstance().user_id);
        task.cacheRequest = true;
        task.request.method = 0;
        // The fragment itself is the listener for this call, so its result goes through
        // onHAHttpTaskCompleted instead of the listener below.
        HttpRequest.getInstance().getCacheData(task, this);
        HttpRequest.getInstance().execute(task, new HAHttpTaskExecutor.HAHttpTaskCompletedListener() {
            @Override
            public void onHAHttpTaskCompleted(HAHttpTask task) {
                // Only status 8 is parsed. Statuses 16 and 32 show the same toast, and any other
                // status does nothing.
                if (task.status == 8) {
                    HttpResult result = (HttpResult) task.result;
                    if (result != null) {
                        if (result.code == 0) {
                            // svMine becomes visible on code 0 even when info is missing, which
                            // leaves the default texts in place.
                            JSONObject userObject = result.data.optJSONObject("info");
                            svMine.setVisibility(View.VISIBLE);
                            if (userObject != null) {
                                int id = userObject.optInt("id");
                                String avatar = userObject.optString("avatar");
                                String nick_name = userObject.optString("nick_name");
                                // A response without vip_state stores an empty string, so onClick
                                // keeps refusing the member and profile screens.
                                vip_state = userObject.optString("vip_state");
                                vip_level = userObject.optString("vip_level");
                                vip_time = userObject.optString("expiry_date");
                                vip_url = userObject.optString("url");
                                JSONArray jsonArray = userObject.optJSONArray("childInfo");
                                // A new list each time, so a list handed to another screen earlier
                                // keeps its old contents.
                                childModelList = new ArrayList<ChildModel>();
                                if(jsonArray!=null&&jsonArray.length()!=0)
                                {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject childObject = jsonArray.optJSONObject(i);
                                        childModel = new ChildModel();
                                        // optJSONObject returns null for an element that is not an
                                        // object, and that null is passed to parseJson as it is.
                                        childModel.parseJson(childObject);
                                        childModelList.add(childModel);
                                    }
                                }
                                JSONArray jsonTags = userObject.optJSONArray("list");
                                tarItemModelList = new ArrayList<TarItemModel>();
                                if(jsonTags!=null&&jsonTags.length()!=0)
                                {
                                    for (int i = 0; i < jsonTags.length(); i++) {
                                        JSONObject tagsObject = jsonTags.optJSONObject(i);
                                        tarItemModel = new TarItemModel();
                                        tarItemModel.parseJson(tagsObject);
                                        tarItemModelList.add(tarItemModel);
                                    }
                                }
                                // Runs only when info is present. The tag list is stored but not
                                // displayed.
                                UpdateUI(id, avatar, nick_name,childModelList);
                            }
                        } else {
                            // A nonzero code shows the server's own message.
                            Util.showToast(getActivity(), result.message, true);
                        }
                    }
                } else if (task.status == 16) {
                    Util.showToast(getContext(), "网络请求失败", true);
                } else if (task.status == 32) {
                    Util.showToast(getContext(), "网络请求失败", true);
                }
            }
        });
    }

    public void UpdateUI(int id, String avatar, String nick_name,List<ChildModel> list) {
        // Built again on every update. avatar_small shows for an empty URL or a failed load, and
        // RGB_565 uses two bytes per pixel instead of four for ARGB_8888.
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.avatar_small)
                .showImageOnFail(R.mipmap.avatar_small)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(avatar, ivAvatar, displayImageOptions);
        tvMineName.setText(nick_name);
        // For example, an empty list shows 孩子信息:0个孩子 and three children show 孩子信息:3个孩子.
        if(list.size()==0)
        {
            tvMineChild.setText("孩子信息:0个孩子");
        }else
        {
            tvMineChild.setText("孩子信息:" + list.size() + "个孩子");
        }
    }
    @Override
    public void onHAHttpTaskCompleted(HAHttpTask task) {
        // Unlike the execute listener, this path reads task.result without checking task.status. A
        // null result is ignored.
        HttpResult result= (HttpResult) task.result;
        if (result!=null)
        {
            if (result.code==0)
            {
                // Same parsing as the anonymous listener in getUserInfo, so a change to the
                // response format must be made in both.
                JSONObject userObject=result.data.optJSONObject("info");
                svMine.setVisibility(View.VISIBLE);
                if (userObject!=null){
                    int id=userObject.optInt("id");
                    String avatar=userObject.optString("avatar");
                    String nick_name=userObject.optString("nick_name");
                    vip_state=userObject.optString("vip_state");
                    vip_level=userObject.optString("vip_level");
                    vip_time=userObject.optString("expiry_date");
                    vip_url=userObject.optString("url");
                    JSONArray jsonArray=userObject.optJSONArray("childInfo");
                    childModelList=new ArrayList<ChildModel>();
                    if(jsonArray!=null&&jsonArray.length()!=0)
                    {
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject childObject=jsonArray.optJSONObject(i);
                            childModel=new ChildModel();
                            childModel.parseJson(childObject);
                            childModelList.add(childModel);
                        }
                    }
                    JSONArray jsonTags = userObject.optJSONArray("list");
                    tarItemModelList = new ArrayList<TarItemModel>();
                    if(jsonTags!=null&&jsonTags.length()!=0)
                    {
                        for (int i = 0; i < jsonTags.length(); i++) {
                            JSONObject tagsObject = jsonTags.optJSONObject(i);
                            tarItemModel = new TarItemModel();
                            tarItemModel.parseJson(tagsObject);
                            tarItemModelList.add(tarItemModel);
                        }
                    }
                    UpdateUI(id,avatar,nick_name,childModelList);
                }
            }else {
                Util.showToast(getActivity(),result.message,true);
            }
        }
    }
}
