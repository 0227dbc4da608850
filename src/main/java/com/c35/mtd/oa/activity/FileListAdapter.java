/*
 * Turns the upload screen's file list into row views. It reads fileItems, currentPath and
 * selectedFiles straight from the activity rather than keeping its own copy, so each redraw shows
 * what the activity holds at that moment. Positions are offset by one for the header row. The
 * constructor decodes the twelve icons into the activity's fields, and getView picks one by the
 * directory flag or the file-name suffix.
 */
package com.c35.mtd.oa.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.BitmapUtils;

import java.util.ArrayList;

/**
 * The upload screen's list: row 0 shows the current folder (tap it to go up), the rows after it
 * the entries of activity.fileItems; a file's box shows whether it is chosen for upload.
 */
final class FileListAdapter extends BaseAdapter {
    final FileUpLoadActivity activity;
    private final LayoutInflater inflater;

    FileListAdapter(FileUpLoadActivity activity, ArrayList items, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        // The icons are the activity's, which recycles them in onDestroy.
        activity.listIcon1 = BitmapUtils.decodeResource(context, R.drawable.folder);
        activity.listIcon2 = BitmapUtils.decodeResource(context, R.drawable.up);
        activity.listIcon3 = BitmapUtils.decodeResource(context, R.drawable.file_blank);
        activity.listIcon4 = BitmapUtils.decodeResource(context, R.drawable.file_pdf);
        activity.listIcon5 = BitmapUtils.decodeResource(context, R.drawable.file_txt);
        activity.listIcon6 = BitmapUtils.decodeResource(context, R.drawable.file_word);
        activity.listIcon7 = BitmapUtils.decodeResource(context, R.drawable.file_excel);
        activity.listIcon8 = BitmapUtils.decodeResource(context, R.drawable.file_powerpoint);
        activity.listIcon9 = BitmapUtils.decodeResource(context, R.drawable.file_music);
        activity.listIcon10 = BitmapUtils.decodeResource(context, R.drawable.file_video);
        activity.listIcon11 = BitmapUtils.decodeResource(context, R.drawable.file_image);
        activity.listIcon12 = BitmapUtils.decodeResource(context, R.drawable.file_package);
    }

    @Override
    public final int getCount() {
        // One extra row for the folder header, so an empty folder still gives a count of 1.
        return activity.fileItems.size() + 1;
    }

    @Override
    public final Object getItem(int position) {
        // Row 0 has no item; row n maps to fileItems entry n - 1.
        return position == 0 ? null : activity.fileItems.get(position - 1);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // Recycled rows keep their old icon, text and box state, so both branches below set all
        // three.
        if (view == null) {
            view = inflater.inflate(R.layout.fileupload_listitem, null);
        }
        ImageView icon = (ImageView) view.findViewById(R.id.directorypicker_iv_icon);
        TextView name = (TextView) view.findViewById(R.id.directorypicker_tv_name);
        CheckBox box = (CheckBox) view.findViewById(R.id.fileupload_cb_select);
        if (position == 0) {
            icon.setImageBitmap(activity.listIcon2);
            name.setText(activity.currentPath);
            // The header row cannot be selected, so its box is hidden.
            box.setVisibility(View.GONE);
            return view;
        }
        FileItem item = (FileItem) activity.fileItems.get(position - 1);
        name.setText(item.name);
        box.setVisibility(item.isDirectory ? View.GONE : View.VISIBLE);
        // The key is currentPath plus the name, the same string FileItemClickListener stores, so a
        // box is checked only for that exact path.
        box.setChecked(activity.selectedFiles.containsKey(activity.currentPath + item.name));
        // Lower-casing lets the suffix checks match names like REPORT.PDF.
        icon.setImageBitmap(item.isDirectory ? activity.listIcon1 : getIcon(item.name.toLowerCase()));
        return view;
    }

    /**
     * Checks run in order and the first matching suffix wins; with no match the blank icon is
     * used. Example: "budget.xlsx" fails the pdf, txt and doc tests and then matches xlsx.
     */
    private Bitmap getIcon(String name) {
        if (name.endsWith("pdf"))
            return activity.listIcon4;
        if (name.endsWith("txt"))
            return activity.listIcon5;
        // docx needs its own test, since a name ending in docx does not end in doc.
        if (name.endsWith("doc") || name.endsWith("docx"))
            return activity.listIcon6;
        if (name.endsWith("xls") || name.endsWith("xlsx"))
            return activity.listIcon7;
        if (name.endsWith("ppt") || name.endsWith("pptx"))
            return activity.listIcon8;
        if (name.endsWith("mp3") || name.endsWith("wma") || name.endsWith("wav") || name.endsWith("amr"))
            return activity.listIcon9;
        if (name.endsWith("avi") || name.endsWith("mp4") || name.endsWith("3gp") || name.endsWith("rmvb"))
            return activity.listIcon10;
        if (name.endsWith("png") || name.endsWith("jpg") || name.endsWith("jpeg") || name.endsWith("gif")
                || name.endsWith("bmp"))
            return activity.listIcon11;
        if (name.endsWith("zip") || name.endsWith("rar") || name.endsWith("apk"))
            return activity.listIcon12;
        return activity.listIcon3;
    }
}
