/*
 * Lets the user browse device storage starting at "/sdcard/", pick files, upload each chosen file
 * to the server as a multipart POST, and return the collected attachment list to the caller.
 * launch stores the task id, mode, archive id and size-limit text in static fields before starting
 * the screen for a result, so later reads by uploadFile and getSizeLimit see those values.
 * Navigation keeps currentPath plus a stack of earlier paths: enterDirectory and goUpDirectory
 * push the old path, and refreshFileList rebuilds fileItems and notifies the adapter. Selections
 * live in selectedFiles, updateOkButton reflects their count, and finishWithResult hands
 * uploadedFiles back through the result intent.
 */
package com.c35.mtd.oa.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.entity.UploadResult;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.util.FileLogger;
import com.c35.mtd.oa.util.NetworkStateChecker;
import com.c35.mtd.oa.util.ToastUtil;
import com.c35.mtd.oa.widget.ActionBarHelper;
import com.c35.mtd.oa.widget.OADialogBuilder;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Stack;

// 本地只上传10个文件
/**
 * 文件上传
 */
public class FileUpLoadActivity extends BaseActivity implements View.OnClickListener {

    static String TAG = "FileUpLoadActivity";

    Context context;

    private static final int DIALOG_UPLOADING = 1;
    
    private static final int DIALOG_UPLOAD_FAIL = 2;

    /**
     * Always ends with a slash, because enterDirectory appends name plus "/" and goUpDirectory
     * cuts just after a slash; the root is exactly "/".
     */
    String currentPath = "/sdcard/";

    /**
     * Holds directory entries first, then plain files, each group in File sort order; it is
     * cleared and refilled on every refresh.
     */
    protected ArrayList fileItems = new ArrayList();
    private ListView listView;
    private ArrayList itemList;
    private Button fileCancelButton;
    Button okButton;

    /**
     * Holds earlier values of currentPath, newest on top; popPath restores them on the back key,
     * so both going down and going up can be undone in order.
     */
    private Stack pathStack = new Stack();
    private AnimationSet fadeInAnimations = new AnimationSet(true);
    private AnimationSet slideInAnimations = new AnimationSet(true);

    /**
     * Keyed and valued by file name; names of failed uploads are put back here by the failure
     * dialog so a retry sends them again.
     */
    public Map selectedFiles = new HashMap();
    /**
     * Gains the attachments of every successful uploadFile call and is what finishWithResult
     * returns to the caller.
     */
    public ArrayList uploadedFiles = new ArrayList();

    Bitmap listIcon1;
    Bitmap listIcon2;
    Bitmap listIcon3;
    Bitmap listIcon4;
    Bitmap listIcon5;
    Bitmap listIcon6;
    Bitmap listIcon7;
    Bitmap listIcon8;
    Bitmap listIcon9;
    Bitmap listIcon10;
    Bitmap listIcon11;
    Bitmap listIcon12;

    /**
     * These are static so launch can set them before any instance exists; a later launch
     * overwrites them for any instance still open.
     */
    static long taskId;
    private static String sizeLimitText;
    public static long archiveId;
    public static long uploadMode;

    /**
     * Sends one file as a single-part multipart/form-data POST and parses the reply into an
     * UploadResult. The query string gets archiveId when uploadMode is 3 and taskInstanceId
     * otherwise, then userName and domain. The file body is streamed in 8 KB chunks. Any exception
     * is logged and makes the method return null; otherwise the parsed result is returned, and its
     * attachments are added to uploadedFiles only when it reports success.
     */
    final UploadResult uploadFile(String filepath, long taskInstanceId, String userName, String domain) {
        DataOutputStream dos = null;
        FileInputStream fis = null;
        InputStream resultStream = null;
        UploadResult result = null;

        try {
            // Keeps the text after the last slash: "/sdcard/a/b.txt" gives "b.txt", and a path
            // with no slash stays whole because lastIndexOf returns -1.
            String newName = filepath.substring(filepath.lastIndexOf("/") + 1);
            String BOUNDARY = "******";
            String end = "\r\n";
            String twoHyphens = "--";

            // The returned instance is not kept; the static getVersionUrl call below is made only
            // after getInstance has been given this activity.
            ServerApi.getInstance(this);
            StringBuffer sb = new StringBuffer(ServerApi.getVersionUrl());
            // 如果是归档上传，则传递archiveId
            if (uploadMode == 3L) {
                sb.append("&archiveId=" + archiveId);
            } else { // 否则传递taskInstanceId
                sb.append("&taskInstanceId=" + taskInstanceId);
            }
            sb.append("&userName=" + userName + "&domain=" + domain);

            URL url = new URL(sb.toString());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");

            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            // The boundary declared here must match the delimiter lines written into the body,
            // with the closing one ending in an extra "--".
            connection.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);

            dos = new DataOutputStream(connection.getOutputStream());
            dos.writeBytes(twoHyphens + BOUNDARY + end);
            // The file name is URL-encoded as UTF-8 so non-ASCII names fit in the single-byte
            // header that writeBytes produces.
            dos.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=" + "\"" + URLEncoder.encode(newName, "UTF-8") + "\"" + end);
            // A blank line ends the part headers; the raw file bytes follow it directly.
            dos.writeBytes(end);

