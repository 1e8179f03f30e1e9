/*
 * Runs on an IntentService worker thread. For intents with the image-download action, it passes
 * the image URL extra to the shared ImageCacheHelper's memory-cache lookup.
 */
package com.priralio.csatoday.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.inject.Inject;
import com.priralio.csatoday.utils.ui.ImageCacheHelper;

public class ImagesDownloadService extends IntentService {
	@Inject
	ImageCacheHelper imageCache;

	/**
	 * Android instantiates services through this no-argument constructor; it names the worker
	 * thread and takes the cache singleton directly.
	 */
	public ImagesDownloadService() {
		this("ImagesDownloadService");
		imageCache = ImageCacheHelper.getInstance();
	}

	public ImagesDownloadService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent.getAction().equals("com.priralio.intent.action.DOWNLOAD_IAMGE")) {
			downloadImage(intent.getExtras().getString("com.priralio.intent.extra.IMAGE_URL"));
		}
	}

	private void downloadImage(String imageUrl) {
		imageCache.getBitmapFromMemCache(imageUrl);
	}
}
