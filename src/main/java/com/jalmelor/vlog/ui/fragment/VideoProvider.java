/*
 * Implements AbstructProvider by querying MediaStore's external video table on each getList call
 * and wrapping every row in a new LocalVideo.
 */
package com.jalmelor.vlog.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.jalmelor.vlog.data.model.LocalVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's videos from MediaStore, newest first, after a leading record tile (vedioType 1).
 */
public class VideoProvider implements AbstructProvider {
    private Context mContext;

    public VideoProvider(Context context) {
        mContext = context;
    }

    @Override
    public List<LocalVideo> getList() {
        List<LocalVideo> list = new ArrayList<>();
        // The record tile has only its type set, with no id, path or duration.
        LocalVideo record = new LocalVideo();
        record.setVedioType(1);
        list.add(record);
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // query may return null, e.g. when the provider is unavailable; the list then holds just
        // the record tile.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                LocalVideo video = new LocalVideo();
                // Column indexes follow the projection order: 0 is _ID, 1 is DATA (the file path),
                // 2 is DURATION in milliseconds.
                video.setId(cursor.getInt(0));
                video.setPath(cursor.getString(1));
                video.setDuration(cursor.getLong(2));
                list.add(video);
            }
            cursor.close();
        }
        return list;
    }
}
