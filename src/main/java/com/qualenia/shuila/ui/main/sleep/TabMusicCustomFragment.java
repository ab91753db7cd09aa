/*
 * Shows the user's local songs in a list, with a footer that opens the add-music screen, and lets
 * each row be played, deleted or shared. Creating the view binds the views, attaches a presenter,
 * registers with the event bus and, through lazyLoad, runs cancelPendingRequests. That method
 * loads and sorts the songs, builds a matching list of SongListBean entries, and sets up the
 * adapter with its click handlers. The two lists, songs and songListBeans, are kept in step by
 * song name when songs are played, deleted, or added by an incoming song-list event. A sticky
 * event from the play screen marks the playing song as selected, and onDestroyView undoes the
 * binding, the presenter attachment and the bus registration.
 */
package com.qualenia.shuila.ui.main.sleep;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.qualenia.shuila.R;
import com.qualenia.shuila.music.LocalMusicPresenter;
import com.qualenia.shuila.music.LocalMusicView;
import com.qualenia.shuila.capabilities.permission.ThreadPool;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.bean.main.sleep.SleepPlayMusicInfo;
import com.qualenia.shuila.bean.main.sleep.Song;
import com.qualenia.shuila.bean.music.SongListBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.db.DatabaseManager;
import com.qualenia.shuila.db.LocalMusicInfo;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.ui.base.BaseNewFragment;
import com.qualenia.shuila.ui.main.sleep.callback.SleepSongListCallback;
import com.qualenia.shuila.ui.main.sleep.adapter.TabSleepMusicCustomAdapter;
import com.qualenia.shuila.util.AssetFileUtil;
import com.qualenia.shuila.util.PinyinUtil;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName: TabMusicCustomFragment
 * @Description: 音乐标签页Fragment(定制专辑)
 */
public class TabMusicCustomFragment extends BaseNewFragment implements LocalMusicView {

    /**
     * Filled by the generated view binder in createContentView and set back to null by
     * ButterKnife.unbind in onDestroyView.
     */
    @Bind(R.id.rv_test)
    RecyclerView mRecyclerView;
    /**
     * Created and attached in createContentView; cancelPendingRequests and the delete handler both
     * call it, so neither may run before the view exists.
     */
    private LocalMusicPresenter presenter;

    /**
     * Replaced by the presenter's result on every reload and kept sorted; onEventMusicName uses
     * its indexes directly in the adapter's data, so both must keep the same order and length.
     */
    private List<Song> songs = new ArrayList<Song>();

    /**
     * Rebuilt by each cancelPendingRequests and null until the first one runs, which is why
     * onEventMusicName checks it before use.
     */
    private TabSleepMusicCustomAdapter musicAdapter;

    /**
     * The hosting activity, cast in onAttach; it receives the bean list when a song is played and
     * each song that is deleted.
     */
    private SleepSongListCallback callback;

    /**
     * One SongListBean per entry in songs, cleared and rebuilt with it on reload and sorted again
     * after additions, so the callback gets the same songs in bean form.
     */
    private List<SongListBean> songListBeans = new ArrayList<>();

    @Override
    public void startLoading() {

    }

    @Override
    public void showResult(SMSBean smsBean) {
        // The result goes straight to the base class's error handling, and nothing else in this
        // screen reads it.
        handleServerError(smsBean);
    }

    @Override
    public void onDialogCancelled() {

    }

    // 标志Fragment是否可见
    protected boolean userVisible;

    private boolean dataLoaded = false;

