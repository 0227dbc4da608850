/*
 * Feeds the directory picker's list. Row 0 is a header that shows the picker's current directory
 * path, and each later row i shows picker.entries at index i - 1, with an icon chosen from the
 * entry's type and the ending of its name. All icons are decoded once in the constructor and
 * reused for every row. Rows are recycled through a view holder kept in each view's tag. On the
 * header, the up button is shown only when the picker is not at the root, and a click on it moves
 * the picker to the parent directory.
 */
package com.c35.mtd.oa.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.BitmapUtils;

/**
 * The Class DirectoryAdapter.
 */
final class DirectoryAdapter extends BaseAdapter
{
    
    /** The picker. */
    final DirectoryPicker picker;
    /**
     * The icons are decoded once from drawables in the constructor, so getView only assigns them
     * and decodes no bitmap per row.
     */
    private Bitmap blankFileIcon;
    private Bitmap excelIcon;
    private Bitmap folderIcon;
    private Bitmap imageIcon;
    private android.view.LayoutInflater inflater;
    private Bitmap musicIcon;
    private Bitmap packageIcon;
    private Bitmap pdfIcon;
    private Bitmap powerpointIcon;
    private Bitmap txtIcon;
    private Bitmap upIcon;
    private Bitmap videoIcon;
    private Bitmap wordIcon;

    /**
     * Instantiates a new directory adapter.
     * 
     * @param directoryPicker
     *            the directory picker
     * @param context
     *            the context
     */
    public DirectoryAdapter(DirectoryPicker directoryPicker, Context context)
    {
        super();
        picker = directoryPicker;
        inflater = LayoutInflater.from(context);
        context.getResources();
        folderIcon = BitmapUtils.decodeResource(context, R.drawable.folder);
        upIcon = BitmapUtils.decodeResource(context, R.drawable.up);
        blankFileIcon = BitmapUtils.decodeResource(context, R.drawable.file_blank);
        pdfIcon = BitmapUtils.decodeResource(context, R.drawable.file_pdf);
        txtIcon = BitmapUtils.decodeResource(context, R.drawable.file_txt);
        wordIcon = BitmapUtils.decodeResource(context, R.drawable.file_word);
        excelIcon = BitmapUtils.decodeResource(context, R.drawable.file_excel);
        powerpointIcon = BitmapUtils.decodeResource(context, R.drawable.file_powerpoint);
        musicIcon = BitmapUtils.decodeResource(context, R.drawable.file_music);
        videoIcon = BitmapUtils.decodeResource(context, R.drawable.file_video);
        imageIcon = BitmapUtils.decodeResource(context, R.drawable.file_image);
        packageIcon = BitmapUtils.decodeResource(context, R.drawable.file_package);
    }
    
    @Override
    public final int getCount()
    {
        // The count is one more than the number of entries because position 0 is the header row.
        // An empty directory still yields 1 (just the header), and 3 entries give 4 rows.
        return picker.entries.size() + 1;
    }
    
    @Override
    public final Object getItem(int i)
    {
        // Returns the position itself, boxed, not the DirectoryEntry. Code that needs the entry
        // reads picker.entries at position - 1, as the item click listener does.
        return Integer.valueOf(i);
    }
    
    @Override
    public final long getItemId(int i)
    {
        return i;
    }
    
