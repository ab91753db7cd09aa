/*
 * Shows the Brain category of sleep music as a list, downloads a tapped track that has no local
 * copy, and hands downloaded tracks to the host activity to play. Creating the view binds the
 * RecyclerView, creates and attaches a SleepMusicPresenter, then calls lazyLoad, which runs
 * cancelPendingRequests to request the list and build the adapter over musicInfoList. The
 * presenter answers through the SleepMusicView methods: showMusicList refills that list, and
 * onSongDownloaded records a finished track. When the page becomes visible, rows are selected to
 * match TabMainSleepFragment.currentMusicName, and onDestroyView detaches everything so that a new
 * view loads again.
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
import com.qualenia.shuila.music.SleepMusicPresenter;
import com.qualenia.shuila.music.SleepMusicView;
import com.qualenia.shuila.bean.main.sleep.SleepMusicInfo;
import com.qualenia.shuila.bean.music.SongListBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.c.SleepMusicType;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.data.model.MusicInfo;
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

public class TabMusicBrainNormalFragment extends BaseNewFragment implements SleepMusicView{

    /**
     * The adapter is built over this list, so it must be refilled in place rather than replaced.
     */
    private List<SleepMusicInfo.InfoBean> musicInfoList = new ArrayList<>();

    @Bind(R.id.rv_test)
    RecyclerView mRecyclerView;
    private TabSleepMusicNormalAdapter adapter;
    /**
     * The host activity, cast in onAttach; it receives the song list and the track to play.
     */
    private SleepSongListCallback callback;
    protected boolean userVisible;
    private boolean lazyLoaded = false;
    /**
     * Set only between createContentView and onDestroyView; lazyLoad checks it before touching the
     * presenter or the RecyclerView.
     */
    private boolean viewCreated = false;
    /**
     * Tracks the presenter reports as downloaded, plus those added by onSongDownloaded; passed to
     * the host when a row is played.
     */
    private List<SongListBean> songList = new ArrayList<>();
    //下载相关
    private SleepMusicPresenter presenter;

    /**
     * On becoming visible it posts the string event "nature_fragment_gone" and syncs the row
     * selection with the track that is playing; on hiding it calls the showAddAllowed hook.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            MyLog.debug(logTag, "Fragment可见");
            userVisible = true;
            EventBus.getDefault().post("nature_fragment_gone");
            syncSelection();
        } else {
            MyLog.debug(logTag, "Fragment不可见");
            userVisible = false;
            showAddAllowed();
        }
    }

    /**
     * Hook called when the page is hidden; empty here.
     */
    protected void showAddAllowed() {

    }

    protected void showLoading2() {
        MyLog.debug(logTag, "父类onVisible");
        lazyLoad();
    }

    protected void lazyLoad() {
        MyLog.debug(logTag, "lazyLoad");
        // Before the view exists there is no presenter or RecyclerView, so loading is skipped;
        // createContentView calls this again once they exist.
        if (viewCreated) {
            MyLog.debug(logTag, "lazyLoad-加载数据");
            cancelPendingRequests();
        }
    }

    @Override
    public void startLoading() {

    }

    /**
     * Logs the code and message, then passes the result to the base class's handleServerError.
     */
    @Override
    public void showResult(SMSBean result) {
        MyLog.debug(logTag, "onOtherCode," + result.getCode() + "," + result.getMessage());
        handleServerError(result);
    }

    @Override
    public void onDialogCancelled() {

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement SleepSongListCallback; any other context fails at attach
            // time with a rethrown ClassCastException.
            callback = (SleepSongListCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement Fragment1CallBack");
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_tab_music_brain, container, false);
        // Binding first sets mRecyclerView, which cancelPendingRequests needs when lazyLoad runs
        // below.
        ButterKnife.bind(this, view);
        presenter = new SleepMusicPresenter();

        EventBus.getDefault().register(this);
        //设置Presenter
        presenter.attachView(this);
        viewCreated = true;
        lazyLoad();
        return view;
    }

    @Override
    public void initViews(View contentView) {

    }

    /**
     * Starts the list fetch, whose result arrives in showMusicList, reloads the downloaded songs
     * and sets up the RecyclerView, its adapter and the click handling.
     */
    @Override
    public void cancelPendingRequests() {

        //fetch data
        presenter.fetchMusicList(logTag, SleepMusicType.Brain);
        // The old list object is emptied before the field is replaced, so anything still holding
        // that instance sees it empty.
        songList.clear();

        songList = presenter.getDownloadedSongs();

        // The adapter gets musicInfoList, which is still empty here, so the empty view shows until
        // showMusicList fills it.
        adapter = new TabSleepMusicNormalAdapter(R.layout.item_sleep_music_info, musicInfoList, SleepMusicType.Brain, getContext());
        // 1 = vertical list divider
        mRecyclerView.addItemDecoration(new DividerItemDecoration2(getActivity(), 1));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.openLoadAnimation();
        mRecyclerView.setAdapter(adapter);

        //设置数据绑定
        adapter.bindToRecyclerView(mRecyclerView);

        adapter.setEmptyView(R.layout.item_sleep_music_info_empty);

        //设置数据回调
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's bean is read from the adapter's data at the clicked position.
                SleepMusicInfo.InfoBean bean = (SleepMusicInfo.InfoBean) adapter.getData().get(position);
                MyLog.debug(logTag, "点击了，" + bean.getName());
                // A non-null result means the track is already stored, so it is played at once
                // instead of being downloaded.
                MusicInfo musicInfo = presenter.getDownloadedSong(bean.getMusicId());

                if (musicInfo != null) {
                    MyLog.debug(logTag, bean.getName() + "-音乐已存在，开始播放--");
                    //点击后表明音乐已缓存，调用回调
                    int size = adapter.getData().size();
                    // Exactly one row ends up selected; for example, clicking row 2 of 4 clears
                    // rows 0, 1 and 3.
                    for (int i = 0; i < size; i++) {
                        SleepMusicInfo.InfoBean infoBean = (SleepMusicInfo.InfoBean) adapter.getData().get(i);

                        if (i != position) {
                            infoBean.setItemSelected(false);
                        } else {
                            infoBean.setItemSelected(true);
                        }

                    }
                    // After redrawing, the host gets the downloaded song list with false, then
                    // plays the clicked position.
                    adapter.notifyDataSetChanged();

                    //回调
                    callback.onSongListsLoaded(songList, false);
                    //开始播放选择的音乐
                    callback.onSongSelected(position, musicInfo.getSongBean());

                } else {

                    //判断点击时间，不允许在很短时间内重复点击
                    if(!isFastClickDefault() && checkNetworkAvailable(getContext())) {
                            //判断下载状态
                            if (bean.getDownState() == 0 || bean.getDownState() == 3) {
                                //开始下载
                                MyLog.debug(logTag, "下载音乐----" + bean.getName());
                                // Only states 0 and 3 start a download (3 is what onError sets, so
                                // a failed track can be retried); any other state shows the
                                // "downloading" toast. Marking 1 first makes a second click during
                                // the download take that branch.
                                bean.setDownState(1);//下载中
                                // The final copy lets the listener below find this track by its
                                // music id.
                                final SleepMusicInfo.InfoBean downloadBean = bean;

                                String url = bean.getUrl();
                                // Takes the part after the last "/"; with no slash lastIndexOf
                                // gives -1, so the whole url is kept.
                                String urlFileName = url.substring(url.lastIndexOf("/") + 1);
                                // For example, name "Rain", id 7 and url ".../x/track.mp3" give
                                // the Brain type value followed by "_Rain_7_track.mp3".
                                String musicFileName = SleepMusicType.Brain + "_" + bean.getName() + "_" + bean.getMusicId() + "_" + urlFileName;
                                // Files go under the app's private files directory, in
                                // sleep_music/sleep_brain_music, which is created on the next line
                                // if it is missing.
                                String musicDirPath = getContext().getFilesDir().getAbsolutePath() + "/sleep_music/sleep_brain_music";
                                MyLog.debug(logTag, "musicAbsolutePath:" + musicDirPath + ",musicName:" + musicFileName);

                                //判断文件夹是否存在
                                AssetFileUtil.ensureDirectory(musicDirPath);


                                // The listener methods may run off the UI thread, so each one
                                // posts its row update through UiThreadHelper.
                                presenter.downloadSong(logTag, position, bean.getName(), bean.getUrl(), musicDirPath + "/" + musicFileName, bean.getMusicId(), new SleepMusicPresenter.PlaybackListener() {
                                    @Override
                                    public void onProgress(final int position, final int percent) {
                                        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
                                            @Override
                                            public void invoke() {
                                                // The row is looked up by the music id, so a
                                                // reloaded list finds it again and a shrunk one skips it.
                                                int row = TabMusicBrainNormalFragment.this.adapter.rowOf(downloadBean.getMusicId());
                                                if (row < 0) return;
                                                SleepMusicInfo.InfoBean bean = TabMusicBrainNormalFragment.this.adapter.getData().get(row);
                                                int progress = bean.getProgress();
                                                // A row is redrawn only when the percent changes, so
                                                // repeated equal reports cause no rebinding.
                                                if (percent != progress) {
                                                    bean.setProgress(percent);
                                                    TabMusicBrainNormalFragment.this.adapter.notifyItemChanged(row);
                                                }
                                            }
                                        });


                                    }

                                    @Override
                                    public void onError(final int position, final String msg) {
                                        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
                                            @Override
                                            public void invoke() {
                                                int row = TabMusicBrainNormalFragment.this.adapter.rowOf(downloadBean.getMusicId());
                                                if (row < 0) return;
                                                SleepMusicInfo.InfoBean bean = TabMusicBrainNormalFragment.this.adapter.getData().get(row);
                                                // State 3 marks the failure and lets the next click
                                                // retry.
                                                bean.setDownState(3);
                                                TabMusicBrainNormalFragment.this.adapter.notifyItemChanged(row);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onComplete(final int position) {
                                        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
                                            @Override
                                            public void invoke() {
                                                int row = TabMusicBrainNormalFragment.this.adapter.rowOf(downloadBean.getMusicId());
                                                if (row < 0) return;
                                                SleepMusicInfo.InfoBean bean = TabMusicBrainNormalFragment.this.adapter.getData().get(row);
                                                // State 4 with progress 100 shows the track as fully
                                                // downloaded.
                                                bean.setDownState(4);
                                                bean.setProgress(100);
                                                TabMusicBrainNormalFragment.this.adapter.notifyItemChanged(row);
                                            }
                                        });
                                    }
                                });

                            } else {
                                MyLog.debug(logTag, "--音乐正在下载中=====" + bean.getName());
                                ToastUtils.showToastSafely(getContext(), bean.getName() + "音乐正在下载中");
                            }


                    }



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
        // Unbinding nulls mRecyclerView, and detaching and unregistering stop the presenter and
        // EventBus from reaching this dead view.
        ButterKnife.unbind(this);
        presenter.detachView(this);
        EventBus.getDefault().unregister(this);
        // Resetting these lets a recreated view load again through createContentView.
        lazyLoaded = false;
        viewCreated = false;
    }

    /**
     * A failed list fetch is only logged; the list keeps its current contents.
     */
    @Override
    public void showMessage(String msg) {
        MyLog.debug(logTag, "onGetMusicInfoDataFailure," + msg);

    }

    @Override
    public void showMusicList(final List<SleepMusicInfo.InfoBean> list) {
        MyLog.debug(logTag, "onGetMusicInfoDataSuccessful," + list.size());
        // clear plus addAll keeps the instance the adapter holds. The refill and notify are posted
        // to the UI thread because this may be called from another thread.
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                musicInfoList.clear();
                musicInfoList.addAll(list);
                adapter.notifyDataSetChanged();
            }
        });


    }

    @Override
    public void onSongDownloaded(int position, String songName, String filePath, int musicId, String url) {
        // Records the song with the presenter, adds it to songList and asks the host to play it.
        MyLog.debug(logTag, "onDownLoadMusicFileSuccess," + songName + "," + filePath);
        presenter.addDownloadedSong(musicId, songName, url);

        SongListBean songBean = new SongListBean(musicId, songName, url);

        // The song is inserted at its position when that index fits; for example, with 3 songs,
        // position 3 inserts at the end and position 5 appends. An empty list always appends.
        if (songList.size() > 0 && position <= songList.size()) {
            songList.add(position, songBean);
        } else {
            songList.add(songBean);
        }
        //开始播放
        callback.onSongSelected(position, songBean);
    }

    @Override
    public void onSongSaved(int position, String msg, String songName, String filePath) {
        MyLog.debug(logTag, "onDownLoadMusicFileFailure," + msg + "," + songName + "," + filePath);
        // On a failed save the row at position is put back to state 3, so it can be downloaded
        // again.
        showErrorMessage(msg);
        //修改音乐状态为error
        SleepMusicInfo.InfoBean bean = musicInfoList.get(position);
        bean.setDownState(3);
    }

    /**
     * Progress is only logged here; rows are updated by the PlaybackListener in the click handler.
     */
    @Override
    public void onSongLoaded(int position, String msg, String songName, int percent) {
        MyLog.debug(logTag, "onDownloadingMusicFile," + msg + "," + songName + ",progress-" + percent);
    }


    //同步音乐的播放状态
    public void syncSelection() {
        // The adapter is null until cancelPendingRequests has run, so before that nothing is
        // synced.
        if(adapter != null) {
            String currentMusicName = TabMainSleepFragment.currentMusicName;
            //currentMusicName在列表中，则修改条目选中状态

            int position = -1;
            // The first row whose name equals the current track is used; a null current name
            // matches no row.
            for(int i = 0; i < musicInfoList.size(); i++) {
                if(musicInfoList.get(i).getName().equals(currentMusicName)) {
                    position = i;
                    break;
                }
            }
            if(position != -1) {
                // If the matching row is already selected, nothing changes and no redraw happens.
                if(!adapter.getData().get(position).isItemSelected()) {
                    int size = musicInfoList.size();
                    for (int i = 0; i < size; i++) {
                        if (i != position) {
                            adapter.getData().get(i).setItemSelected(false);
                        } else {
                            MyLog.debug(logTag, "修改条目选中状态");
                            adapter.getData().get(position).setItemSelected(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                //currentMusicName不在列表中，则取消条目的选中状态
                int size = musicInfoList.size();
                // No row matches the track that is playing, so every row is deselected.
                for (int i = 0; i < size; i++) {
                    adapter.getData().get(i).setItemSelected(false);
                }
                adapter.notifyDataSetChanged();

            }
        }

    }

}
