/*
 * Binds sleep music cards whose background, type icon and download overlay depend on the
 * SleepMusicType given at construction. For the Light, Nature, Brain and Guide types, the
 * constructor decodes every image file in one folder under the app's files directory into a
 * drawable list. bindInfo cycles through those images by row position and falls back to the
 * built-in drawable arrays when the list is empty. Story always uses its built-in array. Each
 * InfoBean's download state decides whether the progress bar, shadow and percentage text show, and
 * rowOf finds the row of a music id.
 */
package com.qualenia.shuila.ui.main.sleep.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.main.sleep.SleepMusicInfo;
import com.qualenia.shuila.c.SleepMusicType;
import com.qualenia.shuila.view.ZzHorizontalProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TabSleepMusicNormalAdapter extends BaseQuickAdapter<SleepMusicInfo.InfoBean, BaseViewHolder> {
    /**
     * These are the built-in backgrounds for each type, picked by layout position modulo array
     * length; for example, row 4 with three images uses index 1.
     */
    private int[] lightBgRes = new int[]{R.drawable.sleep_music_light_bg1, R.drawable.sleep_music_light_bg2, R.drawable.sleep_music_light_bg3};
    private int[] natureBgRes = new int[]{R.drawable.sleep_music_nature_bg1, R.drawable.sleep_music_nature_bg2, R.drawable.sleep_music_nature_bg3,
            R.drawable.sleep_music_nature_bg4, R.drawable.sleep_music_nature_bg5, R.drawable.sleep_music_nature_bg6};
    private int[] brainBgRes = new int[]{R.drawable.home_music_item_bg_1, R.drawable.home_music_item_bg_2, R.drawable.home_music_item_bg_3,
            R.drawable.home_music_item_bg_4, R.drawable.home_music_item_bg_5};
    private int[] guideBgRes = new int[]{R.drawable.sleep_music_guide_bg1, R.drawable.sleep_music_guide_bg2, R.drawable.sleep_music_guide_bg3};
    private int[] storyBgRes = new int[]{R.drawable.sleep_music_story_bg1, R.drawable.sleep_music_story_bg2, R.drawable.sleep_music_story_bg3};

    private SleepMusicType musicType;
    private Context context;
    /**
     * Only the list matching musicType is filled, once in the constructor; the others stay empty,
     * and Story has no list.
     */
    private List<Drawable> lightDrawables = new ArrayList<>();
    private List<Drawable> natureDrawables = new ArrayList<>();
    private List<Drawable> brainDrawables = new ArrayList<>();
    private List<Drawable> guideDrawables = new ArrayList<>();

    public TabSleepMusicNormalAdapter(@LayoutRes int layoutResId, @Nullable List<SleepMusicInfo.InfoBean> data, SleepMusicType musicType, Context context) {
        super(layoutResId, data);
        this.musicType = musicType;
        this.context = context;

        // Each type reads its own subfolder here. A missing folder leaves its list empty, so that
        // type's built-in array is used.
        String loadedpath = context.getFilesDir().getAbsolutePath() + "/newest_pic_resource_un_zip/backgroundImg/homeAudioListBackImg";
        switch (musicType) {
            case Light:
                loadBackgrounds(new File(loadedpath, "lightMusic"), lightDrawables);
                break;
            case Nature:
                loadBackgrounds(new File(loadedpath, "naturalMusic"), natureDrawables);
                break;
            case Brain:
                loadBackgrounds(new File(loadedpath,"brainWavesMusic"),brainDrawables);
                break;
            case Guide:
                loadBackgrounds(new File(loadedpath,"guidLanguageMusic"),guideDrawables);
                break;
        }
    }

    private void loadBackgrounds(File path, List<Drawable> backgrounds) {
        // The list is cleared first, so it holds only images decoded from this folder.
        backgrounds.clear();
        if (path.exists() && path.isDirectory()) {
            File[] files = path.listFiles();
            int length = files.length;
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    // Files are decoded in listFiles order, which has no guaranteed sort, and that
                    // order decides which image each row position gets.
                    Uri fileUri = Uri.fromFile(new File(path, files[i].getName()));
                    try {
                        // A file that throws IOException is skipped, so the list can be shorter
                        // than the file count; bindInfo takes modulo the real list size. Decoding
                        // runs on the thread that builds the adapter.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), fileUri);
                        backgrounds.add(new BitmapDrawable(bitmap));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, SleepMusicInfo.InfoBean item) {
        bindInfo(helper, item);
    }

    protected void bindInfo(final BaseViewHolder holder, SleepMusicInfo.InfoBean info) {
        holder.setText(R.id.item_sleep_music_custom_foot_tv_add_music, info.getName());
        // The bar is hidden first, and the download-state switch below may show it again.
        holder.setGone(R.id.item_sleep_music_pb, false);
        // This flag chooses between the selected and normal type icon in each branch below.
        boolean setIsItemSelfSong = info.isItemSelected();

        RelativeLayout nameLl = (RelativeLayout) holder.itemView.findViewById(R.id.item_sleep_music_custom_foot_ll_root);
        ImageView ivMusicType = (ImageView) holder.itemView.findViewById(R.id.item_sleep_music_type_icon);

        switch (musicType) {
            case Nature:
                // Example: with six built-in images, position 7 picks index 1; with four loaded
                // images, the drawable at index 3 is used instead.
                int naturebgResId = natureBgRes[holder.getLayoutPosition() % (natureBgRes.length)];
                if (natureDrawables.size() > 0) {
                    // Rows whose position maps to the same index share the same Drawable instance
                    // from the list.
                    nameLl.setBackgroundDrawable(natureDrawables.get(holder.getLayoutPosition() % natureDrawables.size()));
                } else {
                    holder.setBackgroundRes(R.id.item_sleep_music_custom_foot_ll_root, naturebgResId);
                }
                if (setIsItemSelfSong) {
                    ivMusicType.setImageResource(R.drawable.sleep_music_nature_selected);
                } else {
                    ivMusicType.setImageResource(R.drawable.sleep_music_nature_normal);
                }
                break;
            case Light:
                int lightbgResId = lightBgRes[holder.getLayoutPosition() % (lightBgRes.length)];
                if (lightDrawables.size() > 0) {
                    nameLl.setBackgroundDrawable(lightDrawables.get(holder.getLayoutPosition() % lightDrawables.size()));
                } else {
                    holder.setBackgroundRes(R.id.item_sleep_music_custom_foot_ll_root, lightbgResId);
                }
                if (setIsItemSelfSong) {
                    ivMusicType.setImageResource(R.drawable.home_music_type_music_icon_selected);
                } else {
                    ivMusicType.setImageResource(R.drawable.home_music_type_music_icon_normal);
                }
                break;
            case Brain:

                int brainbgResId = brainBgRes[holder.getLayoutPosition() % (brainBgRes.length)];
                if(brainDrawables.size()>0){
                    nameLl.setBackgroundDrawable(brainDrawables.get(holder.getLayoutPosition() % brainDrawables.size()));
                }else{
                    holder.setBackgroundRes(R.id.item_sleep_music_custom_foot_ll_root, brainbgResId);
                }

                if (setIsItemSelfSong) {
                    ivMusicType.setImageResource(R.drawable.home_music_type_brain_selected);
                } else {
                    ivMusicType.setImageResource(R.drawable.home_music_type_brain_normal);
                }
                break;
            case Guide:
                int guidebgResId = guideBgRes[holder.getLayoutPosition() % (guideBgRes.length)];
                if (guideDrawables.size() > 0) {
                    nameLl.setBackgroundDrawable(guideDrawables.get(holder.getLayoutPosition() % guideDrawables.size()));
                } else {
                    holder.setBackgroundRes(R.id.item_sleep_music_custom_foot_ll_root, guidebgResId);
                }
                if (setIsItemSelfSong) {
                    ivMusicType.setImageResource(R.drawable.home_music_type_guide_icon_selected);
                } else {
                    ivMusicType.setImageResource(R.drawable.home_music_type_guide_icon_normal);
                }
                break;
            case Story:
                // Story sets only the background and leaves the type icon as the layout or an
                // earlier bind set it.
                int storybgResId = storyBgRes[holder.getLayoutPosition() % (storyBgRes.length)];
                holder.setBackgroundRes(R.id.item_sleep_music_custom_foot_ll_root, storybgResId);
                break;
        }
        ZzHorizontalProgressBar progressBar = (ZzHorizontalProgressBar) holder.itemView.findViewById(R.id.item_sleep_music_pb);
        // States 0, 3 and 4 hide the bar, shadow and text. State 1 shows them with the progress.
        // Any other value leaves the bar hidden from above and the shadow and text as they were.
        switch (info.getDownState()) {
            case 0:
                holder.setGone(R.id.item_sleep_music_pb, false);
                holder.setGone(R.id.item_sleep_music_view_shadow, false);
                holder.setGone(R.id.item_sleep_music_tv_progress, false);
                break;
            case 1:
                // The bar was hidden at the start of this method, so in state 1 it is shown again
                // here.
                if (progressBar.getVisibility() != View.VISIBLE) {
                    holder.setGone(R.id.item_sleep_music_pb, true);
                }
                holder.setGone(R.id.item_sleep_music_view_shadow, true);
                holder.setGone(R.id.item_sleep_music_tv_progress, true);

                int progress = info.getProgress();
                // Example: progress 42 sets the bar to 42 and the text to "42%". A negative value
                // leaves both as they were on this view.
                if (progress >= 0) {
                    progressBar.setProgress(progress);
                    holder.setText(R.id.item_sleep_music_tv_progress, info.getProgress() + "%");
                }
                break;
            case 4:
                // In state 4 the progress is still stored on the bar even though it is then
                // hidden.
                progressBar.setProgress(info.getProgress());
                holder.setGone(R.id.item_sleep_music_pb, false);
                holder.setGone(R.id.item_sleep_music_view_shadow, false);
                holder.setGone(R.id.item_sleep_music_tv_progress, false);
                break;
            case 3:
                holder.setGone(R.id.item_sleep_music_pb, false);
                holder.setGone(R.id.item_sleep_music_view_shadow, false);
                holder.setGone(R.id.item_sleep_music_tv_progress, false);
                break;

        }
    }

    /**
     * The row of the song with this music id, or -1 when the list no longer holds it.
     */
    public int rowOf(int musicId) {
        // This is a linear scan of getData(), so with duplicate music ids the first matching index
        // is returned.
        List<SleepMusicInfo.InfoBean> data = getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getMusicId() == musicId) {
                return i;
            }
        }
        return -1;
    }
}
