/*
 * Shows a bitmap full-screen in a PopupWindow with a close icon. The views and the window are kept
 * in static fields, which ImagePopupCloseListener uses to dismiss the window.
 */
package com.c35.mtd.oa.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.c35.mtd.oa.R;

/**
 * 图片预览弹出框
 * 
 */
public final class ImagePreview {
  public static ImageView closeView;
  public static ImageView imageView;

  /**
   * ImagePopupCloseListener sets this back to null after dismissing it.
   */
  public static PopupWindow popup;

  public static void show(Context context, Bitmap bitmap) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.popu_img_big, null);
    imageView = (ImageView) view.findViewById(R.id.iv_imgBig);
    imageView.setImageBitmap(bitmap);

    closeView = (ImageView) view.findViewById(R.id.dialog_close);
    closeView.setOnClickListener(new ImagePopupCloseListener());

    popup = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

    // Focus lets the popup take key events such as back.
    popup.setFocusable(true);

    // Zero alpha gives a fully transparent background. PopupWindow needs a background that is not
    // null to handle outside touches and the back key.
    ColorDrawable popupBackground = new ColorDrawable(0x0000000);
    popup.setBackgroundDrawable(popupBackground);

    popup.showAtLocation(view, Gravity.CENTER, 0, 0);

    popup.update();

    // 连续点击背景一直显示
    view.setOnClickListener(new EmptyClickListener());
  }
}
