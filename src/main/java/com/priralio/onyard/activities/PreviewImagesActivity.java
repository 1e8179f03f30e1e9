/*
 * Shows remote vehicle images for a set of ids in a JavaScript-enabled WebView. The int array
 * comes from the launching intent's extras and is joined into a comma-separated string. That
 * string is passed as the id query parameter of the page load. The action bar's up button simply
 * finishes the activity.
 */
package com.priralio.onyard.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.priralio.csatoday.R;

public class PreviewImagesActivity extends AppCompatActivity {

	private WebView webView;
	private int[] pfIDList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_images);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("Image Preview");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// When there are no extras, pfIDList stays null and the loop below iterates an empty
			// array instead, so listElements stays empty.
			pfIDList = bundle.getIntArray("pf_staging_pf_id");
		}

		String listElements = "";

		// comma-separated list of ids, with the trailing comma removed below
		for (int i : (pfIDList != null) ? pfIDList : new int[0]){
			listElements += (i + ",");
		}
		try {
			// For ids {5, 12} the loop builds "5,12," and this keeps the first length-1
			// characters, giving "5,12". An empty string skips the substring and stays empty.
			listElements = (listElements.length() > 0) ? listElements.substring(0,listElements.length() - 1):"";
		}catch(IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		// Get the references to the view elements


		webView = (WebView) findViewById(R.id.web_preview_images);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// The joined ids are appended directly, so an empty list loads the page with a bare "id="
		// parameter.
		webView.loadUrl("https://vehicle-images.example/VehicleImageSearch/MobileImages.aspx?id=" + listElements);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_preview_images, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();


		//noinspection SimplifiableIfStatement
		if (id == android.R.id.home) {
			// Up closes this screen. Any other item falls through to the superclass.
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
