/*
 * Shows a static map for infoView's longitude and latitude in the shared ImagePreview popup.
 * onPreExecute opens the popup with a small loading bitmap, and doInBackground fetches the map
 * image through LocationHelper. onPostExecute then swaps the map in and shows the close control,
 * or dismisses the popup and shows a toast when no bitmap came back.
 */
package com.c35.mtd.oa.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import java.io.InputStream;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.LocationHelper;
import com.c35.mtd.oa.util.FileUtils;
import com.c35.mtd.oa.util.ImagePreview;
import com.c35.mtd.oa.util.ToastUtil;

final class MapImageLoadTask extends AsyncTask<Object, Integer, Object> {
    final AffairInfoView infoView;

    private MapImageLoadTask(AffairInfoView infoView) {
        this.infoView = infoView;
    }

    /**
     * Package-visible constructor; the byte argument is not used.
     */
    MapImageLoadTask(AffairInfoView infoView, byte marker) {
        this(infoView);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        Context context = infoView.context;
        Context context2 = infoView.context;

        BitmapFactory.Options option = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel for the placeholder image.
        option.inPreferredConfig = Bitmap.Config.RGB_565;
        option.inPurgeable = true;
        option.inInputShareable = true;

        InputStream in = context2.getResources().openRawResource(R.drawable.pic_loading_small);
        Bitmap loadBitmap;
        try {
            loadBitmap = BitmapFactory.decodeStream(in, null, option);
        } finally {
            FileUtils.closeQuietly(in);
        }

        ImagePreview.show(context, loadBitmap);
    }

    protected void onPostExecute(Object data) {
        Bitmap bitmap = (Bitmap) data;
        if (bitmap != null) {
            ImagePreview.closeView.setVisibility(View.VISIBLE);
            ImagePreview.imageView.setImageBitmap(bitmap);
        } else {
            // The popup is dismissed only if it is still showing, and the shared reference is
            // cleared after that.
            if (ImagePreview.popup.isShowing()) {
                ImagePreview.popup.dismiss();
                ImagePreview.popup = null;
            }

            ToastUtil.showToast(R.string.get_loc_failed);
        }
    }

    protected Object doInBackground(Object[] data) {
        LocationHelper.getInstance();
        return LocationHelper.getStaticMap(infoView.context,
                String.valueOf(infoView.longitude),
                String.valueOf(infoView.latitude));
    }
}
