/*
 * Shows the current user's dream circle posts in a paged list, plays a voice post when it is
 * tapped, and deletes a text or voice post after a long press reveals its delete icon. initData2
 * asks PhotoPresenter for page 1, builds a HistoryWordsAdapter over dreamCircleList, and wires the
 * click, long-click and load-more listeners. Results come back through PhotoView callbacks:
 * showDreamCircleList appends each page to the shared list and records the page count, and
 * showDeleteSuccess removes the deleted row. initParams must run before initData2, because
 * initData2 uses the presenter and bound views it creates.
 */
package com.qualenia.shuila.ui.account;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.qualenia.shuila.util.a.StatusBarUtil;
import com.qualenia.shuila.view.DividerItemDecoration2;

import java.util.ArrayList;
import java.util.List;

/**
 * 列出当前用户的全部梦圈内容，支持播放语音、长按删除和分页加载。
 */
public class DreamMyAllCircleActivity extends BaseNewActivity implements PhotoView {
    @Bind(R.id.general_title_tv_cancel)
    TextView generalTitleTvCancel;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.rest_iv_add_rest)
    ImageView restIvAddRest;
    @Bind(R.id.ll_general_title)
    LinearLayout llGeneralTitle;
    @Bind(R.id.my_home_rv_history_words)
    RecyclerView myHomeRvHistoryWords;

    @Bind(R.id.my_all_dream_circle_ll_root)
    LinearLayout my_all_dream_circle_ll_root;

    /**
     * Rows requested per page; every page request sends the same size, so page numbers line up.
     */
    private static final int pageSize = 20;
    private HistoryWordsAdapter adapter;
    private MyLayoutManager layoutManager;
    /**
     * Backing list handed to the adapter; rows are added and removed here directly, and then the
     * adapter is told to refresh.
     */
    private List<HistoryWordsInfo.InfoBean.DreamCricleListBean> dreamCircleList = new ArrayList<>();
    /**
     * Page count from the last list response. It stays 0 until the first page arrives, so a
     * load-more before then ends the list at once (1 < 0 is false).
     */
    private int totalPages;
    /**
     * One-based number of the last page requested; it is raised before a load-more request and
     * rolled back if that request fails.
     */
    private int currentPage = 1;

    private PhotoPresenter presenter2;

    @Override
    public void initParams() {
        // The layout must be set before ButterKnife.bind, because binding looks up the annotated
        // views in the content view.
        setContentView(R.layout.activity_my_all_dream_circle);
        ButterKnife.bind(this);
        presenter2 = new PhotoPresenter(this);
        // Attaching this activity as the view routes list and delete results back to the PhotoView
        // methods below.
        presenter2.attachView(this);
    }

    @Override
    public void initListener() {
        StatusBarUtil.applyStatusBar(my_all_dream_circle_ll_root, this, titleBarLayout);
    }

    @Override
    public void initData2() {
        titleView.setText(getResString(R.string.my_all_dream_circle_title));

        // Requests the first page; the callbacks are empty because the rows arrive through
        // showDreamCircleList instead.
        presenter2.getDreamCircleList(logTag, true, PrefsHolder.getInstance().getUid(), currentPage, pageSize, new PhotoPresenter.PhotoOperationCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });

        layoutManager = new MyLayoutManager(this);
        myHomeRvHistoryWords.setLayoutManager(layoutManager);
        myHomeRvHistoryWords.addItemDecoration(new DividerItemDecoration2(this, 1));
        // The adapter holds this same list object, so later changes to dreamCircleList appear
        // after a notify call.
        adapter = new HistoryWordsAdapter(R.layout.item_my_home_history_words, dreamCircleList);
        adapter.bindToRecyclerView(myHomeRvHistoryWords);
        adapter.openLoadAnimation();
        // The empty layout shows whenever the list has no rows, including before the first page
        // arrives.
        adapter.setEmptyView(R.layout.item_sleep_music_info_empty);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<HistoryWordsInfo.InfoBean.DreamCricleListBean> list = adapter.getData();
                // Marks only the tapped row as playing. For four rows and a tap on position 2,
                // rows 0, 1 and 3 are cleared and redrawn, while row 2 is set but not redrawn.
                for (int i = 0; i < list.size(); i++) {
                    HistoryWordsInfo.InfoBean.DreamCricleListBean bean = list.get(i);
                    if (i != position) {
                        bean.setPlayVoice(false);
                        adapter.notifyItemChanged(i);
                    } else {
                        bean.setPlayVoice(true);
                    }
                }
                final HistoryWordsInfo.InfoBean.DreamCricleListBean bean = (HistoryWordsInfo.InfoBean.DreamCricleListBean) adapter.getData().get(position);
                int type = bean.getType();
                ImageView del = (ImageView) view.findViewById(R.id.my_home_item_iv_del);
                //编辑状态可点击状态的切换
                if (del.getVisibility() == View.VISIBLE) {
                    setViewVisibleOrGone(del, false);
                } else if (1 == type) {
                    MyLog.info(logTag, "onclick," + bean.getTheme());
                    //点击播放音乐
                    final ImageView iv_voice = (ImageView) view.findViewById(R.id.my_home_item_iv_voice);

                    if (iv_voice != null) {
                        iv_voice.setBackgroundResource(R.drawable.dream_strange_chat_left_voice);
                    }
                    // The cast below assumes this background is an animation-list drawable. The
                    // icon keeps animating until the player reports completion, and then the
                    // static icon is restored.
                    iv_voice.setBackgroundResource(R.drawable.wechat_play_anim_left);
                    AnimationDrawable anim =
                            (AnimationDrawable) iv_voice.getBackground();
                    anim.start();
                    // The row's theme value is what the player is given to play.
                    MusicPlayer.getInstance().play(bean.getTheme(), new MusicPlayer.PlayCallback() {
                        @Override
                        public void onPlayCompleted(MediaPlayer mp) {
                            iv_voice.setBackgroundResource(R.drawable.dream_strange_chat_left_voice);
                        }
                    });
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                ImageView del = (ImageView) view.findViewById(R.id.my_home_item_iv_del);
                //设置可不可点击点击状态
                setViewVisibleOrGone(del, true);

                // A new delete listener is set on each long press, replacing the earlier one. It
                // keeps the position captured now, which showDeleteSuccess later uses as the index
                // to remove.
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HistoryWordsInfo.InfoBean.DreamCricleListBean bean = (HistoryWordsInfo.InfoBean.DreamCricleListBean) adapter.getData().get(position);
                        // Text rows (type 0) are deleted with an empty object key, and voice rows
                        // (type 1) also pass their stored object key; rows of any other type are
                        // left alone.
                        switch (bean.getType()) {
                            case 0://文字
                                presenter2.deleteDreamCircle(logTag, position, bean.getDreamCircleId(), "", 0);
                                break;
                            case 1://语音
                                presenter2.deleteDreamCircle(logTag, position, bean.getDreamCircleId(), bean.getObjectKey(), 1);
                                break;
                            default:
                                break;
                        }
                    }
                });
                // Returning true reports the long press as handled.
                return true;
            }
        });
        //添加自动加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                MyLog.info(logTag, "onLoadMoreRequested");
                // Worked case: with totalPages 3 and currentPage 1, page 2 is requested and
                // currentPage becomes 2. Once currentPage reaches 3, the else branch marks the end
                // of the list.
                if (currentPage < totalPages) {
                    //自动加载更多
                    presenter2.getDreamCircleList(logTag, false, PrefsHolder.getInstance().getUid(), ++currentPage, pageSize, new PhotoPresenter.PhotoOperationCallback() {
                        @Override
                        public void onSuccess() {
                            UiThreadHelper.runOnUiThread(DreamMyAllCircleActivity.this, new UiThreadHelper.Action() {

                                @Override
                                public void invoke() {
                                    MyLog.info(logTag, "BUNDLE_KEY_VALUE_ME onLoadDataSuccess()");
                                    // New rows are appended by showDreamCircleList, not here.
                                    // Load-more stays enabled so later pages can be requested.
                                    adapter.loadMoreComplete();
                                    adapter.setEnableLoadMore(true);
                                }
                            });
                        }

                        @Override
                        public void onFailure() {
                            UiThreadHelper.runOnUiThread(DreamMyAllCircleActivity.this, new UiThreadHelper.Action() {
                                @Override
                                public void invoke() {
                                    MyLog.info(logTag, "BUNDLE_KEY_VALUE_ME onLoadDataFailure()");
                                    // Rolling back the page number makes the next load-more retry
                                    // the same page instead of skipping it.
                                    currentPage--;
                                    adapter.loadMoreFail();
                                    adapter.setEnableLoadMore(true);
                                }
                            });
                        }
                    });
                } else {
                    // No pages remain, so the footer switches to its end state and stops asking
                    // for more.
                    adapter.loadMoreEnd();
                }
            }
        }, myHomeRvHistoryWords);
        adapter.setLoadMoreView(new com.qualenia.shuila.view.loadmore.CustomLoadMoreView());
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void startLoading() {
        showLoadingDialog(getResString(R.string.general_dialog_loading));
    }

    @Override
    public void showResult(SMSBean result) {
        // Server responses are passed to the base class's error handling.
        handleServerError(result);
    }

    @Override
    public void cancelPendingRequests() {
        // Drops the presenter's pending requests tagged with this screen's logTag, on the UI
        // thread.
        UiThreadHelper.runOnUiThread(DreamMyAllCircleActivity.this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                presenter2.clearRequest(logTag);
            }
        });
    }

    @Override
    public void onDialogCancelled() {

    }

    @Override
    public void showPermissionDenied() {

    }

    @Override
    public void showBitmap(Bitmap finalBitmap) {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void hideLoading2() {

    }

    @Override
    public void showLoadError(String msg) {

    }

    @Override
    public void showUploadError(String msg) {

    }

    @Override
    public void showLoading3() {

    }

    @Override
    public void showUploadedImage(String path) {

    }

    @Override
    public void showImageUrl(String imageUrl) {

    }

    @Override
    public void showDreamCircleList(final HistoryWordsInfo.InfoBean infoBean) {
        MyLog.info(logTag, "onGetHistoryWordsSuccessful," + infoBean.getTotalCount() + "," + infoBean.getTotalPage());
        // The page count is stored on the calling thread. The list change is posted to the UI
        // thread, because RecyclerView adapters must only be updated there.
        totalPages = infoBean.getTotalPage();
        UiThreadHelper.runOnUiThread(DreamMyAllCircleActivity.this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // This method handles both the first page and every later page, so rows are always
                // appended and never replaced; a repeated page response would add its rows twice.
                dreamCircleList.addAll(infoBean.getDreamCricleList());
                adapter.notifyDataSetChanged();
                // Clearing the loading footer lets the next scroll to the bottom ask for another
                // page.
                adapter.loadMoreComplete();
            }
        });
    }

    @Override
    public void showFailure(String msg) {
        showMessage2(msg);
    }

    @Override
    public void showDeleteSuccess(String msg, final int position) {
        MyLog.info(logTag, "onDelOneDreamThemeSuccess," + msg);
        showMessage2(msg);
        UiThreadHelper.runOnUiThread(DreamMyAllCircleActivity.this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // Removes by the index captured at the long press, so it relies on rows not
                // shifting between the long press and this response.
                dreamCircleList.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showDeleteFailure(String msg) {
        MyLog.info(logTag, "onDelOneDreamThemeFailure," + msg);
        showMessage2(msg);
    }

    @Override
    public void showUserInfo(UserBaseNewInfo.InfoBean infoBean) {

    }

    @Override
    public void showUserInfoError(String msg) {

    }

    @Override
    public void showOthersHomePage(UserBaseNewInfo.InfoBean infoBean) {

    }

    @Override
    public void showOthersError(String msg) {

    }
}
