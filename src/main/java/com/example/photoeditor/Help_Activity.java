/*
 * Shows the static help layout and has no state or callbacks beyond creation.
 */
package com.example.photoeditor;

import android.app.Activity;
import android.os.Bundle;

import com.beldarex.photoeditorapp.R;

public class Help_Activity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);
	}
}
