/*
 * Builds a title bar whose back arrow calls BaseFragment's popFragment, and a WebView that loads
 * the thread page for the tid argument.
 */
package com.elviza.xwkt.Discuss;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirefen.BaseClass.BaseFragment;
import com.elviza.xwkt.R;

/**
 * A forum thread (arguments tid, title, authorid) shown as the forum's own page in a WebView.
 */
public class DiscussDetailFragment extends BaseFragment {

    /**
     * Returns a fragment without arguments. The caller must set a Bundle holding title and tid
     * before the fragment is shown, because onCreateView reads both from getArguments().
     */
    public static DiscussDetailFragment newInstance() {
        return new DiscussDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discuss_detail, container, false);
        ((TextView) view.findViewById(R.id.tx_title)).setText(getArguments().getString("title"));
        ImageView ivBack = (ImageView) view.findViewById(R.id.iv_back);
        ivBack.setImageResource(R.mipmap.back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFragment();
            }
        });
        WebView webView = (WebView) view.findViewById(R.id.web_view);
        // A plain WebViewClient keeps links tapped inside the thread page in this WebView instead
        // of handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://wx.example/forum/thread.html?tid=" + getArguments().getInt("tid"));
        return view;
    }
}
