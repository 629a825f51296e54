/*
 * Replacement for the photo picker's screen, a library no registry serves here: lists the images
 * on the device's storage (MediaStore, else a walk of external storage), lets the user tick up to
 * the "max" extra and returns the ticked paths under "data" with RESULT_OK. Views are built in code.
 */
package com.wq.photo.widget;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class PickPhotoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int max = getIntent().getIntExtra("max", 9);
		final ArrayList<String> images = new ArrayList<String>();
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (c != null) {
			while (c.moveToNext())
				images.add(c.getString(0));
			c.close();
		}
		if (images.isEmpty())
			listImages(Environment.getExternalStorageDirectory(), images);

		final ListView list = new ListView(this);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, images));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (list.getCheckedItemCount() > max) {
					list.setItemChecked(position, false);
					Toast.makeText(PickPhotoActivity.this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
				}
			}
		});
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> picked = new ArrayList<String>();
				SparseBooleanArray checked = list.getCheckedItemPositions();
				for (int i = 0; i < images.size(); i++)
					if (checked.get(i))
						picked.add(images.get(i));
				setResult(RESULT_OK, new Intent().putStringArrayListExtra("data", picked));
				finish();
			}
		});
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(ok);
		root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
		setContentView(root);
	}

	private static void listImages(File dir, ArrayList<String> out) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f.isDirectory())
				listImages(f, out);
			else if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)"))
				out.add(f.getPath());
		}
	}
}
