/*
 * Shows one of four music lists (brain, music, guide or alarm), chosen by the "music_type" extra,
 * and hands the user's pick to other screens through EventBus before closing. initData2 reads the
 * type and builds the presenter, the four lists and their adapters; refreshData then asks the
 * presenter for the matching list and mounts the matching adapter. The presenter answers through
 * the MusicView callbacks, which refill the shared list on the UI thread and notify its adapter.
 * Non-default alarm rows can also be deleted, and a back press on the loading dialog cancels the
 * pending requests.
 */
package com.qualenia.shuila.ui.main.home;

import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.main.AlarmMusicInfoBean;
import com.qualenia.shuila.bean.main.HomeBrainInfoBean;
import com.qualenia.shuila.bean.main.HomeBrainListBean;
import com.qualenia.shuila.bean.main.HomeGuideInfoBean;
import com.qualenia.shuila.bean.main.HomeGuideListBean;
import com.qualenia.shuila.bean.main.HomeMusicInfoBean;
import com.qualenia.shuila.bean.main.HomeMusicListBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.chat.mvp.MusicPresenter;
import com.qualenia.shuila.chat.mvp.MusicView;
import com.qualenia.shuila.ui.base.BaseActivity;
import com.qualenia.shuila.ui.main.adapter.AlarmMusicAdapter;
import com.qualenia.shuila.ui.main.adapter.HomeBrainAdapter;
import com.qualenia.shuila.ui.main.adapter.HomeGuideAdapter;
import com.qualenia.shuila.ui.main.adapter.HomeMusicAdapter;
import com.qualenia.shuila.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeMusicListActivity extends BaseActivity implements MusicView {
    /**
     * Set from the intent in initData2. The four accepted values drive both switches below; any
     * other value leaves no adapter on the RecyclerView and an empty title.
     */
    private String musicType = "";

    private HomeMusicAdapter musicAdapter;
    private HomeGuideAdapter guideAdapter;
    private HomeBrainAdapter brainAdapter;
    private AlarmMusicAdapter alarmAdapter;

    /**
     * Each list is created once in initData2 and handed to its adapter. Later results are copied
     * into it rather than replacing it, so the adapter keeps showing the current rows.
     */
    private List<HomeMusicInfoBean.InfoBean> musicList;
    private List<HomeGuideInfoBean.InfoBean> guideList;
    private List<HomeBrainInfoBean.InfoBean> brainList;
    private List<AlarmMusicInfoBean.InfoBean> alarmList;
    private MusicPresenter presenter;

    private RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced on every startLoading call, so stopLoading and keyListener act only on the newest
     * dialog.
     */
    private CustomDialog loadingDialog;

    @Bind(R.id.home_music_list_rv)
    RecyclerView homeMusicListRv;

    /**
     * The repeat-count check means a held back key acts only on its first event. That event
     * cancels every request the presenter tagged with logTag and closes the dialog. Returning
     * false leaves the key unconsumed, so the dialog still runs its normal back handling.
     */
    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                presenter.cancel(logTag);
                loadingDialog.dismiss();
            }
            return false;
        }
    };

    @Override
    public void initParams() {
        setContentView(R.layout.activity_home_music_list);
        // Runs after setContentView because the bound views must already be in the layout to be
        // found.
        ButterKnife.bind(this);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void refreshData() {
        // Requests data first. The adapter set below starts on a still-empty list and fills in
        // when the presenter calls back.
        loadMusicList();

        switch (musicType) {
            case "music_type_brain":
                homeMusicListRv.setAdapter(brainAdapter);
                break;
            case "music_type_music":
                homeMusicListRv.setAdapter(musicAdapter);
                break;
            case "music_type_guide":
                homeMusicListRv.setAdapter(guideAdapter);
                break;
            case "music_type_alarm_music":
                homeMusicListRv.setAdapter(alarmAdapter);
                break;
        }
    }

    @Override
    public void showAvatar(String quest,String avatar) {

    }

    // Sets the title and requests the list for the current music type
    private void loadMusicList() {
        String title = "";
        switch (musicType) {
            case "music_type_brain":
                title = getResString(R.string.home_music_type_brain);
                presenter.loadBrain(logTag, musicType);
                break;
            case "music_type_music":
                presenter.loadMusic(logTag, musicType);
                title = getResString(R.string.home_music_type_music);
                break;
            case "music_type_guide":
                title = getResString(R.string.home_music_type_guide);
                presenter.loadGuide(logTag, musicType);
                break;
            case "music_type_alarm_music":
                title = getResString(R.string.home_music_type_alarm_music);
                presenter.loadAlarm(logTag, musicType);
                break;
        }
        titleView.setText(title);
    }

    @Override
    public void initData2() {
        musicType = (String) getIntent().getExtras().get("music_type");

        // refreshData, keyListener and every callback below use the presenter, lists and adapters
        // made here, so they depend on this method having run.
        presenter = new MusicPresenter();
        presenter.attachView(this);

        layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        homeMusicListRv.setLayoutManager(layoutManager);
        musicList = new ArrayList<>();
        brainList = new ArrayList<>();
        guideList = new ArrayList<>();
        alarmList = new ArrayList<>();

        musicAdapter = new HomeMusicAdapter(this, musicList);
        brainAdapter = new HomeBrainAdapter(this, brainList);
        guideAdapter = new HomeGuideAdapter(this, guideList);
        alarmAdapter = new AlarmMusicAdapter(this, alarmList);

        // Picking a row posts the chosen position together with the whole list, then closes the
        // screen; the brain and guide listeners below do the same with their own list types.
        musicAdapter.setOnItemClickListener(new HomeMusicAdapter.HomeMusicItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position,
                                            HomeMusicInfoBean.InfoBean homeMusicInfoBean) {

                        MyLog.info(logTag, "onItemClick homeMusicInfoBean");
                        HomeMusicListBean listBean = new HomeMusicListBean(position, musicList);
                        EventBus.getDefault().post(listBean);

                        finish();
                    }
                }
        );

        brainAdapter.setOnItemClickListener(new HomeBrainAdapter.HomeBrainItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position,
                                            HomeBrainInfoBean.InfoBean homeMusicInfoBean) {

                        MyLog.info(logTag, "onItemClick HomeBrainInfoBean");
                        HomeBrainListBean listBean = new HomeBrainListBean(position, brainList);
                        EventBus.getDefault().post(listBean);

                        finish();
                    }
                }
        );

        guideAdapter.setOnItemClickListener(new HomeGuideAdapter.HomeGuideItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position,
                                            HomeGuideInfoBean.InfoBean homeMusicInfoBean) {

                        MyLog.info(logTag, "onItemClick HomeGuideInfoBean");
                        HomeGuideListBean listBean = new HomeGuideListBean(position, guideList);
                        EventBus.getDefault().post(listBean);

                        finish();
                    }
                }
        );

        alarmAdapter.setOnItemClickListener(new AlarmMusicAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position, AlarmMusicInfoBean.InfoBean homeMusicInfoBean) {
                MyLog.info(logTag, "onItemClick AlarmMusicInfoBean");

                // A visible delete icon means a long press armed deletion, so a tap here only
                // hides the icon instead of choosing the row.
                ImageView imageView = (ImageView) view.findViewById(R.id.item_rv_music_info_tv_music_del);
                if (imageView.getVisibility() == View.VISIBLE) {
                    setViewVisibleOrGone(imageView, false);
                } else {
                    // Unlike the other three lists, only the tapped bean is posted, with no
                    // position or list.
                    EventBus.getDefault().post(homeMusicInfoBean);
                    finish();
                }
            }

            @Override
            public void onItemLongClick(View view, int position, final AlarmMusicInfoBean.InfoBean bean) {
                final int position1 = position;

                // Rows whose isDefault is 0 get no delete icon, so only non-default entries can be
                // removed.
                if (bean.getIsDefault() != 0) {
                    ImageView imageView = (ImageView) view.findViewById(R.id.item_rv_music_info_tv_music_del);
                    setViewVisibleOrGone(imageView, true);
                    // A new listener is set on each long press and replaces the one set before on
                    // the same icon.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The name sent with the delete is the part of the URL after the fixed
                            // prefix, which is element 1 of the split.
                            String musicName = bean.getMusicUrl().split("http://res-bucket.example/")[1];
                            // The music id goes in the position slot. showDeleteSuccess later
                            // removes the entry with that id from alarmList.
                            presenter.deleteAlarm(logTag, bean.getMusicId(),
                                    bean.getMusicId(), musicName);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the attachView call made in initData2.
        presenter.detachView(this);
    }

    @OnClick({R.id.tv_right, R.id.ll_general_title, R.id.home_music_list_rv})
    public void onViewClicked(View view) {
        // Returns early when checkDoubleClick reports a repeated quick click.
        if (checkDoubleClick()) {
            return;
        }
        switch (view.getId()) {

        }
    }

    @Override
    public void showLoading2() {
    }

    @Override
    public void startLoading() {
        // Goes through UiThreadHelper, like every callback here, so the dialog is built on the UI
        // thread whichever thread calls in. keyListener is passed so a back press can cancel
        // loading.
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                loadingDialog = new CustomDialog(HomeMusicListActivity.this,
                        getResString(R.string.home_music_list_loading), keyListener);
            }
        });
    }

    @Override
    public void stopLoading() {
        // loadingDialog exists only after startLoading has run, so it may still be null here.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void showMusicList(final List<HomeMusicInfoBean.InfoBean> list) {
        MyLog.info(logTag, "onGetMusicListSuccessful");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // Clearing and then calling addAll keeps the list object the adapter was built
                // with; assigning a new list would leave the adapter showing old rows. An empty
                // result empties the screen.
                musicList.clear();
                musicList.addAll(list);
                musicAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showMusicError(final String message) {
        // The error is logged and shown as a toast. The list keeps whatever rows it already had.
        MyLog.info(logTag, "onGetMusicListFailure errorMsg:" + message);
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                showToast(message);
            }
        });
    }

    @Override
    public void showBrainList(final List<HomeBrainInfoBean.InfoBean> list) {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // Same refill pattern as showMusicList, for the brain adapter.
                brainList.clear();
                brainList.addAll(list);
                brainAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showBrainError(final String message) {
        // Same handling as showMusicError: the brain list stays as it was.
        MyLog.info(logTag, "onGetBrainListFailure errorMsg:" + message);
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                showToast(message);
            }
        });
    }

    @Override
    public void showGuideList(final List<HomeGuideInfoBean.InfoBean> list) {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // Same refill pattern as showMusicList, for the guide adapter.
                guideList.clear();
                guideList.addAll(list);
                guideAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showGuideError(final String message) {
        MyLog.info(logTag, "onGetGuideListFailure errorMsg:" + message);
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                showToast(message);
            }
        });
    }

    @Override
    public void showAlarmList(final List<AlarmMusicInfoBean.InfoBean> list) {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // Same refill pattern as showMusicList, for the alarm adapter. This is the list
                // showDeleteSuccess later searches.
                alarmList.clear();
                alarmList.addAll(list);
                alarmAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showAlarmError(final String message) {
        MyLog.info(logTag, "onGetAlarmMusicListFailure errorMsg:" + message);
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                showToast(message);
            }
        });
    }

    @Override
    public void showResult(SMSBean bean) {
        // Passes the response to handleResponse unchanged.
        handleResponse(bean);
    }

    @Override
    public void showDeleteSuccess(final int position, final String message) {
        MyLog.info(logTag, "onDelCustomMusicSuccess," + message);
        // The toast is shown here, before the list update and outside the UI-thread wrapper used
        // below.
        showToast2(message);

        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // position carries the deleted music id. alarmList is the list the adapter
                // shows, so the row disappears after notify.
                for (int i = 0; i < alarmList.size(); i++) {
                    if (alarmList.get(i).getMusicId() == position) {
                        alarmList.remove(i);
                        break;
                    }
                }
                alarmAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showDeleteError(final String message) {
        MyLog.info(logTag, "onDelCustomMusicFailure," + message);
        // The list is not touched, so the row and its visible delete icon stay as they were.
        showToast2(message);
    }
}
