/*
 * Holds one teacher's profile and answer statistics read from a JSON object, with parseJson taking
 * each field from the key of the same name.
 */
package com.elviza.xwkt.Model;

import com.midera.HAModel.HAJsonParser;
import com.midera.HAModel.HAModel;

import org.json.JSONObject;

public class TeacherModelItem extends HAModel implements HAJsonParser{
    public int total;//听的总数
    public int answer_count;//回答的总数
    public int listen_count;//听的个数
    public int user_id;//用户的ID
    public int base_price;//听的基本价格
    public int valid;//这个专家相关信息是否可用
    public int id;//老师的id
    public String brief;//老师的简介
    public String honor;//老师的称号
    public String avatar;//老师的头像
    public String name;//老师的名字

    @Override
    public void parseJson(JSONObject jsonObject) {
        // Missing or non-numeric keys give 0 for ints and an empty string for strings rather than
        // throwing. A null object skips the whole block and leaves the fields unchanged.
        if (jsonObject != null){
            this.total=jsonObject.optInt("total");
            this.answer_count=jsonObject.optInt("answer_count");
            this.listen_count=jsonObject.optInt("listen_count");
            this.user_id=jsonObject.optInt("user_id");
            this.base_price=jsonObject.optInt("base_price");
            this.valid=jsonObject.optInt("valid");
            this.id=jsonObject.optInt("id");
            this.brief=jsonObject.optString("brief");
            this.honor=jsonObject.optString("honor");
            this.avatar=jsonObject.optString("avatar");
            this.name=jsonObject.optString("name");
        }
    }
}
