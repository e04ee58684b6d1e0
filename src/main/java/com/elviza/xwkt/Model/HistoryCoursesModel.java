/*
 * Loads the courses of one teacher, whose id is fixed at construction. The request is a GET with
 * platform set to android and teacher_id as a string. On success, the coursesList array is parsed
 * into the same CourseModelItem type that the general and personal course lists use.
 */
package com.elviza.xwkt.Model;

import com.prirefen.Request.HttpResult;
import com.midera.HAHttpRequest.HAHttpTask;
import com.midera.HAModel.HAListModel;

import org.json.JSONArray;

/**老师课程*/
public class HistoryCoursesModel  extends HAListModel<CourseModelItem> implements HAHttpTask.HAHttpTaskBuildParamsFilter, HAHttpTask.HAHttpTaskSucceededFilter {

    int teacher_id;

    public HistoryCoursesModel(int teacher_id) {
        super();
        this.teacher_id = teacher_id;
    }
    @Override
    public void onHAHttpTaskBuildParamsFilterExecute(HAHttpTask httpTask) {
        httpTask.request.url = "https://app.example:8180/washing/api/course/historycourses";
        httpTask.request.params.put("platform", "android");
        // For example, a teacher id of 7 is sent as "7". Unlike CourseModel, this model does not
        // set cacheRequest.
        httpTask.request.params.put("teacher_id",String.valueOf(teacher_id));
        httpTask.request.method = HAHttpTask.HttpMethodGet;
    }

    @Override
    public void onHAHttpTaskSucceededFilterExecute(HAHttpTask httpTask) {
        HttpResult result = (HttpResult) httpTask.result;
        // A null result or a code other than 0 leaves the list unparsed.
        if (result != null && result.code == 0) {
            JSONArray courseArray = result.data.optJSONArray("coursesList");
            parseModelItems(courseArray, CourseModelItem.class);
        }
    }

}
