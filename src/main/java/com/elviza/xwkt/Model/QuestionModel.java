/*
 * Loads the general question list by GET with platform set to android and cacheRequest on. It then
 * parses the questions array into QuestionModelItem entries, the same item type the teacher,
 * history and personal question lists use.
 */
package com.elviza.xwkt.Model;

import com.prirefen.Request.HttpResult;
import com.midera.HAHttpRequest.HAHttpTask;
import com.midera.HAModel.HAListModel;

import org.json.JSONArray;

/**问题*/
public class QuestionModel  extends HAListModel<QuestionModelItem> implements HAHttpTask.HAHttpTaskBuildParamsFilter, HAHttpTask.HAHttpTaskSucceededFilter {

    @Override
    public void onHAHttpTaskBuildParamsFilterExecute(HAHttpTask httpTask) {
        httpTask.request.url = "https://app.example:8180/washing/api/question/list";
        httpTask.request.params.put("platform", "android");
        httpTask.cacheRequest = true;
        httpTask.request.method = HAHttpTask.HttpMethodGet;
    }

    @Override
    public void onHAHttpTaskSucceededFilterExecute(HAHttpTask httpTask) {
        HttpResult result = (HttpResult) httpTask.result;
        // When the result is null or the code is not 0, nothing is parsed and the current items
        // remain.
        if (result != null && result.code == 0) {
            JSONArray questionArray = result.data.optJSONArray("questions");
            parseModelItems(questionArray, QuestionModelItem.class);
        }
    }

}
