/*
 * Shows the light-music list in a RecyclerView and acts as the SleepMusicView for a
 * SleepMusicPresenter. createContentView binds the view, creates the presenter and adapter, and
 * marks the fragment prepared; it and setUserVisibleHint both call lazyLoad, which runs
 * cancelPendingRequests at most once per view lifetime. Tapping a row plays the song if the
 * presenter already has it locally, or otherwise starts a download whose progress, error and
 * completion update that row on the UI thread. The host context must implement
 * SleepSongListCallback, which receives the song list and the chosen song.
 */
package com.qualenia.shuila.ui.main.sleep;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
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
import com.qualenia.shuila.db.entity.LightMusicInfo;
import com.qualenia.shuila.playlist.PlaylistCache;
import com.qualenia.shuila.ui.base.BaseNewFragment;
import com.qualenia.shuila.ui.main.fragment.TabMainSleepFragment;
import com.qualenia.shuila.ui.main.sleep.callback.SleepSongListCallback;
import com.qualenia.shuila.ui.main.sleep.adapter.TabSleepMusicNormalAdapter;
import com.qualenia.shuila.util.AssetFileUtil;
import com.qualenia.shuila.util.ToastUtils;
import com.qualenia.shuila.view.DividerItemDecoration2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
亮色音乐
 */

public class TabMusicLightNormalFragment extends BaseNewFragment implements SleepMusicView {

    /**
     * Filled from R.id.rv_test when createContentView binds the view, and set back to null when
     * onDestroyView unbinds.
     */
    @Bind(R.id.rv_test)
    RecyclerView mRecyclerView;
    private  TabSleepMusicNormalAdapter adapter;
    /**
     * Backing list handed to the adapter in initAdapter; showMusicList refills it in place, and
     * selectCurrentItem uses its indexes on adapter.getData().
     */
    private  List<SleepMusicInfo.InfoBean> musicInfos = new ArrayList<>();
    /**
     * Songs the presenter holds locally; cancelPendingRequests replaces it, onSongDownloaded grows
     * it, and it is passed to the callback.
     */
    private  List<SongListBean> songList = new ArrayList<>();

    private SleepMusicPresenter musicManager;
    /**
     * The host context, cast in onAttach; it receives the loaded song list and the selected song.
     */
    private SleepSongListCallback callback;

    private boolean hasLoadedOnce = false;    //Fragment数据是否被加载过一次
    private boolean isPrepared =false;        //Fragment 的View加载完毕的标记

    protected boolean userVisible;            //Fragment对用户可见的标记

    @Override
    public void showResult(SMSBean result) {
        MyLog.c(logTag,"onOtherCode,"+result.getCode()+","+result.getMessage());
        handleServerError(result);
    }

    @Override
    public void startLoading() {

    }