            fis = new FileInputStream(filepath);
            byte[] buffer = new byte[8192]; // 8k
            int count = 0;
            while ((count = fis.read(buffer)) != -1) {
                dos.write(buffer, 0, count);
            }

            dos.writeBytes(end);
            dos.writeBytes(twoHyphens + BOUNDARY + twoHyphens + end);

            dos.flush();
            // Flushing first sends the whole body; asking for the input stream is what completes
            // the request and yields the reply to parse.
            resultStream = connection.getInputStream();
            result = new UploadResult();
            result.parse(resultStream);
            
            if (result.isSuccess()) {
                uploadedFiles.addAll(result.attachments);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.error(TAG, e.getMessage());
            return null;
        } finally {
            // The streams are closed in turn; an IOException from one skips closing the later ones
            // and is only logged, leaving the returned result unchanged.
            try {
                if (fis != null) {
                    fis.close();
                }
                if (dos != null) {
                    dos.close();
                }
                if (resultStream != null) {
                    resultStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                FileLogger.error(TAG, e.getMessage());
            }
        }
        return result;
    }

    /**
     * 启动文件上传页面，并保存调用方传递的值
     */
    public static void launch(Context context, long taskId, int uploadMode, String filesizeLimit, long archiveId) {
        FileUpLoadActivity.taskId = taskId;
        FileUpLoadActivity.sizeLimitText = filesizeLimit;
        FileUpLoadActivity.archiveId = archiveId;
        FileUpLoadActivity.uploadMode = (long) uploadMode;
        
        Intent intent = new Intent(context, FileUpLoadActivity.class);
        ((Activity) context).startActivityForResult(intent, 11);
    }

    /**
     * 进入选中的目录
     */
    static void enterDirectory(FileUpLoadActivity activity, FileItem item) {
        // Only directory items change the path, and the old path is pushed first so the back key
        // returns to it. Example: "/sdcard/" with item "DCIM" becomes "/sdcard/DCIM/".
        if (item != null && item.isDirectory) {
            activity.pushPath();
            activity.currentPath = activity.currentPath + item.name + "/";
            activity.refreshFileList();
        }
    }

    /**
     * Converts the stored limit text to bytes by testing for "G", "MB" and "KB" in that order; a
     * later match overrides an earlier one, text matching none gives 0, and a non-numeric prefix
     * makes Integer.parseInt throw NumberFormatException.
     */
    public static long getSizeLimit() {
        long result = 0;
        if (sizeLimitText.contains("G")) {
            // Drops the last 5 characters, and the product is computed in long.
            result = Integer.parseInt(sizeLimitText.substring(0, sizeLimitText.length() - 5));
            result = result * 1024 * 1024 * 1024;
        }

        // 限制为最大为5M
        if (sizeLimitText.contains("MB")) {
            String temp = sizeLimitText.substring(0, sizeLimitText.length() - 5);
            if (Integer.parseInt(temp) > 5) {
                temp = "5";
            }
            int size = Integer.parseInt(temp);
            // The size is at most 5 here, so the int product stays small: 5 gives 5 * 1024 * 1024
            // = 5242880 bytes, and a parsed 20 is first cut to 5.
            result = size * 1024 * 1024;
        }

        if (sizeLimitText.contains("KB")) {
            int size = Integer.parseInt(sizeLimitText.substring(0, sizeLimitText.length() - 5));
            // Example: a parsed 512 gives 512 * 1024 = 524288 bytes.
            result = size * 1024;
        }

        return result;
    }

    /**
     * 返回上一级目录
     */
    static void goUpDirectory(FileUpLoadActivity activity) {
        if (!activity.isRootPath()) {
            // Searches for the slash before the trailing one. For "/sdcard/DCIM/" (length 13) the
            // search starts at 11, finds the slash at 7, and the new path is "/sdcard/".
            int lastIndex = activity.currentPath.lastIndexOf("/", activity.currentPath.length() - 2);
            if (lastIndex >= 0) {
                // Going up pushes the old path as well, so the back key returns into the directory
                // just left.
                activity.pushPath();
                activity.currentPath = activity.currentPath.substring(0, lastIndex + 1);
                activity.refreshFileList();
            }
        }
    }

