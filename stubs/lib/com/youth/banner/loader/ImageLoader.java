// Stand-in for com.youth.banner.loader.ImageLoader of youth5201314's Banner 1.4 (not served by any registry here).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** The app says how one banner picture is loaded; the Banner calls it for each page it makes. */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
