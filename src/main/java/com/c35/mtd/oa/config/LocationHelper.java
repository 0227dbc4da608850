/*
 * Runs device location through one shared instance built at class load, whose constructor creates
 * the client and registers this object as its listener. Callers add LocationCallback objects and
 * call startLocating, which tells each callback and configures the client. The client reports back
 * through a or b, both feeding handleLocation, which builds ItemConfig items with the current
 * position first and nearby places after. notifyResults then stops locating, sorts by distance and
 * passes the list to every callback; getStaticMap and convertCoordinate separately ask the server
 * for a map image or converted coordinates.
 */
package com.c35.mtd.oa.config;

import android.content.Context;
import android.graphics.Bitmap;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.activity.BaseActivity;
import com.c35.mtd.oa.entity.HttpResponse2;
import com.c35.mtd.oa.entity.ItemConfig;
import android.util.Base64;
import com.c35.mtd.oa.util.ImageDownloader;
import com.c35.mtd.oa.util.NetworkStateChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 百度定位功能事件回调
 * 
 */
public final class LocationHelper implements com.baidu.location.c {

    /**
     * 单例
     */
    private static LocationHelper instance;

    /**
     * 定位客户端
     */
    private static com.baidu.location.e client;

    /**
     * 回调集合
     */
    private static List callbacks;

    /**
     * 结果集合
     */
    private static List results;

    /**
     * 错误码
     */
    private int errorCode = -1;

    // 私有构造
    private LocationHelper() {
        // Only client is touched here; callbacks and results are still null because the static
        // block assigns them after the constructor returns.
        client = new com.baidu.location.e(OAApp.getInstance());
        client.b(this);
    }

