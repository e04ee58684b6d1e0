/*
 * Shows a list of children with an add-child footer and leads on to adding a child, editing one,
 * or choosing tags. The child list, tag list and status come from the fragment arguments. Status 1
 * replaces the main container's fragment outright, while status 2 pushes the next screen onto the
 * fragment stack and shows a back button. Notifications posted by other screens keep the child
 * list and adapter in step. Tag edits are buffered until a confirm notification swaps them into
 * the tag list.
 */
package com.elviza.xwkt.Mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirefen.BaseClass.BaseFragment;
import com.midera.HAUtil.HANotificationCenter;
import com.elviza.xwkt.Adapter.ChildAdapter;
import com.elviza.xwkt.Login.AddChildFragment;
import com.elviza.xwkt.Login.ChooseTagFragment;
import com.elviza.xwkt.MainFragmentRB;
import com.elviza.xwkt.Model.ChildModel;
import com.elviza.xwkt.Model.TarItemModel;
import com.elviza.xwkt.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * description：我的孩子列表
 */
public class MineInformationFragment extends BaseFragment {

    @Bind(R.id.tx_title)
    TextView tvTitle;           //标题
    @Bind(R.id.iv_back)
    ImageView ivBack;           //返回
    @Bind(R.id.tv_right)
    TextView tvRight;           //下一步
    @Bind(R.id.iv_play_animation)
    ImageView ivPlayAnimation;  //播放
    @Bind(R.id.lv_mine_child)
    ListView lvChild;
    /**
     * Given to ChildAdapter at creation. Each child notification handler edits this list in place
     * and then calls childAdapter.update with it.
     */
    private List<ChildModel> childModelList;
    /**
     * Tags passed on to AddChildFragment and ChooseTagFragment; replaced by a copy of
     * editedTagList on SURE_POST_TAG.
     */
    private List<TarItemModel> tagItmeList;
    private ChildAdapter childAdapter;
    /**
     * Empty-state header, inflated once in onCreateView. It is attached only after a delete leaves
     * the list empty, and the next add detaches it again.
     */
    private View header;
    /**
     * 1 and 2 select the navigation mode. With any other value the footer and Next taps do
     * nothing; the back tap still calls popFragment.
     */
    private int status;
    private RelativeLayout rlNoChild, rlAddChild;

    //第一次传参
    public static MineInformationFragment newInstance(List<ChildModel> childModels, List<TarItemModel> tagItemList, int status) {
        MineInformationFragment mineInformationFragment = new MineInformationFragment();
        Bundle args = new Bundle();
        args.putSerializable("childList", (Serializable) childModels);
        args.putSerializable("tagList", (Serializable) tagItemList);
        // The int is stored as a boxed Integer, which onCreate reads back with getInt.
        args.putSerializable("status", status);
        mineInformationFragment.setArguments(args);
        return mineInformationFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both lists must be present in the arguments, because the handlers below call methods on
        // them without null checks.
        childModelList = (List<ChildModel>) getArguments().getSerializable("childList");
        tagItmeList = (List<TarItemModel>) getArguments().getSerializable("tagList");
        status = getArguments().getInt("status");
        childAdapter = new ChildAdapter(getContext(), childModelList);

        // Each event name maps to one handler below. params carries a ChildModel for the three
        // child events and a TarItemModel for EDIT_TAGS.
        HANotificationCenter.getInstance().addNotificationObserver(this, "ADD_CHILD", addChild, null);
        HANotificationCenter.getInstance().addNotificationObserver(this, "DELETE_CHILD", deleteChild, null);
        HANotificationCenter.getInstance().addNotificationObserver(this, "EDIT_CHILD", editChild, null);
        HANotificationCenter.getInstance().addNotificationObserver(this, "EDIT_TAGS", editTagListener, null);
        HANotificationCenter.getInstance().addNotificationObserver(this, "EDIT_TAGS_LIST_CLEAR", editTagListListener, null);
        HANotificationCenter.getInstance().addNotificationObserver(this, "SURE_POST_TAG", surePostTagListener, null);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine_information, container, false);
        ButterKnife.bind(this, rootView);

        lvChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i indexes childModelList directly. This works because the footer is
                // added as non-selectable and the header is attached only when the list is empty,
                // so only child rows report clicks.
                pushFragment(EditChildFragment.newInstance(childModelList.get(i).sex, childModelList.get(i).birthday, childModelList.get(i).child_id));

            }
        });

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);//这里是一个关键，需要让view的高度为wrap_content

        View bottomView = getLayoutInflater(savedInstanceState).inflate(R.layout.layout_addchild, lvChild, false);
        rlAddChild = (RelativeLayout) bottomView.findViewById(R.id.rl_add_child);
        rlAddChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status 1 swaps the main container's content for AddChildFragment with
                // commitAllowingStateLoss, so the swap goes ahead even after state has been saved.
                // Status 2 pushes the same screen instead.
                if (status == 1) {

                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, AddChildFragment.newInstance(childModelList, tagItmeList, 1), MainFragmentRB.class.getName()).commitAllowingStateLoss();

                } else if (status == 2) {
                    pushFragment(AddChildFragment.newInstance(childModelList, tagItmeList, 2));
                }
            }
        });
        bottomView.setLayoutParams(params);
        header = getLayoutInflater(savedInstanceState).inflate(R.layout.layout_addchild_header, lvChild, false);
        // isSelectable false keeps the footer out of onItemClick; the click listener on rlAddChild
        // handles its taps instead.
        lvChild.addFooterView(bottomView, null, false);
        initTitle();
        return rootView;
    }

    public void initTitle() {
        tvTitle.setText("孩子概况");
        tvRight.setText("下一步");
        tvRight.setVisibility(View.VISIBLE);
        // The adapter is set here, after onCreateView has added the footer, which keeps the
        // footer-before-adapter order that older ListView versions need.
        lvChild.setAdapter(childAdapter);
        // Status 1 hides back, so Next is the only way on. Status 2 shows back and hides the play
        // indicator.
        if (status == 1) {
            ivBack.setVisibility(View.GONE);
            tvRight.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            ivBack.setImageResource(R.mipmap.back);
            ivBack.setVisibility(View.VISIBLE);
            ivPlayAnimation.setVisibility(View.GONE);

        }
    }

    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onClick(View view) {
        // Tells the views apart by comparing them with the bound fields. The ViewBinder calls this
        // only for iv_back and tv_right.
        if (view.equals(ivBack)) {
            popFragment();
        } else if (view.equals(tvRight)) {
            if (status == 1) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, ChooseTagFragment.newInstance(tagItmeList, 1), MainFragmentRB.class.getName()).commitAllowingStateLoss();
            } else if (status == 2) {
                pushFragment(ChooseTagFragment.newInstance(tagItmeList, 2));
            }
        }
    }

    /**
     * Adding a child ends the empty state, so the header is removed. removeHeaderView just returns
     * false when the header was never attached.
     */
    private HANotificationCenter.HANotificationListener addChild = new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {
            ChildModel childModel = (ChildModel) params;
            childModelList.add(childModel);
            childAdapter.update(childModelList);
            lvChild.removeHeaderView(header);
        }
    };

    private HANotificationCenter.HANotificationListener deleteChild = new HANotificationCenter.HANotificationListener() {
        @Override
        public void onNotification(Object params, Object userInfo) {
            ChildModel childModel = (ChildModel) params;
            // Removes entries whose child_id matches the posted model. An unknown id leaves the
            // list as it was, but the adapter is still refreshed.
            for (int i = 0; i < childModelList.size(); i++) {
                if (childModelList.get(i).child_id == childModel.child_id) {
                    childModelList.remove(i);
                }
            }
            childAdapter.update(childModelList);
            // When the last child is gone, the header is attached as non-selectable so it never
            // reaches onItemClick.
            if (childModelList.size() == 0) {
                lvChild.addHeaderView(header, null, false);
            }
        }
    };

    private HANotificationCenter.HANotificationListener editChild = new HANotificationCenter.HANotificationListener() {

        @Override
        public void onNotification(Object params, Object userInfo) {
            ChildModel childModel = (ChildModel) params;
            for (int i = 0; i < childModelList.size(); i++) {
                // Only birthday and sex are copied into the matching entry; all other fields keep
                // their old values.
                if (childModelList.get(i).child_id == childModel.child_id) {
                    childModelList.get(i).birthday = childModel.birthday;
                    childModelList.get(i).sex = childModel.sex;

                }
            }
            childAdapter.update(childModelList);
        }

    };


    /**
     * Buffer of tags picked on the tag screen: EDIT_TAGS fills it, EDIT_TAGS_LIST_CLEAR empties it
     * and SURE_POST_TAG copies it. For example, a clear, then EDIT_TAGS for two tags, then
     * SURE_POST_TAG leaves tagItmeList holding exactly those two. Nothing removes duplicates, so a
     * tag posted twice appears twice.
     */
    private List<TarItemModel> editedTagList = new ArrayList<>();

    private HANotificationCenter.HANotificationListener editTagListener = new HANotificationCenter.HANotificationListener() {

        @Override
        public void onNotification(Object params, Object userInfo) {
            TarItemModel tarItemModel = (TarItemModel) params;
            editedTagList.add(tarItemModel);
            Log.e("输出回调的数据", tarItemModel.tag_id + "****" + tarItemModel.tag_name);

        }

    };

    /**
     * This empties the old tag list object first, then takes a copy of the buffer (a later
     * EDIT_TAGS_LIST_CLEAR empties the buffer, not the copy).
     */
    private HANotificationCenter.HANotificationListener surePostTagListener = new HANotificationCenter.HANotificationListener() {

        @Override
        public void onNotification(Object params, Object userInfo) {
            tagItmeList.clear();
            tagItmeList = new ArrayList<>(editedTagList);
        }

    };

    private HANotificationCenter.HANotificationListener editTagListListener = new HANotificationCenter.HANotificationListener() {

        @Override
        public void onNotification(Object params, Object userInfo) {
            editedTagList.clear();
        }

    };

}
