/*
 * Holds the full detail of one question as copied from a JSON object: the asker and the teacher,
 * the question text, the answer URL and share URL, the status and like state, and the listen, like
 * and answer counts with their prices.
 */
package com.elviza.xwkt.Model;

import com.midera.HAModel.HAJsonParser;
import com.midera.HAModel.HAModel;

import org.json.JSONObject;

/**
 * 问题详情
 */
public class QuestionDetailModel extends HAModel implements HAJsonParser {

    public String user_avatar;
    public String teacher_name;
    public String question;//提问
    public String user_name;
    public String teacher_avatar;
    public String url;
    public String teacher_brief;
    public String teacher_honor;
    public int status;//-1:已关闭,0:等待回答,1:已回答,-2:未约束v信
    public int is_approve;//是否已经点赞
    public String time;//提问时间
    public int id;//问题qid
    public int listener_count;//旁听者人
    public int teacherid;
    public int t_listen_count;
    public int approve_count;
    public int listen_price;
    public int duration;
    public int price;
    public int t_answer_count;
    public String share_url;

    @Override
    public void parseJson(JSONObject jsonObject) {
        // A null object leaves every field at its previous value.
        if (jsonObject != null) {
            user_avatar = jsonObject.optString("user_avatar");
            teacher_name = jsonObject.optString("teacher_name");
            question = jsonObject.optString("question");
            user_name = jsonObject.optString("user_name");
            teacher_avatar = jsonObject.optString("teacher_avatar");
            url = jsonObject.optString("url");
            teacher_brief = jsonObject.optString("teacher_brief");
            teacher_honor = jsonObject.optString("teacher_honor");
            time = jsonObject.optString("time");
            id = jsonObject.optInt("id");
            is_approve = jsonObject.optInt("is_approve");
            // A missing status key also yields 0, so an absent status reads the same as waiting
            // for an answer.
            status = jsonObject.optInt("status");
            listener_count = jsonObject.optInt("listener_count");
            // The teacherid field is filled from the key teacher_id.
            teacherid = jsonObject.optInt("teacher_id");
            t_listen_count = jsonObject.optInt("t_listen_count");
            approve_count = jsonObject.optInt("approve_count");
            // The prices are ints, and optInt drops any fraction; for example, 9.9 becomes 9.
            listen_price = jsonObject.optInt("listen_price");
            duration = jsonObject.optInt("duration");
            price = jsonObject.optInt("price");
            t_answer_count = jsonObject.optInt("t_answer_count");
            share_url = jsonObject.optString("share_url");
        }
    }
}
