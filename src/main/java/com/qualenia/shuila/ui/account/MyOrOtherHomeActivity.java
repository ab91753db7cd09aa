/*
 * Shows a user's home page in one of two modes chosen by an intent extra: the signed-in user's own
 * page, or another user's page. In either mode it asks PhotoPresenter for profile data and for the
 * first page of posts. The presenter answers through the PhotoView callbacks, which fill the
 * header views and append posts to historyWords. historyWords is the list the history adapter
 * displays. Posts load more pages as the list scrolls, play voice posts on tap, and can be deleted
 * after a long press. The own-page mode also lets the background picture be replaced through a
 * camera or album flow driven by onActivityResult.
 */
package com.qualenia.shuila.ui.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.squareup.picasso.Picasso;
import com.qualenia.shuila.R;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.media.MusicPlayer;
import com.qualenia.shuila.mvp.profile.PhotoPresenter;
import com.qualenia.shuila.mvp.profile.PhotoView;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.bean.account.HistoryWordsInfo;
import com.qualenia.shuila.bean.account.UserBaseNewInfo;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.ui.account.adapter.HistoryWordsAdapter;
import com.qualenia.shuila.ui.account.adapter.MyLayoutManager;
import com.qualenia.shuila.ui.base.BaseNewActivity;
import com.qualenia.shuila.ui.dream_circle.DreamFriendChatActivity;
import com.qualenia.shuila.util.DateUtil;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.TextUtils2;
import com.qualenia.shuila.util.a.StatusBarUtil;
import com.qualenia.shuila.view.DividerItemDecoration2;
import com.qualenia.shuila.view.loadmore.LoadMoreView;
import com.qualenia.shuila.view.dialog.DialogBuilder;
import com.qualenia.shuila.view.dialog.ViewClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的个人主页
 */
public class MyOrOtherHomeActivity extends BaseNewActivity implements PhotoView {

    /**
     * 我的个人主页
     */
    public static final String BUNDLE_VALUE_ME = "bundle_value_me";
    /**
     * 他人的个人主页
     */
    public static final String BUNDLE_VALUE_OTHER = "bundle_value_other";
    /**
     * Intent extra key whose value must be BUNDLE_VALUE_ME or BUNDLE_VALUE_OTHER. initData2
     * switches on it to pick the page mode.
     */
    public static final String BUNDLE_KEY_MY_HOME_ACTIVITY = "bundle_key_my_home_activity";
    /**
     * Intent extra key for the viewed user's id. It is read in both modes, but requests use it
     * only in the other-user mode.
     */
    public static final String KEY_OTHER_USER_ID = "other_user_id";
    /**
     * Number of posts requested per page, passed to every getDreamCircleList call.
     */
    private static final int PAGE_SIZE = 20;
    @Bind(R.id.my_home_bar_layout)
    AppBarLayout my_home_bar_layout;

    @Bind(R.id.my_home_nest_scrollview)
    NestedScrollView my_home_nest_scrollview;

    @Bind(R.id.my_home_iv_personal)
    ImageView myHomeIvPersonal;
    @Bind(R.id.my_home_iv_head_icon)
    ImageView myHomeIvHeadIcon;
    //    个性签名
    @Bind(R.id.my_home_tv_my_signature)
    TextView myHomeTvMySignature;
    @Bind(R.id.my_home_iv_user_sex)
    ImageView myHomeIvUserSex;

