/*
 * Abstract base for fragments showing a pull-to-refresh list filled by paged HTTP requests. The
 * fragment registers itself as a filter on its own HAHttpTasks: before sending it adds the stored
 * nextPage cursor to the params, on entering the queue it hides the empty indicator, on success it
 * reads the next cursor, picks the pull mode and refreshes the adapter, and on failure or cancel
 * it stops the refresh animation. refreshData and getCacheData build these tasks, first clearing
 * the list model when asked, and add the model as a filter too when it implements
 * HAHttpTaskFilter. Subclasses supply the list model; the adapter is created in onCreate.
 */
package com.prirefen.BaseClass;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;

import com.prirefen.HttpTaskFilters.HttpTaskClearModelItemsFilter;
import com.prirefen.Request.HttpRequest;
import com.prirefen.Request.HttpResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.midera.HAHttpRequest.HAHttpTask;
import com.midera.HAHttpRequest.HAHttpTask.HAHttpTaskBuildParamsFilter;
import com.midera.HAHttpRequest.HAHttpTask.HAHttpTaskCanceledFilter;
import com.midera.HAHttpRequest.HAHttpTask.HAHttpTaskEnterQueueFilter;
import com.midera.HAHttpRequest.HAHttpTask.HAHttpTaskFailedFilter;
import com.midera.HAHttpRequest.HAHttpTask.HAHttpTaskFilter;
import com.midera.HAHttpRequest.HAHttpTask.HAHttpTaskSucceededFilter;
import com.midera.HAHttpRequest.HAHttpTaskExecutor.HAHttpTaskCompletedListener;
import com.midera.HAListView.HAListItemViewHolder;
import com.midera.HAListView.HAListViewAdapter;
import com.midera.HAListView.HAListViewAdapter.HAListViewListener;
import com.midera.HAModel.HAListModel;
import com.elviza.xwkt.R;

