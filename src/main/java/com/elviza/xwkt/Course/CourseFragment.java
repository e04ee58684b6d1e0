/*
 * Shows the course list screen: a pull-to-refresh list of courses under a banner header of
 * promoted items, plus a title bar with a play icon that mirrors the voice player's state. The
 * list data comes from the base class's refresh and cache loading. The fragment is also the HTTP
 * completion listener, and on success it reads "generalizeList" from the result and uses it to
 * fill the banner. Two notification observers, registered in onCreate, drive the play icon's
 * animation. Taps on list rows, banner pages, tags and teacher names each push another fragment.
 */
package com.elviza.xwkt.Course;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirefen.BaseClass.BaseListViewFragment;
import com.prirefen.Request.HttpResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.midera.HAHttpRequest.HAHttpTask;
import com.midera.HAHttpRequest.HAHttpTaskExecutor;
import com.midera.HAModel.HAModel;
import com.midera.HAUtil.HANotificationCenter;
import com.elviza.xwkt.CustomViews.RefreshIndicator;
import com.elviza.xwkt.MediaPlayer.VoiceMediaPlayer;
import com.elviza.xwkt.Model.CourseModel;
import com.elviza.xwkt.Model.CourseModelItem;
import com.elviza.xwkt.Model.GeneralizeListModelItem;
import com.elviza.xwkt.Question.ASKFragment;
import com.elviza.xwkt.R;
import com.elviza.xwkt.ViewHolder.CourseViewHolder;
import com.elviza.xwkt.ViewHolder.ShufflingFigureImageHolderView;
import com.elviza.xwkt.ViewHolderListener.CoureViewHolderListener;
import com.elviza.xwkt.convenientbanner.ConvenientBanner;
import com.elviza.xwkt.convenientbanner.holder.CBViewHolderCreator;
import com.elviza.xwkt.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseFragment extends BaseListViewFragment<CourseModel, CourseViewHolder> implements CoureViewHolderListener,HAHttpTaskExecutor.HAHttpTaskCompletedListener {
    @Bind(R.id.tx_title)
    TextView tvTitle;

    @Bind(R.id.iv_play_animation)
    ImageView ivPlayAnimation;

    private AnimationDrawable animationDrawable;

    @Bind(R.id.refresh_indicator)
    RefreshIndicator refreshIndicator;
    @Bind(R.id.loading_refresh_indicator)
    RefreshIndicator loadingRefreshIndicator;

    /**
     * Banner click handling indexes this list by page position, so it must stay the same list that
     * was handed to the banner in setData.
     */
    private List<GeneralizeListModelItem> advertisingModelItemList = new ArrayList<>();

    private ConvenientBanner convenientBanner;

    public static CourseFragment newInstance() {
        return new CourseFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Observers are registered once per fragment instance, not per view, so they outlive view
        // recreation.
        HANotificationCenter.getInstance().addNotificationObserver(this, "MEDIA_PLAYER_CHANGE_STATUS", playerAnimationListener, null);
        HANotificationCenter.getInstance().addNotificationObserver(this, "PUSH_INFORMATION_STATUS", informationStatusListener, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course, container, false);
        ButterKnife.bind(this, view);

        AbsListView.LayoutParams layoutParams =
                new AbsListView.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The banner header is added before setAdapter, since ListView on older platforms refuses
        // header views added after an adapter is set.
        View header = getLayoutInflater(savedInstanceState).inflate(R.layout.layout_banner,listView,false);
        convenientBanner = (ConvenientBanner) header.findViewById(R.id.convenientBanner);
        header.setLayoutParams(layoutParams);
        listView.getRefreshableView().addHeaderView(header);

        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // When the adapter already holds items from an earlier load it is just redrawn; otherwise
        // the refresh spinner is shown and a full refresh starts.
        if (adapter.listModel.modelItems.size()>0) {
            adapter.notifyDataSetChanged();
        } else {
            listView.setRefreshing(true);
            refreshData(true, null);
        }
        // The fragment itself is passed, and it implements HAHttpTaskCompletedListener.
        getCacheData(this);
        initTitle();

        return view;
    }

    public void initTitle() {
        tvTitle.setText("洗碗课堂");
        // The loading indicator stays visible until a task reports success or failure below, and
        // both paths hide it.
        loadingRefreshIndicator.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.iv_play_animation)
    public void onClick(View v) {
        // The icon opens the detail page of whichever course the shared voice player currently
        // holds.
        if (v.equals(ivPlayAnimation)) {
            pushFragment(CourseDetailFragment.newInstance(VoiceMediaPlayer.getInstance().courseId));
        }
    }

    @Override
    public CourseModel requireListModel() {
        return new CourseModel();
    }

    @Override
    public CourseViewHolder requireViewHolder() {
        CourseViewHolder viewHolder = new CourseViewHolder();
        viewHolder.setListener(this);
        return viewHolder;
    }

    @Override
    public void onHAHttpTaskSucceededFilterExecute(HAHttpTask task) {
        super.onHAHttpTaskSucceededFilterExecute(task);
        loadingRefreshIndicator.setVisibility(View.GONE);
        HttpResult result = (HttpResult) task.result;
        if (result!=null){
            // Only code 0 fills the banner. A missing or empty "generalizeList" keeps the current
            // pages; for example, three entries clear the old list and then add three parsed
            // items, in order.
            if (result.code == 0) {
                JSONArray jsonArray = result.data.optJSONArray("generalizeList");
                if (jsonArray != null && jsonArray.length() > 0) {
                    advertisingModelItemList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject advertising = jsonArray.optJSONObject(i);
                        GeneralizeListModelItem generalizeListModelItem = new GeneralizeListModelItem();
                        generalizeListModelItem.parseJson(advertising);
                        advertisingModelItemList.add(generalizeListModelItem);
                    }
                    setData(advertisingModelItemList);
                }


            }
        }else{
            loadingRefreshIndicator.setVisibility(View.GONE);
        }


    }

    @Override
    public void onHAHttpTaskFailedFilterExecute(HAHttpTask task) {
        super.onHAHttpTaskFailedFilterExecute(task);
        loadingRefreshIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onHAHttpTaskCompleted(HAHttpTask task) {

    }

    private HANotificationCenter.HANotificationListener informationStatusListener = new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {
            // The payload is parsed as JSON text; a parse error or a missing "type" key is caught
            // and printed, so the notification never throws.
            if (params != null) {
                try {
                    JSONObject jsonObject = new JSONObject(params.toString());
                    if (jsonObject != null) {
                        jsonObject.getInt("type");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private HANotificationCenter.HANotificationListener playerAnimationListener = new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {
            // params must be non-null here; any status other than "play" or "pause" leaves the
            // icon unchanged.
            String status = params.toString();

            if (status.equals("play")) {
                ivPlayAnimation.setVisibility(View.VISIBLE);
                ivPlayAnimation.setImageResource(R.drawable.anim_play);
                animationDrawable = (AnimationDrawable) ivPlayAnimation.getDrawable();
                animationDrawable.start();
            } else if (status.equals("pause")) {
                // Setting the image resource again yields a fresh drawable, which is then reset to
                // its first frame and stopped so the icon shows as idle.
                ivPlayAnimation.setImageResource(R.drawable.anim_play);
                animationDrawable = (AnimationDrawable) ivPlayAnimation.getDrawable();
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
            }
        }
    };


    /**
     * 设置数据
     */
    private void setData(List<GeneralizeListModelItem> generalizeListModelItems) {
        // Each banner page is created by ShufflingFigureImageHolderView from the matching item in
        // the list passed in.
        convenientBanner.setPages(
                new CBViewHolderCreator<ShufflingFigureImageHolderView>() {
                    @Override
                    public ShufflingFigureImageHolderView createHolder() {
                        return new ShufflingFigureImageHolderView();
                    }
                }, generalizeListModelItems)
                //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的指示器,不需要圆点指示器可用不设
                .setPageIndicator(new int[]{R.mipmap.banner_gray, R.mipmap.banner_red})
                        //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // An is_album of 0 opens a course detail and 1 opens TarFragment with 1 as
                        // the last argument; any other value does nothing.
                        if(advertisingModelItemList.get(position).is_album==0){
                            pushFragment(CourseDetailFragment.newInstance(advertisingModelItemList.get(position).id));
                        }else if(advertisingModelItemList.get(position).is_album==1){
                            pushFragment(TarFragment.newInstance(advertisingModelItemList.get(position).id, advertisingModelItemList.get(position).title,1));
                        }
                    }
                });
    }

    //开始自动翻页
    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        convenientBanner.startTurning(5000);
    }

    // 停止自动翻页
    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        if (convenientBanner != null) {
            convenientBanner.stopTurning();
        }
    }

    @Override
    public void onClickListItem(HAModel haModel) {
        // List rows are assumed to hold CourseModelItem instances; the same is_album rule as the
        // banner decides the target.
        CourseModelItem item = (CourseModelItem) haModel;
        if (item.is_album == 0) {
            pushFragment(CourseDetailFragment.newInstance(item.id));
        } else if (item.is_album == 1) {
            pushFragment(TarFragment.newInstance(item.id,item.title,1));
        }
    }

    @Override
    public void onClickOneTar(int id, String title,int status) {
        // Tag clicks always pass 2 as the last argument, whatever status holds.
        pushFragment(TarFragment.newInstance(id,title,2));
    }

    @Override
    public void onClickTwoTar(int id, String title,int status) {
        // Same rule as onClickOneTar: status is ignored and 2 is passed.
        pushFragment(TarFragment.newInstance(id,title,2));
    }

    @Override
    public void onClickTreeTar(int id, String title,int status) {
        pushFragment(TarFragment.newInstance(id,title,2));
    }

    @Override
    public void onTeacherName(String teacher_name, int teacher_id) {

        // Only teacher_id is used to open the question page; teacher_name is not passed on.
        pushFragment(ASKFragment.newInstance(teacher_id));
    }


}
