/*
 * RecyclerView adapter that lists alarm music entries by name, one row per InfoBean, and paints
 * each row with a background chosen by its position. The backgrounds are image files unpacked into
 * the app's files directory and decoded once in the constructor. When none of them decode, five
 * bundled drawables are used instead. Taps and long taps on a row go to an optional
 * OnItemClickListener, together with the row's position and its InfoBean.
 */
package com.qualenia.shuila.ui.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.main.AlarmMusicInfoBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AlarmMusicAdapter extends RecyclerView.Adapter {
    private String tag = AlarmMusicAdapter.class.getSimpleName();
    private Context context;
    private List<AlarmMusicInfoBean.InfoBean> musicList;
    private AlarmMusicAdapter.OnItemClickListener listener;
    /**
     * Fallback backgrounds, cycled by position when no image file was loaded.
     */
    private int[] bgResIds=new int[]{R.drawable.home_music_item_bg_1,R.drawable.home_music_item_bg_2, R.drawable.home_music_item_bg_3, R.drawable.home_music_item_bg_4, R.drawable.home_music_item_bg_5};
    /**
     * Decoded background images. The list is filled only in the constructor, and it stays empty if
     * the directory is missing or holds no decodable images.
     */
    private List<Drawable> bgDrawables=new ArrayList<>();

    public AlarmMusicAdapter(Context context, List<AlarmMusicInfoBean.InfoBean> musicList) {
        this.context = context;
        this.musicList = musicList;
        // The directory lives under the app's internal files dir. A missing directory is not an
        // error; it only leaves bgDrawables empty.
        String backgroundImgPath = context.getFilesDir().getAbsolutePath() + "/newest_pic_resource_un_zip/backgroundImg/remindTypeBackImg";
        loadBackgrounds(new File(backgroundImgPath),bgDrawables);// 加载音乐的闹钟的背景
    }

    private void loadBackgrounds(File imgDir, List imgDrawableList) {
        // Clears the list first, so it holds only this directory's images. Files are taken in
        // listFiles order, which the platform does not guarantee, so the order of backgrounds can
        // differ between devices.
        imgDrawableList.clear();
        if (imgDir.exists() && imgDir.isDirectory()) {
            File[] aryHeadFile = imgDir.listFiles();
            int nHeadFileNum = aryHeadFile.length;
            Bitmap bitmap = null;
            if (nHeadFileNum > 0) {
                for (int i = 0; i < nHeadFileNum; i++) {
                    Uri uri = Uri.fromFile(new File(imgDir, aryHeadFile[i].getName()));
                    try {
                        // Each file is decoded in full through the content resolver. A file that
                        // throws IOException is skipped, so the list can hold fewer drawables than
                        // the directory has files.
                        bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                        imgDrawableList.add(new BitmapDrawable(bitmap));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_music_info, parent, false);
        return new AlarmMusicAdapter.MusicViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AlarmMusicAdapter.MusicViewHolder) {
            final AlarmMusicAdapter.MusicViewHolder viewHolder = (AlarmMusicAdapter.MusicViewHolder) holder;
            viewHolder.nameText.setText(musicList.get(position).getMusicName());
            // Both branches leave the delete icon invisible, so this code shows it for no row.
            if (position == 0) {
                viewHolder.deleteIcon.setVisibility(View.INVISIBLE);

            } else {
                viewHolder.deleteIcon.setVisibility(View.INVISIBLE);
            }

            // Handlers are attached only if a listener was set before binding; rows bound earlier
            // get them when they are rebound. The position captured here is the one at bind time.
            if (listener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(viewHolder.itemView, position, musicList.get(position));
                    }
                });

                viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        listener.onItemLongClick(viewHolder.itemView, position, musicList.get(position));
                        return true;
                    }
                });
            }
            // Backgrounds repeat by position modulo their count. With 3 loaded images, row 7 uses
            // 7 % 3 = 1, the second image. With none loaded, row 7 uses bgResIds[7 % 5], which is
            // home_music_item_bg_3.
            if(bgDrawables.size()>0){
                Drawable drawable = bgDrawables.get(position%bgDrawables.size());
                viewHolder.rootLayout.setBackgroundDrawable(drawable);
            }else{
                viewHolder.rootLayout.setBackgroundResource(bgResIds[position%bgResIds.length]);
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return musicList == null ? 0 : musicList.size();
    }

    public void setOnItemClickListener(AlarmMusicAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's root layout, name text and delete icon, so binding does not repeat the id
     * lookups.
     */
    public static class MusicViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public TextView nameText;
        public ImageView deleteIcon;


        public MusicViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.item_rv_music_info_ll_root);
            nameText = (TextView) itemView.findViewById(R.id.item_rv_music_info_tv_music_name);
            deleteIcon = (ImageView) itemView.findViewById(R.id.item_rv_music_info_tv_music_del);
        }
    }

    /**
     * Both callbacks receive the row view, the row's adapter position at bind time and the
     * matching InfoBean.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, AlarmMusicInfoBean.InfoBean infoBean);

        void onItemLongClick(View view, int position, AlarmMusicInfoBean.InfoBean infoBean);
    }
}
