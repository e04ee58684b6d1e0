/*
 * Edits or deletes one child's record: the form shows sex and birth month from the arguments and
 * sends changes to the server. newInstance packs sex, birthday and id into arguments, and onCreate
 * reads them back and builds the year-month picker. onCreateView binds the views, checks the
 * matching sex button, shows the birthday and keeps sex in step with the radio group. onClick pops
 * the fragment, opens the picker, or asks for confirmation before getEditChildInfo or
 * getDeleteChild sends a GET request. On success each posts a ChildModel through
 * HANotificationCenter as EDIT_CHILD or DELETE_CHILD and pops the fragment.
 */
package com.elviza.xwkt.Mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePopupWindow;
import com.prirefen.BaseClass.BaseFragment;
import com.prirefen.Request.HttpRequest;
import com.prirefen.Request.HttpResult;
import com.prirefen.Util.Util;
import com.midera.HAHttpRequest.HAHttpTask;
import com.midera.HAHttpRequest.HAHttpTaskExecutor;
import com.midera.HAUtil.HANotificationCenter;
import com.elviza.xwkt.Model.ChildModel;
import com.elviza.xwkt.R;
import com.elviza.xwkt.Unit.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EditChildFragment extends BaseFragment {
    @Bind(R.id.tx_title)
    TextView tvTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_play_animation)
    ImageView ivPlayAnimation;
    @Bind(R.id.tv_choose_birthday)
    TextView tvChooseBirthday;
    @Bind(R.id.rg_sex)
    RadioGroup rgSex;
    @Bind(R.id.rb_choose_boy)
    RadioButton rbChooseBoy;
    @Bind(R.id.rb_choose_girl)
    RadioButton rbChooseGirl;
    @Bind(R.id.tv_submit_childinfo)
    TextView tvSubmit;
    @Bind(R.id.tv_delete_childinfo)
    TextView tvDelete;

    TimePopupWindow timePopupWindow;
    /**
     * 1 means boy and 2 means girl. 0 counts as nothing chosen and makes getEditChildInfo refuse
     * to send.
     */
    private int sex;
    /**
     * Expected as "yyyy-MM" or longer. onCreateView reads characters 0 to 3 as the year and 5 to 6
     * as the month, and the picker writes this same form.
     */
    private String birthday;
    private int id;


    /**
     * Values travel as arguments, which the framework keeps when it recreates the fragment.
     * onCreate reads getArguments() with no null check, so create the fragment through this
     * method.
     */
    public static EditChildFragment newInstance(int sex, String birthday, int id) {
        Bundle args = new Bundle();
        args.putInt("sex",sex);
        args.putString("birthday",birthday);
        args.putInt("id",id);
        EditChildFragment fragment = new EditChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sex = getArguments().getInt("sex");
        birthday = getArguments().getString("birthday");
        id = getArguments().getInt("id");
        timePopupWindow = new TimePopupWindow(getContext(), TimePopupWindow.Type.YEAR_MONTH);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_child,container,false);
        // Binding must follow inflation; the bound fields are null until then.
        ButterKnife.bind(this,view);
        if (1 == sex){
            rbChooseBoy.setChecked(true);
        }else if (2 == sex){
            rbChooseGirl.setChecked(true);
        }
        // A birthday shorter than 7 characters throws StringIndexOutOfBoundsException here.
        tvChooseBirthday.setText("出生于"+birthday.substring(0,4)+"年"+birthday.substring(5,7)+"月");

        // Only the two bound buttons change sex; the initial check above already matches the
        // argument value.
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == (rbChooseBoy.getId())) {
                    sex = 1;
                } else if (checkedId == rbChooseGirl.getId()) {
                    sex = 2;
                }
            }
        });
        initTitle();
        return view;
    }

    public void initTitle(){
        tvTitle.setText("编辑孩子概况");
        ivBack.setImageResource(R.mipmap.back);
        ivPlayAnimation.setVisibility(View.GONE);
    }

    @OnClick({R.id.iv_back,R.id.tv_choose_birthday,R.id.tv_submit_childinfo,R.id.tv_delete_childinfo})
    public void onClick(View view){
        // equals on views is identity, so each branch matches exactly one bound view.
        if (view.equals(ivBack)){
            popFragment();
        }else if (view.equals(tvChooseBirthday)){
            Date date2 = new Date();
            SimpleDateFormat date1= new SimpleDateFormat("yyyy");
            String star_time = date1.format(date2);
            // The picker offers the current year back to a hundred years earlier: with current
            // year Y, star is Y-100 and end is Y.
            int end=Integer.parseInt(star_time);
            int star=end-100;
            timePopupWindow.setRange(star,end);
            // The picker opens on today's date, not on the stored birthday.
            timePopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0, new Date());

            // Each tap replaces the previous listener, so only one handler updates the fields per
            // pick.
            timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {

                    // The label uses the 年/月 form, while birthday keeps the "yyyy-MM" form that
                    // onCreateView and the request expect.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
                    String dateString = formatter.format(date);
                    Log.e("时间选择", dateString + "输出时间");
                    tvChooseBirthday.setText("出生于" + dateString);

                    SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM");
                    birthday = formatter1.format(date);
                    Log.e("时间选择", formatter1.format(date) + "输出");

                }
            });
        }else if (view.equals(tvSubmit)){
            // A new dialog is built on each tap; only the positive button sends the request.
            final CustomDialog customDialog = new CustomDialog(getContext());
            customDialog.setTitle("确定修改孩子信息?");
            customDialog.setNegativeTitle("取消");
            customDialog.setPositiveTitle("修改");
            customDialog.setOnNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customDialog.dismiss();
                }
            });
            customDialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The request is asynchronous, so the dialog closes before any result arrives.
                    getEditChildInfo();
                    customDialog.dismiss();
                }
            });
            customDialog.show();

        }else if (view.equals(tvDelete)){
            final CustomDialog customDialog = new CustomDialog(getContext());
            customDialog.setTitle("确定删除本条孩子信息?");
            customDialog.setNegativeTitle("取消");
            customDialog.setPositiveTitle("删除");
            customDialog.setOnNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customDialog.dismiss();
                }
            });
            customDialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getDeleteChild();
                    customDialog.dismiss();
                }
            });
            customDialog.show();

        }
    }

    public void getEditChildInfo() {
        // Refuses to send while sex is 0 and shows a toast instead.
        if (sex != 0 && tvChooseBirthday !=null) {
            HAHttpTask task = HttpRequest.makeTask(this);
            task.request.url = "https://app.example:8180/washing/api/user/updatechild";
            task.request.params.put("id", String.valueOf(id));
            task.request.params.put("sex", String.valueOf(sex));
            // birthday is sent as it stands: either the argument value or the picker's "yyyy-MM".
            task.request.params.put("birthday", birthday);
            // All three values go as parameters of a GET request.
            task.request.method = HAHttpTask.HttpMethodGet;

            HttpRequest.getInstance().execute(task, new HAHttpTaskExecutor.HAHttpTaskCompletedListener() {
                @Override
                public void onHAHttpTaskCompleted(HAHttpTask task) {
                    // Only a succeeded task reads a result. Failed shows a network-failure toast; canceled
                    // (when the activity goes) ends with no message.
                    if (task.status == HAHttpTask.HttpTaskStatusSucceeded) {
                        HttpResult result = (HttpResult) task.result;
                        // Code 0 is success; any other code shows the server's message.
                        if (result.code==0) {
                            // The model is filled from this fragment's fields, not from the
                            // response.
                            ChildModel childModel = new ChildModel();
                            childModel.child_id = id;
                            childModel.sex = sex;
                            childModel.birthday = birthday;
                            Toast.makeText(getContext(), "修改信息成功", Toast.LENGTH_SHORT).show();
                            HANotificationCenter.getInstance().postNotification("EDIT_CHILD", childModel);
                            // Listeners get EDIT_CHILD before the fragment is popped.
                            popFragment();
                        } else {
                            Util.showToast(getActivity(), result.message, true);
                        }
                    } else if (task.status == HAHttpTask.HttpTaskStatusFailed) {
                        Util.showToast(getContext(), "网络请求失败", true);
                    } else if (task.status == HAHttpTask.HttpTaskStatusCanceled) {
                    }
                }
            });
        }else {
            Toast.makeText(getContext(), "请选择", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the edit path, there is no local check here; only the child id is sent, under the
     * name childID.
     */
    public void getDeleteChild() {
        HAHttpTask task = HttpRequest.makeTask(this);
        task.request.url = "https://app.example:8180/washing/api/user/delchild";
        task.request.params.put("childID", String.valueOf(id));
        task.request.method = HAHttpTask.HttpMethodGet;

        HttpRequest.getInstance().execute(task, new HAHttpTaskExecutor.HAHttpTaskCompletedListener() {
            @Override
            public void onHAHttpTaskCompleted(HAHttpTask task) {
                if (task.status == HAHttpTask.HttpTaskStatusSucceeded) {
                    HttpResult result = (HttpResult) task.result;
                    if (result.code==0) {
                        String delete_count = result.data.optString("delete_count");
                        // Only a delete_count of exactly "1" counts as removed; any other value
                        // shows 删除错误.
                        if ("1".equals(delete_count)) {
                            ChildModel childModel = new ChildModel();
                            childModel.child_id = id;
                            childModel.sex = sex;
                            childModel.birthday = birthday;
                            Toast.makeText(getContext(), "删除信息成功", Toast.LENGTH_SHORT).show();
                            // DELETE_CHILD carries the id, sex and birthday as this fragment last
                            // held them.
                            HANotificationCenter.getInstance().postNotification("DELETE_CHILD", childModel);
                            popFragment();
                        } else {
                            Toast.makeText(getContext(), "删除错误", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Util.showToast(getActivity(), result.message, true);
                    }
                } else if (task.status == HAHttpTask.HttpTaskStatusFailed) {
                    // A failed request shows a network-failure toast and keeps the fragment open.
                    Util.showToast(getContext(), "网络请求失败", true);
                } else if (task.status == HAHttpTask.HttpTaskStatusCanceled) {
                }
            }
        });
    }

}
