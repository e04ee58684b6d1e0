/*
 * Loads the questions the current user has asked. The request is a GET with platform android, uid
 * read from the login singleton, and cacheRequest on. On success, the questions array is parsed
 * into QuestionModelItem entries.
 */
package com.elviza.xwkt.Model;

import com.prirefen.LoginAccountInfo.LoginAccountInfo;
import com.prirefen.Request.HttpResult;
import com.midera.HAHttpRequest.HAHttpTask;
import com.midera.HAModel.HAListModel;

import org.json.JSONArray;

public class MineQuestionModel extends HAListModel<QuestionModelItem>  implements HAHttpTask.HAHttpTaskBuildParamsFilter, HAHttpTask.HAHttpTaskSucceededFilter {

    @Override
    public void onHAHttpTaskBuildParamsFilterExecute(HAHttpTask httpTask) {
        httpTask.request.url = "https://app.example:8180/washing/api/user/question";
        httpTask.request.params.put("platform", "android");
        // The uid reflects whatever user_id the LoginAccountInfo singleton holds at the moment the
        // parameters are built.
        httpTask.request.params.put("uid", LoginAccountInfo.getInstance().user_id);
        httpTask.cacheRequest = true;
        httpTask.request.method = HAHttpTask.HttpMethodGet;
    }

    @Override
    public void onHAHttpTaskSucceededFilterExecute(HAHttpTask httpTask) {
        HttpResult result = (HttpResult) httpTask.result;
        // A null result or any code other than 0 returns without parsing.
        if (result != null && result.code == 0) {
            JSONArray questionArray = result.data.optJSONArray("questions");
            parseModelItems(questionArray, QuestionModelItem.class);
        }
    }
}
