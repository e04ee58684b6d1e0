/*
 * Loads the general course list. The build hook requests it by GET with platform set to android
 * and cacheRequest turned on. The success hook passes the coursesList array of the response to
 * parseModelItems as CourseModelItem entries.
 */
package com.elviza.xwkt.Model;

import com.prirefen.Request.HttpResult;
import com.midera.HAHttpRequest.HAHttpTask;
import com.midera.HAModel.HAListModel;

import org.json.JSONArray;

/**课程*/
public class CourseModel extends HAListModel<CourseModelItem> implements HAHttpTask.HAHttpTaskBuildParamsFilter, HAHttpTask.HAHttpTaskSucceededFilter {

    @Override
    public void onHAHttpTaskBuildParamsFilterExecute(HAHttpTask httpTask) {
        httpTask.request.url = "https://app.example:8180/washing/api/course/list";
        httpTask.request.params.put("platform", "android");
        httpTask.cacheRequest = true;
        httpTask.request.method = HAHttpTask.HttpMethodGet;
    }

    @Override
    public void onHAHttpTaskSucceededFilterExecute(HAHttpTask httpTask) {
        HttpResult result = (HttpResult) httpTask.result;
        // A null result or any code other than 0 skips parsing entirely.
        if (result != null && result.code == 0) {
            JSONArray courseArray = result.data.optJSONArray("coursesList");
            parseModelItems(courseArray, CourseModelItem.class);
        }
    }
}
