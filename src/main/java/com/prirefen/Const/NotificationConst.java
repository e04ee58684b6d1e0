/*
 * String keys that name app-wide notification events, grouped loosely as payment and WeChat
 * results, question and media playback state, addresses, children, editing, tags, orders,
 * products, city and cart changes. Each value is exactly its field name, so all values are
 * distinct and a listener for one key never gets another key's event. The fields are compile-time
 * constants, so their values are built into the code that uses them, and changing a value means
 * rebuilding every user.
 */
package com.prirefen.Const;

public class NotificationConst {

    /**
     * 支付成功通知
     */
    public static final String PAY_SUCCESS = "PAY_SUCCESS";

    /**
     * 微信登陆成功通知
     */
    public static final String WECHAT_LOGIN_SUCCEED = "WECHAT_LOGIN_SUCCEED";

    /**
     * 微信支付
     */
    public static final String WECHAT_PAY = "WECHAT_PAY";

    /**
     * 微信支付结果监听
     */
    public static final String WECHAT_LISTEN_PAY = "WECHAT_LISTEN_PAY";

    /**
     * A general WeChat pay-success key; the per-purpose variants COURSE, LISTEN, ASK, MEMBER and
     * ALBUM further down are separate strings, so listening to this one does not catch them.
     */
    public static final String WECHAT_PAY_SUCCESS = "WECHAT_PAY_SUCCESS";

    /**
     * 订单生成
     */
    public static final String PAY_ORDER = "PAY_ORDER";

    /**
     * 提问消息状态改变 通知
     */
    public static final String COURSE_QUESTION_STATUS = "COURSE_QUESTION_STATUS";

    public static final String PLAY_QUESTION = "PLAY_QUESTION";

    /**
     * Separate from MEDIA_PLAYER_CHANGE_STATUS below; question playback and general media playback
     * status use different keys.
     */
    public static final String QUESTION_PLAYER_CHANGE_STATUS = "QUESTION_PLAYER_CHANGE_STATUS";

    public static final String SAVE_ADDRESS = "SAVE_ADDRESS";

    public static final String SELECT_ADDRESS = "SELECT_ADDRESS";

    /**
     * Key for changes in the message count.
     */
    public static final String MESSAGE_COUNT = "MESSAGE_COUNT";

    public static final String ADD_CHILD = "ADD_CHILD";

    public static final String DELETE_CHILD = "DELETE_CHILD";

    public static final String POST_DISCUSS = "POST_DISCUSS";

    public static final String EDIT_REMARK = "EDIT_REMARK";

    public static final String EDIT_NAME = "EDIT_NAME";

    public static final String EDIT_TAGS = "EDIT_TAGS";

    /**
     * Distinct from EDIT_TAGS, so clearing the tag list can be signalled apart from an edit.
     */
    public static final String EDIT_TAGS_LIST_CLEAR = "EDIT_TAGS_LIST_CLEAR";

    public static final String NOTI_MAINFRAGMENT_SWITCH = "NOTI_MAINFRAGMENT_SWITCH";

    public static final String MEDIA_PLAYER_CHANGE_STATUS = "MEDIA_PLAYER_CHANGE_STATUS";

    public static final String MEDIA_PLAYER_PLAYING = "MEDIA_PLAYER_PLAYING";

    public static final String PHONE_STATUS = "PHONE_STATUS";

    /**
     * Purpose-specific WeChat pay-success keys; posting one reaches only the listeners of that
     * exact string.
     */
    public static final String WECHAT_PAY_SUCCESS_COURSE = "WECHAT_PAY_SUCCESS_COURSE";

    public static final String WECHAT_PAY_SUCCESS_LISTEN = "WECHAT_PAY_SUCCESS_LISTEN";

    public static final String WECHAT_PAY_SUCCESS_ASK = "WECHAT_PAY_SUCCESS_ASK";

    public static final String WECHAT_PAY_SUCCESS_MEMBER = "WECHAT_PAY_SUCCESS_MEMBER";

    public static final String WECHAT_PAY_SUCCESS_ALBUM = "WECHAT_PAY_SUCCESS_ALBUM";

    public static final String SURE_POST_TAG = "SURE_POST_TAG";

    public static final String PUSH_INFORMATION_STATUS = "PUSH_INFORMATION_STATUS";

    /**
     * 支付完成
     */
    public static final String PAY_FINISH = "PAY_FINISH";

    /**
     * Order-related keys: cancelling here, creating via PAY_ORDER and completing via PAY_FINISH
     * each have their own string.
     */
    public static final String CANCEL_ORDER = "CANCEL_ORDER";

    public static final String CHANGE_PRODUCT = "CHANGE_PRODUCT";

    public static final String SELECT_PRODUCT = "SELECT_PRODUCT";

    public static final String SWITCH_CITY = "SWITCH_CITY";

    /**
     * Key for any change to the shopping cart data set.
     */
    public static final String SHOPPINGCART_DATASET_CHANGE = "SHOPPINGCART_DATASET_CHANGE";

    public static final String EDIT_CHILD = "EDIT_CHILD";

}
