/*
 * Loads a list of forum threads and parses each element into the nested DiscussListModelItem.
 * Unlike the course and question models, it posts module, api and fid parameters and treats
 * resultCode 1 as success. The nested item copies each thread's metadata, author details, counters
 * and flags from its JSON element.
 */
package com.elviza.xwkt.Model;

import com.prirefen.Request.HttpResult;
import com.midera.HAHttpRequest.HAHttpTask;
import com.midera.HAModel.HAJsonParser;
import com.midera.HAModel.HAListModel;
import com.midera.HAModel.HAModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscussListModel extends HAListModel<DiscussListModel.DiscussListModelItem> implements HAHttpTask.HAHttpTaskBuildParamsFilter, HAHttpTask.HAHttpTaskSucceededFilter {
    @Override
    public void onHAHttpTaskBuildParamsFilterExecute(HAHttpTask httpTask) {
        httpTask.request.url = "https://wx.example/forum/plugin.php?id=bbshub:api";
        httpTask.request.params.put("module", "forumthread");
        httpTask.request.params.put("api", "1");
        // fid is put as the integer 2, while the other parameters are put as strings.
        httpTask.request.params.put("fid", 2);
        // POST is used here; every course model uses GET.
        httpTask.request.method = HAHttpTask.HttpMethodPost;
    }

    @Override
    public void onHAHttpTaskSucceededFilterExecute(HAHttpTask httpTask) {
        HttpResult result = (HttpResult) httpTask.result;
        // Success here means resultCode 1, not code 0 as in the other list models. The data null
        // check keeps optJSONArray from being called on a missing body. A missing list array still
        // reaches parseModelItems as null.
        if (result != null && result.resultCode == 1 && result.data != null) {
            JSONArray dataArray = result.data.optJSONArray("list");
            parseModelItems(dataArray, DiscussListModelItem.class);
        }
    }

    /**
     * One forum thread row. It is declared static, so it can be created without an enclosing
     * DiscussListModel instance.
     */
    public static class DiscussListModelItem extends HAModel implements HAJsonParser {

        public int displayorder;
        public int fid;
        public String fname;
        public int tid;

        public String subject;
        public String summary;
        public String author;
        public String avatar;
        public String ugroup;
        public int authorid;

        public String dateline;
        public int views;
        public int likes;
        public int replies;
        public String imageurl;
        public int special;
        public int status;
        public int digest;
        public int hot;
        public int official;
        public List<String> verifyimage;

        @Override
        public void parseJson(JSONObject jsonObject) {
            // A null element leaves the item as it was; for a new item that means null strings and
            // zero numbers.
            if (jsonObject != null){
                displayorder = jsonObject.optInt("displayorder");
                fid = jsonObject.optInt("fid");
                fname = jsonObject.optString("fname");
                tid = jsonObject.optInt("tid");

                subject = jsonObject.optString("subject");
                summary = jsonObject.optString("summary");
                author = jsonObject.optString("author");
                avatar = jsonObject.optString("avatar");
                ugroup = jsonObject.optString("ugroup");
                authorid = jsonObject.optInt("authorid");

                // dateline is kept as the server's string, and no date parsing is done.
                dateline = jsonObject.optString("dateline");
                views = jsonObject.optInt("views");
                likes = jsonObject.optInt("likes");
                replies = jsonObject.optInt("replies");
                imageurl = jsonObject.optString("imageurl");
                // The flags and counters fall back to 0 when a key is missing, so a thread without
                // hot or official reads the same as one that has them set to 0.
                special = jsonObject.optInt("special");
                status = jsonObject.optInt("status");
                digest = jsonObject.optInt("digest");
                hot = jsonObject.optInt("hot");
                official = jsonObject.optInt("official");
            }
        }
    }
}
