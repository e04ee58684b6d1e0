/*
 * A layout that serves as a loading indicator for HTTP tasks. When it is added as a filter on a
 * task, it becomes visible as the task enters the queue and is hidden again once the task succeeds
 * or fails. Every visibility change also looks up the loading ProgressBar child and caches it.
 */
package com.elviza.xwkt.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.midera.HAHttpRequest.HAHttpTask;
import com.elviza.xwkt.R;

public class RefreshIndicator extends RelativeLayout implements HAHttpTask.HAHttpTaskEnterQueueFilter, HAHttpTask.HAHttpTaskSucceededFilter, HAHttpTask.HAHttpTaskFailedFilter {
    protected Context context;

    private ProgressBar loadingProgressBar;

    public RefreshIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The lookup is lazy because the constructor runs before child views exist; after the
        // first success the cached reference is reused.
        if (loadingProgressBar == null) {
            loadingProgressBar = (ProgressBar) findViewById(R.id.loading_progress);
        }
    }

    @Override
    public void onHAHttpTaskEnterQueueFilterExecute(HAHttpTask task) {
        setVisibility(VISIBLE);
    }

    @Override
    public void onHAHttpTaskSucceededFilterExecute(HAHttpTask task) {
        setVisibility(GONE);
    }

    @Override
    public void onHAHttpTaskFailedFilterExecute(HAHttpTask task) {
        setVisibility(GONE);
    }
}
