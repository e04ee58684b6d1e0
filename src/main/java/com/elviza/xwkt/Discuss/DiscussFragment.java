/*
 * Shows a pull-to-refresh list of discussion threads whose header holds a nested list of pinned
 * threads, parsed from the "topthreads" array of the same response that fills the main list. A tap
 * on either list opens DiscussDetailFragment with the thread's tid, subject and authorid. The
 * title bar offers a posting button and, while the shared VoiceMediaPlayer has a course, an
 * animated icon that reopens that course. onCreate fetches the player and subscribes to
 * POST_DISCUSS, which reloads the list, and MEDIA_PLAYER_CHANGE_STATUS, which drives the icon;
 * onCreateView relies on that player already being set.
 */
package com.elviza.xwkt.Discuss;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirefen.BaseClass.BaseListViewFragment;
import com.prirefen.Request.HttpResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.midera.HAHttpRequest.HAHttpTask;
import com.midera.HAModel.HAModel;
import com.midera.HAUtil.HANotificationCenter;
import com.elviza.xwkt.Adapter.DiscussListHeaderAdapter;
import com.elviza.xwkt.Course.CourseDetailFragment;
import com.elviza.xwkt.CustomViews.RefreshIndicator;
import com.elviza.xwkt.MediaPlayer.VoiceMediaPlayer;
import com.elviza.xwkt.Model.DiscussListModel;
import com.elviza.xwkt.R;
import com.elviza.xwkt.ViewHolder.DiscussListViewHolder;
import com.elviza.xwkt.ViewHolderListener.DiscussListViewHolderListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Discuss
 */
public class DiscussFragment extends BaseListViewFragment<DiscussListModel, DiscussListViewHolder> implements DiscussListViewHolderListener, HANotificationCenter.HANotificationListener {

