package com.qualenia.shuila.bean.account;

/**
 * 新朋友申请条目
 */
public class NewFriendsApplyItemBean {
}
