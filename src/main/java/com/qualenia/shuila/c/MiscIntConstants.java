/*
 * Integer identifiers and response codes. CODE_SUCCESS and CODE_NOT_REGISTERED equal
 * IntLimitsA.LIMIT and IntLimitsB.LIMIT.
 */
package com.qualenia.shuila.c;

public class MiscIntConstants {

    public static int ID_A = 517;

    public static int ID_B = 211;

    public static int ID_C = 346;

    public static int ID_D = 213;

    /**
     * 接口请求成功
     */
    public static int CODE_SUCCESS = 200;

    /**
     * 未登记咨询（verRegisterPartner）
     */
    public static int CODE_NOT_REGISTERED = 273;
}
