/*
 * Holds the full detail of one course as parsed from a JSON object: text, media and live-stream
 * addresses, level, duration, rating and prices. Apart from the rating, every value is kept as the
 * server's string, so callers must convert prices, counts and duration themselves before doing
 * arithmetic.
 */
package com.elviza.xwkt.Model;

import com.midera.HAModel.HAJsonParser;
import com.midera.HAModel.HAModel;

import org.json.JSONObject;

/**
 * 课程详情
 */
public class CourseItemModel extends HAModel implements HAJsonParser {

    public String name;//课程标题
    public String summary;//课程简要
    public String description;//课程描述
    public String media_url;//媒资
    public String pic_url;//图片
    public String small_pic_url;//图片小
    public String type;//1：直播；回看
    public String live_hls;//直播hls地址
    public String live_rtmp;//直播推流地址
    public String live_time;//直播时间
    public String level;//级别
    public String duration;//时长
    public String prefix;//典藏类型：1:独家，2:经典
    public double comment_average;//评分
    public String comment_total_number;//评论总数
    public String single_price;//单价
    public String vip_price;//vip价格

    public void parseJson(JSONObject jsonObject) {
        // A null object returns without touching any field, so values from an earlier parse
        // remain.
        if (jsonObject != null) {

            name = jsonObject.optString("name");//课程标题
            summary = jsonObject.optString("summary");
            description = jsonObject.optString("description");
            media_url = jsonObject.optString("media_url");
            pic_url = jsonObject.optString("pic_url");
            small_pic_url = jsonObject.optString("small_pic_url");
            type = jsonObject.optString("type");
            live_hls = jsonObject.optString("live_hls");
            live_rtmp = jsonObject.optString("live_rtmp");
            live_time = jsonObject.optString("live_time");
            level = jsonObject.optString("level");
            duration = jsonObject.optString("duration");
            prefix = jsonObject.optString("prefix");
            // optDouble returns NaN when the key is missing or not numeric, so an unrated course
            // gets NaN rather than 0, and every comparison with NaN is false.
            comment_average = jsonObject.optDouble("comment_average");
            comment_total_number = jsonObject.optString("comment_total_number");
            // Both prices stay as strings; for example, "9.90" is not turned into a number here.
            single_price = jsonObject.optString("single_price");
            vip_price = jsonObject.optString("vip_price");
        }
    }
}
