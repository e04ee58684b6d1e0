package com.prirefen.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The response envelope: {"code":0,"message":"..","data":{..}}, and for the forum also
 * "resultCode" (1 is success). Missing numbers read as 0.
 */
public class HttpResult {

    public int code;
    public String message;
    public JSONObject data;
    public int resultCode;

    /**
     * Throws JSONException when body is not a JSON object.
     */
    HttpResult(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        code = json.optInt("code");
        message = json.optString("message");
        data = json.optJSONObject("data");
        resultCode = json.optInt("resultCode");
    }
}
