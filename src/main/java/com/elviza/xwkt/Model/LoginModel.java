/*
 * Holds the login response parsed from a JSON object: the user ids, nickname, avatar URL, both
 * tokens, and whether this is the first login. The class also extends HAHttpTask.
 */
package com.elviza.xwkt.Model;

import com.midera.HAHttpRequest.HAHttpTask;
import com.midera.HAModel.HAJsonParser;

import org.json.JSONObject;

/**登录模型*/
public class LoginModel extends HAHttpTask implements HAJsonParser {
    public int isregister;//是否是第一次登录

    public String open_id;//微信ID
    public String user_id;//用户ID
    public String nick_name;//昵称
    public String headimgurl;
    public String unionid;
    public String token;//token
    public String access_token;//access_token

    @Override
    public void parseJson(JSONObject jsonObject) {

        if (jsonObject != null) {
            open_id = jsonObject.optString("open_id");
            user_id = jsonObject.optString("user_id");
            nick_name = jsonObject.optString("nick_name");
            headimgurl = jsonObject.optString("headimgurl");
            // The key here is union_id, unlike LogModel's unionid, so the same JSON fills unionid
            // in only one of the two models.
            unionid = jsonObject.optString("union_id");
            token = jsonObject.optString("token");
            // A missing isregister key reads as 0.
            isregister = jsonObject.optInt("isregister");
            access_token = jsonObject.optString("access_token");
        }
    }
}
