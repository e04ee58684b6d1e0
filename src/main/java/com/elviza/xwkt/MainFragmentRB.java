/*
 * Bottom-tab container holding four child fragments in a fixed index order: course 0, question 1,
 * discuss 2, mine 3. Checking a radio button maps its id to an index; changeFragment adds that tab
 * the first time under the tag "tab"+index and then shows it while hiding the others. After
 * recreation, tabs are looked up by those same tags so the restored instances are reused. Each
 * time the view is created it also requests an access token for the logged-in user and stores the
 * reply in LoginAccountInfo.
 */
package com.elviza.xwkt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirefen.BaseClass.BaseFragment;
import com.prirefen.LoginAccountInfo.LoginAccountInfo;
import com.prirefen.Request.HttpRequest;
import com.prirefen.Request.HttpResult;
import com.midera.HAHttpRequest.HAHttpTask;
import com.midera.HAHttpRequest.HAHttpTaskExecutor;
import com.elviza.xwkt.Course.CourseFragment;
import com.elviza.xwkt.Discuss.DiscussFragment;
import com.elviza.xwkt.Mine.MineFragment;
import com.elviza.xwkt.Question.MainQuestionFragment;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentRB extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.tabs_rg)
    RadioGroup rgs;

    @Bind(R.id.tab_rb_course)
    RadioButton tabCourse;

    @Bind(R.id.tab_rb_discuss)
    RadioButton tabDiscuss;

    @Bind(R.id.tab_rb_question)
    RadioButton tabQuestion;

    @Bind(R.id.tab_rb_mine)
    RadioButton tabMine;

    /**
     * Holds the transaction of the latest changeFragment call, which carries the add for a tab's
     * first visit.
     */
    private FragmentTransaction ft;// fragment事务
    /**
     * Starts at 0, so before any switch getCurrentFragment returns the course tab.
     */
    private int currentTab; // 当前Tab页面索引
    /**
     * Index order must match the indexes used in onCheckedChanged.
     */
    private List<Fragment> fragments = new ArrayList<>();// 用于保存4个导航Tab的Fragment

    public static MainFragmentRB newInstance() {

        return new MainFragmentRB();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        //四个Fragment
        this.fragments.add(CourseFragment.newInstance());
        this.fragments.add(MainQuestionFragment.newInstance());
        this.fragments.add(DiscussFragment.newInstance());
        this.fragments.add(MineFragment.newInstance());
        // Uses the same "tab"+i tags that changeFragment assigns, so each restored tab replaces
        // the fresh instance at its index; an index with no restored fragment keeps the new one.
        if (savedInstanceState != null) {
            // 从保存状态重建时，沿用管理器已恢复的Tab，不再另加一份
            for (int i = 0; i < this.fragments.size(); i++) {
                Fragment restored = this.getFragmentManager().findFragmentByTag("tab" + i);
                if (restored != null) {
                    this.fragments.set(i, restored);
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.faragment_main_rb, container, false);

        ButterKnife.bind(this, view);

        this.rgs.setOnCheckedChangeListener(this);

        // Checking the course button on first creation fires onCheckedChanged, which adds and
        // shows tab 0.
        if (savedInstanceState == null) {

            // 默认选中第一个
            this.tabCourse.setChecked(true);

        }
        // Requested on every view creation, not only the first.
        getAccessToken();

        return view;

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        switch (checkedId) {

            case R.id.tab_rb_course:

                this.changeFragment(0);

                break;

            case R.id.tab_rb_question:

                this.changeFragment(1);

                break;

            case R.id.tab_rb_discuss:

                this.changeFragment(2);

                break;

            case R.id.tab_rb_mine:

                this.changeFragment(3);

                break;

        }

    }

    /**
     * 改变Fragment
     *
     * @param index inde指索引
     */

    private void changeFragment(int index) {

        Fragment fragment = this.fragments.get(index);
        this.ft = this.getActivity().getSupportFragmentManager().beginTransaction();
        // Calls onPause and onResume directly because hiding and showing a fragment does not
        // change its lifecycle state, so this is how tabs learn they were switched away from or
        // back to.
        this.getCurrentFragment().onPause(); // 暂停当前tab
        if (fragment.isAdded()) {
            fragment.onResume(); // 启动目标tab的onResume()
        } else {
            // First visit to this tab: it is added under the tag that onCreate searches for after
            // recreation.
            this.ft.add(R.id.main_content, fragment, "tab" + index);
        }

        this.showTab(index); // 显示目标tab


        this.ft.commitAllowingStateLoss();

    }

    /**
     * 切换tab
     *
     * @param idx
     */

    private void showTab(int idx) {

        // Each tab gets its own transaction: the target is shown, and of the others only tabs
        // already added are hidden.
        for (int i = 0; i < this.fragments.size(); i++) {

            Fragment fragment = this.fragments.get(i);
            FragmentTransaction ft = this.getActivity().getSupportFragmentManager().beginTransaction();

            if (idx == i) {
                ft.show(fragment);
            } else if (fragment.isAdded()) { // hiding a tab never added would create it without its view
                ft.hide(fragment);
            }

            ft.commitAllowingStateLoss();
        }

        this.currentTab = idx; // 更新目标tab为当前tab

    }

    /**
     * 获取当前的tab
     *
     * @return
     */

    public Fragment getCurrentFragment() {

        // Returns the tab at currentTab, which showTab updates on every switch.
        return this.fragments.get(this.currentTab);

    }

    /**
     * 获取AccessToken
     */
    public void getAccessToken() {

        // Posts the user's unionid, openid and nickname with fixed module, api and device_token
        // values. Only a successful task with resultCode 1 updates isregister and access_token and
        // saves them; any other outcome leaves the stored values unchanged.
        HAHttpTask task = HttpRequest.makeTask(this);

        task.request.url = "https://wx.courses.example/forum/plugin.php?id=bbshub:api";


        task.request.params.put("module", "accesstoken3");
        task.request.params.put("api", "1");
        task.request.params.put("unionid", LoginAccountInfo.getInstance().unionid);
        task.request.params.put("openid", LoginAccountInfo.getInstance().open_id);
        task.request.params.put("device_token", "1");
        task.request.params.put("nickname", LoginAccountInfo.getInstance().nick_name);

        task.request.method = HAHttpTask.HttpMethodPost;
        HttpRequest.getInstance().execute(task, new HAHttpTaskExecutor.HAHttpTaskCompletedListener() {
            @Override
            public void onHAHttpTaskCompleted(HAHttpTask task) {

                if (task.status == HAHttpTask.HttpTaskStatusSucceeded) {

                    HttpResult result = (HttpResult) task.result;

                    if (result.resultCode == 1) {

                        if (result != null) {

                            LoginAccountInfo.getInstance().isregister = result.data.optInt("isregister");
                            LoginAccountInfo.getInstance().access_token = result.data.optString("access_token");
                            LoginAccountInfo.getInstance().save();
                        }

                    }

                }

            }
        });

    }

}
