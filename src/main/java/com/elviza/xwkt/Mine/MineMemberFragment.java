/*
 * Shows a membership screen made of a title bar, a web view loading the benefits page, and a
 * button whose label and expiry line depend on the membership state passed in. newInstance packs
 * the state, url and expiry timestamp into the arguments, and onCreate reads them back.
 * onCreateView binds the views, loads the page and calls initView, which formats the expiry
 * through stampToDate. Clicks either go back or push the payment fragment.
 */
package com.elviza.xwkt.Mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirefen.BaseClass.BaseFragment;
import com.elviza.xwkt.R;
import com.elviza.xwkt.wxapi.WXPayFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MineMemberFragment extends BaseFragment {

    String vip_status;
    String vip_url;
    String vip_time;

    /**
     * Callers must use this factory so that onCreate finds all three keys in getArguments.
     */
    public static MineMemberFragment newInstance(String vip_state, String vip_url, String vip_time) {
        Bundle args = new Bundle();
        MineMemberFragment fragment = new MineMemberFragment();
        fragment.setArguments(args);
        args.putString("vip_state", vip_state);
        args.putString("vip_url", vip_url);
        args.putString("vip_time", vip_time);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vip_status = getArguments().getString("vip_state");
        vip_url = getArguments().getString("vip_url");
        vip_time = getArguments().getString("vip_time");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_member, container, false);
        ButterKnife.bind(this, view);
        wvMemberShow.loadUrl("https://wx.course-app.example/member.html");
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to another app.
        wvMemberShow.setWebViewClient(new WebViewClient());
        initView();
        return view;
    }

    public void initView() {
        tvTitle.setText("会员权益");
        ivBack.setImageResource(R.mipmap.back);

        // State "0" hides the expiry line and offers purchase, while "1" and "2" both show the
        // expiry date and offer renewal. Any other value leaves the button text and the line as
        // the layout defines them.
        if ("0".equals(vip_status)) {
            btMember.setText("立即购买");
            tvShowMemberTime.setVisibility(View.GONE);
        } else if ("1".equals(vip_status)) {
            btMember.setText("立即续费");
            tvShowMemberTime.setVisibility(View.VISIBLE);
            tvShowMemberTime.setText("会员权限" + stampToDate(vip_time) + "到期");
        } else if ("2".equals(vip_status)) {
            btMember.setText("立即续费");
            tvShowMemberTime.setVisibility(View.VISIBLE);
            tvShowMemberTime.setText("会员权限" + stampToDate(vip_time) + "到期");
        }
    }

    @OnClick({R.id.iv_back, R.id.bt_member_status})
    public void onClick(View view) {
        // Both ids route here, and equals against the bound fields decides which view was tapped,
        // so binding must have happened before any click arrives.
        if (view.equals(ivBack)) {
            popFragment();
        } else if (view.equals(btMember)) {
            pushFragment(WXPayFragment.newInstance(3, "会员购买", "购买会员支付", 0, "365"));
        }
    }

    /*
  * 将时间戳转换为时间
*/
    public static String stampToDate(String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        // s is parsed as milliseconds since the epoch, and a null or non-numeric string throws
        // NumberFormatException, so vip_time must hold digits whenever the state is "1" or "2".
        // The date is formatted in the device's default time zone.
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    @Bind(R.id.tx_title)
    TextView tvTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;

    @Bind(R.id.tv_show_member_time)
    TextView tvShowMemberTime;

    @Bind(R.id.wb_member_show)
    WebView wvMemberShow;

    @Bind(R.id.bt_member_status)
    Button btMember;
}
