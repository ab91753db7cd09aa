/*
 * Shows the device's local songs in a selectable list with a letter index and an inline search,
 * and posts the songs the user ticks over EventBus on save. initParams sets the layout and
 * presenter, and initData2 wires the views and asks for a storage permission check.
 * onStoragePermissionGranted and a matching activity result both run loadLocalSongs, which reads
 * songs on a pool thread and hands them to the main list on the UI thread. The songs field is what
 * letter scrolling, scroll-index syncing and search filtering all read. Focusing the search box
 * swaps the main list for the results list, and whichever list is visible decides what save
 * collects.
 */
package com.qualenia.shuila.ui.main.sleep;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qualenia.shuila.R;
import com.qualenia.shuila.music.MusicDownloadPresenter;
import com.qualenia.shuila.music.MusicDownloadView;
import com.qualenia.shuila.capabilities.permission.ThreadPool;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.bean.main.sleep.ItemLevel1SleepMusicCustom;
import com.qualenia.shuila.bean.main.sleep.Song;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.ui.base.BaseNewActivity;
import com.qualenia.shuila.ui.main.sleep.adapter.SleepLocalMusicAdapter;
import com.qualenia.shuila.ui.main.sleep.adapter.SleepLocalMusicSearchAdapter;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.util.LocalMusicLoader;
import com.qualenia.shuila.view.SearchView;
import com.qualenia.shuila.view.WordsNavigation;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 添加本地音乐界面
 */

public class AddLocalMusicActivity extends BaseNewActivity implements MusicDownloadView, WordsNavigation.WordsChangeListener {


