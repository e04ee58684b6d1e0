/*
 * Holds one course entry, and CourseModel, HistoryCoursesModel and MineCourseModel all parse into
 * it; it carries teacher fields and a tag list. Each parse of a non-null object rebuilds the tag
 * list from the tags array, creating one TarItemModel per element.
 */
package com.elviza.xwkt.Model;

import com.midera.HAModel.HAJsonParser;
import com.midera.HAModel.HAModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**课程*/
public class CourseModelItem extends HAModel implements HAJsonParser {

    public int id;//:课程ID

    public String title;//: 课程标题
    public String pic_url;//: 封面图

    public int duration;//: 课程时长
    public int play_counts;//: 播放次数（或观看次数），
    public int is_album;//: 是否专题，1:是，0:否
    public String avatar;
    TarItemModel tarItemModel;
    public ArrayList<TarItemModel> tarItemModelArrayList;

    public int teacher_id;
    public String teacher_name;
    public String honor;

    public double comment_score;

    public void parseJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            teacher_name = jsonObject.optString("teacher_name");//导师名
            teacher_id = jsonObject.optInt("teacher_id");
            honor = jsonObject.optString("honor");//导师荣誉
            // The avatar field is filled from the key declare, not from a key named avatar.
            avatar = jsonObject.optString("declare");
            title = jsonObject.optString("title");//课程标题
            pic_url = jsonObject.optString("pic_url");
            duration = jsonObject.optInt("duration");//学习时长
            play_counts = jsonObject.optInt("play_counts");//学习人数
            id = jsonObject.optInt("id");//id
            // A missing or non-numeric comment_score becomes NaN through optDouble, not 0.
            comment_score = jsonObject.optDouble("comment_score");//评分
            is_album = jsonObject.optInt("is_album");
            JSONArray tagList = jsonObject.optJSONArray("tags");
            // A new list is created on every parse, so tags do not accumulate over repeated
            // parses, and the list is empty rather than null when tags is absent.
            tarItemModelArrayList = new ArrayList<>();
            tarItemModelArrayList.clear();
            if (tagList != null) {
                for (int i = 0; i < tagList.length(); i++) {
                    // optJSONObject returns null for an element that is not an object, and that
                    // null is still passed to TarItemModel.parseJson and the item is added to the
                    // list.
                    JSONObject tagobject = tagList.optJSONObject(i);
                    tarItemModel = new TarItemModel();
                    tarItemModel.parseJson(tagobject);
                    tarItemModelArrayList.add(tarItemModel);
                }
            }
        }
    }

}
