/*
 * Lets the user browse external storage, starting under a fixed app folder, and returns a chosen
 * directory together with the attachment and file name passed in. currentDirectory always ends in
 * a slash and is the one piece of navigation state. Opening an entry or moving up first pushes it
 * onto history, then changes it and calls refreshFileList, which rebuilds entries for the list
 * adapter. The Back key pops history before falling through to the default handling. Static
 * helpers let the separate click and dialog listeners open entries, go up, or finish with a
 * selection, a cancel or an empty result.
 */
package com.c35.mtd.oa.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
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
import com.c35.mtd.oa.widget.ActionBarHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EmptyStackException;
import java.util.Iterator;
import java.util.Random;
import java.util.Stack;

/**
 * DirectoryPicker 类, 一个 Android 下使用的文件夹选择器.
 */
public class DirectoryPicker extends BaseActivity {

	/**
	 * Ends with a slash, like every value of currentDirectory, because child paths are built by
	 * plain string concatenation.
	 */
	public static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/vendor.example/officeapp/";
	
	/**
	 * 选择器的当前路径
	 */
	String currentDirectory = rootPath;

	/**
	 * 选择器的保存文件名
	 */
	String saveFileName;
	
	/**
	 * 保存附件的基本路径
	 */
	public String basePath;
	
	/**
	 * 附件名
	 */
	public String fileName;
	
	/**
	 * 附件数据
	 */
	public String attachment;
	
	/**
	 * 当前目录下的文件列表
	 */
	ArrayList entries = new ArrayList();

	/**
	 * 路径导航历史
	 */
	private Stack history = new Stack();

	/**
	 * 确定按钮
	 */
	private Button saveButton;

	/**
	 * 取消按钮
	 */
	private Button cancelButton5;

	/**
	 * 列表控件,用于显示文件列表
	 */
	private ListView directoryList;

	/**
	 * 列表项点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new DirectoryItemClickListener(this);

	/**
	 * 进入效果
	 */
	private AnimationSet enterAnimation = new AnimationSet(true);

	/**
	 * 退出效果
	 */
	private AnimationSet leaveAnimation = new AnimationSet(true);
	
	/**
	 * 保存按钮事件监听器
	 */
	private View.OnClickListener saveClickListener = new ConfirmPathClickListener(
			this);
	
	/**
	 * 取消按钮事件监听器
	 */
	private View.OnClickListener cancelClickListener = new RefreshDirectoryClickListener(
			this);

	/**
	 * Load SharedPrefernce and get last saved directory path.
	 * 
	 * @return saved directory.
	 */
	private String loadSavedDirectory() {
		// The stored value is looked up under basePath, a slash and saveFileName; an empty value
		// or any exception falls back to rootPath.
		String saved = "";
		try {
			SharedPreferences prefs = getSharedPreferences(
					"com.c35.mtd.oa.activity.DirectoryPicker.pref_info", 0);
			saved = prefs.getString(basePath + "/" + saveFileName, "");
		} catch (Exception e) {
		}
		saved = saved.length() <= 0 ? rootPath : saved;
		return saved;
	}

	/**
	 * Enter the given entry when it is a directory.
	 */
	static void openDirectory(DirectoryPicker picker, DirectoryEntry entry) {
		// Files are ignored. For a directory the old path is pushed first so Back can return to
		// it, and appending the name plus a slash keeps the trailing-slash rule.
		if (entry != null && entry.isDirectory) {
			picker.pushHistory();
			picker.currentDirectory = picker.currentDirectory + entry.name + "/";
			picker.refreshFileList();
		}
	}

	/**
	 * 是否为跟目录.
	 * 
	 * @return When current directory is root, return true.
	 */
	final boolean isRootDirectory() {
		// Only the filesystem root "/" counts, not rootPath, so navigateUp can climb above the app
		// folder.
		return currentDirectory.equals("/");
	}

