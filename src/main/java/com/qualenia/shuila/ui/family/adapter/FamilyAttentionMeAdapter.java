/*
 * Renders a two-level reminder list for a family member: date header rows (type 0) whose expansion
 * reveals reminder rows (type 1) beneath them in the same flat data list. convertItem binds each
 * row by view type. Headers format the date, show an expand arrow and toggle expand/collapse on
 * tap. Reminder rows show either text or a voice clip, an add icon controlled by addMode, and a
 * divider whose visibility depends on the group's last reminder. Child view clicks are registered
 * here and handled by the hosting fragment's listeners.
 */
package com.qualenia.shuila.ui.family.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.family.FamilyAttentionItemLevel0Bean;
import com.qualenia.shuila.bean.family.FamilyAttentionItemLevel1Bean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.util.TextUtils2;

import java.util.List;

public class FamilyAttentionMeAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Both view-type values are final and set from constants, so they are constant variables and
     * can serve as case labels in convertItem's switch.
     */
    public final int typeLevel0 = 0;
    public final int typeLevel1 = 1;

    /**
     * Holds the content of the last child of the group bound or looked up most recently. Level-1
     * binds compare against it to decide whether to hide the divider line.
     */
    private String lastRemindContent = "";
    /**
     * Selects the add-icon drawable and which reminder types show it. Only 0 and 1 are handled; it
     * defaults to 0 until setAddMode is called.
     */
    private int addMode;

    /**
     * Every bind from the base adapter goes straight to convertItem.
     */
    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        convertItem(helper, item);
    }

    public FamilyAttentionMeAdapter(List data) {
        super(data);
        addItemType(typeLevel0, R.layout.item_family_attention_me_level0);
        addItemType(typeLevel1, R.layout.item_family_attention_me_level1);
    }

    /**
     * Views are recycled between rows, so each branch sets the visibility of every view it uses
     * rather than relying on defaults.
     */
    protected void convertItem(final BaseViewHolder holder, final MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case typeLevel0:
                final FamilyAttentionItemLevel0Bean groupBean = (FamilyAttentionItemLevel0Bean) item;
                int currentItemChildSize = groupBean.getSubItems().size();
                // Assumes the group has at least one child; with zero children this would ask for
                // index -1.
                lastRemindContent = groupBean.getSubItem(currentItemChildSize - 1).getRemindContent();
                MyLog.log(TAG, "currentItemChildSize:" + currentItemChildSize + " position:" + holder.getPosition());

                String date = groupBean.getCurDate();
                // A value with exactly three dash-separated parts X-Y-Z becomes X年Y月Z日; any other
                // shape is shown unchanged.
                String[] dateArr = date.split("-");
                StringBuilder builder1 = new StringBuilder();
                if (dateArr.length == 3) {
                    builder1.append(dateArr[0] + "年");
                    builder1.append(dateArr[1] + "月");
                    builder1.append(dateArr[2] + "日");
                } else {
                    builder1.append(date);
                }
                holder.setText(R.id.item_family_attention_me_level0_tv_date, builder1.toString());
                // The arrow follows the bean's expanded flag so a recycled header shows the right
                // direction.
                holder.setBackgroundRes(R.id.item_family_attention_me_level0_iv_triangle, groupBean.isExpanded() ? R.drawable.sleep_custom_music_down : R.drawable.sleep_custom_music_up);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //  如果0级条目的删除按钮显示(正在编辑状态),0级条目不展开不收起
                        ImageView delIvLevel0 = (ImageView) holder.itemView.findViewById(R.id.item_family_attention_me_level0_child_iv_del);
                        // A visible delete icon means the header is in edit state, so a tap only
                        // leaves edit state and does not expand or collapse.
                        if (delIvLevel0.getVisibility() == View.VISIBLE) {
                            delIvLevel0.setVisibility(View.GONE);
                        } else {
                            // The position is read at click time, not captured at bind time,
                            // because expanding or collapsing other groups shifts positions.
                            int pos = holder.getAdapterPosition();
                            if (groupBean.isExpanded()) {
                                FamilyAttentionMeAdapter.this.collapse(pos);
                                holder.setBackgroundRes(R.id.item_family_attention_me_level0_iv_triangle, R.drawable.sleep_custom_music_up);
                            } else {
                                holder.setBackgroundRes(R.id.item_family_attention_me_level0_iv_triangle, R.drawable.sleep_custom_music_down);
                                FamilyAttentionMeAdapter.this.expand(pos);
                            }
                        }
                    }
                });

                holder.addOnClickListener(R.id.item_family_attention_me_level0_child_iv_del);
                // setGone(id, false) makes the view GONE, so every bind puts the header back out
                // of edit state.
                holder.setGone(R.id.item_family_attention_me_level0_child_iv_del, false);
                break;
            case typeLevel1:
                FamilyAttentionItemLevel1Bean levelBean = (FamilyAttentionItemLevel1Bean) item;
                int remindType = levelBean.getRemindType();

                // Type 0 is text: the voice block is hidden and the content text shown. Other
                // types match neither branch and keep the recycled visibility.
                if (remindType == 0) {
                    holder.setGone(R.id.item_family_attention_me_level1_child_ll_voice, false);
                    holder.setGone(R.id.item_family_attention_me_level1_child_tv_content, true);
                    holder.setText(R.id.item_family_attention_me_level1_child_tv_content, TextUtils2.toDisplayText(levelBean.getRemindContent()));
                } else if (remindType == 1) {
                    holder.setGone(R.id.item_family_attention_me_level1_child_ll_voice, true);
                    holder.setGone(R.id.item_family_attention_me_level1_child_tv_content, false);
                    // A length of 12 is shown as 12" next to the voice icon.
                    holder.setText(R.id.item_family_attention_me_level1_child_tv_voice_lengt, levelBean.getTimeLength() + "\"");
                    // 语音未在播放时显示静态图标
                    if (!((FamilyAttentionItemLevel1Bean) item).isPlayVoice()) {
                        holder.setBackgroundRes(R.id.item_family_attention_me_level1_child_tv_voice, R.drawable.dream_strange_chat_left_voice);
                    }
                }

                // 根据模式设置加号图标及显示
                if (addMode == 0) {
                    holder.setImageResource(R.id.item_family_attention_me_level1_child_iv_add, R.drawable.family_attention_add2);
                    if (remindType == 0) {
                        holder.setGone(R.id.item_family_attention_me_level1_child_iv_add, false);
                    } else if (remindType == 1) {
                        holder.setGone(R.id.item_family_attention_me_level1_child_iv_add, false);
                    }
                } else if (addMode == 1) {
                    holder.setImageResource(R.id.item_family_attention_me_level1_child_iv_add, R.drawable.family_attention_add);
                    if (remindType == 0) {
                        holder.setGone(R.id.item_family_attention_me_level1_child_iv_add, false);
                    } else if (remindType == 1) {
                        holder.setGone(R.id.item_family_attention_me_level1_child_iv_add, true);
                    }
                }

                // These registrations route taps and long presses on the child views to the
                // fragment's child click and child long click listeners.
                holder.addOnClickListener(R.id.item_family_attention_me_level1_child_ll_voice);
                holder.addOnClickListener(R.id.item_family_attention_me_level1_child_iv_add);
                holder.addOnLongClickListener(R.id.item_family_attention_me_level1_child_ll_voice);
                holder.addOnClickListener(R.id.item_family_attention_me_level1_child_iv_del);
                
                // The reminder's delete icon is reset to hidden on every bind, ending any edit
                // state after a rebind.
                holder.setGone(R.id.item_family_attention_me_level1_child_iv_del,false);

                // Recomputed per row because rows from different groups are bound in any order, so
                // the value left by the last header bind may belong to another group.
                lastRemindContent = lastContentOfGroup(item);
                // The comparison is by content, so any child whose text equals the last child's
                // also hides the divider, not only the last row.
                if (levelBean.getRemindContent().equals(lastRemindContent)) {
                    holder.setGone(R.id.item_family_attention_me_level1_view_line, false);
                } else {
                    holder.setGone(R.id.item_family_attention_me_level1_view_line, true);
                }

                break;
        }
    }

    /**
     * Finds the group owning the given child and returns the content of that group's last child,
     * relying on children sitting below their header in the flat list.
     */
    private String lastContentOfGroup(MultiItemEntity child) {
        List<MultiItemEntity> data = getData();
        int i = data.size() - 1;
        // Walks back from the end comparing by reference; if the child is absent, i ends at -1.
        while (i >= 0 && data.get(i) != child) {
            i--;
        }
        // Continues upward from the child's row to the nearest header, which is its owning group.
        for (; i >= 0; i--) {
            if (data.get(i) instanceof FamilyAttentionItemLevel0Bean) {
                FamilyAttentionItemLevel0Bean group = (FamilyAttentionItemLevel0Bean) data.get(i);
                return group.getSubItem(group.getSubItems().size() - 1).getRemindContent();
            }
        }
        // Reached only when the child or a header above it is not found, leaving the previous
        // value in use.
        return lastRemindContent;
    }

    /**
     * Takes effect on the next bind of each reminder row; callers need a notify or rebind to
     * refresh rows already shown.
     */
    public void setAddMode(int mode) {
        addMode = mode;
    }
}
