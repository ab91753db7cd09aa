/*
 * Binds each history-post item into a list row: BaseQuickAdapter calls convert once per row, and
 * convert casts the raw item to the post bean and passes it to convertHistoryWords. That method
 * hides the delete icon and fills the view count on every row. It then picks the layout from the
 * post type: type 0 shows a text line and type 1 shows the voice block. Any other type leaves
 * those two views as the recycled row last had them.
 */
package com.qualenia.shuila.ui.account.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.account.HistoryWordsInfo;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.util.TextUtils2;

import java.util.List;

/**
 * 历史言论适配器
 */

public class HistoryWordsAdapter extends BaseQuickAdapter {

    public HistoryWordsAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The list must hold only this bean type; any other element makes this cast throw
        // ClassCastException when the row is bound.
        convertHistoryWords(helper, (HistoryWordsInfo.InfoBean.DreamCricleListBean) item);
    }

    protected void convertHistoryWords(final BaseViewHolder helper, final HistoryWordsInfo.InfoBean.DreamCricleListBean data) {
        MyLog.info(TAG, "convert,position," + helper.getPosition());
        int type = data.getType();
        helper.setGone(R.id.my_home_item_iv_del, false);
        // The count comes first and the localized suffix is appended with no separator in between.
        helper.setText(R.id.my_home_item_tv_visit_count, data.getSeeNum() + mContext.getResources().getString(R.string.my_home_visit_count));
        switch (type) {
            case 0:
                helper.setGone(R.id.my_home_item_ll_voice, false);
                helper.setVisible(R.id.my_home_item_tv_history_words, true);
                //内容
                String themeText = TextUtils2.toDisplayText(data.getTheme());
                // Text posts put the time and the theme into one TextView, separated by a tab,
                // whereas voice posts show the time in a view of its own.
                helper.setText(R.id.my_home_item_tv_history_words,  data.getCreateTime() +"\t"+ themeText);
                break;

            case 1: //语音

                helper.setVisible(R.id.my_home_item_ll_voice, true);
                helper.setGone(R.id.my_home_item_tv_history_words, false);

                helper.setText(R.id.my_home_item_tv_time_length, data.getTimeLength() + "'");
                String nTime = data.getCreateTime();
                helper.setText(R.id.my_home_item_tv_time, nTime);

                // Only an item that is not playing resets the voice icon to the idle drawable; a
                // playing item's row keeps its current background.
                if (!data.isPlayVoice()) {
                    helper.setBackgroundRes(R.id.my_home_item_iv_voice, R.drawable.dream_strange_chat_left_voice);
                }
                break;

            default:
                break;
        }

    }
}
