/*
 * Holds the outcome of ordering a single course: the payment flag, the playback type, and the
 * live-stream and replay addresses, each copied from a JSON object as a string.
 */
package com.elviza.xwkt.Model;

import org.json.JSONObject;

 /**课程下单*/
public class CourseDetailPayCourseModel {

      public String live_hls;//直播hls地址
      public String live_rtmp;//直播推流地址
      public String is_success;//1：支付成功
      public String type;//1：直播；回看
      public String media_url;//回看地址

    /**
     * Every field is kept as text, including is_success and type, so callers compare them against
     * "1" rather than the number 1. A null object changes nothing.
     */
    public void parseJson(JSONObject jsonObject) {
        if (jsonObject != null) {

             live_hls = jsonObject.optString("live_hls");
             live_rtmp = jsonObject.optString("live_rtmp");
             is_success = jsonObject.optString("is_success");//1：支付成功
             type = jsonObject.optString("type");//1：直播；回看
             media_url = jsonObject.optString("media_url");//回看地址
        }
    }
}