    /**
     * 刷新文件列表
     */
    final void refreshFileList() {
        // Lists currentPath through UploadFileFilter, sorts it, and splits it into directories and
        // files. A null or empty listing leaves fileItems empty, and errors are only logged, so
        // the adapter is still notified and an animation is still chosen.
        try {
            File[] fileList = new File(currentPath).listFiles(new UploadFileFilter(this, (byte) 0));

            FileItem item;

            if (fileList != null && fileList.length > 0) {
                // Sorting is skipped for a single entry, since there is nothing to order.
                if (fileList.length > 1) {
                    Arrays.sort(fileList);
                }

                ArrayList plainFileList = new ArrayList();
                fileItems.clear();

                // 目录排在文件前面
                for (int i = 0; i < fileList.length; ++i) {
                    if (fileList[i].isDirectory()) {
                        item = new FileItem(this);
                        item.name = fileList[i].getName();
                        item.isDirectory = true;
                        fileItems.add(item);
                    } else {
                        item = new FileItem(this);
                        item.name = fileList[i].getName();
                        item.isDirectory = false;
                        plainFileList.add(item);
                    }
                }

                // Appending the files after the loop puts every directory ahead of every file
                // while keeping sort order within each group.
                fileItems.addAll(plainFileList);
                plainFileList.clear();
            } else {
                fileItems.clear();
            }
        } catch (Exception e) {
            FileLogger.error(TAG, e.getMessage());
        }

        FileListAdapter adapter = (FileListAdapter) listView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Math.abs of a random int modulo 2 is always 0 or 1; even Integer.MIN_VALUE, whose abs
        // stays negative, gives 0. So exactly one branch runs.
        switch (Math.abs((new Random()).nextInt()) % 2) {
        case 0:
            try {
                LayoutAnimationController controller = listView.getLayoutAnimation();
                if (controller == null) {
                    // A new controller uses a 0.5 delay in default order; an existing one gets the
                    // fade set swapped in and its order reset to normal.
                    controller = new LayoutAnimationController(fadeInAnimations, 0.5F);
                } else {
                    controller.setAnimation(fadeInAnimations);
                    controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
                }
                listView.setLayoutAnimation(controller);
            } catch (Exception e) {
                FileLogger.error(TAG, e.getMessage());
            }
            break;
        case 1:
            try {
                LayoutAnimationController controller = listView.getLayoutAnimation();
                if (controller == null) {
                    // A new controller uses a 0.3 delay; an existing one gets the slide set and
                    // reverse order, so rows animate from the last one up.
                    controller = new LayoutAnimationController(slideInAnimations, 0.3F);
                } else {
                    controller.setAnimation(slideInAnimations);
                    controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
                }
                listView.setLayoutAnimation(controller);
            } catch (Exception e) {
                FileLogger.error(TAG, e.getMessage());
            }
            break;
        }

    }

    final void pushPath() {
        pathStack.push(currentPath);
    }

    /**
     * Returns false when no earlier path is stored, which onKeyDown takes as the signal to finish
     * the screen.
     */
    private boolean popPath() {
        try {
            if (!pathStack.isEmpty()) {
                currentPath = (String) pathStack.pop();
                refreshFileList();
                return true;
            }
        } catch (EmptyStackException e) {
            FileLogger.error(TAG, e.getMessage());
        }
        return false;
    }

