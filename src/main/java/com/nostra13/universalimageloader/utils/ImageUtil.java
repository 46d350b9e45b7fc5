package com.nostra13.universalimageloader.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The SDK's helper on top of universal-image-loader: sets the loader up once and shows images
 * from their URL.
 */
public class ImageUtil {

	/**
	 * Sets the image loader up with the configuration, or with the default one when it is null.
	 */
	public static void setImageLoad(Context context, ImageLoaderConfiguration configuration) {
		// The loader is set up only once. A later call with a different configuration is ignored.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(configuration != null ? configuration
					: ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	/**
	 * Loads the image of the URL into the view, in the background.
	 */
	public static void getBitmap(String url, ImageView imageView) {
		// With an empty URL or an uninitialised loader nothing happens, and the view keeps its
		// current image.
		if (!TextUtils.isEmpty(url) && ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(standin.Route.url(url), imageView);
		}
	}
}
