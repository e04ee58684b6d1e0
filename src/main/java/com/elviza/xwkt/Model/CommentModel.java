/*
 * Fetches the comments of one course. The build hook sets up a GET request that carries the course
 * id given at construction. The success hook casts the task result to HttpResult and hands its
 * list array to parseModelItems as CommentItemModel items.
 */
package com.elviza.xwkt.Model;

import com.prirefen.Request.HttpResult;
import com.midera.HAHttpRequest.HAHttpTask;
import com.midera.HAModel.HAListModel;

import org.json.JSONArray;

/**评论*/
public class CommentModel extends HAListModel<CommentItemModel> implements HAHttpTask.HAHttpTaskBuildParamsFilter, HAHttpTask.HAHttpTaskSucceededFilter {

    int course_id;

    public CommentModel(int course_id) {
        super();
        this.course_id = course_id;
    }

    @Override
    public void onHAHttpTaskBuildParamsFilterExecute(HAHttpTask httpTask) {
        httpTask.request.url = "https://app.example:8180/washing/api/course/commentpage";
        // The id is sent as a decimal string; for example, 42 becomes "42".
        httpTask.request.params.put("course_id", String.valueOf(course_id));
        httpTask.request.method = HAHttpTask.HttpMethodGet;
    }

    @Override
    public void onHAHttpTaskSucceededFilterExecute(HAHttpTask httpTask) {
        HttpResult result = (HttpResult) httpTask.result;
        // Only code 0 leads to parsing. Any other code, or a null result, returns without calling
        // parseModelItems.
        if (result != null && result.code == 0) {
            JSONArray commentArray = result.data.optJSONArray("list");
            parseModelItems(commentArray, CommentItemModel.class);
        }
    }
}
