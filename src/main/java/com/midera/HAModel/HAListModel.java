package com.midera.HAModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The rows of a list. Subclasses join a request as its filters and append the rows they parse;
 * clearing is left to HttpTaskClearModelItemsFilter.
 */
public class HAListModel<T extends HAModel> {

    public ArrayList<T> modelItems = new ArrayList<T>();

    /**
     * Appends one item of itemClass, parsed by its HAJsonParser, for each object in array; a null
     * array adds nothing, and entries that are not objects are skipped.
     */
    public void parseModelItems(JSONArray array, Class<? extends T> itemClass) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object == null) {
                continue;
            }
            T item;
            try {
                item = itemClass.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            ((HAJsonParser) item).parseJson(object);
            modelItems.add(item);
        }
    }
}
