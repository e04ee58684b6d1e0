/*
 * Holds one comment's score, author id, nickname, avatar, time and text, each copied from a JSON
 * object by key.
 */
package com.elviza.xwkt.Model;

import com.midera.HAModel.HAJsonParser;
import com.midera.HAModel.HAModel;

import org.json.JSONObject;

/**评论*/
public class CommentItemModel extends HAModel implements HAJsonParser {
    public int score;//评分
    public int user_id;//用户id
    public String nick_name;//用户微信昵称
    public String time;//评论时间
    public String avatar;
    public String content;//评论内容


    @Override
    public void parseJson(JSONObject jsonObject) {
        // A null object leaves every field unchanged. A missing key gives 0 for numbers and an
        // empty string for text, so a missing score cannot be told apart from a real score of 0.
        if (jsonObject != null) {
            score = jsonObject.optInt("score");
            user_id = jsonObject.optInt("user_id");
            nick_name = jsonObject.optString("nick_name");
            time = jsonObject.optString("time");
            avatar = jsonObject.optString("avatar");
            content = jsonObject.optString("content");
        }
    }
}
