/*
 * Gathers audio files for the user to pick: a background thread first asks MediaStore for every
 * entry, newest first, and walks external storage matching file extensions only if that yields
 * none. Both routes go through add(), which fills paths and names in step, so a row's position
 * indexes its path. Subclasses change the source URI, the extensions and the title through the
 * three protected hooks.
 */
package com.cybeno.teacher.comon;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cybeno.teacher.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择本地音频: lists the audio files in MediaStore, or, when it has none, those found by walking
 * external storage. A tap returns the file's path in the "url" extra with RESULT_OK.
 */
public class AudioListActivity extends BaseActivity implements BaseActivity.BaseMenuInter,
		AdapterView.OnItemClickListener {
	/**
	 * Entry i here and entry i in names are the same file; onItemClick relies on that.
	 */
	private List<String> paths = new ArrayList<String>();
	private List<String> names = new ArrayList<String>();
	private ListView listView;

	protected Uri getContentUri() {
		return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	}

	protected String[] getExtensions() {
		return new String[] { ".mp3", ".amr", ".wav", ".aac", ".m4a", ".ogg", ".wma", ".mid" };
	}

	protected String getTitleText() {
		return "选择音频";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		setContentLayout(listView);
		setBaseMenuListener(this);
		getTv_title().setText(getTitleText());
		getBtn_toright().setVisibility(View.GONE);
		listView.setOnItemClickListener(this);
		// Querying and walking storage can take a while, so the list is built off the main thread.
		new Thread() {
			@Override
			public void run() {
				query();
				if (paths.isEmpty()) {
					walk(Environment.getExternalStorageDirectory());
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listView.setAdapter(new ArrayAdapter<String>(AudioListActivity.this,
								android.R.layout.simple_list_item_1, names));
						// The adapter is set only after the worker has finished filling both
						// lists, so the UI never reads them mid-scan; 2 is passed when nothing was
						// found, 1 otherwise.
						setLoadVisible(paths.isEmpty() ? 2 : 1);
					}
				});
			}
		}.start();
	}

	private void query() {
		Cursor cursor = null;
		try {
			// Only the path column is read, newest-modified first, and that becomes the order of
			// the list.
			cursor = getContentResolver().query(getContentUri(), new String[] { MediaStore.MediaColumns.DATA },
					null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
		} catch (SecurityException e) {
			// Without the storage permission the provider refuses; the walk below finds nothing either.
			e.printStackTrace();
		}
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			// MediaStore rows are added as they come, with no extension filter, unlike walk().
			add(new File(cursor.getString(0)));
		}
		cursor.close();
	}

	private void walk(File dir) {
		File[] files = dir.listFiles();
		// listFiles gives null for an unreadable directory; that subtree is skipped.
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// Dot-prefixed (hidden) directories are not searched.
				if (!f.getName().startsWith(".")) {
					walk(f);
				}
			} else {
				for (String ext : getExtensions()) {
					// Lower-casing lets "SONG.MP3" match ".mp3"; break keeps a file from being
					// added twice.
					if (f.getName().toLowerCase().endsWith(ext)) {
						add(f);
						break;
					}
				}
			}
		}
	}

	private void add(File file) {
		paths.add(file.getAbsolutePath());
		names.add(file.getName());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setResult(RESULT_OK, new Intent().putExtra("url", paths.get(position)));
		finish();
	}

	@Override
	public void clickLeft(Button btn_left) {
		finish();
	}

	@Override
	public void clickTitle(TextView tv_title) {
	}

	@Override
	public void clickRight(TextView btn_right) {
	}

	@Override
	public void clickToRight(Button btn_toright) {
	}
}