    @Bind(R.id.my_home_tv_age)
    TextView myHomeTvAge;
    @Bind(R.id.my_home_tv_address)
    TextView myHomeTvAddress;
    @Bind(R.id.my_home_tv_occupation)
    TextView myHomeTvOccupation;
    @Bind(R.id.my_home_rv_history_words)
    RecyclerView myHomeRvHistoryWords;
    @Bind(R.id.my_home_tv_nick_name)
    TextView my_home_tv_nick_name;
    //    原始用户名
    @Bind(R.id.my_home_tv_phone)
    TextView my_home_tv_phone;
    @Bind(R.id.my_home_tv_chat)
    TextView my_home_tv_chat;
    @Bind(R.id.my_home_ll_root)
    LinearLayout my_home_ll_root;
    //    用户的基本信息
    @Bind(R.id.my_home_ll_base_info)
    LinearLayout my_home_rl_nick;
    @Bind(R.id.my_home_rv_empty)
    TextView my_home_rv_empty;
    /**
     * Set only by showOthersHomePage. It stays null until the other user's profile arrives, so a
     * chat click before then passes null in the bundle.
     */
    private UserBaseNewInfo.InfoBean otherUserInfo;
    /**
     * Holds the picture most recently delivered by showBitmap. While it is non-null, showUserInfo
     * skips loading the server background so the locally chosen picture is not replaced.
     */
    private Bitmap avatarBitmap;
    private PhotoPresenter photoPresenter;
    /**
     * Remembers whether the last chooser pick was the camera (true) or the album (false).
     * onActivityResult reuses it to reopen the same source.
     */
    private boolean isTakePhoto;
    private MyLayoutManager myLayoutManager;
    private HistoryWordsAdapter historyAdapter;
    private String homeType;
    private int pageSize;
    /**
     * Total page count reported by the last showDreamCircleList. The load-more listener compares
     * pageIndex against it to decide whether another page exists.
     */
    private int totalPage;
    private int lastPosition;
    private String otherUserId;
    /**
     * Owned by the activity but handed to the adapter as its backing data. Appends, removals and
     * the adapter's item positions therefore all refer to this one list.
     */
    private List<HistoryWordsInfo.InfoBean.DreamCricleListBean> historyWords = new ArrayList<>();
    /**
     * 1-based page number. It is incremented before each load-more request and is rolled back
     * when that request fails.
     */
    private int pageIndex = 1;

    @Override
    public void initParams() {
        // The layout must be set before ButterKnife.bind, because binding looks each annotated
        // view up in that layout and fails for any missing one.
        setContentView(R.layout.activity_my_home);
        ButterKnife.bind(this);
        photoPresenter = new PhotoPresenter(this);
        // Attaching registers this activity as the presenter's view, so later presenter results
        // arrive through the PhotoView methods below.
        photoPresenter.attachView(this);
    }

    @Override
    public void initListener() {
//        透明状态栏
        StatusBarUtil.setTransparent(my_home_ll_root,
                this, titleBarLayout);
    }

    /**
     * Reads the mode and user id, issues the first profile and page-1 post requests, then builds
     * the post list with its click, long-press, load-more and scroll handlers. Responses arrive
     * later through showUserInfo or showOthersHomePage and showDreamCircleList. homeType must be
     * non-null, because a switch on a null String throws NullPointerException.
     */
    @Override
    public void initData2() {
        MyLog.debug(logTag, "initData1() ");
        titleView.setText(getResString(R.string.my_home_title));
//        获取传递过来的用户的id
        Bundle intentExtras = getIntent().getExtras();
        homeType = intentExtras.getString(MyOrOtherHomeActivity.BUNDLE_KEY_MY_HOME_ACTIVITY);
        otherUserId = intentExtras.getString(MyOrOtherHomeActivity.KEY_OTHER_USER_ID);

        // Any value other than the two constants matches no case. Then no profile or post request
        // is sent, but the list is still set up below.
        switch (homeType) {
            case BUNDLE_VALUE_ME:
//                我的个人主页，没有 聊天室的按钮
                setViewVisibleOrGone(my_home_tv_chat,false);
//                顺便在本页面，编辑用户信息
                myHomeIvUserSex.setClickable(true);
                // Own-page mode makes the four profile fields clickable. onViewClicked then opens
                // the profile editor for each of them.
                myHomeTvAge.setClickable(true);
                myHomeTvAddress.setClickable(true);
                myHomeTvOccupation.setClickable(true);
//                getUserInfo
                photoPresenter.getUserInfo(logTag);
//                myDreamCircle
                photoPresenter.getDreamCircleList(logTag, true,
                        PrefsHolder.getInstance().getUid(), pageIndex, PAGE_SIZE, new PhotoPresenter.PhotoOperationCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
                // Only the own page gets this long press, so only the owner can start replacing
                // the background picture.
                myHomeIvPersonal.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        showPhotoChooser();
                        // Returning false reports the long press as not consumed, so other
                        // handlers on the view may still react.
                        return false;
                    }
                });
                break;
            // The other-user mode shows the chat button and turns off editing clicks. It loads the
            // profile by otherUserId instead of the signed-in uid.
            case BUNDLE_VALUE_OTHER:
//                设置按钮可见
                setViewVisibleOrGone(my_home_tv_chat,true);
                my_home_tv_chat.setText("@ta");
//                设置编辑用户信息按钮不可点击
                myHomeIvUserSex.setClickable(false);
                myHomeTvAge.setClickable(false);
                myHomeTvAddress.setClickable(false);
                myHomeTvOccupation.setClickable(false);

//                别人的home page
                photoPresenter.getOthersHomePageInfo(logTag, otherUserId);
//                getOtherDreamCircle
                photoPresenter.getDreamCircleList(logTag, true, otherUserId, pageIndex, PAGE_SIZE, new PhotoPresenter.PhotoOperationCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailure() {

                            }
                        });
