/*
 * Binds a two-sided chat transcript for random chat. The constructor registers one layout per
 * side, and the multi-item base adapter picks the layout from each item's type.
 * bindStrangeChatItem then branches on that view type and on the item's content type, switches
 * between a text bubble and a voice row, and fills it in. Clicks on the voice button go to the
 * adapter's child-click listener rather than being handled here.
 */
package com.qualenia.shuila.ui.dream_circle.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.dream_circle.DreamStrangeChatInfo;

import java.util.List;

/**
 * @description: 梦之岛- 随机聊天- 聊天列表adapter
 */
public class DreamStrangeChatAdapter extends BaseMultiItemQuickAdapter {
    /**
     * View type of the left-side layout; an item must report this value as its item type to be
     * shown on the left.
     */
    public static final int TYPE_LEFT = 0;
    public static final int TYPE_RIGHT = 1;

    public DreamStrangeChatAdapter(List data) {
        super(data);
        // Each view type needs a layout registered here before any row is created.
        addItemType(TYPE_LEFT, R.layout.item_dream_strange_chat_left);
        addItemType(TYPE_RIGHT, R.layout.item_dream_strange_chat_right);
    }

    @Override
    protected void convert(BaseViewHolder reusableView, Object item) {
        DreamStrangeChatInfo chatInfo = (DreamStrangeChatInfo) item;
        bindStrangeChatItem(reusableView, chatInfo);
    }

    protected void bindStrangeChatItem(BaseViewHolder reusableView, DreamStrangeChatInfo chatInfo) {
        //给语音播放按钮添加点击事件
        reusableView.addOnClickListener(R.id.item_dream_strange_chat_tv_voice);

        // The voice button id is registered for child clicks on every bind and is shared by both
        // layouts. The branch uses the holder's view type, which already matches the inflated
        // layout, so each side touches only its own view ids.
        switch (reusableView.getItemViewType()) {
            case TYPE_LEFT:
                switch (chatInfo.getContentType()) {
                        case 0://文字
                            // Text message: setGone(id, true) shows the content view, and false
                            // hides the voice row.
                            reusableView.setGone(R.id.item_dream_strange_chat_left_tv_content, true);
                            reusableView.setGone(R.id.item_dream_strange_chat_left_ll_voice, false);
                            // String concatenation turns null content into the text "null".
                            reusableView.setText(R.id.item_dream_strange_chat_left_tv_content, "" + chatInfo.getContent());
                            break;
                        case 1://语音
                            reusableView.setGone(R.id.item_dream_strange_chat_left_tv_content, false);
                            reusableView.setGone(R.id.item_dream_strange_chat_left_ll_voice, true);
                            // The duration gets a trailing double quote; a timeLength of 5 shows
                            // as 5".
                            reusableView.setText(R.id.item_dream_strange_chat_left_tv_voice_seconds, chatInfo.getTimeLength() + "\"");
                            // The static voice icon is applied only while the item is not playing;
                            // a playing item keeps whatever background the button last had.
                            if (!chatInfo.isPlayVoice()) {//没播放语音
                                reusableView.setBackgroundRes(R.id.item_dream_strange_chat_tv_voice, R.drawable.dream_strange_chat_left_voice);
                            }
                            break;
                }
                break;
            case TYPE_RIGHT:
                // Mirrors the left branch with the right layout's ids and the right-side icon;
                // other content types leave the views unchanged.
                switch (chatInfo.getContentType()) {
                    case 0://文字
                        reusableView.setGone(R.id.item_dream_strange_chat_right_tv_content, true);
                        reusableView.setGone(R.id.item_dream_strange_chat_right_ll_voice, false);
                        reusableView.setText(R.id.item_dream_strange_chat_right_tv_content, "" + chatInfo.getContent());
                        break;
                    case 1://语音
                        reusableView.setGone(R.id.item_dream_strange_chat_right_tv_content, false);
                        reusableView.setGone(R.id.item_dream_strange_chat_right_ll_voice, true);
                        reusableView.setText(R.id.item_dream_strange_chat_right_tv_voice_seconds, chatInfo.getTimeLength() + "\"");
                        if (!chatInfo.isPlayVoice()) {//没播放语音
                            reusableView.setBackgroundRes(R.id.item_dream_strange_chat_tv_voice, R.drawable.dream_strange_chat_right_voice);
                        }
                        break;
                }
                break;
        }
    }
}