	/**
	 * Refresh file list when the user has input a new directory path.
	 */
	final void refreshFileList() {
		try {
			File path = new File(currentDirectory);
			// listFiles returns null when the path cannot be listed; that case is handled like an
			// empty folder, by clearing entries.
			File[] entrylist = path.listFiles(new AcceptAllFilenameFilter(this, (byte) 0));
			if ((entrylist != null) && (entrylist.length > 0)) {
				// Files sort by abstract path name. The indices are then split so that entries
				// lists every directory before any file, each group in sorted order: sorted a.txt,
				// b, c.txt with b a folder become b, a.txt, c.txt.
				if (entrylist.length > 1)
					Arrays.sort(entrylist);
				ArrayList dirs = new ArrayList();
				ArrayList fls = new ArrayList();
				for (int i = 0; i < entrylist.length; i++)
					if (entrylist[i].isDirectory())
						dirs.add(i);
					else
						fls.add(i);
				entries.clear();
				for (Iterator i = dirs.iterator(); i.hasNext();) {
					int j = ((Integer) i.next()).intValue();
					DirectoryEntry e = new DirectoryEntry(this, (byte) 0);
					e.name = entrylist[j].getName();
					e.isDirectory = true;
					entries.add(e);
				}
				for (Iterator i = fls.iterator(); i.hasNext();) {
					int j = ((Integer) i.next()).intValue();
					DirectoryEntry e = new DirectoryEntry(this, (byte) 0);
					e.name = entrylist[j].getName();
					e.isDirectory = false;
					entries.add(e);
				}
				dirs.clear();
				fls.clear();
			} else {
				entries.clear();
			}
		} catch (Exception e) {
		}
		// The adapter is notified even when listing threw, so the view shows whatever entries now
		// holds.
		DirectoryAdapter adapter = (DirectoryAdapter) directoryList
				.getAdapter();
		if (adapter != null)
			adapter.notifyDataSetChanged();
		// Math.abs of Integer.MIN_VALUE stays negative, but that value is even, so its remainder
		// is 0; the result is only ever 0 or 1, and one case always runs.
		int animationId = Math.abs(new Random().nextInt()) % 2;
		switch (animationId) {
		case 0:
			try {
				LayoutAnimationController layoutAnimationController = directoryList
						.getLayoutAnimation();
				// A fresh controller gets a per-child delay of half the animation's duration; an
				// existing one keeps its delay and only has its animation and order replaced.
				if (layoutAnimationController == null) {
					layoutAnimationController = new LayoutAnimationController(
							enterAnimation, 0.5f);
				} else {
					layoutAnimationController.setAnimation(enterAnimation);
					layoutAnimationController
							.setOrder(LayoutAnimationController.ORDER_NORMAL);
				}
				directoryList.setLayoutAnimation(layoutAnimationController);
			} catch (Exception e) {
			}
			break;
		case 1:
			try {
				LayoutAnimationController layoutAnimationController = directoryList
						.getLayoutAnimation();
				if (layoutAnimationController == null) {
					layoutAnimationController = new LayoutAnimationController(
							leaveAnimation, 0.3f);
				} else {
					// Reverse order starts the animation from the last row.
					layoutAnimationController.setAnimation(leaveAnimation);
					layoutAnimationController
							.setOrder(LayoutAnimationController.ORDER_REVERSE);
				}
				directoryList.setLayoutAnimation(layoutAnimationController);
			} catch (Exception e) {
			}
			break;
		}
	}

	/**
	 * Return the attachment, file name and selected directory to the caller.
	 */
	static void finishWithSelection(DirectoryPicker picker) {
		try {
			Intent intent = new Intent();
			// filepath is the directory with its trailing slash, not the full path of the file.
			intent.putExtra("attachment", picker.attachment);
			intent.putExtra("filename", picker.fileName);
			intent.putExtra("filepath", picker.currentDirectory);
			picker.setResult(RESULT_OK, intent);
			picker.finish();
		} catch (Exception e) {
		}
	}

	/**
	 * Add current directory to history.
	 */
	final void pushHistory() {
		history.push(currentDirectory);
	}

	/**
	 * Close the picker without a selection.
	 */
	static void cancelSelection(DirectoryPicker picker) {
		picker.setResult(RESULT_CANCELED);
		picker.finish();
	}

	/**
	 * Navigate to the previous directory in history.
	 * 
	 * @return Success or not.
	 */
	private boolean navigateBack() {
		try {
			if (!history.isEmpty()) {
				// Restores the directory that was current before the last forward move. Popped
				// paths are not pushed again, so repeated Back presses walk the history down to
				// empty.
				currentDirectory = (String) history.pop();
				refreshFileList();
				return true;
			}
		} catch (EmptyStackException e) {
		}
		// False makes onKeyDown fall back to the default Back handling.
		return false;
	}