abstract public class BaseListViewFragment<M extends HAListModel, V extends HAListItemViewHolder>
        extends BaseFragment implements HAListViewListener<V>, OnRefreshListener2<ListView>,
        HAHttpTaskBuildParamsFilter, HAHttpTaskEnterQueueFilter, HAHttpTaskSucceededFilter,
        HAHttpTaskFailedFilter, HAHttpTaskCanceledFilter {

    @Bind(R.id.listview)
    protected PullToRefreshListView listView;

    /**
     * Not assigned in this class; while it stays null the empty-state toggling in the task
     * callbacks is skipped.
     */
    protected LinearLayout emptyIndicator;

    public HAListViewAdapter<M, V> adapter;
    /**
     * Paging cursor taken from the last successful response; null or empty means there is no
     * further page.
     */
    protected String nextPage;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The adapter and its model are built only when no adapter exists, and before
        // super.onCreate is called, so an adapter set earlier is kept as is.
        if (adapter == null) {
            adapter = requierAdapter();
            adapter.listModel = requireListModel();
        }

        super.onCreate(savedInstanceState);
    }

    // 生成listModel的放方法抽出这里，方便override
    abstract public M requireListModel();

    // 生成adapter的方法抽出这里，方便override
    public HAListViewAdapter requierAdapter() {
        // The adapter gets this fragment as its HAListViewListener.
        return new HAListViewAdapter(getActivity(), this);
    }

    /**
     * 必须在destroy的时候清空掉所有的viewHolder
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disables the list, calls destroy on the view holder tagged on each child row, then drops
        // listView so that later task callbacks, which all check listView for null, skip their UI
        // work.
        if (listView != null && listView.getRefreshableView() != null) {
            listView.getRefreshableView().setEnabled(false);
            for (int i = 0; i < listView.getRefreshableView().getChildCount(); i++) {
                View convertView = listView.getRefreshableView().getChildAt(i);
                if (convertView.getTag() != null &&
                        convertView.getTag() instanceof HAListItemViewHolder) {
                    HAListItemViewHolder viewHolder = (HAListItemViewHolder) convertView.getTag();
                    if (viewHolder != null) {
                        viewHolder.destroy();
                    }
                }
            }
            listView = null;
        }
    }

    /**
     * HAHTTPTASK回调
     */
    @Override
    public void onHAHttpTaskBuildParamsFilterExecute(HAHttpTask task) {
        // The nextpage param is sent only when a cursor exists, so a first or cleared load asks
        // for the first page.
        if (!TextUtils.isEmpty(nextPage)) {
            task.request.params.put("nextpage", nextPage);
        }
    }

    @Override
    public void onHAHttpTaskEnterQueueFilterExecute(HAHttpTask task) {
        if (emptyIndicator != null) {
            emptyIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHAHttpTaskSucceededFilterExecute(HAHttpTask task) {
        if (listView != null) {
            listView.onRefreshComplete();

            HttpResult result = (HttpResult) task.result;
            // Cursor and mode change only when the result code is 0; for example nextpage "abc"
            // gives Mode.BOTH so pulling up loads more, while an empty value gives PULL_FROM_START
            // only. The adapter is refreshed whatever the code.
            if (result.code == 0) {
                nextPage = result.data.optString("nextpage");
                if (TextUtils.isEmpty(nextPage)) {
                    listView.setMode(Mode.PULL_FROM_START);
                } else {
                    listView.setMode(Mode.BOTH);
                }
            }

            adapter.notifyDataSetChanged();
            if (emptyIndicator != null) {
                // The indicator is shown when the model holds zero items after the update.
                if (adapter.listModel.modelItems.size() <= 0) {
                    emptyIndicator.setVisibility(View.VISIBLE);
                } else {
                    emptyIndicator.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onHAHttpTaskFailedFilterExecute(HAHttpTask task) {
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onHAHttpTaskCanceledFilterExecute(HAHttpTask task) {
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    /**
     * ListView Pull相关
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling up keeps the items and the cursor, so the next page is requested and added.
        refreshData(false, null);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling down clears the items and the cursor and starts again from the first page.
        refreshData(true, null);
    }

    /**
     * 刷新listView的多种方法，pull，点击等
     */
    @SuppressWarnings("unchecked")
    public HAHttpTask refreshData(boolean clearOldData,
            HAHttpTaskCompletedListener completeListener) {
        // Filters are added in this order: the clearing filter when asked, the list model when it
        // is a filter, then this fragment.
        HAHttpTask task = HttpRequest.makeTask(this);
        if (clearOldData) {
            // Resetting the cursor here means the build-params step sends no nextpage for this
            // task.
            nextPage = null;
            HttpTaskClearModelItemsFilter clearModelItemsFilter = new HttpTaskClearModelItemsFilter();
            clearModelItemsFilter.listModel = adapter.listModel;
            task.addFilter(clearModelItemsFilter);
        }

        if (adapter.listModel instanceof HAHttpTaskFilter) {
            task.addFilter((HAHttpTaskFilter) adapter.listModel);
        }

        task.addFilter(this);
        // The task is returned so callers can keep a handle on it.
        HttpRequest.getInstance().execute(task, completeListener);
        return task;
    }

    /**
     * 获取缓存数据 之后不去执行refreshData
     */
    @SuppressWarnings("unchecked")
    public void getCacheData(HAHttpTaskCompletedListener completeListener) {
        // Same setup as refreshData with clearing on, but always clears and hands the task to
        // HttpRequest.getCacheData instead of execute.
        HAHttpTask task = HttpRequest.makeTask(this);
        nextPage = null;
        HttpTaskClearModelItemsFilter clearModelItemsFilter = new HttpTaskClearModelItemsFilter();
        clearModelItemsFilter.listModel = adapter.listModel;
        task.addFilter(clearModelItemsFilter);

        if (adapter.listModel instanceof HAHttpTaskFilter) {
            task.addFilter((HAHttpTaskFilter) adapter.listModel);
        }

        task.addFilter(this);
        HttpRequest.getInstance().getCacheData(task, completeListener);
    }

}