    @Override
    public final View getView(int i, View view, ViewGroup viewGroup)
    {
        DirectoryViewHolder directoryViewHolder;
        DirectoryEntry directoryEntry;
        try
        {
            if (view != null)
            {
                // A recycled view already carries the holder set when it was inflated, so its
                // child views are not looked up again.
                directoryViewHolder = (DirectoryViewHolder) view.getTag();
            }
            else
            {
                view = inflater.inflate(R.layout.directorypicker_listitem, null);
                directoryViewHolder = new DirectoryViewHolder(this, (byte) 0);
                directoryViewHolder.icon = (ImageView) view.findViewById(R.id.directorypicker_iv_icon);
                directoryViewHolder.name = (TextView) view.findViewById(R.id.directorypicker_tv_name);
                directoryViewHolder.button = (Button) view.findViewById(R.id.directorypicker_up);
                // Storing the holder as the tag is what lets the recycled branch above find it.
                view.setTag(directoryViewHolder);
            }
            // Position 0 is always the header, whatever the entries hold, and it shows the full
            // current directory path instead of an entry name.
            if (i == 0)
            {
                //当前路径为根目录时隐藏向上按钮
                if (picker.isRootDirectory())
                {
                    directoryViewHolder.button.setVisibility(View.INVISIBLE);
                }
                else
                {
                    directoryViewHolder.button.setVisibility(View.VISIBLE);
                    // A new listener is attached each time the header is bound. It only calls the
                    // picker's navigate-up step through this adapter's picker field.
                    directoryViewHolder.button.setOnClickListener(new DirectoryParentClickListener(this));
                }
                directoryViewHolder.name.setText(picker.currentDirectory);
                // The header and the entry rows get different text colors. Both colors are set on
                // every bind because a recycled view may last have shown the other kind of row.
                directoryViewHolder.name.setTextColor(-7829368);
                directoryViewHolder.icon.setVisibility(View.GONE);
            }
            else
            {
                //目录中的条目
                directoryViewHolder.button.setVisibility(View.GONE);
                // Button and icon visibility are reset on every bind, since a recycled view may
                // have been the header, which hides the icon and may show the button.
                directoryViewHolder.icon.setVisibility(View.VISIBLE);
                
                // Entries are offset by one because of the header: position 1 maps to entries
                // index 0.
                directoryEntry = (DirectoryEntry) picker.entries.get(i - 1);
                // A null entry returns the row as it stands, without setting its icon or name.
                if (directoryEntry == null)
                    return view;
                
                if (directoryEntry.isDirectory)
                {
                    directoryViewHolder.icon.setImageBitmap(folderIcon);
                }
                else{
                    String name = directoryEntry.name;
                    Bitmap bitmap;
                    // Suffixes are tested with a plain, case-sensitive endsWith and no check for a
                    // dot, and the first match wins. So "notes.PDF" gets the blank icon, and
                    // "archive.rar" gets the package icon before the later video test for "ra" is
                    // reached. Any name ending in these letters matches, with or without an
                    // extension.
                    if (name.endsWith("pdf"))
                        bitmap = pdfIcon;
                    else
                        if (name.endsWith("txt"))
                            bitmap = txtIcon;
                        else
                            if (name.endsWith("doc") || name.endsWith("docx"))
                                bitmap = wordIcon;
                            else
                                if (name.endsWith("xls") || name.endsWith("xlsx"))
                                    bitmap = excelIcon;
                                else
                                    if (name.endsWith("ppt") || name.endsWith("pptx"))
                                        bitmap = powerpointIcon;
                                    else
                                        //zip.rar.apk 都归为压缩包类别
                                        if (name.endsWith("zip") || name.endsWith("rar") || name.endsWith("apk"))
                                            bitmap = packageIcon;
                                        else//png.jpg.bmp.jpeg.gif 都归为图片格式
                                            if (name.endsWith("png") || name.endsWith("jpg")
                                                    || name.endsWith("bmp")
                                                    || name.endsWith("jpeg")
                                                    || name.endsWith("gif"))
                                                bitmap = imageIcon;
                                            else//综合主要音频格式
                                                if (name.endsWith("mp3") || name.endsWith("wma")
                                                        || name.endsWith("wav")
                                                        || name.endsWith("midi")
                                                        || name.endsWith("mid")
                                                        || name.endsWith("amr")
                                                        || name.endsWith("aif")
                                                        || name.endsWith("m4a")
                                                        || name.endsWith("xmf")
                                                        || name.endsWith("ogg"))
                                                    bitmap = musicIcon;
                                                else//avi.rm.mpeg等视频格式
                                                    if (name.endsWith("avi") || name.endsWith("rm")
                                                            || name.endsWith("mpeg")
                                                            || name.endsWith("mpg")
                                                            || name.endsWith("dat")
                                                            || name.endsWith("ra")
                                                            || name.endsWith("rmvb")
                                                            || name.endsWith("mov")
                                                            || name.endsWith("qt")
                                                            || name.endsWith("mp4")
                                                            || name.endsWith("3gp"))
                                                        bitmap = videoIcon;
                                                    else
                                                        bitmap = blankFileIcon;
                    directoryViewHolder.icon.setImageBitmap(bitmap);
                }
                directoryViewHolder.name.setText(directoryEntry.name);
                directoryViewHolder.name.setTextColor(-16777216);
            }
        }
        catch (Exception exception)
        {
            // Any exception while binding, such as a failed cast of the tag or entry, returns the
            // view as it stands at that point instead of stopping the list.
            return view;
        }
        return view;
    }
}
