/*
 * Binds friend-request items into list rows: convert casts each item to the request bean, and
 * convertFriendApply fills the name, the request message, the avatar and the state button. Clicks
 * on the state button are registered through addOnClickListener, so they arrive through
 * BaseQuickAdapter's item-child click callback rather than being handled in this class.
 */
package com.qualenia.shuila.ui.account.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.dream_circle.DreamFriendsListInfo;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.TextUtils2;

import java.util.List;

/**
 * 新朋友申请列表适配器
 */

public class NewFriendsApplyAdapter extends BaseQuickAdapter {
    public NewFriendsApplyAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The list must hold only this bean type, or the cast throws ClassCastException when the
        // row is bound.
        convertFriendApply(helper, (DreamFriendsListInfo.InfoBean) item);
    }

    protected void convertFriendApply(BaseViewHolder helper, DreamFriendsListInfo.InfoBean data) {
        helper.setText(R.id.new_friends_apply_tv_name, TextUtils2.toDisplayText(data.getNickName()));
        helper.setText(R.id.new_friends_apply_tv_apply_words, TextUtils2.toDisplayText(data.getApplyDescribe()));
        helper.addOnClickListener(R.id.new_friends_apply_btn_apply_state);
        ImageView portrait = (ImageView) helper.itemView.findViewById(R.id.new_friends_apply_iv_head);
        String strResUrl = data.getHeadImg();
        // With an empty head URL the portrait view shows the default head image.
        if (!StringUtils.isEmpty(strResUrl)) {
            // Picasso shows the default head as a placeholder while the URL loads.
            Picasso.with(mContext).load(strResUrl).placeholder(R.drawable.chat_rv_list_item_head_user).into(portrait);
        } else {
            // Cancelling first stops a load that was started earlier for this recycled view from
            // landing on the row after the default head has been set.
            Picasso.with(mContext).cancelRequest(portrait);
            portrait.setImageResource(R.drawable.chat_rv_list_item_head_user);
        }
        int nState = data.getApplyStatus();
        // Status 0 shows the agree label and style, and status 1 shows the already-added ones. Any
        // other value leaves the button text and background from the row's previous binding.
        if (nState == 0) {
            helper.setText(R.id.new_friends_apply_btn_apply_state, mContext.getResources().getString(R.string.new_friends_apply_agree));
            helper.setBackgroundRes(R.id.new_friends_apply_btn_apply_state, R.drawable.new_friends_apply_agree);
        } else if (nState == 1) {
            helper.setText(R.id.new_friends_apply_btn_apply_state, mContext.getResources().getString(R.string.new_friends_apply_has_add));
            helper.setBackgroundRes(R.id.new_friends_apply_btn_apply_state, R.drawable.new_friends_apply_added);
        }
    }
}
