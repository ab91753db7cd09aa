/*
 * Binds friend-list rows with initial-letter section headers. Each row shows its header word only
 * when it differs from the word of the row above, so the data must be grouped by header word. The
 * avatar is either loaded through Picasso or, when it is empty, any pending request is cancelled
 * before the default is shown. The delete icon is hidden on every row.
 */
package com.qualenia.shuila.ui.dream_circle.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.dream_circle.DreamFriendsListInfo;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.TextUtils2;

import java.util.List;

/**
 * @description: 我的好友列表适配器
 */
public class MyFriendsAdapter extends BaseQuickAdapter {
    public MyFriendsAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The constructor's list must hold only InfoBean objects, or this cast throws.
        DreamFriendsListInfo.InfoBean friendInfo = (DreamFriendsListInfo.InfoBean) item;
        bindFriendItem(helper, friendInfo);
    }

    protected void bindFriendItem(BaseViewHolder reusableView, DreamFriendsListInfo.InfoBean friendInfo) {
        MyLog.debug(TAG, "invoke convert");
        //首字母word
        int position = reusableView.getPosition();
        // The holder position just read is later used as an index into getData(), so positions and
        // data indexes must line up, with no extra rows shifting them.
        String word = friendInfo.getHeaderWord();
        reusableView.setText(R.id.my_friends_item_tv_word, word);

        //姓名
        reusableView.setText(R.id.my_friends_item_tv_name, TextUtils2.safeString(friendInfo.getNickName()));
        //头像
        ImageView iv_head = (ImageView) reusableView.itemView.findViewById(R.id.my_friends_item_iv_head);
        if (!StringUtils.isEmpty(friendInfo.getHeadImg())) {//不为空
            Picasso.with(mContext)
                    .load(friendInfo.getHeadImg())
                    .placeholder(R.drawable.chat_rv_list_item_head_user)
                    .into(iv_head);
        } else {
            // Cancels a request still pending from an earlier bind of this recycled view, so a
            // late image can't replace the default.
            Picasso.with(mContext).cancelRequest(iv_head);
            iv_head.setImageResource(R.drawable.chat_rv_list_item_head_user);
        }


        // With header words A, A, B the rows show A, nothing, B; the first row always shows its
        // header.
        if (position == 0) {//第一条
            reusableView.setGone(R.id.my_friends_item_tv_word, true);
        } else {//不是第一条
            List<DreamFriendsListInfo.InfoBean> datas = getData();
            String preWord = datas.get(position - 1).getHeaderWord();
            // word must be non-null here, or equals throws a NullPointerException.
            if (word.equals(preWord)) {
                reusableView.setGone(R.id.my_friends_item_tv_word, false);
            } else {
                reusableView.setGone(R.id.my_friends_item_tv_word, true);
            }
        }

        //删除图标
        reusableView.setGone(R.id.my_friends_item_iv_del, false);
    }
}
