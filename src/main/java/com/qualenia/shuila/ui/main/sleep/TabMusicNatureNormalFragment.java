/*
 * Shows the nature-sound list in a RecyclerView and lets the user build a mix from locally stored
 * sounds, downloading any that are not stored yet. When the view is created, lazyLoad calls
 * cancelPendingRequests, which asks SleepMusicPresenter for the Nature list, takes the presenter's
 * recent songs into songList and builds the adapter over musicInfos; the list itself arrives later
 * through showMusicList. Each tap toggles a song in the shared PlaylistCache, evicts the first
 * playlist entry once three are present, and reports every change to the host activity through
 * SleepSongListCallback. Row selection marks are rebuilt from
 * TabMainSleepFragment.currentMusicName when the tab becomes visible, and cleared by a
 * RESET_SELECTED_STATE string on EventBus.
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
import com.qualenia.shuila.db.entity.NatureMusicInfo;
import com.qualenia.shuila.music.SleepMusicPresenter;
import com.qualenia.shuila.music.SleepMusicView;
import com.qualenia.shuila.playlist.PlaylistCache;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabMusicNatureNormalFragment extends BaseNewFragment implements SleepMusicView {
    @Bind(R.id.rv_test)
    RecyclerView mRecyclerView;

    /**
     * Backing list for the adapter: cancelPendingRequests passes it to the adapter's constructor,
     * and showMusicList refills it in place rather than replacing it.
     */
    private List<SleepMusicInfo.InfoBean> musicInfos = new ArrayList<>();
    private TabSleepMusicNormalAdapter adapter;
    /**
     * Created in createContentView and detached in onDestroyView; it supplies the Nature list, the
     * locally stored songs and the downloads.
     */
    private SleepMusicPresenter musicDataManager;
    /**
     * Set from the host activity in onAttach; the click handler and onSongDownloaded report every
     * playlist change through it.
     */
    private SleepSongListCallback playbackCallback;//播放列表回调
    /**
     * Locally stored songs, taken from the presenter in cancelPendingRequests; the click handler
     * finds the tapped song here by name, and onSongDownloaded inserts each new download.
     */
    private List<SongListBean> songList = new ArrayList<>();
    /**
     * String events carried on EventBus: onEventMusicName acts only on RESET_SELECTED_STATE, while
     * setUserVisibleHint posts NATURE_FRAGMENT_VISIBLE.
     */
    public static final String RESET_SELECTED_STATE = "reset_selected_state";
    public static final String NATURE_FRAGMENT_VISIBLE = "nature_fragment_visible";
    public static final String NATURE_FRAGMENT_GONE = "nature_fragment_gone";


    @Override
    public void startLoading() {

    }

    @Override
    public void showResult(SMSBean data) {
        // Server replies that reach showResult are logged with their code and message, then
        // handled by the base class's handleServerError.
        MyLog.log(logTag, "onOtherCode," + data.getCode() + "," + data.getMessage());
        handleServerError(data);
    }


    public void hideLoading() {

    }

    @Override
    public void onDialogCancelled() {

    }

    /**
     * visible mirrors the last user-visible hint; viewCreated gates lazyLoad so the list is only
     * requested once mRecyclerView is bound, and onDestroyView resets it together with dataLoaded.
     */
    protected boolean visible;
    private boolean dataLoaded = false;

    private boolean viewCreated = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back from the base class after storing it. While this fragment is
        // registered for String events, its own NATURE_FRAGMENT_VISIBLE post also reaches
        // onEventMusicName, which ignores it.
        if (getUserVisibleHint()) {
            MyLog.log(logTag, "Fragment可见");
            visible = true;
            EventBus.getDefault().post(NATURE_FRAGMENT_VISIBLE);
            //根据当前播放的音乐刷新选中状态
            refreshSelectedState();
        } else {
            MyLog.log(logTag, "Fragment不可见");
            visible = false;
            showAddAllowed();
        }
    }


    /**
     * Entry point for a later load: it only runs lazyLoad, which does nothing until
     * createContentView has set viewCreated.
     */
    protected void showLoading2() {

        MyLog.log(logTag, "父类onVisible");
        lazyLoad();
    }

    protected void showAddAllowed() {

    }


    protected void lazyLoad() {
        MyLog.log(logTag, "lazyLoad");
        if (viewCreated) {   // 确保视图已创建
            MyLog.log(logTag, "lazyLoad-加载数据");
            // cancelPendingRequests does the actual loading: each call requests the list again and
            // builds a new adapter.
            cancelPendingRequests();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_tab_music_nature, container, false);

        // Order matters: bind sets mRecyclerView, and the presenter must exist before lazyLoad,
        // because cancelPendingRequests uses both.
        ButterKnife.bind(this, view);
        musicDataManager = new SleepMusicPresenter();
        musicDataManager.attachView(this);

        // Unregistered in onDestroyView; EventBus throws if the same subscriber is registered
        // twice, so the two calls must stay paired. Because onEventMusicName is sticky, it also
        // receives the last sticky String right at registration.
        EventBus.getDefault().register(this);
        viewCreated = true;
        lazyLoad();

        return view;
    }

    @Override
    public void initViews(View rootView) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement SleepSongListCallback; otherwise attaching fails with a
        // ClassCastException carrying the host's toString.
        try {
            playbackCallback = (SleepSongListCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    context.toString() + " must implement Fragment1CallBack");
        }
    }

    @Override
    public void cancelPendingRequests() {
        // songList is emptied and then replaced by the presenter's recent songs; the list request
        // completes later through showMusicList.
        songList.clear();
        musicDataManager.fetchMusicList(logTag, SleepMusicType.Nature);
        songList = musicDataManager.getRecentSongs();

        // Built over musicInfos, so rows appear only once showMusicList fills that list; until
        // then the empty view set below is shown.
        adapter = new TabSleepMusicNormalAdapter(R.layout.item_sleep_music_info, musicInfos, SleepMusicType.Nature, getContext());
        mRecyclerView.addItemDecoration(new DividerItemDecoration2(getActivity(), LinearLayoutManager.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.openLoadAnimation();
        mRecyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setEmptyView(R.layout.item_sleep_music_info_empty);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                SleepMusicInfo.InfoBean musicInfoBean = (SleepMusicInfo.InfoBean) adapter.getData().get(position);
                MyLog.log(logTag, "点击了，" + musicInfoBean.getName());

                //首先先判断本地音乐列表是否包含该音乐,包含的话就添加音乐
                NatureMusicInfo natureMusicInfo = musicDataManager.getRecentSong(musicInfoBean.getMusicId());
                // A non-null record means the file is already local: the tap toggles the song in
                // the mix and returns without any network check or change to the download state.
                if (natureMusicInfo != null) {
                    //未处于刷新状态时清空播放列表
                    if (!PlaylistCache.getInstance().isRefreshing()) {
                        // A tap while PlaylistCache is not refreshing empties the shared playlist,
                        // marks it refreshing and tells the host through onRefresh2; taps while it
                        // is still refreshing add to the same playlist.
                        PlaylistCache.getInstance().clearSongs();
                        PlaylistCache.getInstance().setRefreshing(true);
                        playbackCallback.onRefresh2();
                    }

                    SongListBean songListBean = null;
                    // Finds the songList entry whose name equals the stored record's name; the
                    // first match wins.
                    for (int i = 0; i < songList.size(); i++) {
                        if (songList.get(i).getMusicName().equals(natureMusicInfo.getMusicName())) {
                            songListBean = songList.get(i);
                            break;
                        }
                    }
                    MyLog.log(logTag, musicInfoBean.getName() + "-音乐已存在，开始播放--");


                    // The host receives the whole local list before the toggle below.
                    playbackCallback.onSongListsLoaded(songList, true);
                    //判断点击的音乐是否已在播放列表中，若是从播放列表移除，若否添加到播放列表
                    List<SongListBean> songs = PlaylistCache.getInstance().getSongs();
                    // Membership is decided by local file path, not by name: index stays -1 unless
                    // some playlist entry has the same path.
                    int index = -1;
                    for (int i = 0; i < songs.size(); i++) {
                        if (songs.get(i).getMusic_local_path().equals(songListBean.getMusic_local_path())) {
                            index = i;
                            break;
                        }
                    }
                    // Already in the mix: the host is told through onSongListClicked and the row
                    // loses its selection mark.
                    if (index != -1) {
                        MyLog.log(logTag, "移除当前音乐，" + songListBean.getMusicName());
                        playbackCallback.onSongListClicked(songListBean);

                        TabMusicNatureNormalFragment.this.adapter.getData().get(position).setItemSelected(false);
                        TabMusicNatureNormalFragment.this.adapter.notifyItemChanged(position);
                    } else {
                        // Mix limit, checked before adding. Example: with three songs in the
                        // playlist, the row whose name equals playlist entry 0 is unmarked, the
                        // host gets onItemDeleted(0), and only then is the tapped song handed
                        // over.
                        if (songs.size() >= 3) {
                            MyLog.log(logTag, "混播个数已达最大:3,开始移除第一个元素");
                            List datas = TabMusicNatureNormalFragment.this.adapter.getData();
                            String musicName = PlaylistCache.getInstance().getSongs().get(0).getMusicName();
                            for (int i = 0; i < datas.size(); i++) {
                                SleepMusicInfo.InfoBean itemData = (SleepMusicInfo.InfoBean) datas.get(i);
                                if (itemData.getName().equals(musicName)) {
                                    TabMusicNatureNormalFragment.this.adapter.getData().get(i).setItemSelected(false);
                                    TabMusicNatureNormalFragment.this.adapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                            playbackCallback.onItemDeleted(0);
                        }
                        MyLog.log(logTag, "播放当前音乐，" + songListBean.getMusicName());
                        // Hands the tapped position and song to the host through onSongRemoved;
                        // the row is then marked.
                        playbackCallback.onSongRemoved(position, songListBean);

                        //播放当前音乐
                        TabMusicNatureNormalFragment.this.adapter.getData().get(position).setItemSelected(true);
                        TabMusicNatureNormalFragment.this.adapter.notifyItemChanged(position);
                    }

                    return;
                }
                // Only songs not yet stored locally reach here, so the fast-click guard and the
                // network check apply just to downloads.
                if (isFastClickDefault() || !checkNetworkAvailable(getContext())) {
                    return;
                }


                //判断音乐下载状态,未下载或下载失败时开始下载
                if (musicInfoBean.getDownState() == 0
                        || musicInfoBean.getDownState() == 3) {

                    MyLog.log(logTag, "下载音乐----" + musicInfoBean.getName());
                    // Per the comment above, 0 and 3 are the not-downloaded and failed states;
                    // setting 1 first means a second tap during the download falls through to the
                    // in-progress toast below.
                    musicInfoBean.setDownState(1);
                    // Captured by the callbacks below, which look the row up again by this id.
                    final int musicId = musicInfoBean.getMusicId();

                    String musicUrl = musicInfoBean.getUrl();
                    // The file name joins the Nature type, the song name, its id and the last URL
                    // segment with underscores. Example: name Rain, id 7 and a URL ending
                    // /rain.mp3 give the Nature type followed by _Rain_7_rain.mp3. A URL with no
                    // slash has lastIndexOf -1, so the whole URL is kept.
                    String musicOlyName = musicUrl.substring(musicUrl.lastIndexOf("/") + 1);
                    String musicName = SleepMusicType.Nature + "_" + musicInfoBean.getName() + "_" + musicInfoBean.getMusicId() + "_" + musicOlyName;
                    // Files go under the app's private files directory in
                    // sleep_music/sleep_nature_music, which ensureDirectory is asked to create
                    // before the download starts.
                    String musicAbsolutePath = getContext().getFilesDir().getAbsolutePath() + "/sleep_music/sleep_nature_music";
                    MyLog.log(logTag, "musicAbsolutePath:" + musicAbsolutePath + ",musicName:" + musicName);
                    AssetFileUtil.ensureDirectory(musicAbsolutePath);
                    musicDataManager.downloadSong(logTag, position, musicInfoBean.getName(), musicInfoBean.getUrl(), musicAbsolutePath + "/" + musicName, musicInfoBean.getMusicId(),
                            new SleepMusicPresenter.PlaybackListener() {
                                @Override
                                public void onProgress(final int position, final int progress) {
                                    // Each download callback is moved to the UI thread before it
                                    // touches the adapter.
                                    UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
                                        @Override
                                        public void invoke() {
                                            //下载进度有变化时才刷新
                                            int row = TabMusicNatureNormalFragment.this.adapter.rowOf(musicId);
                                            // The row is found again by musicId rather than by the
                                            // passed position, and the update is dropped when
                                            // rowOf returns a negative row.
                                            if (row < 0) return;
                                            SleepMusicInfo.InfoBean infoBean = TabMusicNatureNormalFragment.this.adapter.getData().get(row);
                                            int progress2 = infoBean.getProgress();
                                            // Equal progress, such as 40 reported again after 40,
                                            // skips the redraw.
                                            if (progress != progress2) {
                                                infoBean.setProgress(progress);
                                                TabMusicNatureNormalFragment.this.adapter.notifyItemChanged(row);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onError(final int position, String musicName) {
                                    UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
                                        @Override
                                        public void invoke() {
                                            //下载错误
                                            int row = TabMusicNatureNormalFragment.this.adapter.rowOf(musicId);
                                            if (row < 0) return;
                                            SleepMusicInfo.InfoBean itemData = TabMusicNatureNormalFragment.this.adapter.getData().get(row);
                                            // Failure puts the row back in state 3, so a later tap
                                            // starts the download again.
                                            itemData.setDownState(3);
                                            TabMusicNatureNormalFragment.this.adapter.notifyItemChanged(row);
                                        }
                                    });

                                }

                                @Override
                                public void onComplete(final int position) {
                                    UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
                                        @Override
                                        public void invoke() {
                                            //下载完成
                                            int row = TabMusicNatureNormalFragment.this.adapter.rowOf(musicId);
                                            if (row < 0) return;
                                            SleepMusicInfo.InfoBean itemData = TabMusicNatureNormalFragment.this.adapter.getData().get(row);
                                            // Completion sets state 4 with progress 100. State 4
                                            // is neither 0 nor 3, so a tap that does not find the
                                            // song locally only gets the in-progress toast.
                                            itemData.setDownState(4);
                                            itemData.setProgress(100);
                                            TabMusicNatureNormalFragment.this.adapter.notifyItemChanged(row);
                                        }
                                    });
                                }

                            });

                    return;
                }
                // Any other state, such as 1 set when a download starts, ends here with a toast.
                if (musicInfoBean.getDownState() != 0 && musicInfoBean.getDownState() != 3) {
                    MyLog.log(logTag, "--音乐正在下载中=====" + musicInfoBean.getName());
                    ToastUtils.showToastSafely(getContext(), musicInfoBean.getName() + "音乐正在下载中");
                    return;
                }

            }
        });
    }

    @Override
    public void initData4() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        musicDataManager.detachView(this);
        EventBus.getDefault().unregister(this);
        dataLoaded = false;
        viewCreated = false;
    }

    @Override
    public void showMessage(String message) {
        MyLog.log(logTag, "onGetMusicInfoDataFailure," + message);
    }

    @Override
    public void showMusicList(final List<SleepMusicInfo.InfoBean> data) {
        MyLog.log(logTag, "onGetMusicInfoDataSuccessful," + data.size());

        // The list is refilled and the adapter notified through UiThreadHelper.
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // Clearing and refilling keeps the list object the adapter was built with.
                musicInfos.clear();
                musicInfos.addAll(data);
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onSongDownloaded(int position, String musicUrl, String musicPath, int musicId, String musicName) {
        MyLog.log(logTag, "onDownLoadMusicFileSuccess," + musicUrl + "," + musicPath);
        // Records the download with the presenter and adds a SongListBean whose URL field holds
        // the local path. Example: with two songs, position 1 inserts at index 1 and position 5
        // appends; an empty list always appends. The host then gets onSongSelected with the same
        // position.
        musicDataManager.addSong(musicId, musicUrl, musicName, musicPath);
        SongListBean song = new SongListBean(musicId, musicUrl, musicName);
        song.setMusicUrl(musicPath);
        if (songList.size() > 0 && position <= songList.size()) {
            songList.add(position, song);
        } else {
            songList.add(song);
        }
        playbackCallback.onSongSelected(position, song);
    }

    @Override
    public void onSongSaved(int position, String musicName, String musicUrl, String code) {
        MyLog.log(logTag, "onDownLoadMusicFileFailure," + musicName + "," + musicUrl + "," + code);
        // Shows the error and sets the musicInfos row at position back to state 3, so a tap can
        // retry.
        showErrorMessage(musicName);
        musicInfos.get(position).setDownState(3);
    }

    @Override
    public void onSongLoaded(int position, String musicName, String musicUrl, int progress) {
        // Progress is only logged here; the row's progress is updated by the listener passed to
        // downloadSong.
        MyLog.log(logTag, "onDownloadingMusicFile," + musicName + "," + musicUrl + ",progress-" + progress);
    }


    /**
     * EventBus 监听 重置选中状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMusicName(String musicName) {
        // Runs on the main thread. Only RESET_SELECTED_STATE has an effect: every row up to
        // musicInfos.size() is unmarked and the whole list redrawn; any other String, including
        // this fragment's own visibility post, is ignored.
        if (adapter != null ) {
            if (RESET_SELECTED_STATE.equals(musicName)) {
                for (int i = 0; i < musicInfos.size(); i++) {
                    adapter.getData().get(i).setItemSelected(false);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Marks exactly the rows whose names appear in TabMainSleepFragment.currentMusicName, split on
     * '+'. Example: Rain+Wind, with Rain at row 2 and no Wind row, gives positions {2, -1}; -1
     * matches no row, so row 2 is marked and every other marked row is cleared. Only rows whose
     * mark changes are redrawn.
     */
    public void refreshSelectedState() {
        if (adapter != null) {
            String currentMusicName = TabMainSleepFragment.currentMusicName;
            String[] split = currentMusicName.split("\\+");

            int[] positions = new int[split.length];
            for (int i = 0; i < split.length; i++) {
                positions[i] = findPositionByName(split[i]);
            }

            for (int i = 0; i < musicInfos.size(); i++) {
                boolean contains = false;
                for (int position : positions) {
                    if (i == position) {
                        contains = true;
                        break; // 找到匹配后可以提前结束循环
                    }
                }

                if (contains) {
                    if (!adapter.getData().get(i).isItemSelected()) {
                        adapter.getData().get(i).setItemSelected(true);
                        adapter.notifyItemChanged(i);
                    }
                } else {
                    if (adapter.getData().get(i).isItemSelected()) {
                        adapter.getData().get(i).setItemSelected(false);
                        adapter.notifyItemChanged(i);
                    }

                }
            }
        }
    }


    /**
     * Index of the first row with an exactly equal name, or -1 when none matches.
     */
    private int findPositionByName(String musicName) {
        for (int i = 0; i < musicInfos.size(); i++) {
            if (musicInfos.get(i).getName().equals(musicName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Marks the first row named musicName if it is not marked yet; unlike refreshSelectedState,
     * other rows keep their marks.
     */
    private void selectItemByName(String musicName) {
        int selectedPosition = -1;
        for (int i = 0; i < musicInfos.size(); i++) {
            if (musicInfos.get(i).getName().equals(musicName)) {
                selectedPosition = i;
                break;
            }
        }
        if (selectedPosition != -1) {
            if (!adapter.getData().get(selectedPosition).isItemSelected()) {
                for (int i = 0; i < musicInfos.size(); i++) {
                    if (i == selectedPosition) {
                        adapter.getData().get(selectedPosition).setItemSelected(true);
                        adapter.notifyItemChanged(selectedPosition);
                    }
                }


            }
        }
    }

}