//                禁止掉，不给修改个人 图片了

                break;
        }

//        添加布局管理器

        myLayoutManager = new MyLayoutManager(this);
        // The adapter is bound below to this RecyclerView, so the layout manager must be set
        // before load-more or scroll checks can query visible positions.
        myHomeRvHistoryWords.setLayoutManager(myLayoutManager);
        myHomeRvHistoryWords.addItemDecoration(new DividerItemDecoration2(this, LinearLayoutManager.VERTICAL));

        // The adapter receives historyWords itself, so later changes to that list show after a
        // notify call.
        historyAdapter = new HistoryWordsAdapter(R.layout.item_my_home_history_words, historyWords);
        historyAdapter.bindToRecyclerView(myHomeRvHistoryWords);
        historyAdapter.openLoadAnimation();
        // The empty view appears while historyWords has no items, for example before the first
        // page has arrived.
        historyAdapter.setEmptyView(R.layout.item_sleep_music_info_empty);
//                adapter item的点击事件,如果，要播放，那么语音播放动画
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // A tap hides an open delete icon if one is showing; otherwise a type 1 post plays its
            // voice. Either way, the tapped item is first marked as playing and all other items
            // are unmarked.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                List<HistoryWordsInfo.InfoBean.DreamCricleListBean> data = adapter.getData();
                // Only rows other than the tapped one are refreshed, so the tapped row's own
                // views, including the animation started below, are not rebound here.
                for (int index = 0; index < data.size(); index++) {

                    HistoryWordsInfo.InfoBean.DreamCricleListBean tempTheme = data.get(index);

                    if (index != position) {

                        tempTheme.setPlayVoice(false);
                        adapter.notifyItemChanged(index);
                    } else {
                        tempTheme.setPlayVoice(true);
                    }
                }

                HistoryWordsInfo.InfoBean.DreamCricleListBean dreamCricleListBean = (HistoryWordsInfo.InfoBean.DreamCricleListBean) adapter.getData().get(position);
                int voiceType = dreamCricleListBean.getType();
                ImageView iv_del = (ImageView) view.findViewById(R.id.my_home_item_iv_del);
                // A visible delete icon means the row is in delete mode after a long press. A tap
                // then only closes that mode and does not play anything.
                if (iv_del.getVisibility() == View.VISIBLE) {
                    setViewVisibleOrGone(iv_del, false);
                } else if (1 == voiceType) {
                    MyLog.debug(logTag, "onclick," + dreamCricleListBean.getTheme());
                    final ImageView strangeChatLeft = (ImageView) view.findViewById(R.id.my_home_item_iv_voice);
                    if (strangeChatLeft != null) {
                        strangeChatLeft.setBackgroundResource(R.drawable.dream_strange_chat_left_voice);
                    }
                    // The animated drawable replaces the static icon, and starting it runs the
                    // playing animation until the completion callback restores the static icon.
                    strangeChatLeft.setBackgroundResource(R.drawable.wechat_play_anim_left);//设置播放动画

                    ((AnimationDrawable) strangeChatLeft.getBackground()).start();

                    // getTheme supplies the audio source passed to MusicPlayer for a voice post.
                    // The same field is logged as text just above.
                    MusicPlayer.getInstance().play(dreamCricleListBean.getTheme(), new MusicPlayer.PlayCallback() {
                        @Override
                        public void onPlayCompleted(MediaPlayer mp) {
                            strangeChatLeft.setBackgroundResource(R.drawable.dream_strange_chat_left_voice);
                        }
                    });

                }

            }
        });
