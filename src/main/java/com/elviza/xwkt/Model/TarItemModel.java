/*
 * Reads a tag id and tag name from a JSON object; missing keys give 0 and an empty string.
 */
package com.elviza.xwkt.Model;

import org.json.JSONObject;

public class TarItemModel{

    public int tag_id;//标签的id
    public String tag_name;//标签的名字

    public void parseJson(JSONObject jsonObject) {

        if (jsonObject != null){
            this.tag_id=jsonObject.optInt("tag_id");
            this.tag_name=jsonObject.optString("tag_name");
        }

    }
}