    /**
     * 查询地图
     * 
     * @param currentActivity
     *            当前Activity
     * @param latitude
     *            纬度
     * @param longitude
     *            经度
     * @return 图片
     */
    public static Bitmap getStaticMap(Context currentActivity, String latitude, String longitude) {
    	// 未连接网络
    	if (!NetworkStateChecker.checkNetwork(currentActivity, true)) {
    		// Null also comes back when the download throws, so callers must handle null for both
    		// cases.
    		return null;
    	}
        // 地图宽度
        String width;
        // 地图高度
        String height;
        // Only exact density values match: a density of 2.5 falls to the else branch and gets
        // 300x200, while 3.5 gets 350x260.
        if (BaseActivity.density == 1.5) {
            width = "300";
            height = "200";
        } else if (BaseActivity.density == 2) {
            width = "320";
            height = "200";
        } else if (BaseActivity.density == 3) {
            width = "320";
            height = "200";
        } else if (BaseActivity.density > 3) {
            width = "350";
            height = "260";
        } else {
            width = "300";
            height = "200";
        }
        // markers lists longitude before latitude, and the size parameter stays fixed at 410x280
        // whatever width and height were chosen.
        String url = ServerApi.getServerUrl(currentActivity) + "staticimage?width=" + width + "&height=" + height + "&zoom=15&size=410x280&markers="
                + longitude + "," + latitude;
        try {
            Bitmap bitmap = ImageDownloader.downloadBitmap(url);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取单例
     * 
     * @return 单例
     */
    public static LocationHelper getInstance() {
        return instance;
    }

    /**
     * 设置回调
     * 
     * @param callback
     *            回调设置
     */
    public static void addCallback(LocationCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * 通知定位结果
     * 
     * @param items
     *            结果集合
     */
    private void notifyResults(List items) {
        stopLocating();
        if (items.size() > 1) {
            // The current-position item has progress 0 and the sort is stable, so it stays first
            // unless a nearby place reports a negative distance.
            Collections.sort(items, new DistanceComparator(this));
        }
        // A callback that adds or removes callbacks while this loop runs makes the ArrayList
        // iterator throw ConcurrentModificationException.
        Iterator iter = callbacks.iterator();
        while (iter.hasNext()) {
            ((LocationCallback) iter.next()).onResults(items, errorCode);
        }
    }

    /**
     * 转换坐标
     * 
     * @param latitude
     *            纬度
     * @param longitude
     *            经度
     * @return 经纬度数组
     */
    public static String[] convertCoordinate(String latitude, String longitude) {
    	try {
    		double lat = Double.parseDouble(latitude);
    		double lng = Double.parseDouble(longitude);
    		// 处理中国以外地区的异常
    		if (!(lat <= 53.55) || !(lat >= 3.86) || !(lng >= 73.66) || !(lng <= 135.05)) {
    			// The negated comparisons also catch NaN, since every comparison with NaN is
    			// false; such input and anything outside the box come back unchanged.
    			return new String[] { latitude, longitude };
			}
    		// Example: latitude 39.9 and longitude 116.4 pass the box check and are sent as
    		// x=116.4 and y=39.9.
    		HttpResponse2 response = HttpHelper.get(ServerApi.getServerUrl(OAApp.getInstance()) + "ag/coord/convert?from=2&to=4&x=" + longitude + "&y=" + latitude);
    		if (!response.isSuccess()) {
    			return new String[] { latitude, longitude };
    		}
    		byte[] bs = HttpHelper.readBytes(response.getContent());
    		String result = new String(bs);
    		// An empty body is the only case that returns null; HTTP failure, parse errors and a
    		// nonzero error field all return the input.
    		if ("".equals(result)) {
    			return null;
    		}
    		JSONObject json = new JSONObject(result);
    		if (json.getInt("error") == 0) {
    			String byteX = json.getString("x");
    			// Response x and y are Base64 text, decoded with the platform default charset; x
    			// replaces longitude and y replaces latitude.
    			String x = new String(Base64.decode(byteX, Base64.DEFAULT));
    			longitude = x;
    			String byteY = json.getString("y");
    			String y = new String(Base64.decode(byteY, Base64.DEFAULT));
    			latitude = y;
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return new String[] { latitude, longitude };
    }

    /**
     * 移除回调
     * 
     * @param callback
     *            回调
     */
    public static void removeCallback(LocationCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * 停止定位
     */
    public static void stopLocating() {
        if (client != null && client.d()) {
            client.f();
        }
    }

    /**
     * 处理定位消息
     * 
     * @param loc
     *            定位数据
     */
    private void handleLocation(com.baidu.location.a_2 loc) {
        // results is a shared static list reset on each report, so only the latest report's items
        // are kept.
        results.clear();
        String resultStr = loc.b.g;
        if (resultStr == null || "".equals(resultStr.trim())) {
            notifyError();
            return;
        }
        ItemConfig item = new ItemConfig();
        item.setIconUrl(resultStr);
        item.setUrl(resultStr);
        item.setSelected(true);
        // Progress 0 marks the current position as nearest for DistanceComparator, and it is the
        // only item created selected.
        item.setProgress(0f);
        item.setTitle(Double.toString(loc.a()));
        item.setSubtitle(Double.toString(loc.b()));
        results.add(item);
        if (loc.e()) {
            String nearbyStr = loc.f();
            if (nearbyStr == null || "".equals(nearbyStr.trim())) {
                // Callbacks get a fresh ArrayList copy, so sorting and any change by a callback
                // leave results untouched.
                notifyResults(new ArrayList(results));
                return;
            }
            try {
                JSONObject json = new JSONObject(nearbyStr);
                JSONArray arr = json.getJSONArray("p");
                for (int i = 0, len = arr.length(); i < len; i++) {
                    JSONObject sub = arr.getJSONObject(i);
                    item = new ItemConfig();
                    item.setUrl(sub.getString("addr"));
                    item.setSelected(false);
                    // By convertCoordinate's mapping y is latitude and x longitude, so nearby
                    // items carry latitude in title and longitude in subtitle, while dis becomes
                    // the progress used for sorting.
                    item.setProgress((float) sub.getDouble("dis"));
                    item.setSubtitle(sub.getString("x"));
                    item.setTitle(sub.getString("y"));
                    item.setIconUrl(sub.getString("name"));
                    results.add(item);
                }

            } catch (JSONException e) {
                // Items parsed before a bad entry stay in results and are still sent below.
                e.printStackTrace();
            }
        }
        notifyResults(new ArrayList(results));
    }

    /**
     * 通知定位失败
     */
    private void notifyError() {
        stopLocating();
        Iterator iter = callbacks.iterator();
        while (iter.hasNext()) {
            ((LocationCallback) iter.next()).onError(errorCode);
        }
    }

    /**
     * 接受定位结果
     */
    @Override
    public final void a(com.baidu.location.a_2 loc) {
        if (loc == null) {
            notifyError();
            return;
        }
        // When client.d() returns true, client.c() is called and this report is dropped without
        // reaching any callback.
        if (client.d()) {
            client.c();
            return;
        }
        handleLocation(loc);
    }

    /**
     * 接受定位回调
     */
    @Override
    public final void b(com.baidu.location.a_2 loc) {
        if (loc == null) {
            notifyError();
            return;
        }
        handleLocation(loc);
    }

    /**
     * 开始定位
     */
    public final void startLocating() {
        // errorCode is set to 1008 here and passed to every onResults and onError call; before the
        // first start it is -1.
        errorCode = 1008;
        // 定位开始时的回调调用
        Iterator iter = callbacks.iterator();
        while (iter.hasNext()) {
            ((LocationCallback) iter.next()).onStartLocating();
        }
        // 定位配置相关
        com.baidu.location.k option = new com.baidu.location.k();
        option.a();
        option.b("all");
        option.a("gcj02");
        option.b();
        option.g();
        option.e();
        option.d();
        option.f();
        option.c();
        option.c("LocationEwave");
        client.a(option);
        client.e();
        if (client.d()) {
            client.b();
        }
    }

    static {
        instance = new LocationHelper();
        callbacks = new ArrayList();
        results = new Vector();
    }
}