//        长按，删除item
        historyAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            // A long press reveals the row's delete icon and wires it to delete the post at the
            // pressed position. Returning true consumes the press, so the tap handler does not
            // also fire.
            @Override
            public boolean onItemLongClick(final BaseQuickAdapter adapter, View view, final int position) {
                ImageView iv_del = (ImageView) view.findViewById(R.id.my_home_item_iv_del);
                setViewVisibleOrGone(iv_del, true);
                iv_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is the one captured at long-press time. After a successful
                        // delete, showDeleteSuccess removes that same index from historyWords.
                        HistoryWordsInfo.InfoBean.DreamCricleListBean listBean = (HistoryWordsInfo.InfoBean.DreamCricleListBean) adapter.getData().get(position);
                        // Type 0 is a text post and is deleted with an empty object key. Type 1 is
                        // a voice post and also passes its object key. Any other type sends no
                        // request.
                        switch (listBean.getType()) {
                            case 0://文字
//                                dreamCircleId, dreamCircleType 类型 0文字 1语音;
                                photoPresenter.deleteDreamCircle(logTag, position, listBean.getDreamCircleId(), "", 0);
                                break;
                            case 1://语音
                                photoPresenter.deleteDreamCircle(logTag, position, listBean.getDreamCircleId(), listBean.getObjectKey(), 1);
                                break;
                        }
                    }
                });
                return true;
            }
        });


