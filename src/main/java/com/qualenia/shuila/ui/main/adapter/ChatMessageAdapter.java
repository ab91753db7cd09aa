/*
 * RecyclerView adapter for a chat history that draws each MessageChatBean as a left or a right
 * bubble, chosen by the message's item type. Right rows also show the user's avatar, loaded with
 * Picasso from a local file or from a URL, with a bundled image as the fallback. Both kinds of row
 * pass through bindTime. It compares each message's timestamp with that of the message before it
 * in the list, and decides from this whether the row shows a time label. Row taps go to an
 * optional OnChatItemClickListener.
 */
package com.qualenia.shuila.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.chat.MessageChatBean;
import com.qualenia.shuila.util.DateUtil;
import com.qualenia.shuila.util.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType. LEFT_TYPE and RIGHT_TYPE are the item-type
     * strings that map to them.
     */
    private final int leftViewType = 0;
    private final int rightViewType = 1;
    public static final String LEFT_TYPE = "L";
    public static final String RIGHT_TYPE = "R";
    private List<MessageChatBean> messages;
    private Context context;
    private ChatMessageAdapter.OnChatItemClickListener listener;
    /**
     * Path or URL of the user's avatar. headFile wraps the same string so the avatar can be loaded
     * as a local file.
     */
    private String headUrl;
    private final File headFile;
    /**
     * When headUrl is non-empty, chooses whether the avatar comes from headFile or from headUrl.
     */
    private boolean useLocalHead;

    public ChatMessageAdapter(Context context, List<MessageChatBean> messages, String headUrl, boolean useLocalHead) {
        this.context = context;
        this.messages = messages;
        this.headUrl = headUrl;
        // new File throws NullPointerException for a null path, so headUrl must be non-null. An
        // empty string is allowed, and it makes right rows show the bundled avatar.
        this.headFile = new File(this.headUrl);
        this.useLocalHead = useLocalHead;
    }

    @Override
    public int getItemViewType(int position) {
        // "L" maps to the left type and "R" to the right type. Any other value, including null,
        // yields -1.
        String itemType = messages.get(position).getItemType();
        boolean b = LEFT_TYPE.equals(itemType);
        if (b) {
            return leftViewType;
        }
        boolean b2 = RIGHT_TYPE.equals(itemType);
        if (b2) {
            return rightViewType;
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only view types 0 and 1 build a holder; for any other type the method returns null.
        switch (viewType) {
            case leftViewType:
                View leftView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_chat_item_left, parent, false);
                holder = new ChatMessageAdapter.LeftViewHolder(leftView);
                break;
            case rightViewType:
                View rightView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_chat_item_right, parent, false);
                holder = new ChatMessageAdapter.RightViewHolder(rightView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MessageChatBean message = messages.get(position);
        // A tap handler is set only when a listener exists at bind time. It reports the position
        // and message captured at that moment.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, position, message);
                }
            });
        }
        String itemType = message.getItemType();
        if (holder instanceof LeftViewHolder) {
            LeftViewHolder viewHolder = (LeftViewHolder) holder;
            bindTime(viewHolder.dateText, position, messages.get(position).getTime());
            viewHolder.contentText.setText(messages.get(position).getContent());

        } else if (holder instanceof RightViewHolder) {
            RightViewHolder viewHolder = (RightViewHolder) holder;
            bindTime(viewHolder.dateText, position, messages.get(position).getTime());
            viewHolder.contentText.setText(messages.get(position).getContent());
            // Avatar source for right rows: an empty headUrl gives the bundled user image.
            // Otherwise useLocalHead chooses the local file or the URL, and either one shows the
            // bundled image as a placeholder while loading.
            if (StringUtils.isEmpty(headUrl)) {
                Picasso.with(context).load(R.drawable.chat_rv_list_item_head_user)
                        .into(viewHolder.headImage);
            } else {
                if (useLocalHead) {
                    if (!StringUtils.isEmpty(headFile.getAbsolutePath())) {
                        Picasso.with(context).load(headFile)
                                .placeholder(R.drawable.chat_rv_list_item_head_user)
                                .into(viewHolder.headImage);
                    }
                } else {
                    if (!StringUtils.isEmpty(headUrl)) {
                        Picasso.with(context).load(headUrl)
                                .placeholder(R.drawable.chat_rv_list_item_head_user)
                                .into(viewHolder.headImage);
                    }
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    public static class LeftViewHolder extends RecyclerView.ViewHolder {
        public TextView contentText;
        public TextView dateText;
        public ImageView robotIcon;

        public LeftViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.chat_item_left_tv_content);
            dateText = (TextView) itemView.findViewById(R.id.chat_item_left_tv_date);
            robotIcon = (ImageView) itemView.findViewById(R.id.chat_item_left_iv_robot_icon);
        }
    }

    public static class RightViewHolder extends RecyclerView.ViewHolder {
        public TextView contentText;
        public TextView dateText;
        public ImageView headImage;

        public RightViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.chat_item_right_tv_date);
            contentText = (TextView) itemView.findViewById(R.id.chat_item_right_tv_content);
            headImage = (ImageView) itemView.findViewById(R.id.chat_item_right_iv_user_head);

        }
    }

    /**
     * The time label is always shown for the first message. For later messages it shows when the
     * hour part of the gap is above 0, or when this message's local date and minute is later than
     * the previous one's. Example: 10:05:50 then 10:06:10 gives minutes 06 - 05 = 1, so shown. 10:05:10 then
     * 10:05:50 gives 0, so hidden.
     */
    private void bindTime(TextView viewById, int position, long time) {
        boolean isInterval = true;
        // If anything in the comparison throws, isInterval keeps its initial true and the label is
        // shown.
        if (position > 0) {
            try {
                long previousTime = this.messages.get(position - 1).getTime();
                long interval = time - previousTime;
                // hours is the hour part of the gap once whole days are removed. A 25-hour gap
                // gives 1, while exactly 24 hours gives 0 and falls through to the date
                // comparison. A negative gap also gives hours of 0 or less and goes to the same
                // comparison.
                long hours = interval % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);
                long mins = interval % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) / (1000 * 60);
                if (hours > 0) {
                    isInterval = true;
                } else {
                    // "yyyyMMddHHmm" yields date and minute, in the default time zone.
                    SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmm");
                    String beginterTime = s.format(new Date(previousTime));
                    String endTime = s.format(new Date(time));
                    // Formatting as yyyyMMddHHmm and parsing the result as a long makes later
                    // minutes compare as larger numbers, even across an hour or day boundary. For
                    // example, 10:59 then 11:00 on the same day gives 1100 - 1059 = 41, so the
                    // label is shown.
                    if (Long.parseLong(endTime) - Long.parseLong(beginterTime) >= 1) {
                        isInterval = true;
                    } else {
                        isInterval = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isInterval) {
            viewById.setVisibility(View.VISIBLE);
            viewById.setText(DateUtil.formatRelativeDateShort(time));
        } else {
            // INVISIBLE rather than GONE keeps the label's space in the layout.
            viewById.setVisibility(View.INVISIBLE);
        }
    }

    public void setOnItemClickListener(ChatMessageAdapter.OnChatItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped row view, the row's position at bind time and its message.
     */
    public interface OnChatItemClickListener {
        void onItemClick(View view, int position, MessageChatBean messageBean);

    }


}
