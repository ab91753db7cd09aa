/*
 * Connects three views of DreamAddFriendActivity. bind stores the content field, the delete icon
 * and the send button in the activity. Debounced clicks on the icon and the button go to
 * onViewClicked with the clicked view, which tells them apart by id. unbind clears all three
 * fields.
 */
package com.qualenia.shuila.ui.dream_circle;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

public class DreamAddFriendActivity$$ViewBinder<T extends DreamAddFriendActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each findRequiredView call fails with its description if the id is missing from the
        // layout; for clickable views the description also names the method.
        view = finder.findRequiredView(source, R.id.dream_add_friend_et_content, "field 'dreamAddFriendEtContent'");
        target.dreamAddFriendEtContent = finder.castView(view, R.id.dream_add_friend_et_content, "field 'dreamAddFriendEtContent'");
        view = finder.findRequiredView(source, R.id.dream_add_friend_iv_del_content, "field 'dreamAddFriendIvDelContent' and method 'onViewClicked'");
        target.dreamAddFriendIvDelContent = finder.castView(view, R.id.dream_add_friend_iv_del_content, "field 'dreamAddFriendIvDelContent'");
        // DebouncingOnClickListener ignores further clicks on any debounced view until the main
        // thread runs the runnable it posts, before onViewClicked applies its own fast-click
        // check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clickedView
            ) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.dream_add_friend_btn_send, "field 'dreamAddFriendBtnSend' and method 'onViewClicked'");
        target.dreamAddFriendBtnSend = finder.castView(view, R.id.dream_add_friend_btn_send, "field 'dreamAddFriendBtnSend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clickedView
            ) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override public void unbind(T target) {
        target.dreamAddFriendEtContent = null;
        target.dreamAddFriendIvDelContent = null;
        target.dreamAddFriendBtnSend = null;
    }
}
