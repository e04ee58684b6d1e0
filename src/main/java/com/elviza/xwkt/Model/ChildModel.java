/*
 * Holds one child's birthday, sex and id, copied from a JSON object; a null object leaves all
 * three fields unchanged.
 */
package com.elviza.xwkt.Model;

import java.io.Serializable;

import org.json.JSONObject;

public class ChildModel implements Serializable {
    public String birthday;//生日
    public int sex;//1:男，2:女
    public int child_id;

    public void parseJson(JSONObject jsonObject) {

        if (jsonObject != null) {

            birthday = jsonObject.optString("birthday");
            // The sex value is read from the key gender, and optInt yields 0 when that key is
            // missing, which is neither of the 1/2 codes.
            sex = jsonObject.optInt("gender");
            child_id = jsonObject.optInt("childID");
        }
    }
}
