/*
 * Holds one question-and-answer record read from a JSON object: the answering teacher's details,
 * the question text and title, the asker's name and picture, the listen price, and the play and
 * listener counts of the recorded answer. parseJson fills each of the fifteen fields from the key
 * of the same name, so an instance is created empty and then handed to the parser.
 */
package com.elviza.xwkt.Model;

import com.midera.HAModel.HAJsonParser;
import com.midera.HAModel.HAModel;

import org.json.JSONObject;

public class QuestionModelItem extends HAModel implements HAJsonParser{

    public String teacher_name;//老师名字
    public String honor; //老师称号
    public String avatar;//老师头像
    public String question;//提问内容
    public int listen_price;//回答问题的价格
    public int id;//提问的ID
    public int duration;//回答的音频的时间
    public int play_counts;//回答的音频播放的次数
    public int listener_count;//听过该回答的人数
    public String brief;//老师的简历
    public int answer_count;//回答问题的个数
    public String name;//提问者的名字
    public int comment_score;//第一条评论的星级
    public String title;//该问题的标题
    public String pic_url;//提问者的头像

    @Override
    public void parseJson(JSONObject jsonObject) {

        // A null object leaves every field as it was. A key that is missing or not convertible
        // gives 0 for the ints and an empty string for the strings, because optInt and optString
        // return defaults instead of throwing.
        if (jsonObject != null){
            this.teacher_name=jsonObject.optString("teacher_name");
            this.honor=jsonObject.optString("honor");
            this.avatar=jsonObject.optString("avatar");
            this.question=jsonObject.optString("question");
            this.listen_price=jsonObject.optInt("listen_price");
            this.id=jsonObject.optInt("id");
            this.duration=jsonObject.optInt("duration");
            this.play_counts=jsonObject.optInt("play_counts");
            this.listener_count=jsonObject.optInt("listener_count");
            this.brief=jsonObject.optString("brief");
            this.answer_count=jsonObject.optInt("answer_count");
            this.name=jsonObject.optString("name");
            this.comment_score=jsonObject.optInt("comment_score");
            this.title=jsonObject.optString("title");
            this.pic_url=jsonObject.optString("pic_url");
        }

    }
}
