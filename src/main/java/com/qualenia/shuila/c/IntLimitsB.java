/*
 * Holds one integer, matching MiscIntConstants.CODE_NOT_REGISTERED in value.
 */
package com.qualenia.shuila.c;

/**
 * 整形常量
 */
public class IntLimitsB {
    public static final int LIMIT = 273;
}
