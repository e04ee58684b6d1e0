package com.midera.HAModel;

import org.json.JSONObject;

/**
 * A model that fills its fields from one JSON object.
 */
public interface HAJsonParser {
    void parseJson(JSONObject jsonObject);
}
