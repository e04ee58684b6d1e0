/*
 * Lets the user pick several tags in a multi-select flow layout and submit them. newInstance packs
 * an initial tag list and a status into the arguments, and onCreate reads them back. onCreateView
 * builds the adapter over that list, installs a selection listener that rebuilds modify_sb as a
 * comma-separated tag_id string, and fetches the server's tag list to hand to the adapter. Tapping
 * the right-hand text calls postTag, which moves on without a request when nothing is selected, or
 * sends modify_sb through tagPostModify. Status 1 continues to MainFragmentRB by replacing
 * main_fragment, while status 2 shows a back icon and returns by popping.
 */
package com.elviza.xwkt.Login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.elviza.xwkt.Adapter.TagAdapter;
import com.elviza.xwkt.MainFragmentRB;
import com.elviza.xwkt.Model.TarItemModel;
import com.elviza.xwkt.R;
import com.elviza.xwkt.Unit.AccountUtils;
import com.elviza.xwkt.common.ChilderTager.FlowTagLayout;
import com.elviza.xwkt.common.ChilderTager.OnTagSelectListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseTagFragment extends BaseFragment {

    /**
     * Initial tags from the arguments; the same list object is handed to the adapter.
     */
    private List<TarItemModel> tarItemModelList;
    /**
     * Buffer for the parsed server tags, cleared before each fill.
     */
    private List<TarItemModel> allTagList = new ArrayList<>();
    /**
     * 1 and 2 choose the navigation paths; any other value takes postTag's default branch but
     * leaves the back icon hidden.
     */
    private int status;
    /**
     * Holds only the most recently parsed model; each loop pass overwrites it.
     */
    private TarItemModel tarItemModel;

    TagAdapter mMobileTagAdapter;
    @Bind(R.id.flow_tag_layout)
    FlowTagLayout flowTagLayout;
    @Bind(R.id.tx_title)
    TextView tvTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_play_animation)
    ImageView ivPlayAnimation;
    @Bind(R.id.tv_right)
    TextView tvRight;

    /**
     * Null means no tags selected. Otherwise it holds the selected tag_ids joined by commas, e.g.
     * selected tags with ids 3 and 7 give "3,7". postTag reads this to decide whether to submit.
     */
    StringBuilder modify_sb;

    /**
     * The list is cast to Serializable, so it must be an implementation such as ArrayList, or the
     * cast throws ClassCastException.
     */
    public static ChooseTagFragment newInstance(List<TarItemModel> tarItemModels, int status) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("tagList", (Serializable) tarItemModels);
        bundle.putInt("status", status);
        ChooseTagFragment fragment = new ChooseTagFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was created through newInstance; the
        // cast to List is unchecked.
        tarItemModelList = (List<TarItemModel>) getArguments().getSerializable("tagList");
        status = getArguments().getInt("status");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_choose_tag, container, false);
        ButterKnife.bind(this, layout);

        // The adapter exists before getTagInfo runs, because the asynchronous response appends
        // into it.
        mMobileTagAdapter = new TagAdapter(getContext(),tarItemModelList);
        // Multi mode is what lets selectedList carry several positions at once.
        flowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_MULTI);
        flowTagLayout.setAdapter(mMobileTagAdapter);

        flowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // A null or empty selection resets modify_sb to null, which postTag treats as
                // nothing to submit.
                if (selectedList != null && selectedList.size()>0){
                    modify_sb = new StringBuilder();
                    // One clear notification precedes one EDIT_TAGS notification per selected
                    // item, in selectedList order, so the sequence always describes the full
                    // current selection.
                    HANotificationCenter.getInstance().postNotification("EDIT_TAGS_LIST_CLEAR", 1);
                    for (int i : selectedList) {
                        TarItemModel tag = (TarItemModel) parent.getAdapter().getItem(i);
                        modify_sb.append(tag.tag_id);
                        modify_sb.append(",");
                        HANotificationCenter.getInstance().postNotification("EDIT_TAGS", parent.getAdapter().getItem(i));
                    }
                    // Strips the trailing comma. This is valid because the list is non-empty, so
                    // at least one comma was appended: ids 4 and 9 build "4,9," and become "4,9".
                    modify_sb.deleteCharAt(modify_sb.length() - 1);
                    Log.e("输出新添加的stringbuffer+++", modify_sb.toString() + "*****");
                } else {
                    modify_sb = null;
                }

            }
        });
        // getTagInfo only starts the request; initTitle runs right away, before any tags arrive.
        getTagInfo();
        initTitle();
        return layout;
    }

    /**
     * Sets the title and shows the right-hand text for every status. Only status 2 makes the back
     * icon visible, so status 1 keeps whatever visibility the layout gives it.
     */
    public void initTitle() {
        tvTitle.setText("标签选择");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("完成");
        switch (status) {
            case 1:

                break;
            case 2:
                ivBack.setVisibility(View.VISIBLE);
                ivBack.setImageResource(R.mipmap.back);
                break;
        }
    }

    /**
     * Both ids land here; the view is matched against the bound fields rather than by id.
     */
    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onClick(View view) {
        if (view.equals(tvRight)) {
            postTag();
        } else if (view.equals(ivBack)) {
            popFragment();
        }
    }

    /**
     * Fetches the full tag list with a GET request. On success with code 0, each entry of data's
     * "list" array is parsed into a TarItemModel and the batch is passed to the adapter. A
     * non-zero code shows the server message. Failed and cancelled tasks are ignored with no
     * feedback.
     */
    private void getTagInfo() {
        HAHttpTask task = HttpRequest.makeTask(this);
        task.request.url = "https://app.example:8180/washing/api/user/taglist";
        task.request.method = HAHttpTask.HttpMethodGet;
        HttpRequest.getInstance().execute(task, new HAHttpTaskExecutor.HAHttpTaskCompletedListener() {
            @Override
            public void onHAHttpTaskCompleted(HAHttpTask task) {
                switch (task.status) {
                    case HAHttpTask.HttpTaskStatusSucceeded:
                        HttpResult result = (HttpResult) task.result;
                        if (result.code == 0) {
                            if (result != null) {
                                JSONArray jsonArray = result.data.optJSONArray("list");
                                // Clearing first keeps a repeated call from adding the same tags
                                // twice to allTagList.
                                allTagList.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                                    tarItemModel = new TarItemModel();
                                    tarItemModel.parseJson(jsonObject);
                                    allTagList.add(tarItemModel);
                                }
                                mMobileTagAdapter.onlyAddAll(allTagList);
                            }
                        } else {
                            Util.showToast(getActivity(), result.message, true);
                        }
                        break;
                    case HAHttpTask.HttpTaskStatusFailed:
                        break;
                    case HAHttpTask.HttpTaskStatusCanceled:
                        break;
                }
            }
        });
    }

    /**
     * With no selection, status 1 goes straight to the main screen and other statuses pop back.
     * With a selection, every status calls tagPostModify, which decides navigation after the
     * server replies.
     */
    private void postTag() {
        switch (status) {
            case 1:
                if (modify_sb == null) {
                    // The replacement is added to the back stack under MainFragmentRB's class
                    // name. commitAllowingStateLoss lets it run even after state has been saved,
                    // at the cost of the transaction possibly being lost on restore.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, MainFragmentRB.newInstance(), MainFragmentRB.class.getName()).addToBackStack(MainFragmentRB.class.getName()).commitAllowingStateLoss();
                } else {
                    tagPostModify();
                }
                break;
            default:
                if (modify_sb == null) {
                    popFragment();
                } else {
                    tagPostModify();
                }
                break;
        }
    }

    /**
     * Requires modify_sb to be non-null; postTag guarantees this. Sends user_id and the
     * comma-joined tags. The screen moves on only when code is 0, data is present and count is
     * non-zero. A count of 0 leaves the user on this screen without any message.
     */
    public void tagPostModify() {
        HAHttpTask task = HttpRequest.makeTask(this);
        task.request.url = "https://app.example:8180/washing/api/user/modifytags";
        task.request.params.put("user_id", LoginAccountInfo.getInstance().user_id);
        // The string is read when the request is built, so later selection changes do not alter
        // this request.
        task.request.params.put("tag", modify_sb.toString());
        task.request.method = HAHttpTask.HttpMethodGet;
        HttpRequest.getInstance().execute(task, new HAHttpTaskExecutor.HAHttpTaskCompletedListener() {
            @Override
            public void onHAHttpTaskCompleted(HAHttpTask task) {
                switch (task.status) {
                    case HAHttpTask.HttpTaskStatusSucceeded:
                        HttpResult result = (HttpResult) task.result;

                        if (result.code == 0) {
                            if (result.data != null) {
                                int count = result.data.optInt("count");
                                if (count != 0) {
                                    // Status 1 records that tags are set, then opens the main
                                    // screen. Status 2 notifies observers with SURE_POST_TAG and
                                    // pops. Any other status does nothing after a successful
                                    // reply.
                                    if (status == 1) {
                                        AccountUtils.setTagStatus(true);
                                        Toast.makeText(getContext(), "添加标签成功", Toast.LENGTH_SHORT).show();
                                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, MainFragmentRB.newInstance(), MainFragmentRB.class.getName()).addToBackStack(MainFragmentRB.class.getName()).commitAllowingStateLoss();
                                    } else if (status == 2) {
                                        HANotificationCenter.getInstance().postNotification("SURE_POST_TAG", 1);
                                        popFragment();
                                    }
                                }
                            }
                        } else {
                            Util.showToast(getActivity(), result.message, true);
                        }

                        break;
                    case HAHttpTask.HttpTaskStatusFailed:
                        break;
                    case HAHttpTask.HttpTaskStatusCanceled:
                        break;

                    default:
                        break;
                }
            }
        });
    }
}
