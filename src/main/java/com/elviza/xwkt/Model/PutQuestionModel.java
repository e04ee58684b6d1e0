/*
 * Loads the teacher question list by GET with cacheRequest on and no extra parameters. It then
 * parses the questions array into QuestionModelItem entries when the result code is 0.
 */
package com.elviza.xwkt.Model;

import com.prirefen.Request.HttpResult;
import com.midera.HAHttpRequest.HAHttpTask;
import com.midera.HAModel.HAListModel;

import org.json.JSONArray;

/**老师问题名录*/
public class PutQuestionModel  extends HAListModel<QuestionModelItem> implements HAHttpTask.HAHttpTaskBuildParamsFilter, HAHttpTask.HAHttpTaskSucceededFilter {

    @Override
    public void onHAHttpTaskBuildParamsFilterExecute(HAHttpTask httpTask) {
        httpTask.request.url = "https://app.example:8180/washing/api/question/teacherlist";
        // Unlike QuestionModel, this request sends no platform parameter.
        httpTask.cacheRequest = true;
        httpTask.request.method = HAHttpTask.HttpMethodGet;
    }

    @Override
    public void onHAHttpTaskSucceededFilterExecute(HAHttpTask httpTask) {
        HttpResult result = (HttpResult) httpTask.result;
        if (result != null && result.code == 0) {
            JSONArray questionArray = result.data.optJSONArray("questions");
            parseModelItems(questionArray, QuestionModelItem.class);
        }
    }
}