    /**
     * Attached in initParams and detached in onDestroy; initData2 asks it to check storage
     * permission.
     */
    private MusicDownloadPresenter presenter11;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.rest_iv_add_rest)
    ImageView restIvAddRest;
    @Bind(R.id.sleep_music_rv_list)
    RecyclerView sleepMusicRvList;
    @Bind(R.id.sleep_add_local_music_rl_data)
    RelativeLayout sleepAddLocalMusicRlData;
    @Bind(R.id.words)
    WordsNavigation words;
    @Bind(R.id.sleep_tv_current_letter)
    TextView sleepSearchTvCurrentLetter;
    @Bind(R.id.sleep_add_local_music_sv_search)
    SearchView sleepAddLocalMusicSvSearch;
    @Bind(R.id.sleep_add_local_music_tv_search_cancel)
    TextView sleepAddLocalMusicTvSearchCancel;
    @Bind(R.id.sleep_search_rv_list)
    RecyclerView sleepSearchRvList;
    @Bind(R.id.general_title_tv_cancel)
    TextView general_title_tv_cancel;
    @Bind(R.id.common_iv_right_arrow)
    ImageView common_iv_right_arrow;
    private SleepLocalMusicAdapter musicAdapter;
    private SleepLocalMusicSearchAdapter searchAdapter;
    private LinearLayoutManager musicLayoutManager;
    private LinearLayoutManager searchLayoutManager;
    /**
     * Loaded songs in display order. scrollToLetter, the scroll listener and the search filter all
     * index into this list, and loadLocalSongs replaces it.
     */
    private List<Song> songs = new ArrayList<>();
    /**
     * Backing list for the search adapter; it is rebuilt on every change to the search text.
     */
    private List<Song> searchResults = new ArrayList<>();
    /**
     * Main-thread handler that is used only to hide the letter hint after a delay.
     */
    private Handler handler = new Handler();

    @Override
    public void initParams() {
        // The layout must be set before ButterKnife.bind, which looks up the bound views in it.
        setContentView(R.layout.activity_add_local_music);
        findViewById(R.id.tv_title).setVisibility(View.GONE);//通用标题里的标题
        presenter11 = new MusicDownloadPresenter(this);
        presenter11.attachView(this);
        ButterKnife.bind(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void initData2() {
        // Turns the shared title bar into cancel and save texts; both route to
        // onViewClicked(View).
        common_iv_right_arrow.setVisibility(View.GONE);
        general_title_tv_cancel.setVisibility(View.VISIBLE);
        general_title_tv_cancel.setText(getString(R.string.tab_sleep_add_music_cancel));

        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(getString(R.string.tab_sleep_add_music_save));

        words.setOnWordsChangeListener(this);

        sleepMusicRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The header letter of the first visible row becomes the highlighted index letter,
                // for example row 12 with header M highlights M.
                int topPosition = musicLayoutManager.findFirstVisibleItemPosition();
                // 列表为空或尚未布局时没有对应的首字母
                if (topPosition >= 0 && topPosition < songs.size()) {
                    words.setTouchIndex(songs.get(topPosition).getHeaderWord());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Songs are only read once permission is reported, so the adapter below starts with an
        // empty list.
        presenter11.checkStoragePermission();

        musicAdapter = new SleepLocalMusicAdapter(R.layout.item_sleep_add_local_music,
                songs);
        musicLayoutManager = new LinearLayoutManager(this);
        sleepMusicRvList.setLayoutManager(musicLayoutManager);
        musicAdapter.openLoadAnimation();
        sleepMusicRvList.setAdapter(musicAdapter);
        musicAdapter.bindToRecyclerView(sleepMusicRvList);

        musicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the row's checkbox and copies the new state onto the Song, because save
                // reads Song.isChecked, not the view.
                CheckBox itemCheck = (CheckBox) view.findViewById(R.id.sleep_local_music_item_check);
                itemCheck.setChecked(!itemCheck.isChecked());
                musicAdapter.getData().get(position).setChecked(itemCheck.isChecked());
            }
        });

        searchAdapter = new SleepLocalMusicSearchAdapter(R.layout.item_sleep_add_local_music,
                searchResults);
        searchLayoutManager = new LinearLayoutManager(this);
        sleepSearchRvList.setLayoutManager(searchLayoutManager);
        searchAdapter.openLoadAnimation();
        sleepSearchRvList.setAdapter(searchAdapter);
        searchAdapter.bindToRecyclerView(sleepSearchRvList);
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Search rows hold the same Song objects as songs, so a tick here sets the flag on
                // that song in the main data too.
                CheckBox itemCheck = (CheckBox) view.findViewById(R.id.sleep_local_music_item_check);
                itemCheck.setChecked(!itemCheck.isChecked());
                searchAdapter.getData().get(position).setChecked(itemCheck.isChecked());
            }
        });

        // The box starts unfocusable so it does not take focus and enter search mode when the
        // screen opens; the touch listener below allows focus again.
        sleepAddLocalMusicSvSearch.setFocusable(false);
        sleepAddLocalMusicSvSearch.clearFocus();
        sleepAddLocalMusicSvSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus enters search mode: the cancel text appears, the right margin
                // drops to 0 to make room for it, the keyboard opens and the results list replaces
                // the main list.
                if (hasFocus) {
                    sleepAddLocalMusicTvSearchCancel.setVisibility(View.VISIBLE);
                    setSearchMarginRight(0);
                    showSoftKeyboard(sleepAddLocalMusicSvSearch);
                    setViewVisibleOrGone(sleepAddLocalMusicRlData, false);
                    setViewVisibleOrGone(sleepSearchRvList, true);
                }
            }
        });

        sleepAddLocalMusicSvSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the view's own touch handling still runs once focus in touch
                // mode is allowed.
                sleepAddLocalMusicSvSearch.setFocusableInTouchMode(true);
                return false;
            }
        });

        sleepAddLocalMusicSvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                MyLog.log(logTag, "key:" + s);
                // Each change rebuilds the results from scratch by adding every song whose title
                // contains the query. The match is a case-sensitive substring, so with titles Rain
                // and Brain, typing rain matches only Brain.
                searchAdapter.getData().clear();
                searchAdapter.notifyDataSetChanged();
                for (int i = 0; i < songs.size(); ++i) {
                    String songName = songs.get(i).getSong();
                    // An empty query matches nothing, so clearing the box leaves the results empty
                    // instead of showing every song.
                    if (!StringUtils.isEmpty(s.toString()) && songName.contains(s)) {
                        MyLog.log(logTag, "匹配到关键字");
                        searchAdapter.addData(songs.get(i));
                    } else {
                        MyLog.log(logTag, "没有匹配到关键字-----");
                    }
                }

                MyLog.log(logTag, "size:" + searchAdapter.getData().size());
                if (searchAdapter.getData().size() == 0) {
                    searchAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //子线程读取本地音乐。
    private void loadLocalSongs() {
        // Reading runs on a pool thread. The result is applied on the UI thread because it touches
        // the adapter and the songs field.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                MyLog.log(logTag, "子线程开始-----");
                final List<Song> songs2 = LocalMusicLoader.loadSongs(AddLocalMusicActivity.this);
                MyLog.log(logTag, "子线程开始2-----size:" + songs2.size() + " size2:");
                MyLog.log(logTag, "子线程3-----size:" + songs2.size());
                for (Song song : songs2) {
                    MyLog.log(logTag, song.toString());
                }
                //UI线程更新配置页面
                UiThreadHelper.runOnUiThread(AddLocalMusicActivity.this, new UiThreadHelper.Action() {
                    @Override
                    public void invoke() {
                        // The field is replaced rather than merged, so letter lookups and search
                        // use exactly the loaded list.
                        songs = songs2;
                        MyLog.log(logTag, "更新数据:size:" + songs.size());
                        if (musicAdapter != null) {
                            musicAdapter.addData(songs);
                        }
                        // When no songs were found, the list shows the empty-state layout.
                        if (songs.size() == 0) {
                            //默认设置空布局
                            musicAdapter.setEmptyView(R.layout.item_sleep_music_info_empty);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void startLoading() {

    }

    @Override
    public void showResult(SMSBean smsBean) {

    }

    @Override
    public void cancelPendingRequests() {

    }

    @Override
    public void onDialogCancelled() {

    }

    /**
     * Called by the letter index when the touched letter changes. It shows the large hint letter
     * and jumps the main list to that letter's first song.
     */
    @Override
    public void onLetterChanged(String letter) {

        showLetterHint(letter);
        scrollToLetter(letter);
    }

    private void scrollToLetter(String letter) {
        // A linear scan where the first song whose header equals the letter wins. Songs must be
        // grouped by header for this to land at the start of the group, and if no song has the
        // letter, the list does not move.
        for (int i = 0; i < songs.size(); ++i) {
            if (letter.equals(songs.get(i).getHeaderWord())) {
                scrollToItem(musicLayoutManager, sleepMusicRvList, i);
                break;
            }
        }
    }

    private void showLetterHint(String letter) {
        sleepSearchTvCurrentLetter.setText(letter);
        sleepSearchTvCurrentLetter.setVisibility(View.VISIBLE);
        // Cancels any pending hide, so quick letter changes keep the hint up until 500 ms after
        // the last one.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sleepSearchTvCurrentLetter.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * Only the middle branch measures an on-screen child. Positions at or before the first visible
     * row, or past the last, are handed to scrollToPosition.
     */
    public static void scrollToItem(LinearLayoutManager linearLayoutManager, RecyclerView recyclerView, int index) {
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();

        if (index <= firstItem) {
            recyclerView.scrollToPosition(index);
        } else if (index <= lastItem) {
            // Children are counted from the first visible row. For example, with rows 3 to 8
            // visible, index 5 is child 2; if its top is 240 px, scrolling by 240 puts it at the
            // top.
            int top = recyclerView.getChildAt(index - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(index);
        }
    }

    @OnClick(R.id.sleep_add_local_music_tv_search_cancel)
    public void onViewClicked() {
        // Ignores the click if isFastClickDefault reports it came too soon after the last one.
        if (isFastClickDefault()) {
            return;
        }
        // Reverses the focus listener: the cancel text hides, the 15 dp margin returns and the
        // main list shows again. Clearing the text runs the watcher, which empties the results.
        sleepAddLocalMusicTvSearchCancel.setVisibility(View.GONE);
        setSearchMarginRight(15);
        setViewVisibleOrGone(sleepSearchRvList, false);
        setViewVisibleOrGone(sleepAddLocalMusicRlData, true);
        // The box is made unfocusable again, so search mode is re-entered only through the touch
        // listener.
        sleepAddLocalMusicSvSearch.setFocusable(false);
        sleepAddLocalMusicSvSearch.setText("");
        hideSoftKeyboard();
    }

    /**
     * The left margin stays 15 dp and the top and bottom 8 dp; only the right margin changes,
     * converted from dp to px. The cast requires the search view's parent to be a LinearLayout.
     */
    private void setSearchMarginRight(int marginRight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sleepAddLocalMusicSvSearch.getLayoutParams();
        layoutParams.setMargins(ScreenUtils.dp2px(this, 15), ScreenUtils.dp2px(this, 8), ScreenUtils.dp2px(this, marginRight), ScreenUtils.dp2px(this, 8));
        sleepAddLocalMusicSvSearch.setLayoutParams(layoutParams);
    }

    @OnClick({R.id.general_title_tv_cancel, R.id.tv_right})
    public void onViewClicked(View view) {
        if (isFastClickDefault()) {
            return;
        }
        switch (view.getId()) {
            case R.id.general_title_tv_cancel:
                finish();
                break;
            case R.id.tv_right:
                MyLog.log(logTag, "----click save button-----");
                hideSoftKeyboard();
                List<Song> selectedSongs = new ArrayList<>();
                // Save collects from whichever list is visible: checked search results in search
                // mode, otherwise checked songs in the main list. If neither is visible, the
                // posted list is empty.
                if (sleepSearchRvList.getVisibility() == View.VISIBLE) {
                    //查找
                    for (Song song : searchAdapter.getData()) {
                        if (song.isChecked) {
                            // Each selected song gets a new ItemLevel1SleepMusicCustom sub-item
                            // before it is sent.
                            song.addSubItem(new ItemLevel1SleepMusicCustom());
                            selectedSongs.add(song);
                        }
                    }
                } else if (sleepAddLocalMusicRlData.getVisibility() == View.VISIBLE) {
                    //直接点击
                    for (Song song : musicAdapter.getData()) {
                        if (song.isChecked) {
                            song.addSubItem(new ItemLevel1SleepMusicCustom());
                            selectedSongs.add(song);
                        }
                    }
                }

                //利用eventbus将所选的数据传递给上一个界面。
                EventBus.getDefault().post(selectedSongs);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initParams.
        presenter11.detachView(this);
    }

    @Override
    public void onStoragePermissionGranted() {
        // Switches to the UI thread first; loadLocalSongs itself then moves the reading onto the
        // pool.
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                loadLocalSongs();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 170 starts a load. The request code is not checked, and any other
        // result is ignored.
        switch (resultCode) {
            case 170:
                MyLog.log(logTag, "存储权限已打开");
                loadLocalSongs();
                break;
            default:
                break;
        }
    }
}