    // 标志视图是否已经初始化完成，防止出现空指针错误
    private boolean viewCreated = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super stores the hint first, so getUserVisibleHint returns the new value below. On
        // becoming visible a String event is posted on the default bus; on becoming hidden only
        // the showAddAllowed hook runs, which is empty here.
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            MyLog.c(logTag, "Fragment可见");
            userVisible = true;
            EventBus.getDefault().post("nature_fragment_gone");

        } else {
            MyLog.c(logTag, "Fragment不可见");
            userVisible = false;
            showAddAllowed();
        }
    }

    /**
     * Goes through lazyLoad, so it reloads only once the view exists.
     */
    protected void showLoading2() {
        MyLog.c(logTag, "父类onVisible");
        // 标志Fragment可以见，如果是第一次开启，则进行数据获取
        lazyLoad();
    }

    /**
     * Called when the fragment becomes hidden; empty here, so a subclass can override it to react.
     */
    protected void showAddAllowed() {
    }

    @Override
    public void initData4() {

    }

    /**
     * 在试图加载之后可以进行部分刷新数据
     */
    protected void lazyLoad() {
        MyLog.c(logTag, "lazyLoad");
        // Until createContentView sets viewCreated, mRecyclerView and presenter are not ready, so
        // loading is skipped; after onDestroyView clears the flag, it is skipped again.
        if (!viewCreated) {
            return;
        } else {
            MyLog.c(logTag, "lazyLoad-加载数据");
            // Performs the full reload, rebuilding songs, beans, adapter and handlers on each
            // call.
            cancelPendingRequests();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_tab_music_custom, container, false);
        // Binding has to come before lazyLoad, because the reload uses mRecyclerView.
        ButterKnife.bind(this, view);
        presenter = new LocalMusicPresenter();
        presenter.attachView(this);
        // Registering delivers any stored sticky SleepPlayMusicInfo at once on this thread, before
        // lazyLoad builds the adapter. On the first creation musicAdapter is still null at that
        // point, so onEventMusicName returns without marking a song.
        EventBus.getDefault().register(this);
        // Set before lazyLoad, otherwise lazyLoad returns without loading anything.
        viewCreated = true;
        lazyLoad();
        return view;
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement SleepSongListCallback; if it doesn't, attaching
            // fails with a ClassCastException that names the context.
            callback = (SleepSongListCallback) context;
        } catch (ClassCastException ex) {
            throw new ClassCastException(context.toString() + " must implement Fragment1CallBack");
        }
    }

    @Override
    public void cancelPendingRequests() {
        // The songs are sorted by Song's natural ordering before the beans are built, so both
        // lists come out in the same order.
        songs = presenter.loadLocalMusic();
        Collections.sort(songs);

        songListBeans.clear();
        for (int i = 0; i < songs.size(); i++) {
            Song song = songs.get(i);
            SongListBean musicDataBean = new SongListBean(song.getId(), song.getSong(),
                    song.getPath());
            // The bean's pinyin comes from the trimmed song name, but its header letter is the
            // first character of the Song's own stored pinyin: "yueliang" gives "y". That stored
            // pinyin must not be empty, or substring(0, 1) throws.
            musicDataBean.setPinyin(PinyinUtil.toPinyin(song
                    .song.trim()));
            musicDataBean
                    .setHeaderWord(song
                            .getPinyin()
                            .substring(0, 1));
            songListBeans.add(musicDataBean);
        }

        // A new adapter is made on every reload, so the footer and all handlers below are attached
        // again each time.
        musicAdapter = new TabSleepMusicCustomAdapter(songs);
        mRecyclerView.setLayoutManager(new LinearLayoutManager((getActivity())));
        musicAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(musicAdapter);
        musicAdapter.bindToRecyclerView(mRecyclerView);

        // 自定义底部点击更多
        View footer = getActivity().getLayoutInflater()
                .inflate(R.layout.item_sleep_music_custom_foot, null);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityWithBundleThenFinish(AddLocalMusicActivity.class, null, false);
            }
        });
        musicAdapter.addFooterView(footer);

        musicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the row itself only shows its position in a toast; playing happens
                // through the child click on the song name.
                ToastUtils.showToastSafely(getContext(), "点击了" + position);
            }
        });

        musicAdapter.setOnItemChildClickListener(new BaseQuickAdapter
                .OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.item_sleep_music_custom_tv_song:
                        Song song = (Song) adapter.getData().get(position);
                        SongListBean songListBean = new SongListBean(song.getId(), song.getSong(),
                                song.getPath());
                        songListBean.setPinyin(PinyinUtil.toPinyin(song.song.trim()));
                        songListBean.setHeaderWord(song.getPinyin().substring(0, 1));
                        // A song is playable if its local file exists or it is marked as family
                        // voice.
                        if (AssetFileUtil.fileExists(songListBean.getMusic_local_path()) ||
                                song.isFamilyVoice()) {
                            // The whole bean list is sent first, and then the tapped position and
                            // path, in that order.
                            callback.onSongListsLoaded(songListBeans, false);
                            callback.onSongListRenamed(position, songListBean.getMusic_local_path());
                        } else {
                            // 显示文件不存在提醒
                            ToastUtils.showToastSafely(getContext(), getString(R.string
                                    .test_custom_path_none));
                        }
                        break;
                    case R.id.item_sleep_custom_tv_del_music:
                        MyLog.c(logTag, "删除歌曲");
                        // The storage delete and the callback run on a pool thread, so
                        // onSongListDeleted is called off the UI thread; the list and adapter
                        // changes are then posted back to the UI thread.
                        ThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The same position - 1 index is used here to read the song and
                                // later to remove the adapter row.
                                Song song = (Song) musicAdapter.getData().get(position - 1);
                                presenter.deleteSong(song);
                                SongListBean musicDataBean =
                                        new SongListBean(song.getId(), song.getSong(),
                                                song.getPath());
                                callback.onSongListDeleted(musicDataBean);

                                UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper
                                        .Action() {
                                    @Override
                                    public void invoke() {
                                        // The name is read again on the UI thread. Only the first
                                        // song in songs with that name is removed, with its bean.
                                        String songName = ((Song) musicAdapter.getData().get
                                                (position - 1)).getSong();
                                        for (int i3 = 0; i3 < songs.size(); i3++) {
                                            Object obj = songs.get(i3);
                                            if (obj instanceof Song) {
                                                if (((Song) obj).getSong().equals(songName)) {
                                                    songs.remove(i3);
                                                    break;
                                                }
                                            }
                                        }
                                        for (int i3 = 0; i3 < songListBeans.size(); i3++) {
                                            if (songListBeans.get(i3).getMusicName().equals(songName)) {
                                                songListBeans.remove(i3);
                                                break;
                                            }
                                        }
                                        // The adapter row is removed by index rather than by name,
                                        // after both lists have been updated.
                                        musicAdapter.remove(position - 1);
                                        musicAdapter.notifyDataSetChanged();
                                    }
                                });

                            }
                        });
                        break;
                    case R.id.item_sleep_custom_tv_share_music:
                        MyLog.c(logTag, "分享歌曲");
                            shareMusic();
                        break;
                }
            }
        });
    }

    /**
     * 打开友盟分享面板
     */
    private void shareMusic() {

        // The launcher icon is decoded and passed through StringUtils.compressBitmap to become the
        // link's thumbnail.
        Bitmap thumbBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

        UMImage threadImage = new UMImage(getContext(), StringUtils.compressBitmap(thumbBmp));
        UMWeb web = new UMWeb
                ("http://sj.qq" +
                        ".com/myapp/detail.htm?apkName=com.qualenia.shuila");
        web.setTitle(getString(R.string.tab_sleep_custom_share_text_title));//标题
        web.setThumb(threadImage);  //缩略图
        web.setDescription(getString(R.string.tab_sleep_custom_share_text_content));//描述

        // Opens the share panel limited to six targets, with shareListener receiving the outcome.
        new ShareAction(getActivity()).withMedia(web)
                .setDisplayList(SHARE_MEDIA.SINA,
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.WEIXIN_FAVORITE,
                        SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(shareListener).open();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the steps of createContentView, so no bus events reach the fragment after its
        // view is gone.
        ButterKnife.unbind(this);
        presenter.detachView(this);
        EventBus.getDefault().unregister(this);

        dataLoaded = false;
        // Clearing viewCreated makes later lazyLoad calls do nothing until the view is created
        // again; musicAdapter is kept.
        viewCreated = false;
    }

    /**
     * Runs on the main thread. An incoming song is added only if no entry in songs has the same
     * name. Each addition goes into songs at once, so a repeated name inside the incoming list is
     * skipped as well: incoming [A, A, B] against existing [B] adds a single A.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)// 在UI线程执行
    public void onMusicDataEvent(final List<Song> songList) {
        MyLog.c(logTag, "onGetMusicDataEvent");
        for (final Song song : songList) {
            boolean isExist = false;
            for (int j = 0; j < songs.size(); j++) {
                if (songs.get(j) instanceof Song) {
                    if (song.getSong().equals(songs.get(j).getSong())) {
                        isExist = true;
                        break;
                    }
                }
            }
            if (!isExist) {
                songs.add(song);
                SongListBean songListBean = new SongListBean(song.getId(), song.getSong(),
                        song.getPath());
                songListBean.setPinyin(PinyinUtil.toPinyin(song.song.trim()));
                songListBean.setHeaderWord(song.getPinyin().substring(0, 1));
                songListBeans.add(songListBean);
                // Each new song is inserted into the database on a pool thread, as a
                // non-family-voice entry for the current user id. The insert is not awaited before
                // the lists are sorted and the adapter refreshed.
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {

                        LocalMusicInfo localMusicInfo = new LocalMusicInfo();
                        localMusicInfo.setDuration(song.getDuration());
                        localMusicInfo.setHeaderWord(song.getHeaderWord());
                        localMusicInfo.setPath(song.getPath());
                        localMusicInfo.setUserId(PrefsHolder.getInstance().getUserPrefs().getUid());
                        localMusicInfo.setPinyin(song.getPinyin());
                        localMusicInfo.setSinger(song.getSinger());
                        localMusicInfo.setSong(song.getSong());
                        localMusicInfo.setSize(song.getSize());
                        localMusicInfo.setFamilyVoice(false);

                        DatabaseManager.getInstance().getDaoSession().getLocalMusicInfoDao().insert(localMusicInfo);
                    }
                });
            }
        }

        // Both lists are sorted again so they keep matching order. The refresh needs musicAdapter,
        // so cancelPendingRequests must have run first.
        Collections.sort(songs);
        Collections.sort(songListBeans);
        musicAdapter.notifyDataSetChanged();

    }

    /**
     * 收到播放界面的音乐名
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMusicName(SleepPlayMusicInfo musicInfo) {
        // A null event, or an adapter that has not been built yet, is ignored.
        if (musicInfo == null || musicAdapter == null) {
            return;
        }
        String name = musicInfo.getMusicName();

        int position = -1;
        for (int i = 0; i < songs.size(); i++) {
            Object object = songs.get(i);
            if (object instanceof Song) {
                if (songs.get(i).getSong().equals(name)) {
                    position = i;
                    break;
                }
            }
        }

        // If the matching song is already selected, nothing changes and no refresh happens.
        // Otherwise it is selected and every other Song entry is cleared: a match at index 2 of 5
        // clears 0, 1, 3 and 4.
        if (position != -1) {
            if (musicAdapter.getData().get(position) instanceof Song) {
                final Song musicData = (Song) musicAdapter.getData().get
                        (position);
                if (!musicData.isItemSelected()) {
                    for (int i = 0; i < songs.size(); i++) {
                        if (i != position) {
                            if (musicAdapter.getData().get(i) instanceof Song) {
                                ((Song) musicAdapter.getData().get(i)).setItemSelected(false);
                            }
                        } else {
                            MyLog.c(logTag, "修改条目选中状态");
                            musicData.setItemSelected(true);
                        }
                    }
                    musicAdapter.notifyDataSetChanged();
                }

            }
        } else {
            // No song has the played name, so every Song entry within songs' length is cleared.
            for (int i = 0; i < songs.size(); i++) {
                MultiItemEntity object = musicAdapter.getData().get(i);
                if (object instanceof Song) {
                    ((Song) musicAdapter.getData().get(i)).setItemSelected(false);
                }
            }
            musicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only logs each share outcome; the list is not changed.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            MyLog.c(logTag, "开始分享onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            MyLog.c(logTag, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            MyLog.c(logTag, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            MyLog.c(logTag, "取消分享");
        }
    };
}
