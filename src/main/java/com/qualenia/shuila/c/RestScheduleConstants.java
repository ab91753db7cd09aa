/*
 * Request codes and string keys for the rest schedule screens, the remind-way screens and the
 * registration flow. Most string keys carry a screen name as a prefix, for example
 * RestScheduleDetailEditActivity_schedule_id, which keeps keys for different screens apart.
 */
package com.qualenia.shuila.c;

public class RestScheduleConstants {

    /**
     * The request codes in this class are 600, 601 and 603 to 607, each distinct; a new code must
     * not reuse one of them.
     */
    public static final int REQUEST_CODE_600 = 600;
    public static final int REQUEST_CODE_601 = 601;

    public static final String USER_NICK_KEY = "user_nick";

    public static final String REST_SCHEDULE_DETAIL_ACTIVITY = "RestScheduleDetailActivity";
    public static final String REST_SCHEDULE_ITEM_INFO = "RestScheduleItemInfo";

    public static final int REQUEST_CODE_603 = 603;

    public static final String REST_SCHEDULE_ITEM_INFO_IS_DEFAULT = "RestScheduleItemInfo_is_default";

    public static final String REST_SCHEDULE_ITEM_INFO_SCHEDULE_ID = "RestScheduleItemInfo_schedule_id";


    public static final String REST_SCHEDULE_DETAIL_EDIT_ACTIVITY = "RestScheduleDetailEditActivity";

    public static final String REST_SCHEDULE_DETAIL_EDIT_SCHEDULE_ID = "RestScheduleDetailEditActivity_schedule_id";
    public static final String REST_SCHEDULE_DETAIL_EDIT_BEAN_REMIND = "RestScheduleDetailEditActivity_bean_remind";
    public static final String REST_SCHEDULE_DETAIL_EDIT_BEAN_REST = "RestScheduleDetailEditActivity_bean_rest";
    public static final String REST_SCHEDULE_DETAIL_EDIT_BEAN_REST_LIST = "RestScheduleDetailEditActivity_bean_rest_list";

    public static final int REQUEST_CODE_604 = 604;
    public static final int REQUEST_CODE_605 = 605;
    public static final int REQUEST_CODE_606 = 606;
    public static final int REQUEST_CODE_607 = 607;

    public static final String REST_REMIND_WAY_ACTIVITY = "RestRemindWayActivity";
    public static final String REST_REMIND_WAY_CUSTOM_ACTIVITY = "RestRemindWayCustomActivity";


    public static final String NET_WORK_NOT_AVAILABLE_ACTIVITY = "NetWorkNotAvailableActivity";

    /**
     * These last three keys are public and not final, unlike the rest of the class, so any caller
     * can reassign them.
     */
    public static String REGISTER_FLOW = "register";
    public static String REGISTER_PHONE_FLOW = "register_phone";
    public static String SCAN_DEVICE_BEAN_KEY = "scan_device_bean";
}
