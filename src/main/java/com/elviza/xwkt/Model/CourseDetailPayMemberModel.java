/*
 * Holds the outcome of a membership purchase: the same payment and stream fields as a
 * single-course order, plus the VIP level and expiry date, all read as strings.
 */
package com.elviza.xwkt.Model;

import org.json.JSONObject;

public class CourseDetailPayMemberModel {

    public String live_hls;//直播hls地址
    public String live_rtmp;//直播推流地址
    public String is_success;//1：支付成功
    public String type;//1：直播；回看
    public String media_url;//回看地址
    public String vip_level;//vip级别
    public String expiry_date;//到期时间

    public void parseJson(JSONObject jsonObject) {
        // A null object leaves every field as it was. A missing key gives an empty string, so
        // expiry_date can be empty rather than null.
        if (jsonObject != null) {

            live_hls = jsonObject.optString("live_hls");
            live_rtmp = jsonObject.optString("live_rtmp");
            is_success = jsonObject.optString("is_success");//1：支付成功
            type = jsonObject.optString("type");//1：直播；回看
            media_url = jsonObject.optString("media_url");//回看地址
            vip_level = jsonObject.optString("vip_level");//vip级别
            expiry_date = jsonObject.optString("expiry_date");//到期时间
        }
    }
}
