/*
 * Shows the guide-type sleep music list in a RecyclerView and lets the user either play a track
 * the presenter already holds as a favourite or download one, reporting plays to the host through
 * SleepSongListCallback. createContentView binds the views, attaches a SleepMusicPresenter with
 * this fragment as its SleepMusicView, and through lazyLoad calls cancelPendingRequests, which
 * requests the list, loads the favourites and builds the adapter. Download progress, errors and
 * completion arrive through a PlaybackListener whose updates are posted to the UI thread and
 * matched to rows by music id. musicInfoList backs the adapter, and songList holds the playlist
 * handed to the callback.
 */
package com.qualenia.shuila.ui.main.sleep;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.main.sleep.SleepMusicInfo;
import com.qualenia.shuila.bean.music.SongListBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.c.SleepMusicType;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.db.entity.GuideMusicInfo;
import com.qualenia.shuila.music.SleepMusicPresenter;
import com.qualenia.shuila.music.SleepMusicView;
import com.qualenia.shuila.ui.base.BaseNewFragment;
import com.qualenia.shuila.ui.main.fragment.TabMainSleepFragment;
import com.qualenia.shuila.ui.main.sleep.callback.SleepSongListCallback;
import com.qualenia.shuila.ui.main.sleep.adapter.TabSleepMusicNormalAdapter;
import com.qualenia.shuila.util.AssetFileUtil;
import com.qualenia.shuila.util.ToastUtils;
import com.qualenia.shuila.view.DividerItemDecoration2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TabMusicGuideNormalFragment extends BaseNewFragment implements SleepMusicView {

    /**
     * Created per view in createContentView and detached in onDestroyView, so it is null before
     * the first view exists.
     */
    private SleepMusicPresenter presenter;

    @Bind(R.id.rv_test)
    RecyclerView mRecyclerView;

    private TabSleepMusicNormalAdapter adapter;

    /**
     * Backs the adapter; showMusicList clears and refills it rather than replacing it, and
     * updateSelection finds positions here and applies them to the adapter's data.
     */
    private List<SleepMusicInfo.InfoBean> musicInfoList = new ArrayList<>();
    /**
     * Playlist given to callback.onSongListsLoaded; it is replaced by the presenter's favourites
     * on each cancelPendingRequests and grows in onSongDownloaded.
     */
    private List<SongListBean> songList = new ArrayList<>();
    protected boolean userVisible;

    private boolean loadFinished = false;
    /**
     * True only between createContentView and onDestroyView; lazyLoad builds the list only while
     * it is set.
     */
    private boolean viewCreated = false;// View是否已经创建

    /**
     * Set in onAttach; the click handler and onSongDownloaded call it without a null check.
     */
    private SleepSongListCallback callback;

    /**
     * Becoming visible posts the "nature_fragment_gone" string event on the default EventBus and
     * re-syncs the highlighted row; becoming hidden calls showAddAllowed, which does nothing here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            MyLog.log(logTag, "Fragment可见");
            userVisible = true;
            EventBus.getDefault().post("nature_fragment_gone");
            // updateSelection returns at once while adapter is still null, so a hint that arrives
            // before the view exists has no effect on the list.
            updateSelection();
        } else {
            MyLog.log(logTag, "Fragment不可见");
            userVisible = false;
            showAddAllowed();
        }
    }

    /**
     * Only re-enters lazyLoad, so it reloads only while the view exists.
     */
    protected void showLoading2() {
        MyLog.log(logTag, "父类onVisible");
        lazyLoad();
    }

    protected void showAddAllowed(){

    }

    protected void lazyLoad() {
        MyLog.log(logTag, "lazyLoad");
        // cancelPendingRequests touches mRecyclerView, which is bound only after inflation;
        // createContentView sets viewCreated before calling here so this guard passes.
        if (viewCreated) {
            MyLog.log(logTag, "lazyLoad-加载数据");
            cancelPendingRequests();
        }
    }

    @Override
    public void startLoading() {
    }

    /**
     * Logs the code and message, then hands the bean to the inherited handleServerError.
     */
    @Override
    public void showResult(SMSBean bean) {
        MyLog.log(logTag, "onOtherCode," + bean.getCode() + "," + bean.getMessage());
        handleServerError(bean);
    }

    @Override
    public void onDialogCancelled() {

    }

    /**
     * The host context must implement SleepSongListCallback; otherwise attaching fails with a
     * ClassCastException whose message includes the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            callback = (SleepSongListCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement Fragment1CallBack");
        }
    }

    /**
     * Order matters: views are bound before the presenter is attached and the bus registered, and
     * viewCreated is set before lazyLoad so the list is built on the freshly bound mRecyclerView.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_tab_music_guide, container, false);
        ButterKnife.bind(this, view);
        presenter = new SleepMusicPresenter();
        presenter.attachView(this);
        // Paired with the unregister in onDestroyView, so each view lifetime has one registration.
        EventBus.getDefault().register(TabMusicGuideNormalFragment.this);
        viewCreated = true;
        lazyLoad();
        return view;
    }

    @Override
    public void initViews(View view) {

    }

    /**
     * Requests the guide music list from the presenter, replaces songList with the favourite
     * songs, and builds a new adapter over musicInfoList with a divider, vertical layout, load
     * animation, empty view and click handling.
     */
    @Override
    public void cancelPendingRequests() {
        presenter.fetchMusicList(logTag, SleepMusicType.Guide);
        songList = presenter.getFavouriteSongs();
        adapter = new TabSleepMusicNormalAdapter(R.layout.item_sleep_music_info, musicInfoList,
                SleepMusicType.Guide, getContext());
        mRecyclerView.addItemDecoration(new DividerItemDecoration2(getActivity(), 1));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.openLoadAnimation();
        mRecyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setEmptyView(R.layout.item_sleep_music_info_empty);
        // Two paths: a track the presenter already has as a favourite is highlighted and played at
        // once; any other track is downloaded, after guards against rapid repeat clicks, no
        // network and a download already running.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SleepMusicInfo.InfoBean bean = ((SleepMusicInfo.InfoBean) adapter.getData().get(position));
                MyLog.log(logTag, "点击了，" + bean.getName());
                GuideMusicInfo item = presenter.getFavouriteSong(bean.getMusicId());
                if (item != null) {
                    MyLog.log(logTag, bean.getName() + "-音乐已存在，开始播放--");
                    // 更新列表选中状态
                    int size = adapter.getData().size();
                    // Leaves exactly one row selected: with 3 rows and position 1, rows 0 and 2
                    // are cleared and row 1 is set, then one full refresh redraws them all.
                    for (int i = 0; i < size; i++) {
                        SleepMusicInfo.InfoBean ba = (SleepMusicInfo.InfoBean) adapter.getData().get(i);
                        if (i != position) {
                            ba.setItemSelected(false);
                        } else {
                            ba.setItemSelected(true);
                        }
                    }
                    // After the refresh, the whole songList goes to the host with false, and then
                    // the stored song bean is played at the clicked position.
                    adapter.notifyDataSetChanged();
                    // 更新播放列表
                    callback.onSongListsLoaded(songList, false);
                    // 播放
                    callback.onSongSelected(position, item.getSongBean());
                } else {
                    // 连续点击，return
                    if (isFastClickDefault()) {
                        return;
                    }
                    // 当前设备无网络，return
                    if (!checkNetworkAvailable(getContext())) {
                        return;
                    }
                    // 下载音乐任务已在执行，return
                    if (bean.getDownState() != 0 && bean.getDownState() != 3) {
                        MyLog.log(logTag, "--音乐正在下载中=====" + bean.getName());
                        ToastUtils.showToastSafely(getContext(), bean.getName() + "音乐正在下载中");
                        return;
                    }
                    // A new download starts only from state 0 or 3; the bean is moved to state 1
                    // first, so a second click while it runs stops at the in-progress guard.
                    MyLog.log(logTag, "下载音乐----" + bean.getName());
                    bean.setDownState(1);
                    // Captured so the listener can find the row again by id rather than by the
                    // position captured now.
                    final int musicId = bean.getMusicId();
                    String url = bean.getUrl();
                    // Takes the text after the last slash: ".../guide/rain.mp3" gives "rain.mp3";
                    // a url with no slash gives lastIndexOf -1, so the whole url is used.
                    String fileName = url.substring(url.lastIndexOf("/") + 1);
                    // For name "Rain", id 7 and file "rain.mp3", this is the Guide type's string
                    // form followed by "_Rain_7_rain.mp3".
                    String musicName = SleepMusicType.Guide + "_" + bean.getName() + "_" + bean.getMusicId() + "_" + fileName;
                    String musicAbsolutePath = getContext().getFilesDir().getAbsolutePath() + "/sleep_music/sleep_guide_music";
                    MyLog.log(logTag, "musicAbsolutePath:" + musicAbsolutePath + ",musicName:" + musicName);
                    // Creates the guide music directory under the app's files directory before the
                    // download writes into it.
                    AssetFileUtil.ensureDirectory(musicAbsolutePath);
                    // The target path is that directory plus musicName; the listener below updates
                    // the row for this music id.
                    presenter.downloadSong(logTag, position, bean.getName(), bean.getUrl(),
                            musicAbsolutePath + "/" + musicName, bean.getMusicId(), new SleepMusicPresenter.PlaybackListener() {

                                @Override
                                public void onProgress(final int position, final int progress) {
                                    // Posted to the UI thread because the adapter's data and
                                    // notifications are changed there; the position argument is
                                    // not used, and the id lookup is used instead.
                                    UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
                                        @Override
                                        public void invoke() {
                                            // The row is looked up by the music id, since the list
                                            // may have been reloaded since the download began.
                                            int row = TabMusicGuideNormalFragment.this.adapter.rowOf(musicId);
                                            // A negative row means no match, and the update is
                                            // dropped.
                                            if (row < 0) return;
                                            SleepMusicInfo.InfoBean bean = TabMusicGuideNormalFragment.this.adapter.getData().get(row);
                                            int progress2 = bean.getProgress();
                                            // Notifies only when the percentage changes, so
                                            // repeated equal reports cause no redraw.
                                            if (progress != progress2) {
                                                bean.setProgress(progress);
                                                TabMusicGuideNormalFragment.this.adapter.notifyItemChanged(row);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onError(final int position, String errorCode) {
                                    UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
                                        @Override
                                        public void invoke() {
                                            int row = TabMusicGuideNormalFragment.this.adapter.rowOf(musicId);
                                            if (row < 0) return;
                                            SleepMusicInfo.InfoBean bean = TabMusicGuideNormalFragment.this.adapter.getData().get(row);
                                            // The error sets state 3, which the click guard
                                            // accepts as a retry.
                                            bean.setDownState(3);
                                            TabMusicGuideNormalFragment.this.adapter.notifyItemChanged(row);
                                        }
                                    });
                                }

                                @Override
                                public void onComplete(final int position) {
                                    UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
                                        @Override
                                        public void invoke() {
                                            int row = TabMusicGuideNormalFragment.this.adapter.rowOf(musicId);
                                            if (row < 0) return;
                                            SleepMusicInfo.InfoBean bean = TabMusicGuideNormalFragment.this.adapter.getData().get(row);
                                            // Completion sets state 4 and forces progress to 100,
                                            // even if the last progress report was lower.
                                            bean.setDownState(4);
                                            bean.setProgress(100);
                                            TabMusicGuideNormalFragment.this.adapter.notifyItemChanged(row);
                                        }
                                    });
                                }
                            }
                    );
                }
            }
        });
    }

    @Override
    public void initData4() {

    }

    /**
     * Undoes createContentView: unbinds the views, leaves the bus, detaches the presenter and
     * clears the flags, so lazyLoad will not touch the released views until a new view is created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(TabMusicGuideNormalFragment.this);
        presenter.detachView(this);
        loadFinished = false;
        viewCreated = false;
    }

    @Override
    public void showMessage(String message) {
        MyLog.log(logTag, "onGetMusicInfoDataFailure," + message);
    }

    @Override
    public void showMusicList(final List<SleepMusicInfo.InfoBean> list) {
        // list must be non-null, since its size is read here before the refill is posted.
        MyLog.log(logTag, "onGetMusicInfoDataSuccessful," + list.size());
        // Refilled in place so the adapter keeps the same list; the refill and the notification are
        // posted to the UI thread.
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                musicInfoList.clear();
                musicInfoList.addAll(list);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Stores the downloaded file as a favourite, adds it to songList and plays it at the same
     * position.
     */
    @Override
    public void onSongDownloaded(int position, String musicName, String url, int musicId, String filePath) {
        MyLog.log(logTag, "onDownLoadMusicFileSuccess," + musicName + "," + url);
        presenter.addFavouriteSong(musicId, musicName, filePath);
        // 更新播放列表
        SongListBean bean = new SongListBean(musicId, musicName, filePath);
        // With 3 songs, position 2 inserts at index 2 and position 3 appends at the end; position
        // 5, or an empty list, also appends.
        if (songList.size() > 0 && position <= songList.size()) {
            songList.add(position, bean);
        } else {
            songList.add(bean);
        }
        // 播放
        callback.onSongSelected(position, bean);
    }

    @Override
    public void onSongSaved(int position, String url, String filePath, String error) {
        MyLog.log(logTag, "onDownLoadMusicFileFailure," + url + "," + filePath + "," + error);
        showErrorMessage(url);
        // Unlike the listener callbacks, this indexes musicInfoList by position, so position must
        // lie within the current list; state 3 lets the row be downloaded again.
        musicInfoList.get(position).setDownState(3);
    }

    /**
     * Only logs; row progress is shown through the PlaybackListener's onProgress.
     */
    @Override
    public void onSongLoaded(int position, String url, String filePath, int progress) {
        MyLog.log(logTag, "onDownloadingMusicFile," + url + "," + filePath + ",progress-" + progress);
    }

    /**
     * Highlights the first row whose name equals TabMainSleepFragment.currentMusicName. Example:
     * names [Rain, Sea, Wind] with current Sea give position 1; if row 1 is not yet selected, the
     * others are cleared, row 1 is set and the list is refreshed, and if it already is, nothing
     * changes. With no match, every row is cleared and the list is refreshed.
     */
    public void updateSelection() {
        if (adapter != null) {
            int position = -1;
            String currentMusicName = TabMainSleepFragment.currentMusicName;
            for (int i = 0; i < musicInfoList.size(); i++) {
                // If currentMusicName is null, equals returns false for every row, which takes the
                // no-match branch.
                if (musicInfoList.get(i).getName().equals(currentMusicName)) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                MyLog.log(logTag, "position:" + position + " size:" + musicInfoList.size());
                // Applies a position found in musicInfoList to adapter.getData(), relying on the
                // adapter being built over that same list.
                if (!adapter.getData().get(position).isItemSelected()) {
                    for (int i = 0; i < musicInfoList.size(); i++) {
                        if (i != position) {
                            adapter.getData().get(i).setItemSelected(false);
                        } else {
                            MyLog.log(logTag, "修改条目选中状态");
                            adapter.getData().get(position).setItemSelected(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                for (int i = 0; i < musicInfoList.size(); i++) {
                    adapter.getData().get(i).setItemSelected(false);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
