/*
 * Shows the story list from SleepMusicPresenter in a RecyclerView. createContentView binds
 * mRecyclerView and attaches the presenter; initData4 then requests the Story list and builds the
 * adapter over musicInfos, and showMusicList later refills that list on the UI thread.
 * onDestroyView unbinds the views and detaches the presenter. It neither uses EventBus nor needs a
 * host callback.
 */
package com.qualenia.shuila.ui.main.sleep;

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
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.c.SleepMusicType;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.music.SleepMusicPresenter;
import com.qualenia.shuila.music.SleepMusicView;
import com.qualenia.shuila.ui.base.BaseNewFragment;
import com.qualenia.shuila.ui.main.sleep.adapter.TabSleepMusicNormalAdapter;
import com.qualenia.shuila.util.ToastUtils;
import com.qualenia.shuila.view.DividerItemDecoration2;

import java.util.ArrayList;
import java.util.List;

/**
 * Story tab. Unlike the nature tab, it loads in initData4 rather than in cancelPendingRequests. Clicks only
 * show the tapped position, and download callbacks only log or show an error.
 */
public class TabMusicStoryNormalFragment extends BaseNewFragment implements SleepMusicView{
    @Bind(R.id.rv_test)
    RecyclerView mRecyclerView;

    private List<SleepMusicInfo.InfoBean> musicInfos = new ArrayList<>();
    private TabSleepMusicNormalAdapter adapter;

    private SleepMusicPresenter musicDataManager;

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
     * The presenter is attached here. initData4 relies on musicDataManager already being set.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_tab_music_story, container, false);
        ButterKnife.bind(this, view);
        musicDataManager = new SleepMusicPresenter();
        musicDataManager.attachView(this);

        return view;
    }

    @Override
    public void initViews(View rootView) {

    }

    @Override
    public void initData4() {
        // Requests the Story list; the result reaches showMusicList, which refills musicInfos, the
        // list the adapter below is built over.
        musicDataManager.fetchMusicList(logTag, SleepMusicType.Story);
        adapter = new TabSleepMusicNormalAdapter(R.layout.item_sleep_music_info, musicInfos, SleepMusicType.Story, getContext());
        mRecyclerView.addItemDecoration(new DividerItemDecoration2(getActivity(), LinearLayoutManager.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.openLoadAnimation();
        mRecyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(mRecyclerView);
        // Shown while musicInfos is empty, that is, before the list arrives or when it comes back
        // empty.
        adapter.setEmptyView(R.layout.item_sleep_music_info_empty);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ToastUtils.showToastSafely(getContext(), "点击了" + position);
            }
        });
    }

    @Override
    public void cancelPendingRequests() {

    }


    @Override
    public void onDestroyView() {
        // Pairs with createContentView: unbinding sets mRecyclerView back to null, and detachView
        // matches the earlier attachView.
        super.onDestroyView();
        ButterKnife.unbind(this);
        musicDataManager.detachView(this);
    }

    @Override
    public void showMessage(String message) {
        MyLog.log(logTag, "onGetMusicInfoDataFailure," + message);
    }

    @Override
    public void showMusicList(List<SleepMusicInfo.InfoBean> data) {
        MyLog.log(logTag, "onGetMusicInfoDataSuccessful," + data.size());
        // A final local is needed because the anonymous Action below captures it.
        final List<SleepMusicInfo.InfoBean> result = data;

        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // Clearing and refilling keeps the list object the adapter was built with;
                // notifyDataSetChanged then redraws every row.
                musicInfos.clear();
                musicInfos.addAll(result);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onSongDownloaded(int position, String musicUrl, String musicPath, int musicId, String musicName) {
        // A finished download is only logged; no playlist is built from story rows.
        MyLog.log(logTag, "onDownLoadMusicFileSuccess," + musicUrl + "," + musicPath);
    }

    @Override
    public void onSongSaved(int position, String musicName, String musicUrl, String code) {
        MyLog.log(logTag, "onDownLoadMusicFileFailure," + musicName + "," + musicUrl + "," + code);
        // Failure shows the error through the base class; the row's download state is left
        // unchanged.
        showErrorMessage(musicName);
    }

    @Override
    public void onSongLoaded(int position, String musicName, String musicUrl, int progress) {
        // Progress is only logged; no row is redrawn.
        MyLog.log(logTag, "onDownloadingMusicFile," + musicName + "," + musicUrl + ",progress-" + progress);
    }
}
