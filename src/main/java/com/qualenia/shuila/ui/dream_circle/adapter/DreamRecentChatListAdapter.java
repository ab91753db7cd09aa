/*
 * Binds each row of the recent-chat list from a DreamRecentChatInfo.InfoBean: avatar, nickname, a
 * time label, a message preview and an unread badge. convert casts the untyped item and passes it
 * to bindChatItem, which sets each field on every bind because rows are recycled. The preview's
 * text color is set twice, first by content type and then by read state, so for read rows the
 * read-state switch decides the final color.
 */
package com.qualenia.shuila.ui.dream_circle.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.dream_circle.DreamRecentChatInfo;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.util.DateUtil;
import com.qualenia.shuila.util.TextUtils2;
import com.qualenia.shuila.view.MyTextView;

import java.util.Date;
import java.util.List;

/**
 * @description: 最近聊天联系人列表adapter
 */
public class DreamRecentChatListAdapter extends BaseQuickAdapter {
    public DreamRecentChatListAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The constructor's list must hold only InfoBean objects; any other element fails this
        // cast with a ClassCastException.
        DreamRecentChatInfo.InfoBean chatInfo = (DreamRecentChatInfo.InfoBean) item;
        bindChatItem(helper, chatInfo);
    }

    protected void bindChatItem(BaseViewHolder reusableView, DreamRecentChatInfo.InfoBean chatInfo) {
        //头像
        ImageView iv_head = (ImageView) reusableView.itemView.findViewById(R.id.item_dream_recent_chat_iv_head);
        // With no avatar the bundled default is set directly; otherwise Picasso loads the URL and
        // shows the same default until the image arrives.
        if (chatInfo.isHeadImgEmpty()) {//没有头像数据
            iv_head.setImageResource(R.drawable.account_center_user_head_default);
        } else {//有头像数据
            Picasso.with(mContext)
                    .load(chatInfo.getHeadImg())
                    .placeholder(R.drawable.account_center_user_head_default)
                    .into(iv_head);
        }

        //姓名或昵称
        reusableView.setText(R.id.item_dream_recent_chat_tv_name, TextUtils2.safeString(chatInfo.getNickName()));

        //时间
        boolean today = DateUtil.isToday(chatInfo.getCreateTime());
        // Messages from today show only hour and minute; older ones show month and day.
        if (today) {//今天
            MyLog.debug(TAG, "日期为今天");
            String date = DateUtil.extractHourMinute(chatInfo.getCreateTime());

            MyLog.debug(TAG, "date," + date);
            // If the hour-minute extraction yields null or an empty string, the raw createTime is
            // shown, so the label is not left blank.
            if (!TextUtils.isEmpty(date)) {
                reusableView.setText(R.id.item_dream_recent_chat_tv_time, "" + date);
            } else {//异常的情况
                reusableView.setText(R.id.item_dream_recent_chat_tv_time, "" + chatInfo.getCreateTime());
            }
        } else {//非今天
            MyLog.debug(TAG, "日期非今天");
            // createTime must match this exact pattern; a null result means parsing failed, and
            // the raw string is shown instead.
            Date date = DateUtil.parseDate("yyyy-MM-dd HH:mm:ss", chatInfo.getCreateTime());
            if (date != null) {
                reusableView.setText(R.id.item_dream_recent_chat_tv_time, "" + DateUtil.formatMonthDay(date));
            } else {//异常的情况
                reusableView.setText(R.id.item_dream_recent_chat_tv_time, "" + chatInfo.getCreateTime());
            }
        }

        //消息内容
        int contentType = chatInfo.getContentType();//0文字  1语音
        // Only 0 (text) and 1 (voice) are handled; any other value leaves the preview's text and
        // color as they were last set on this recycled view.
        switch (contentType) {
            case 0://文字
                reusableView.setText(R.id.item_dream_recent_chat_tv_content, "" + TextUtils2.safeString(chatInfo.getContent()));
                reusableView.setTextColor(
                        R.id.item_dream_recent_chat_tv_content,
                        mContext.getResources().getColor(R.color.config_fail_text_color));
                break;
            // Voice messages show a fixed localized label in red instead of their content.
            case 1://语音
                reusableView.setText(R.id.item_dream_recent_chat_tv_content,
                        mContext.getResources().getString(R.string.dream_recent_chat_list_content_type_voice));

                reusableView.setTextColor(
                        R.id.item_dream_recent_chat_tv_content,
                        mContext.getResources().getColor(R.color.red));
                break;
        }

        //未读消息
        MyTextView tv_unread_msg = (MyTextView) reusableView.itemView.findViewById(R.id.item_dream_recent_chat_tv_unread_msg);
        // This runs after the content switch, so a read row (0) has its preview color reset to
        // config_fail_text_color, which turns a red voice label back. An unread row (1) keeps the
        // color chosen by content type.
        switch (chatInfo.getReadState()) {
            case 0://0已读状态
                // In this adapter library setGone(id, false) hides the view and setGone(id, true)
                // shows it.
                reusableView.setGone(R.id.item_dream_recent_chat_tv_unread_msg, false);
                //更改文字字体颜色
                reusableView.setTextColor(
                        R.id.item_dream_recent_chat_tv_content,
                        mContext.getResources().getColor(R.color.config_fail_text_color));
                break;
            case 1://1未读状态
                reusableView.setGone(R.id.item_dream_recent_chat_tv_unread_msg, true);

                //设置未读消息数
                if (chatInfo.getUnReadNum() > 99) {
                    // Counts are capped for display: 150 shows "99+", while 99 shows "99" and 0
                    // shows "0".
                    tv_unread_msg.setText("99+");
                } else {
                    tv_unread_msg.setText("" + chatInfo.getUnReadNum());
                }
                break;
        }

    }
}