    final void finishWithResult() {
        // Cancel uses this too, so the caller always receives whatever was uploaded so far, even
        // after a cancel.
        Intent result = new Intent();

        result.putExtra(AppConfig.attachmentListKey, uploadedFiles);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    protected final boolean isRootPath() {
        return currentPath.equals("/");
    }

    public final void updateOkButton() {
        // One to ten selections enable the button and append the count to its label, e.g. "(3)";
        // zero disables it; more than ten leaves the button as it was.
        if (selectedFiles.size() > 0 && selectedFiles.size() <= 10) {
            okButton.setEnabled(true);
            okButton.setText(getResources().getString(R.string.directorypicker_dlg_overwrite_ok) + "(" + selectedFiles.size() + ")");
        } else if (selectedFiles.size() == 0) {
            okButton.setText(getResources().getString(R.string.directorypicker_dlg_overwrite_ok));
            okButton.setEnabled(false);
        }
        ((FileListAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Built in a field initializer, so it exists before onCreate attaches it to the list.
     */
    protected AdapterView.OnItemClickListener itemClickListener = new FileItemClickListener(this);

    @Override
    public void finalize() {
        this.fileItems.clear();
        this.fileItems = null;
        this.pathStack.clear();
        this.pathStack = null;
        this.fadeInAnimations = null;
        this.slideInAnimations = null;
    }

    @Override
    public void onClick(View v) {
        // Cancel returns the current results; the only other view registered here is okButton,
        // which starts an upload only when the network check passes.
        if (v.getId() == R.id.fileupload_btn_cancel) {
            finishWithResult();
        } else if (!NetworkStateChecker.checkNetwork(this, true)) {
            NetSettinghActivity.launchIfOffline(this);
        } else {
            UploadTask upTask = new UploadTask(this);
            upTask.execute();
        }

    }

    /**
     * 加载activity的配置
     * 
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the layout, wires the list and buttons, fills both animation sets, and only then
        // lists the starting directory, because refreshFileList uses listView and those sets.
        super.onCreate(savedInstanceState);

        // 将activity加入activity的栈中
        ActivityStack.getInstance();
        ActivityStack.pushActivity(this);

        context = this;

        // 加载的是上传页面
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.fileupload_directorypicker);

        ActionBarHelper actionBarhelper = new ActionBarHelper(this);
        actionBarhelper.setTitleText(R.string.file_upload_title);
        actionBarhelper.setHomeUpListener(new FileUploadHomeListener(this));

        itemList = new ArrayList();
        listView = (ListView) findViewById(R.id.upload_directorypicker_lv_directory);
        FileListAdapter adapter = new FileListAdapter(this, this.itemList, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        // 界面底部的取消按钮
        fileCancelButton = (Button) findViewById(R.id.fileupload_btn_cancel);
        fileCancelButton.setOnClickListener(this);
        // 界面底部的确定按钮
        okButton = (Button) findViewById(R.id.fileupload_btn_ok);
        okButton.setOnClickListener(this);

        try {
            // Fade set: alpha from 0 to 1 over 100 ms, together with a drop from one own height
            // above over 150 ms.
            Animation _aniFadeIn = new AlphaAnimation(0F, 1F);
            _aniFadeIn.setDuration(100L);
            fadeInAnimations.addAnimation(_aniFadeIn);
            Animation _aniMoveIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, -1F,
                    Animation.RELATIVE_TO_SELF, 0F);
            _aniMoveIn.setDuration(150L);
            fadeInAnimations.addAnimation(_aniMoveIn);
        } catch (Exception e) {
            FileLogger.error(TAG, e.getMessage());
        }

        try {
            // Slide set: the row moves in from one own width to the left over 150 ms.
            Animation _aniSlideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1F, Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F,
                    Animation.RELATIVE_TO_SELF, 0F);
            _aniSlideIn.setDuration(150L);
            slideInAnimations.addAnimation(_aniSlideIn);
        } catch (Exception e) {
            FileLogger.error(TAG, e.getMessage());
        }

        refreshFileList();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case (DIALOG_UPLOADING):
            return createProgressDialog(getString(R.string.uploading), false);
        default:
            break;
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        switch (id) {
        case (DIALOG_UPLOAD_FAIL):
            // args must carry the failed names under "uploadFailList"; each one goes back into
            // selectedFiles, and the names are joined one per line for the message.
            ArrayList uploadFailList = (ArrayList) args.getSerializable("uploadFailList");

            String failFileName = "";
            for (String fileName : (ArrayList<String>) uploadFailList) {
                selectedFiles.put(fileName, fileName);
                failFileName += "\n" + fileName;
            }

            OADialogBuilder builder = new OADialogBuilder(this);
            builder.setTitle(getString(R.string.noticetitle));
            builder.setMessage(getString(R.string.upload_fail_message, uploadFailList.size(), failFileName));
            builder.setPositiveButton(getString(R.string.upload_again), new UploadAgainListener(this));
            builder.setNegativeButton(getString(android.R.string.cancel), new UploadCancelListener(this));
            Dialog dialog = builder.create();
            dialog.setOnDismissListener(new UploadFailDismissListener(this));
            return dialog;
        default:
            break;
        }

        return super.onCreateDialog(id, args);
    }

    @Override
    protected void onDestroy() {
        listIcon1.recycle();
        listIcon2.recycle();
        listIcon3.recycle();
        listIcon4.recycle();
        listIcon5.recycle();
        listIcon6.recycle();
        listIcon7.recycle();
        listIcon8.recycle();
        listIcon9.recycle();
        listIcon10.recycle();
        listIcon11.recycle();
        listIcon12.recycle();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandler = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // 当选择的文件数目不为零的时候，按了返回键提示
            if (selectedFiles.size() > 0) {
                ToastUtil.showToast(R.string.file_selected);
            } else {
                if (!popPath()) {
                    finishWithResult();
                }
            }
            break;
        default:
            // Every other key is passed to the base class handler, and its answer is returned.
            isHandler = super.handleKeyEvent(keyCode, event, this);
        }
        return isHandler;
    }
}
