/*
 * Decodes a drawable resource into a Bitmap through the context's resources, using BitmapFactory's
 * default options.
 */
package com.c35.mtd.oa.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具类
 */
public final class BitmapUtils {

    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
