/*
 * Fetches the courses of either an album or a tag, chosen by status, and fills the inherited list
 * with CourseModelItem entries. The HTTP task calls the build-params filter before sending, to set
 * the URL, query parameters and GET method. It calls the succeeded filter afterwards, which parses
 * the coursesList array.
 */
package com.elviza.xwkt.Model;

import com.prirefen.LoginAccountInfo.LoginAccountInfo;
import com.prirefen.Request.HttpResult;
import com.midera.HAHttpRequest.HAHttpTask;
import com.midera.HAModel.HAListModel;

import org.json.JSONArray;

public class TarModel extends HAListModel<CourseModelItem>implements HAHttpTask.HAHttpTaskBuildParamsFilter,HAHttpTask.HAHttpTaskSucceededFilter{

    int tar_id;
    int status;//1为专辑 2为标签

    public TarModel(int tar_id,int status){
        this.tar_id=tar_id;
        this.status=status;
    }

    @Override
    public void onHAHttpTaskBuildParamsFilterExecute(HAHttpTask task) {

        // Status 1 sends tar_id as album_id along with the logged-in user's id. Status 2 sends it
        // as tag_id with no user. Any other status sets no URL or parameters, only the method.
        if (status==1){
            task.request.url="https://app.example:8180/washing/api/course/album";
            task.request.params.put("platform","android");
            task.request.params.put("user_id", LoginAccountInfo.getInstance().user_id);
            task.request.params.put("album_id",String.valueOf(tar_id));
        }else if (status==2){
            task.request.url="https://app.example:8180/washing/api/course/listfilter";
            task.request.params.put("platform","android");
            task.request.params.put("tag_id",String.valueOf(tar_id));
        }

        task.request.method= HAHttpTask.HttpMethodGet;

    }

    @Override
    public void onHAHttpTaskSucceededFilterExecute(HAHttpTask task) {
        HttpResult httpResult=(HttpResult)task.result;
        // Items are parsed only when the result is non-null and its code is 0. Otherwise this
        // filter leaves the list as it was.
        if (httpResult != null && httpResult.code == 0){
            JSONArray json=httpResult.data.optJSONArray("coursesList");
            parseModelItems(json,CourseModelItem.class);
        }
    }

}