	/**
	 * Navigate to the parent directory if current directory is not root.
	 */
	static void navigateUp(DirectoryPicker picker) {
		if (!picker.isRootDirectory()) {
			// Searching backward from length minus two skips the trailing slash and finds the
			// parent's slash. For /a/b/ the search starts at index 3, finds the slash at 2, and
			// the new path is /a/.
			int lastIndexOf = picker.currentDirectory.lastIndexOf("/", picker.currentDirectory.length() - 2);
			if (lastIndexOf >= 0) {
				picker.pushHistory();
				picker.currentDirectory = picker.currentDirectory.substring(0, lastIndexOf + 1);
				picker.refreshFileList();
			}
		}
	}

	/**
	 * Close the picker with an empty result.
	 */
	static void finishWithEmptyResult(DirectoryPicker picker) {
		picker.setResult(RESULT_OK, new Intent());
		picker.finish();
	}

	@Override
	public void finalize() {
		entries.clear();
		entries = null;
		history.clear();
		history = null;
		enterAnimation = null;
		leaveAnimation = null;
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			currentDirectory = loadSavedDirectory();
			Bundle bundle = getIntent().getExtras();
			saveFileName = bundle.getString("com.c35.mtd.oa.activity.DirectoryPicker.filename");
			
			basePath = bundle.getString("path");
			fileName = bundle.getString("filename");
			attachment = bundle.getString("attachment");
			
			// fileName takes the save name when the caller gives no separate filename extra.
			if (fileName == null){
				fileName = saveFileName;
			}

			// requestWindowFeature has to be called before setContentView.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			setContentView(R.layout.directorypicker);
			ActionBarHelper abh = new ActionBarHelper(this);
			abh.setTitleText(R.string.save_attachment);
			abh.setHomeUpListener(new DirectoryActionClickListener(this));
			directoryList = (ListView) findViewById(R.id.directorypicker_lv_directory);
			saveButton = (Button) findViewById(R.id.directorypicker_btn_save);
			cancelButton5 = (Button) findViewById(R.id.directorypicker_btn_cancel);
			saveButton.setOnClickListener(saveClickListener);
			cancelButton5.setOnClickListener(cancelClickListener);
			directoryList.setAdapter(new DirectoryAdapter(
					this, this));
			directoryList.setOnItemClickListener(itemClickListener);
			try {
				// Enter effect: rows fade in over 100 ms while sliding down from one row height
				// above their place over 150 ms; the set shares one interpolator.
				AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
				alphaAnimation.setDuration(100);
				enterAnimation.addAnimation(alphaAnimation);
				TranslateAnimation translateAnimation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, -1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);
				translateAnimation.setDuration(150);
				enterAnimation.addAnimation(translateAnimation);
			} catch (Exception e) {
			}
			try {
				// Leave effect: rows slide in from one row width to the left over 150 ms, with no
				// fade.
				TranslateAnimation translateAnimation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, -1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);
				translateAnimation.setDuration(150);
				leaveAnimation.addAnimation(translateAnimation);
			} catch (Exception e) {
			}
			refreshFileList();
		} catch (Exception e) {
		}
	}

	/* 创建对话框 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog loadingDialog = null;
		switch (id) {
		/* 提示保存同名文件的确认对话框 */
		case 1:
			String message = getResources().getString(
					R.string.directorypicker_dlg_overwrite_message);
			// Dialog 1 asks about overwriting the file at the current directory plus saveFileName,
			// formatting that full path into the message resource; any other id returns null.
			String filePath = currentDirectory + saveFileName;
			loadingDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.directorypicker_dlg_overwrite_caption)
					.setMessage(String.format(message, filePath))
					.setPositiveButton(
							R.string.directorypicker_dlg_overwrite_ok,
							new DirectoryConfirmDialogListener(this))
					.setNegativeButton(
							R.string.directorypicker_dlg_overwrite_cancel,
							new DirectoryEmptyDialogListener(this)).create();
			break;
		}
		return loadingDialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back steps through the directory history first and only leaves the picker once history
		// is empty.
		case KeyEvent.KEYCODE_BACK: {
			if (navigateBack())
				return true;
			else
				return super.onKeyDown(keyCode, event);
		}
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