//        上下拉的监听
        historyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                MyLog.debug(logTag, "onLoadMoreRequested");
                // More pages exist only while pageIndex is below totalPage. For example, with
                // totalPage 3 and pageIndex 1, page 2 is requested, then page 3, and after that
                // loadMoreEnd marks the list finished.
                if (pageIndex < totalPage) {
                    switch (homeType) {
                        case BUNDLE_VALUE_ME:
                            // ++pageIndex advances the page before the request is sent. The
                            // onFailure branch undoes that advance.
                            photoPresenter.getDreamCircleList(logTag, false, PrefsHolder.getInstance().getUid(),
                                    ++pageIndex, PAGE_SIZE, new PhotoPresenter.PhotoOperationCallback() {
                                        @Override
                                        public void onSuccess() {
                                            // Presenter callbacks may arrive off the main thread,
                                            // so adapter state is changed only inside
                                            // runOnUiThread.
                                            UiThreadHelper.runOnUiThread(MyOrOtherHomeActivity.this, new UiThreadHelper.Action() {
                                                @Override
                                                public void invoke() {
                                                    MyLog.debug(logTag, "BUNDLE_KEY_VALUE_ME onLoadDataSuccess()");
                                                    historyAdapter.loadMoreComplete();
                                                    // After each successful page, load-more is switched
                                                    // off. The NestedScrollView listener below turns it
                                                    // back on once the last item scrolls into view.
                                                    historyAdapter.setEnableLoadMore(false);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailure() {
                                            UiThreadHelper.runOnUiThread(MyOrOtherHomeActivity.this, new UiThreadHelper.Action() {
                                                @Override
                                                public void invoke() {
                                                    MyLog.debug(logTag, "BUNDLE_KEY_VALUE_ME onLoadDataFailure()");
                                                    // A failed page rolls pageIndex back, so the next
                                                    // attempt asks for the same page again.
                                                    pageIndex--;
                                                    historyAdapter.loadMoreFail();
                                                    // Load-more is disabled after a failure too. The
                                                    // next scroll to the last item re-enables it and
                                                    // retries the same page, because pageIndex was
                                                    // rolled back.
                                                    historyAdapter.setEnableLoadMore(false);
                                                }
                                            });
                                        }
                                    });
                            break;
                        case BUNDLE_VALUE_OTHER:
                            photoPresenter.getDreamCircleList(logTag, false, otherUserId,
                                    ++pageIndex, PAGE_SIZE, new PhotoPresenter.PhotoOperationCallback() {
                                        @Override
                                        public void onSuccess() {
                                            UiThreadHelper.runOnUiThread(MyOrOtherHomeActivity.this, new UiThreadHelper.Action() {
                                                @Override
                                                public void invoke() {
                                                    MyLog.debug(logTag, "BUNDLE_KEY_VALUE_OTHER onLoadDataSuccess()");
                                                    historyAdapter.loadMoreComplete();
                                                    historyAdapter.setEnableLoadMore(false);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailure() {
                                            UiThreadHelper.runOnUiThread(MyOrOtherHomeActivity.this, new UiThreadHelper.Action() {
                                                @Override
                                                public void invoke() {
                                                    MyLog.debug(logTag, "BUNDLE_KEY_VALUE_OTHER onLoadDataFailure()");
                                                    // Same rollback as in the own-page branch, so the
                                                    // next attempt asks for the same page.
                                                    pageIndex--;

                                                    historyAdapter.loadMoreFail();
                                                    historyAdapter.setEnableLoadMore(false);
                                                }
                                            });
                                        }
                                    });
                            break;
                    }
                } else {
                    // No page remains, so the adapter shows its end state and stops asking for
                    // more.
                    historyAdapter.loadMoreEnd();

                }

            }
        }, myHomeRvHistoryWords);
        historyAdapter.setLoadMoreView(new LoadMoreView());
        myHomeRvHistoryWords.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                MyLog.debug(logTag, "onScrollStateChanged===");
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // This stops load-more when the shown items do not fill the RecyclerView's height.
        historyAdapter.disableLoadMoreIfNotFullPage();
        // The list sits inside a NestedScrollView, so the outer scroll position decides when to
        // reload. Load-more is re-enabled when the last visible position equals the last index of
        // historyWords.
        my_home_nest_scrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                MyLog.debug(logTag, "onScrollChange");
                RecyclerView.LayoutManager layoutManager = myHomeRvHistoryWords.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
//                    linearLayoutManager当前屏幕，最后一项的脚标
                    int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    if (lastVisibleItemPosition == historyWords.size() - 1) {
                        MyLog.debug(logTag, "lastVisibleItemPosition:" + lastVisibleItemPosition);
                        historyAdapter.setEnableLoadMore(true);
                    }
                }
            }
        });

    }

    /**
     * Sizes the post list to fill the space left under the title bar and the base-info block, less
     * 240dp. The list is stretched to that height when it is shorter, and set to MATCH_PARENT
     * otherwise.
     */
    private void adjustRecycleViewHeight() {
//        计算我的个人信息的View 高度
        ScreenUtils.measureView(titleBarLayout);
        int titleMeasuredHeight = titleBarLayout.getMeasuredHeight();
        MyLog.debug(logTag, "titleMeasuredHeight," + titleMeasuredHeight);
        ScreenUtils.measureView(my_home_rl_nick);
        int rnMeasuredHeight = my_home_rl_nick.getMeasuredHeight();
        MyLog.debug(logTag, "rl_nick," + rnMeasuredHeight);
        // For example, a 1920px screen, a 150px title bar, a 400px info block and 240dp at density
        // 3 (720px) give 1920-150-400-720 = 650px.
        int recycleViewHeight = ScreenUtils.getScreenHeight(this) - titleMeasuredHeight - rnMeasuredHeight - ScreenUtils.dp2px(this, 240.0F);
        MyLog.debug(logTag, "recycleViewHeight," + recycleViewHeight);
        ScreenUtils.measureView(myHomeRvHistoryWords);
        int measuredHeight = myHomeRvHistoryWords.getMeasuredHeight();
        // measureView runs first so getMeasuredHeight reflects the list's current content rather
        // than zero.
        if (measuredHeight < recycleViewHeight) {
            ViewGroup.LayoutParams layoutParams = myHomeRvHistoryWords.getLayoutParams();
            layoutParams.height = recycleViewHeight;
            myHomeRvHistoryWords.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = myHomeRvHistoryWords.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            myHomeRvHistoryWords.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void refreshData() {

    }

    /**
     * Offers camera (positive button) or album (negative button). Each button stores the choice in
     * isTakePhoto before asking the presenter to start that source.
     */
    private void showPhotoChooser() {
        new DialogBuilder(this)
                .setCancelable(true)
                .setLayout(R.layout.dialog_general_new)
                .setViewVisible(R.id.dialog_general_new_tv_prompt, false)
                .setText(R.id.dialog_general_new_tv_title, getResString(R.string.my_home_change_pic_dialog_title))
                .setText(R.id.dialog_general_new_btn_positive, getResString(R.string.my_home_change_pic_dialog_take_photo))
                .setText(R.id.dialog_general_new_btn_negative, getResString(R.string.my_home_change_pic_dialog_album))
                .setOnClickListener(R.id.dialog_general_new_btn_positive, new ViewClickListener() {
                    @Override
                    public void onClick(View v) {
                        isTakePhoto = true;
                        photoPresenter.chooseImageSource(isTakePhoto);

                    }
                })
                .setOnClickListener(R.id.dialog_general_new_btn_negative, new ViewClickListener() {
                    @Override
                    public void onClick(View v) {
                        isTakePhoto = false;
                        photoPresenter.chooseImageSource(isTakePhoto);
                    }
                })
                .setWidth((int) (ScreenUtils.getScreenWidth(this) * 0.7))
                .setFragmentManager(getSupportFragmentManager())
                .build()
                .show();
    }

    @Override
    public void startLoading() {
        showLoadingDialog(getResString(R.string.general_dialog_loading));
    }

    @Override
    public void hideLoading2() {

    }

    @Override
    public void showPermissionDenied() {
        showToast(getResString(R.string.user_info_get_pic_error_no_write_permission));
    }

    @Override
    public void showLoadError(String error) {
        showMessage2(error);
    }

    /**
     * Receives the chosen picture and switches to the main thread. There it is stored in
     * avatarBitmap, shown as the background and uploaded.
     */
    @Override
    public void showBitmap(final Bitmap bitmap) {
        UiThreadHelper.runOnUiThread(MyOrOtherHomeActivity.this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                MyLog.debug(logTag, "set_bitmap_user_head_success");
                avatarBitmap = bitmap;
                myHomeIvPersonal.setImageBitmap(avatarBitmap);
                // The upload starts only after the picture is shown and stored, so showUserInfo
                // will no longer overwrite it with the server image.
                photoPresenter.uploadHeadIcon();
            }
        });
    }

    @Override
    public void showUploadError(String error) {
        showMessage2(error);
    }

    @Override
    public void showLoading3() {

    }

    @Override
    public void showUploadedImage(final String imgUrl) {
        MyLog.debug(logTag, "onUploadHeadFinalSuccessful");
        UiThreadHelper.runOnUiThread(MyOrOtherHomeActivity.this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {

            }
        });
    }

    /**
     * Despite its name, this receives a url and passes it to uploadAvatar with type 1, which
     * continues the picture-upload flow on the main thread.
     */
    @Override
    public void showMessage(final String url) {
        UiThreadHelper.runOnUiThread(MyOrOtherHomeActivity.this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
//        uploadImg
                photoPresenter.uploadAvatar(logTag, url, 1);
            }
        });
    }

    @Override
    public void showImageUrl(String url) {
        showMessage2(url);
    }

    /**
     * Server responses in SMSBean form go to the base class's handleServerError.
     */
    @Override
    public void showResult(SMSBean bean) {
        handleServerError(bean);
    }

    @Override
    public void showFailure(String message) {
        showMessage2(message);
    }

    /**
     * Called for every page, including the first. Each call appends the page's posts to
     * historyWords rather than replacing them.
     */
    @Override
    public void showDreamCircleList(final HistoryWordsInfo.InfoBean info) {
        MyLog.debug(logTag, "onGetHistoryWordsSuccessful," + info.getTotalCount() + "," + info.getTotalPage());
//        加载的总页数
        totalPage = info.getTotalPage();
        // totalPage is set before this block, so the next load-more check already sees the new
        // count. The list append and notify run on the main thread with the adapter.
        UiThreadHelper.runOnUiThread(MyOrOtherHomeActivity.this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                historyWords.addAll(info.getDreamCricleList());
                historyAdapter.notifyDataSetChanged();
                historyAdapter.loadMoreComplete();
            }
        });

    }

    /**
     * Pending presenter requests tagged with logTag are cleared on the main thread.
     */
    @Override
    public void cancelPendingRequests() {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                photoPresenter.clearRequest(logTag);
            }
        });
    }

    @Override
    public void onDialogCancelled() {

    }

    /**
     * Each request code is handed to the matching presenter step: pick result, camera result, or
     * crop result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.debug(logTag, "resultCode:" + resultCode);
        switch (requestCode) {
            case 160:
                photoPresenter.onPickResult(data);
                break;
            case 161:
                MyLog.e(logTag, "onActivityResult_take_photo");
                photoPresenter.onCameraResult(resultCode);
                break;
            case 162:
                MyLog.debug(logTag, "CODE_RESULT_REQUEST======");
                photoPresenter.onCropResult(data);
                break;
            case 165:
                // For code 165, any resultCode other than 1 reopens the image source the user last
                // chose.
                if (resultCode != 1) {
                    photoPresenter.chooseImageSource(isTakePhoto);
                }
                break;
        }
    }

    @Override
    public void showDeleteFailure(String message) {
        MyLog.debug(logTag, "onDelOneDreamThemeFailure," + message);
        showMessage2(message);
    }

    /**
     * Position is the index captured at long-press time. It is removed from historyWords on the
     * main thread and the whole list is redrawn.
     */
    @Override
    public void showDeleteSuccess(String message, final int Position) {
        MyLog.debug(logTag, "onDelOneDreamThemeSuccess," + message);
        showMessage2(message);
//        移除item
        UiThreadHelper.runOnUiThread(MyOrOtherHomeActivity.this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                historyWords.remove(Position);
                historyAdapter.notifyDataSetChanged();
            }
        });
    }

    //    获取我的user information
    @Override
    public void showUserInfo(final UserBaseNewInfo.InfoBean info) {
        MyLog.debug(logTag, "onGetUserBaseInfoSuccess,backGroundImg:" + info.getBackGroundImg());
        UiThreadHelper.runOnUiThread(MyOrOtherHomeActivity.this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // Empty head or background URLs are skipped, so the placeholder or current image
                // stays.
                if (!StringUtils.isEmpty(info.getHeadImg())) {
//                        头像
                    Picasso.with(MyOrOtherHomeActivity.this)
                            .load(info.getHeadImg())
                            .placeholder(R.drawable.account_center_user_head_default)
                            .into(myHomeIvHeadIcon);
                }
                if (!StringUtils.isEmpty(info.getBackGroundImg())) {
                    // The server background is loaded only when no local picture was picked in
                    // this session.
                    if (avatarBitmap == null) {
                        Picasso.with(MyOrOtherHomeActivity.this)
                                .load(info.getBackGroundImg())
                                .placeholder(R.drawable.my_home_personal_pic)
                                .into(myHomeIvPersonal);
                    }
                }
//                        用户的昵称
                String nickName = TextUtils2.toDisplayText(info.getNickName());
                my_home_tv_nick_name.setText(nickName);
//                        个性签名

                String mySignature = TextUtils2.toDisplayText(info.getSignature());
                myHomeTvMySignature.setText(mySignature);

//                        手机号
                String phoneNumber = info.getPhoneNumber();
                // Only an 11-character number is shown. Its first 3 and last 4 characters stay and
                // characters 3 to 6 become ****. Other lengths leave the phone view as it was.
                if (phoneNumber.length() == 11) {
                    phoneNumber = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, 11);
                    my_home_tv_phone.setText(getResString(R.string.my_home_account) + phoneNumber);
                }

//                        用户的性别
                if (info.getGender() == 0) {
                    myHomeIvUserSex.setImageResource(R.drawable.my_home_sex_man);
                } else {
                    myHomeIvUserSex.setImageResource(R.drawable.my_home_sex_women);
                }
//                        年龄
                if (!StringUtils.isEmpty(info.getAge())) {
                    String differAge = info.getAge();
                    // The first four characters of the age value are parsed as a year, and the age
                    // shown is the current year minus that year. A value of four characters or
                    // fewer leaves the age view unchanged.
                    if (differAge.length() > 4) {
                        differAge = differAge.substring(0, 4);
                        int ageTemp = Integer.valueOf(DateUtil.currentYear())
                                - Integer.valueOf(differAge);
                        myHomeTvAge.setText(ageTemp + getResString(R.string.my_home_unit_year));
                    }
                }

//                        地址，工作，
                myHomeTvAddress.setText(info.getRegional());
                // Region and profession are set as given, without the empty-value handling used
                // for nickname and signature.
                myHomeTvOccupation.setText(info.getProfessional());
            }
        });

    }

    @Override
    public void showUserInfoError(String message) {
        MyLog.debug(logTag, "onGetUserBaseInfoFailure," + message);
        showMessage2(message);
    }

    /**
     * 用户的其他信息
     */
    @Override
    public void showOthersHomePage(final UserBaseNewInfo.InfoBean info) {
        // The info is stored for the chat button before rendering. Unlike showUserInfo, the
        // background image is loaded whenever it has a URL, because this mode never picks a local
        // picture.
        MyLog.debug(logTag, "onGetOtherUserBaseInfoSuccess");
        otherUserInfo = info;
        UiThreadHelper.runOnUiThread(MyOrOtherHomeActivity.this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                if (!StringUtils.isEmpty(info.getHeadImg())) {
//                        头像
                    Picasso.with(MyOrOtherHomeActivity.this)
                            .load(info.getHeadImg())
                            .placeholder(R.drawable.account_center_user_head_default)
                            .into(myHomeIvHeadIcon);
                }
                if (!StringUtils.isEmpty(info.getBackGroundImg())) {
//                        用户的个人信息图片
                    Picasso.with(MyOrOtherHomeActivity.this)
                            .load(info.getBackGroundImg())
                            .placeholder(R.drawable.my_home_personal_pic)
                            .into(myHomeIvPersonal);
                }
                String nickName = TextUtils2.toDisplayText(info.getNickName());
                my_home_tv_nick_name.setText(nickName);
//                        个性签名
                String mySignature = TextUtils2.toDisplayText(info.getSignature());
                myHomeTvMySignature.setText(mySignature);

//                        手机号
                String phoneNumber = info.getPhoneNumber();
                if (phoneNumber.length() == 11) {
                    phoneNumber = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, 11);
                    my_home_tv_phone.setText(getResString(R.string.my_home_account) + phoneNumber);
                }

//                        用户的性别
                if (info.getGender() == 0) {
                    myHomeIvUserSex.setImageResource(R.drawable.my_home_sex_man);
                } else {
                    myHomeIvUserSex.setImageResource(R.drawable.my_home_sex_women);
                }
//                        年龄
                if (!StringUtils.isEmpty(info.getAge())) {
                    String differAge = info.getAge();

                    if (differAge.length() > 4) {
                        differAge = differAge.substring(0, 4);
                        int ageTemp = Integer.valueOf(DateUtil.currentYear())
                                - Integer.valueOf(differAge);
                        myHomeTvAge.setText(ageTemp + getResString(R.string.my_home_unit_year));
                    }
                }

//                        地址，工作，
                myHomeTvAddress.setText(info.getRegional());
                myHomeTvOccupation.setText(info.getProfessional());
            }
        });
    }

    @Override
    public void showOthersError(String message) {
        MyLog.debug(logTag, "onGetOtherUserBaseInfoFailure," + message);
        showMessage2(message);
    }

    /**
     * Shared handler for the five views wired in the binder. isFastClickDefault drops repeated
     * fast clicks before any branch runs.
     */
    @OnClick({R.id.my_home_tv_chat, R.id.my_home_iv_user_sex, R.id.my_home_tv_age, R.id.my_home_tv_address, R.id.my_home_tv_occupation})
    public void onViewClicked(View view) {
//        防止重复点击
        if (isFastClickDefault()) {
            return;
        }
        switch (view.getId()) {
            case R.id.my_home_tv_chat:
//                获取用户的信息
                Bundle bundle = new Bundle();
                // The chat screen receives both the other user's id and the profile loaded by
                // showOthersHomePage, which may still be null.
                bundle.putString("key_dream_friend_chat", otherUserId);
                bundle.putSerializable("key_dream_friend_chat_bean", otherUserInfo);
                startActivityWithBundleThenFinish(DreamFriendChatActivity.class, bundle, false);

                break;
            case R.id.my_home_iv_user_sex:
                // The four profile fields, clickable only on the own page, all open the same
                // profile editor without extras.
                startActivityWithBundleThenFinish(UserInfoNewActivity.class, null, false);
                break;
            case R.id.my_home_tv_age:
                startActivityWithBundleThenFinish(UserInfoNewActivity.class, null, false);
                break;
            case R.id.my_home_tv_address:
                startActivityWithBundleThenFinish(UserInfoNewActivity.class, null, false);
                break;
            case R.id.my_home_tv_occupation:
                startActivityWithBundleThenFinish(UserInfoNewActivity.class, null, false);
                break;
        }
    }
}