    @Override
    public void onDialogCancelled() {

    }
    //setUserVisibleHint()用来判断Fragment是否对用户可见
    //切换fragment时会调用该方法 并且先调用该方法  再调用onCreateView（）方法
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        //setUserVisibleHint（）有可能在fragment的生命周期外被调用
        if (getUserVisibleHint()) {
            MyLog.c(logTag, "Fragment可见");
            userVisible = true;
            // Posts a plain string event on the default EventBus before the highlighted row is
            // synced and the lazy load is tried.
            EventBus.getDefault().post("nature_fragment_gone");
            selectCurrentItem();
            // The load runs last, so the selection above works on whatever list is already
            // present.
            showLoading2();
        }else {
            MyLog.c(logTag, "Fragment不可见");
            userVisible = false;
            // showAddAllowed is an empty hook here, so becoming hidden only clears the flag.
            showAddAllowed();
        }
    }

    protected void showLoading2() {
        MyLog.c(logTag, "父类onVisible");
        lazyLoad();
    }

    protected void showAddAllowed() {
    }

    protected void lazyLoad() {
        MyLog.c(logTag, "lazyLoad");
        //这里进行双重标记判断 是因为setUserVisibleHint会多次回调 并且会在onCreateView执行前回调
        //必须确保onCreateView加载完毕才能加载数据
        if (!hasLoadedOnce && isPrepared) {
            MyLog.c(logTag, "lazyLoad-加载数据");
            // cancelPendingRequests starts the remote fetch and reloads the local songs;
            // hasLoadedOnce is set right after, so later visibility changes skip it.
            cancelPendingRequests();
            hasLoadedOnce = true;
        }else {
            MyLog.c(logTag, "mHasLoadedOnce:"+hasLoadedOnce+" isPrepared:"+isPrepared);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        MyLog.e(logTag, "initView");
        final View v = inflater.inflate(R.layout.fragment_tab_music_light, container, false);
        // Binding has to come before initAdapter, which uses mRecyclerView.
        ButterKnife.bind(this, v);
        // The presenter must exist before lazyLoad below, since cancelPendingRequests calls it.
        musicManager =  new SleepMusicPresenter();
        musicManager.attachView(this);
        // Registered here and unregistered in onDestroyView, so each view lifetime registers once.
        EventBus.getDefault().register(this);
        // 标志位 标志已经初始化完成
        isPrepared = true;
        initAdapter();
        // lazyLoad does not check userVisible, so the first load runs here as soon as the view is
        // created, and a later visibility change finds hasLoadedOnce already set.
        lazyLoad();
        return v;
    }

    @Override
    public void initData4() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Any context that does not implement SleepSongListCallback fails the cast, and the
            // exception is rethrown with the context's text in its message.
            callback = (SleepSongListCallback) context;
        }catch (ClassCastException e){
            throw new ClassCastException(context.toString() + " must implement Fragment1CallBack");
        }
    }

    @Override
    public void initViews(View contentView) {
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void cancelPendingRequests() {
        MyLog.c(logTag,"initMyData");
        // Requests the remote list for the Light type, then songList is replaced with the
        // presenter's local songs.
        musicManager.fetchMusicList(logTag, SleepMusicType.Light);
        // This empties the old list instance before the field is pointed at the presenter's list.
        songList.clear();
        songList = musicManager.getLocalSongs();
        // The second argument is the playlist cache's refresh flag, passed through unchanged.
        callback.onSongListsLoaded(songList, PlaylistCache.getInstance().isRefreshing());
    }

    private void initAdapter() {
        // Built on musicInfos itself, so edits made to that list in place show after a notify.
        adapter = new TabSleepMusicNormalAdapter(R.layout.item_sleep_music_info,musicInfos,SleepMusicType.Light,getContext());
        //添加分隔线
        mRecyclerView.addItemDecoration(new DividerItemDecoration2(getActivity(), 1));
        //设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.openLoadAnimation();
        //设置适配器
        mRecyclerView.setAdapter(adapter);
        //将适配器与recyclerview绑定
        adapter.bindToRecyclerView(mRecyclerView);
        // The empty layout shows while the list has no rows, such as before showMusicList first
        // fills it.
        adapter.setEmptyView(R.layout.item_sleep_music_info_empty);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onItemClick(final BaseQuickAdapter quickAdapter, View view, final int position) {
                // The row's bean is read from the adapter's data at the clicked position.
                final SleepMusicInfo.InfoBean musicInfo = (SleepMusicInfo.InfoBean) quickAdapter.getData().get(position);
                MyLog.c(logTag, "点击了，"+musicInfo.getName()+",position,"+position);
                // A non-null local song means the presenter already has this music, so it plays;
                // null leads to the download branch.
                LightMusicInfo song2 = musicManager.getLocalSong(musicInfo.getMusicId());
                if (song2!=null){
                    MyLog.c(logTag,musicInfo.getName()+"-音乐已存在，开始播放--");
                    //显样式
                    int musicSize = adapter.getData().size();
                    // Marks only the clicked row as selected; e.g. with 4 rows and position 2,
                    // rows 0, 1 and 3 are cleared and row 2 is set.
                    for (int i = 0; i < musicSize; i++) {
                        if (i!=position){
                            (adapter.getData().get(i)).setItemSelected(false);
                        }else {
                            (adapter.getData().get(i)).setItemSelected(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    //处理音乐
                    callback.onSongListsLoaded(songList,false);
                    callback.onSongSelected(position,song2.getSongBean());

                }
                else {
                    //不存在，判断是否要下载音乐
                    if (isFastClickDefault()) {
                        // A repeated fast tap is dropped before any state changes, as is a tap
                        // with no network below.
                        return;
                    }
                    if (!checkNetworkAvailable(getContext())){
                        return;
                    }

                    int downState = musicInfo.getDownState();
                    // Only states 0 and 3 start a download; 3 is what the path check and onError
                    // set, so a failed row can be retried, while any other state shows the
                    // in-progress toast.
                    if (downState==0||downState==3){
                        MyLog.c(logTag,"下载音乐----"+musicInfo.getName());
                        // Set to 1 before setup, so another tap meanwhile falls into the toast
                        // branch; the path check below sets it to 3 if it fails.
                        musicInfo.setDownState(1);

                        String musicUrl = musicInfo.getUrl();
                        // Last URL segment, e.g. a URL ending in "/a/rain.mp3" gives "rain.mp3";
                        // with no slash, lastIndexOf returns -1 and the whole string is kept.
                        String substring = musicUrl.substring(musicUrl.lastIndexOf("/") + 1);
                        // Joins the type, display name, id and that segment with underscores, e.g.
                        // name Rain and id 7 give TYPE_Rain_7_rain.mp3, TYPE being the string form
                        // of SleepMusicType.Light.
                        String musicName = SleepMusicType.Light+"_"+ musicInfo.getName()+"_"+ musicInfo.getMusicId()+"_"+substring;
                        String mDownurl = musicInfo.getUrl();
                        String saveString = getContext().getFilesDir().getAbsolutePath()+"/sleep_music/sleep_light_music/"+musicName;//保存格式
                        MyLog.c(logTag,"save path:"+saveString);
                        // The name includes text from the music info, so the resolved path must
                        // stay inside the light-music folder; if it does not, the row is marked 3
                        // and redrawn, and nothing is downloaded.
                        if (!isInsideDirectory(new File(getContext().getFilesDir().getAbsolutePath()+"/sleep_music/sleep_light_music"), new File(saveString))) {
                            MyLog.c(logTag,"invalid save path:"+saveString);
                            musicInfo.setDownState(3);
                            quickAdapter.notifyItemChanged(position);
                            return;
                        }
                        // Kept so the listeners can find the row by id rather than by the click
                        // position.
                        final int musicId = musicInfo.getMusicId();
                        // The target folder is created before the download is handed to the
                        // presenter.
                        AssetFileUtil.ensureDirectory(getContext().getFilesDir().getAbsolutePath()+"/sleep_music/sleep_light_music");
                        musicManager.downloadSong(logTag, position, musicInfo.getName(), mDownurl, saveString, musicId, new SleepMusicPresenter.PlaybackListener() {
                            @Override
                            public void onProgress(final int position, final int progressValue) {
                                // Updates run on the UI thread because they change adapter data
                                // and notify the view.
                                UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
                                    @Override
                                    public void invoke() {
                                        // The row is looked up by the music id, since the list
                                        // may have been reloaded since the download began.
                                        int row = adapter.rowOf(musicId);
                                        if (row < 0) return;
                                        SleepMusicInfo.InfoBean infoBean = (SleepMusicInfo.InfoBean) quickAdapter.getData().get(row);
                                        int progress = infoBean.getProgress();
                                        // Redraws only when the value changed, so repeated reports
                                        // of the same percentage do not redraw the row.
                                        if (progressValue != progress) {
                                            infoBean.setProgress(progressValue);
                                            quickAdapter.notifyItemChanged(row);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(final int position, String errorMsg) {
                                UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
                                    @Override
                                    public void invoke() {
                                        int row = adapter.rowOf(musicId);
                                        if (row < 0) return;
                                        SleepMusicInfo.InfoBean infoBean = (SleepMusicInfo.InfoBean) quickAdapter.getData().get(row);
                                        // State 3 lets the next tap on this row retry the
                                        // download.
                                        infoBean.setDownState(3);
                                        quickAdapter.notifyItemChanged(row);
                                    }
                                });
                            }

                            @Override
                            public void onComplete(final int position) {
                                MyLog.c(logTag,"onDownSuccess歌曲下载成功");
                                UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
                                    @Override
                                    public void invoke() {
                                        int row = adapter.rowOf(musicId);
                                        if (row < 0) return;
                                        SleepMusicInfo.InfoBean infoBean = (SleepMusicInfo.InfoBean) quickAdapter.getData().get(row);
                                        // Completion sets state 4 and progress 100; the row stays
                                        // in the list with its new state.
                                        infoBean.setDownState(4);
                                        infoBean.setProgress(100);
                                        quickAdapter.notifyItemChanged(row);
                                    }
                                });
                            }
                        });
                    }else {
                        // Reached for states other than 0 and 3, such as 1 while a download is
                        // starting.
                        MyLog.c(logTag,"--音乐正在下载中====="+musicInfo.getName());
                        ToastUtils.showToastSafely(getContext(),musicInfo.getName()+"音乐正在下载中");
                    }
                }
            }
        });
    }
    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and appends a separator so
     * a sibling such as sleep_light_music2 does not pass as a prefix; any IOException counts as
     * outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onDestroyView() {
        MyLog.c(logTag,"onDestroyView");
        super.onDestroyView();
        // Releases, in the same call, the view binding, the presenter's view and the EventBus
        // registration made in createContentView.
        ButterKnife.unbind(this);
        musicManager.detachView(this);
        EventBus.getDefault().unregister(this);
        hasLoadedOnce = false; //回收后重置  以便销毁重建后再次加载数据
        isPrepared = false;
    }

    @Override
    public void showMessage(String msg) {
        MyLog.c(logTag,"onGetMusicInfoDataFailure,"+msg);
    }

    @Override
    public void showMusicList(final List<SleepMusicInfo.InfoBean> musicInfos) {
        MyLog.c(logTag,"onGetMusicInfoDataSuccessful,"+musicInfos.size());
        // Copies into the existing list instead of reassigning it, because the adapter was built
        // with this same list instance. The copy runs on the UI thread, with the notify.
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                TabMusicLightNormalFragment.this.musicInfos.clear();
                TabMusicLightNormalFragment.this.musicInfos.addAll(musicInfos);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onSongDownloaded(int id, String musicId, String musicUrl, int musicSize, String musicName) {
        MyLog.c(logTag,"onDownLoadMusicFileSuccess,"+musicId+","+musicUrl);
        // The song is registered with the presenter and added to songList, then the host is told
        // to select it at index id.
        musicManager.addLocalSong(musicSize,musicId,musicName);
        // Inserted at index id when the list is non-empty and id is at most its size, e.g. with
        // size 3, id 3 appends at the end and id 1 shifts later rows down; an empty list or a
        // larger id appends.
        SongListBean song = new SongListBean(musicSize, musicId,musicName);
        //音乐长度可为0 会崩溃
        if (songList.size()>0 && id <= songList.size())
            songList.add(id,song);
        else songList.add(song);

        callback.onSongSelected(id, song);
    }

    @Override
    public void onSongLoaded(int numberId, String musicId, String musicName, int progressValue) {
        MyLog.c(logTag,"onDownloadingMusicFile,"+musicId+","+musicName+",progress-"+progressValue);
    }

    @Override
    public void onSongSaved(int numberId, String musicId, String url, String progressValue) {
        MyLog.c(logTag,"onDownLoadMusicFileFailure,"+musicId+","+url+","+progressValue);
        showErrorMessage(musicId);
        // numberId is used directly as the index into musicInfos, unlike the download listeners,
        // which look the row up by music id.
        musicInfos.get(numberId).setDownState(3);
    }

    /**
     * Highlights the row whose name matches TabMainSleepFragment.currentMusicName and clears the
     * rest; it does nothing before initAdapter has run.
     */
    public void selectCurrentItem() {
        if (adapter != null) {
            String currentMusicName = TabMainSleepFragment.currentMusicName;
            int position = -1;
            for (int i = 0; i < musicInfos.size(); i++) {
                if (musicInfos.get(i).getName().equals(currentMusicName)) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                MyLog.c(logTag, "position:" + position + " size:" + musicInfos.size());
                // If the matching row is already selected, nothing changes and nothing is redrawn.
                if (!(adapter.getData().get(position)).isItemSelected()) {
                    //说明不是一个Item 切换了
                    for (int i = 0; i < musicInfos.size(); i++) {
                        if (i != position) {
                            //其他item位置
                            (adapter.getData().get(i)).setItemSelected(false);
                        } else {
                            //当前item位置
                            MyLog.c(logTag, "修改条目选中状态");
                            (adapter.getData().get(position)).setItemSelected(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }else {
                // With no matching name, every row is cleared, e.g. when the current song is not
                // in this list.
                for (int i = 0; i < musicInfos.size(); i++) {
                    (adapter.getData().get(i)).setItemSelected(false);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
