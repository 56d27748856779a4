/*
 * Stand-in for TuxGuitar's score player activity, a host program that no registry serves and that is not
 * rebuilt: it takes the score file it is started with (the intent's data) and its "title" extra, and shows
 * the title with the file's name and size.
 */
package org.herac.tuxguitar.android.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

public class TGActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri data = getIntent().getData();
		File score = data == null || data.getPath() == null ? null : new File(data.getPath());
		TextView view = new TextView(this);
		view.setText(getIntent().getSerializableExtra("title") + "\n" + (score != null && score.isFile()
				? score.getName() + " (" + score.length() + " bytes)" : "no score file"));
		setContentView(view);
	}
}
