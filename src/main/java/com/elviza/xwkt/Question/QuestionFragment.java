/*
 * Shows a pull-to-refresh list of questions loaded through QuestionModel and drawn by
 * QuestionViewHolder, and opens a QuestionDetailFragment for a tapped item. The base list fragment
 * owns the list view, adapter and refresh flow. This class supplies the model and holder through
 * requireListModel and requireViewHolder and acts as the holder's listener, so row taps come back
 * to onClickListItem.
 */
package com.elviza.xwkt.Question;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirefen.BaseClass.BaseListViewFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.midera.HAHttpRequest.HAHttpTask;
import com.midera.HAHttpRequest.HAHttpTaskExecutor;
import com.midera.HAModel.HAModel;
import com.elviza.xwkt.CustomViews.RefreshIndicator;
import com.elviza.xwkt.Model.QuestionModel;
import com.elviza.xwkt.Model.QuestionModelItem;
import com.elviza.xwkt.R;
import com.elviza.xwkt.ViewHolder.QuestionViewHolder;
import com.elviza.xwkt.ViewHolderListener.QuestionViewHolderListener;

public class QuestionFragment extends BaseListViewFragment<QuestionModel,QuestionViewHolder>implements QuestionViewHolderListener,HAHttpTaskExecutor.HAHttpTaskCompletedListener{

    @Bind(R.id.refresh_indicator)
    RefreshIndicator refreshIndicator;

    public static QuestionFragment newInstance() {

        return new QuestionFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_question, container, false);

        ButterKnife.bind(this,view);
        // emptyIndicator is not bound by annotation and is assigned here after the bind.
        emptyIndicator = (LinearLayout) view.findViewById(R.id.empty_indicator);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        // Refresh is allowed only by pulling from the start of the list; there is no pull from the
        // end.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // Existing items, for example after the view is recreated, are only redrawn. With no
        // items, the spinner is shown and a full refresh is requested.
        if(adapter.listModel.modelItems.size() > 0){
            adapter.notifyDataSetChanged();
        }else{
            listView.setRefreshing(true);
            refreshData(true, null);
        }

        // Asks the base class for cached data with this fragment as the argument, after the
        // network refresh has been started.
        getCacheData(this);

        return view;
    }

    @Override
    public QuestionModel requireListModel() {
        return new QuestionModel();
    }

    @Override
    public QuestionViewHolder requireViewHolder() {
        QuestionViewHolder questionViewHolder = new QuestionViewHolder();
        // The holder forwards taps to this fragment's onClickSummary and onClickListItem.
        questionViewHolder.setListener(this);
        return questionViewHolder;
    }

    @Override
    public void onHAHttpTaskCompleted(HAHttpTask task) {

    }

    @Override
    public void onHAHttpTaskFailedFilterExecute(HAHttpTask task) {
        super.onHAHttpTaskFailedFilterExecute(task);

    }

    @Override
    public void onClickSummary(QuestionModelItem modelItem) {

    }

    @Override
    public void onClickListItem(HAModel model) {
        // Every list row is expected to hold a QuestionModelItem, or the cast throws.
        QuestionModelItem questionModelItem = (QuestionModelItem) model;

        // Only the question id is passed to the detail page.
        pushFragment(QuestionDetailFragment.newInstance(questionModelItem.id));
    }
}
