/*
 * Holds one promoted entry's id, title, picture and album flag, copied from a JSON object.
 */
package com.elviza.xwkt.Model;

import com.midera.HAModel.HAJsonParser;
import com.midera.HAModel.HAModel;

import org.json.JSONObject;

public class GeneralizeListModelItem extends HAModel implements HAJsonParser {

    public int id;
    public String title;
    public String pic_url;
    public int is_album;

    @Override
    public void parseJson(JSONObject jsonObject) {
        // A null argument throws a NullPointerException at this first call.
        id = jsonObject.optInt("id");
        title = jsonObject.optString("title");
        pic_url = jsonObject.optString("pic_url");
        is_album = jsonObject.optInt("is_album");
    }
}
