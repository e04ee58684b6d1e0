/*
 * Shows a pull-to-refresh list of questions loaded through PutQuestionModel and drawn by
 * PutQuestionViewHolder, and opens an ASKFragment for a tapped item. The base list fragment
 * supplies the list view, adapter and refresh logic. This class provides the model and view holder
 * through requireListModel and requireViewHolder, and registers itself as each holder's click
 * listener.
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
import com.elviza.xwkt.Model.PutQuestionModel;
import com.elviza.xwkt.Model.QuestionModelItem;
import com.elviza.xwkt.R;
import com.elviza.xwkt.ViewHolder.PutQuestionViewHolder;
import com.elviza.xwkt.ViewHolderListener.QuestionViewHolderListener;

public class PutQuestionFragment extends BaseListViewFragment<PutQuestionModel,PutQuestionViewHolder> implements QuestionViewHolderListener,HAHttpTaskExecutor.HAHttpTaskCompletedListener {

    @Bind(R.id.refresh_indicator)
    RefreshIndicator refreshIndicator;

    public static PutQuestionFragment newInstance() {
        
        return new PutQuestionFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_put_question, container, false);

        ButterKnife.bind(this,view);
        // The empty indicator is looked up by hand after binding and stored in the inherited
        // field.
        emptyIndicator = (LinearLayout) view.findViewById(R.id.empty_indicator);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        // Only pulling down from the top triggers a refresh; the bottom of the list loads nothing
        // more.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // When the view is recreated with items already in the adapter, they are redrawn without a
        // new request. An empty list shows the refresh spinner and starts a full refresh.
        if(adapter.listModel.modelItems.size() > 0){
            adapter.notifyDataSetChanged();
        }else{
            listView.setRefreshing(true);
            refreshData(true, null);
        }

        // Runs after the refresh has started and receives this fragment, whose task-completed
        // callback below does nothing.
        getCacheData(this);

        return view;
    }

    @Override
    public PutQuestionModel requireListModel() {
        return new PutQuestionModel();
    }

    @Override
    public PutQuestionViewHolder requireViewHolder() {
        PutQuestionViewHolder viewholder = new PutQuestionViewHolder();
        // Each new holder reports summary and item taps back to this fragment.
        viewholder.setListener(this);
        return viewholder;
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
        // The cast assumes every list item is a QuestionModelItem; any other model type throws
        // here.
        QuestionModelItem questionModelItem = (QuestionModelItem) model;

        // The tapped question's id is the only value handed to the new page.
        pushFragment(ASKFragment.newInstance(questionModelItem.id));
    }
}