    /**
     * Filled by the generated binder when ButterKnife.bind runs in onCreateView, and set back to
     * null by its unbind.
     */
    @Bind(R.id.tx_title)
    TextView tvTitle;
    @Bind(R.id.iv_play_animation)
    ImageView ivPlayAnimation;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.refresh_indicator)
    RefreshIndicator refreshIndicator;

    private ListView headerListView;
    private DiscussListHeaderAdapter discussListHeaderAdapter;
    /**
     * Pinned threads from the latest response; refilled only when that response has a non-empty
     * topthreads array, so a missing or empty array leaves the previous ones shown.
     */
    private List<DiscussListModel.DiscussListModelItem> headerList = new ArrayList<>();
    private AnimationDrawable animationDrawable;
    private LinearLayout mContainer;
    /**
     * Shared player; initTitleView shows the play icon only when its courseId is not 0.
     */
    private VoiceMediaPlayer voiceMediaPlayer;

    public static DiscussFragment newInstance() {
        return new DiscussFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        voiceMediaPlayer = VoiceMediaPlayer.getInstance();
        // This fragment is the POST_DISCUSS listener, while player status changes go to the
        // separate playerAnimationListener, which its field initializer has already built by this
        // point.
        HANotificationCenter.getInstance().addNotificationObserver(this,"POST_DISCUSS",this,null);
        HANotificationCenter.getInstance().addNotificationObserver(this,"MEDIA_PLAYER_CHANGE_STATUS",playerAnimationListener,null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discuss, container, false);
        emptyIndicator = (LinearLayout)view.findViewById(R.id.empty_indicator);
        // Binding has to come before initTitleView, which writes to tvTitle, ivRight and
        // ivPlayAnimation.
        ButterKnife.bind(this, view);
        initTitleView();
        mContainer = new LinearLayout(getContext());
        mContainer.setOrientation(LinearLayout.VERTICAL);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams( AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        View header = getLayoutInflater(getArguments()).inflate(R.layout.discuss_header_view, listView, false);
        headerListView = (ListView) header.findViewById(R.id.list_view);
        headerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header list has no header rows of its own, so position indexes the pinned
                // adapter directly, and a null item opens nothing.
                DiscussListModel.DiscussListModelItem discussListModelItem = (DiscussListModel.DiscussListModelItem) discussListHeaderAdapter.getItem(position);
                if (discussListModelItem != null){
                    Bundle bundle = new Bundle();
                    bundle.putInt("tid", discussListModelItem.tid);
                    bundle.putString("title", discussListModelItem.subject);
                    bundle.putInt("authorid", discussListModelItem.authorid);
                    DiscussDetailFragment discussDetailFragment = DiscussDetailFragment.newInstance();
                    discussDetailFragment.setArguments(bundle);
                    pushFragment(discussDetailFragment);
                }

            }
        });
        // Replaces the params inflation produced with AbsListView ones, full width and wrapped
        // height, the type a ListView header row uses.
        header.setLayoutParams(layoutParams);
        // The header goes on the wrapped inner ListView and is added before setAdapter, which
        // older Android versions require for header views.
        listView.getRefreshableView().addHeaderView(header);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        // Only pull-down refresh is enabled; pulling from the bottom does nothing.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // If the list model already holds items, only redraw, and give the new header list the
        // pinned threads already loaded. An empty model shows the refresh spinner and loads the
        // first page, with refreshIndicator filtering that task.
        if (adapter.listModel.modelItems.size() > 0){
            adapter.notifyDataSetChanged();
            // discussListHeaderAdapter is null until a response has carried pinned threads, in
            // which case the header list stays empty.
            headerListView.setAdapter(discussListHeaderAdapter);
        }else{
            listView.setRefreshing(true);
            HAHttpTask task = refreshData(true, null);
            task.addFilter(refreshIndicator);
        }
        return view;
    }

    private void initTitleView(){
        tvTitle.setText("讨论");
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.mipmap.button_posting_bg);
        // Example: courseId 5 with the player paused shows the icon held on frame 0, and if it is
        // playing the animation starts as well; courseId 0 leaves the icon untouched.
        if (voiceMediaPlayer.courseId != 0){
            ivPlayAnimation.setVisibility(View.VISIBLE);
            ivPlayAnimation.setImageResource(R.drawable.anim_play);
            animationDrawable = (AnimationDrawable) ivPlayAnimation.getDrawable();
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
            if (voiceMediaPlayer.mediaPlayer.isPlaying()){
                animationDrawable.start();
            }
        }
    }

    @OnClick({R.id.iv_play_animation, R.id.iv_right})
    public void onClick(View view) {
        // Views are matched against the bound fields: the posting button pushes
        // CreateDiscussFragment, and the play icon reopens the player's current course.
        if (view.equals(ivRight)){
            //发贴
            pushFragment(CreateDiscussFragment.newInstance());
        }else if (view.equals(ivPlayAnimation)){
            //打开播放器
            pushFragment(CourseDetailFragment.newInstance(VoiceMediaPlayer.getInstance().courseId));
        }
    }

    @Override
    public DiscussListModel requireListModel() {
        return new DiscussListModel();
    }

    @Override
    public DiscussListViewHolder requireViewHolder() {
        // Giving each holder this fragment as listener routes row taps back to onClickListItem.
        DiscussListViewHolder discussListViewHolder = new DiscussListViewHolder();
        discussListViewHolder.setListener(this);
        return discussListViewHolder;
    }

    @Override
    public void onHAHttpTaskSucceededFilterExecute(HAHttpTask task) {
        // The base class handles the main list first; only a resultCode of 1 with non-null data
        // then reaches the pinned-thread parsing.
        super.onHAHttpTaskSucceededFilterExecute(task);
        HttpResult result = (HttpResult) task.result;
        if (result.resultCode == 1 && result.data != null){
            JSONArray topArray = result.data.optJSONArray("topthreads");
            if (topArray != null && topArray.length() > 0){
                headerList.clear();
                // Example: topthreads of three entries where one is not a JSON object gives two
                // pinned items, because optJSONObject returns null for that entry.
                for (int i = 0; i < topArray.length(); i++){
                    JSONObject topObject = topArray.optJSONObject(i);
                    if (topObject != null){
                        DiscussListModel.DiscussListModelItem discussListModelItem = new DiscussListModel.DiscussListModelItem();
                        discussListModelItem.parseJson(topObject);
                        headerList.add(discussListModelItem);
                    }
                }
                // A new adapter on each such response; onCreateView reuses this last one when the
                // view is recreated over an already filled model.
                discussListHeaderAdapter = new DiscussListHeaderAdapter(getActivity(), headerList);
                headerListView.setAdapter(discussListHeaderAdapter);
            }
        }
    }

    @Override
    public void onClickListItem(HAModel model) {
        // Same bundle keys as the pinned list's taps, so both lists open DiscussDetailFragment the
        // same way.
        DiscussListModel.DiscussListModelItem discussListModelItem = (DiscussListModel.DiscussListModelItem) model;
        if (discussListModelItem != null){
            Bundle bundle = new Bundle();
            bundle.putInt("tid", discussListModelItem.tid);
            bundle.putString("title", discussListModelItem.subject);
            bundle.putInt("authorid", discussListModelItem.authorid);
            DiscussDetailFragment discussDetailFragment = DiscussDetailFragment.newInstance();
            discussDetailFragment.setArguments(bundle);
            pushFragment(discussDetailFragment);
        }
    }

    /**
     * Handles player status: "play" shows the icon and runs the animation, "pause" resets it to
     * frame 0 and stops it but keeps it visible, and any other status is ignored. params must be
     * non-null, as toString is called on it.
     */
    private HANotificationCenter.HANotificationListener playerAnimationListener = new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {
            String status  = params.toString();
            if (status.equals("play")) {
                ivPlayAnimation.setVisibility(View.VISIBLE);
                // Setting the resource again gives a new drawable, so animationDrawable is fetched
                // afresh before use.
                ivPlayAnimation.setImageResource(R.drawable.anim_play);
                animationDrawable = (AnimationDrawable) ivPlayAnimation.getDrawable();
                animationDrawable.start();
            }else if (status.equals("pause")) {
                ivPlayAnimation.setImageResource(R.drawable.anim_play);
                animationDrawable = (AnimationDrawable) ivPlayAnimation.getDrawable();
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
            }
        }
    };

    @Override
    public void onNotification(Object params, Object userInfo) {
        // A new post makes the list show the refresh state and reload from the first page.
        listView.setRefreshing(true);
        // Unlike the first load in onCreateView, the returned task gets no refreshIndicator
        // filter.
        refreshData(true, null);
    }
}
