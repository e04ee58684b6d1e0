package com.prirefen.HttpTaskFilters;

import com.midera.HAHttpRequest.HAHttpTask;
import com.midera.HAModel.HAListModel;

/**
 * Empties listModel when the task succeeds. Added before the model's own filter, so a refresh
 * replaces the rows instead of appending, and the rows stay on screen while it loads.
 */
public class HttpTaskClearModelItemsFilter implements HAHttpTask.HAHttpTaskSucceededFilter {

    public HAListModel listModel;

    @Override
    public void onHAHttpTaskSucceededFilterExecute(HAHttpTask task) {
        listModel.modelItems.clear();
    }
}
