/*
 * Holds a user's ids, nickname, avatar URL and token parsed from a JSON object. The class also
 * extends HAHttpTask.
 */
package com.elviza.xwkt.Model;

import com.midera.HAHttpRequest.HAHttpTask;
import com.midera.HAModel.HAJsonParser;

import org.json.JSONObject;

/**登录模型*/
public class LogModel extends HAHttpTask implements HAJsonParser {


    public String open_id;//微信ID
    public String user_id;//用户ID
    public String nick_name;//昵称
    public String headimgurl;
    public String unionid;
    public String token;//token

    @Override
    public void parseJson(JSONObject jsonObject) {

        if (jsonObject != null) {
            open_id = jsonObject.optString("open_id");
            // user_id is kept as a string here, while CommentItemModel stores user_id as an int.
            user_id = jsonObject.optString("user_id");
            nick_name = jsonObject.optString("nick_name");
            headimgurl = jsonObject.optString("headimgurl");
            // unionid is read from the key unionid, whereas LoginModel reads it from union_id.
            unionid = jsonObject.optString("unionid");
            token = jsonObject.optString("token");
        }
    }
}
