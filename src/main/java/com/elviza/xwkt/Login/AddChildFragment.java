/*
 * Shows a form for one child's sex and birth year-month and sends it to the server as a new child.
 * newInstance packs a status, a tag list and the existing child list into arguments, and onCreate
 * reads them back. The radio group sets sex and the year-month picker sets birthday. The submit
 * dialog or the right-hand button calls postChildInfo, which on a success code builds a ChildModel
 * and posts an ADD_CHILD notification. Status 1 then replaces the main container with
 * MineInformationFragment, and any other status pops back. Status also decides which title-bar
 * controls show.
 */
package com.elviza.xwkt.Login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePopupWindow;
import com.prirefen.BaseClass.BaseFragment;
import com.prirefen.LoginAccountInfo.LoginAccountInfo;
import com.prirefen.Request.HttpRequest;
import com.prirefen.Request.HttpResult;
import com.prirefen.Util.Util;
import com.midera.HAHttpRequest.HAHttpTask;
import com.midera.HAHttpRequest.HAHttpTaskExecutor;
import com.midera.HAUtil.HANotificationCenter;
import com.elviza.xwkt.MainFragmentRB;
import com.elviza.xwkt.Mine.MineInformationFragment;
import com.elviza.xwkt.Model.ChildModel;
import com.elviza.xwkt.Model.TarItemModel;
import com.elviza.xwkt.R;
import com.elviza.xwkt.Unit.CustomDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddChildFragment extends BaseFragment {

    @Bind(R.id.tx_title)
    TextView tvTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_play_animation)
    ImageView ivPlayAnimation;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.ll_choose_year_month)
    LinearLayout llChooseYearMonth;
    @Bind(R.id.tv_submit_childinfo)
    TextView tvSubmitChild;
    @Bind(R.id.tv_choose_birthday)
    TextView tvChooseBirthday;
    @Bind(R.id.rb_choose_boy)
    RadioButton rbChooseBoy;
    @Bind(R.id.rb_choose_girl)
    RadioButton rbChooseGirl;
    @Bind(R.id.rg_sex)
    RadioGroup rgSex;
    /**
     * Created once in onCreate in year-month mode and reused each time the birthday row is tapped.
     */
    TimePopupWindow timePopupWindow;
    private List<ChildModel> childModelList;
    private List<TarItemModel> tagItemList;
    /**
     * 1 shows the "next" text and hides the submit text and animation icon. 2 shows the back icon
     * and hides the right-hand text. Other values leave the layout's defaults.
     */
    private int status;
    /**
     * 0 means no choice yet, 1 means boy and 2 means girl. The checks in onClick treat 0 as
     * incomplete.
     */
    private int sex = 0;
    /**
     * Stays null until a picker selection, then holds "yyyy-MM". For example, a picked March of
     * year Y is stored as "Y-03", which is the value sent to the server.
     */
    private String birthday = null;
    /**
     * Receives the newly added child first, followed by the children passed in, and is handed on
     * to MineInformationFragment.
     */
    private List<ChildModel> childList = new ArrayList<>();

    /**
     * The lists are cast to Serializable for the Bundle, so the List passed in must be a
     * serializable implementation such as ArrayList.
     */
    public static AddChildFragment newInstance(List<ChildModel> childModel, List<TarItemModel> tagItemModel, int status) {
        Bundle args = new Bundle();
        args.putInt("status", status);
        args.putSerializable("tagList", (Serializable) tagItemModel);
        args.putSerializable("childList", (Serializable) childModel);
        AddChildFragment fragment = new AddChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These reads expect the arguments set by newInstance. childList in particular must be
        // non-null, because postChildInfo calls size() on it.
        status = getArguments().getInt("status");
        childModelList = (List<ChildModel>) getArguments().getSerializable("childList");
        tagItemList = (List<TarItemModel>) getArguments().getSerializable("tagList");
        timePopupWindow = new TimePopupWindow(getContext(), TimePopupWindow.Type.YEAR_MONTH);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_addchild, container, false);
        ButterKnife.bind(this, view);
        initTitle();
        // Ids other than the two buttons, such as -1 after a clear, leave sex unchanged.
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rbChooseBoy.getId()) {

                    sex = 1;
                } else if (checkedId == rbChooseGirl.getId()) {

                    sex = 2;
                }
            }
        });
        return view;
    }

    /**
     * Must run after ButterKnife.bind, because it writes to the bound views.
     */
    public void initTitle() {
        tvTitle.setText("添加孩子信息");
        if (status == 1) {
            tvSubmitChild.setVisibility(View.GONE);
            ivPlayAnimation.setVisibility(View.GONE);
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText("下一步");

        } else if (status == 2) {
            ivBack.setImageResource(R.mipmap.back);
            ivPlayAnimation.setVisibility(View.GONE);
            tvRight.setVisibility(View.GONE);

        }
    }

    @OnClick({R.id.iv_back, R.id.ll_choose_year_month, R.id.tv_submit_childinfo, R.id.tv_right})
    public void onClick(View view) {
        // The keyboard is hidden before any branch runs, whichever view was tapped.
        hiddenSystemKeyboard();


        if (view.equals(ivBack)) {
            popFragment();

        } else if (view.equals(llChooseYearMonth)) {
            // The picker range runs from 100 years before the current year up to the current year.
            // If the year is Y, the range is Y-100 to Y.
            Date today = new Date();
            SimpleDateFormat f = new SimpleDateFormat("yyyy");
            String star_time = f.format(today);
            int end = Integer.parseInt(star_time);
            int star = end - 100;
            timePopupWindow.setRange(star, end);// 设置时间范围
            timePopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0, new Date());
            // The listener is replaced on every opening. A selection writes the visible label as
            // "yyyy年MM月" and stores birthday separately as "yyyy-MM".
            timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
                    String dateString = formatter.format(date);
                    Log.e("时间选择", dateString + "输出时间");
                    tvChooseBirthday.setText("出生于" + dateString);

                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM");
                    birthday = f.format(date);
                    Log.e("时间选择", f.format(date) + "输出");
                }
            });
        } else if (view.equals(tvSubmitChild)) {
            final CustomDialog customDialog = new CustomDialog(getContext());
            customDialog.setTitle("添加孩子信息");
            customDialog.setNegativeTitle("取消");
            customDialog.setPositiveTitle("确定");
            customDialog.setOnNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                }
            });
            customDialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Validation happens only when the positive button is pressed. The dialog is
                    // dismissed whether or not the request is sent.
                    if (sex != 0 && birthday != null) {
                        postChildInfo();
                    } else {
                        Util.showToast(getContext(), "请选择孩子信息", true);
                    }
                    customDialog.dismiss();
                }
            });
            customDialog.show();
        } else if (view.equals(tvRight)) {
            // While the views are bound, tvChooseBirthday is non-null, so this test turns on sex.
            // With no sex chosen, control falls to the else branch, which opens the tag screen
            // with status 1.
            if (sex != 0 && tvChooseBirthday != null) {
                if (status == 1) {
                    // A label still showing the prompt text means no date was picked, so nothing
                    // is sent.
                    if (sex != 0 && tvChooseBirthday.getText().toString().equals("请选择出生年月")) {
                        Toast.makeText(getContext(), "信息不完整", Toast.LENGTH_SHORT).show();
                    } else if (sex != 0 && tvChooseBirthday.getText() != null) {
                        postChildInfo();
                    }
                } else if (status == 2) {
                    pushFragment(ChooseTagFragment.newInstance(tagItemList, 2));
                }
            } else {
                // commitAllowingStateLoss lets the replacement go through even after the activity
                // has saved its state, at the cost of the change possibly being lost if that state
                // is restored.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, ChooseTagFragment.newInstance(tagItemList, 1), MainFragmentRB.class.getName()).commitAllowingStateLoss();
            }
        }
    }

    public void postChildInfo() {
        // The request carries user_id from the shared login account, sex as its digit string, and
        // birthday in "yyyy-MM" form.
        HAHttpTask task = HttpRequest.makeTask(this);
        task.request.url = "https://api.example:8180/washing/api/user/addchild";
        LoginAccountInfo accountInfo = LoginAccountInfo.getInstance();
        task.request.params.put("user_id", accountInfo.user_id);
        task.request.params.put("sex", String.valueOf(sex));
        task.request.params.put("birthday", birthday);
        task.request.method = HAHttpTask.HttpMethodGet;
        HttpRequest.getInstance().execute(task, new HAHttpTaskExecutor.HAHttpTaskCompletedListener() {
            @Override
            public void onHAHttpTaskCompleted(HAHttpTask task) {
                // Only a succeeded task is handled. Any other status leaves the screen unchanged and
                // shows no message.
                switch (task.status) {
                    // Within a succeeded task, only result code 0 counts as success. Any other
                    // code shows the server's message instead.
                    case HAHttpTask.HttpTaskStatusSucceeded:
                        HttpResult result = (HttpResult) task.result;
                        if (result.code == 0) {
                            if (result != null) {
                                // optInt yields 0 when child_id is absent or not a number, so the
                                // local model can end up with id 0.
                                int child_id = result.data.optInt("child_id");
                                ChildModel child = new ChildModel();
                                child.child_id = child_id;
                                child.birthday = birthday;
                                child.sex = sex;
                                // The new child goes first and the existing ones are copied after
                                // it. For example, existing [A, B] becomes [new, A, B].
                                childList.add(child);
                                if (childModelList.size() > 0) {
                                    for (int i = 0; i < childModelList.size(); i++) {
                                        childList.add(childModelList.get(i));
                                    }
                                }
                                // Listeners registered for ADD_CHILD receive only the new child,
                                // not the combined list.
                                HANotificationCenter.getInstance().postNotification("ADD_CHILD", child);
                                Toast.makeText(getContext(), "添加孩子信息成功", Toast.LENGTH_SHORT).show();
                                // Status 1 replaces the main container with the profile screen,
                                // passing it the combined list. Any other status just returns to
                                // the previous fragment.
                                if (status == 1) {
                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, MineInformationFragment.newInstance(childList, tagItemList, 1), MainFragmentRB.class.getName()).commitAllowingStateLoss();
                                } else {
                                    popFragment();
                                }
                            }
                        } else {
                            Util.showToast(getActivity(), result.message, true);
                        }
                        break;

                }
            }
        });
    }
}
