/*
 * Deprecated FrameLayout that only builds the layout; its scale-type and media-content setters
 * have empty bodies, so calling them changes nothing.
 */
package app.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.RecentlyNonNull;

import media.MediaContent;

@Deprecated
public class MediaView extends FrameLayout {

    public MediaView(@RecentlyNonNull Context context) {
        super(context);
    }

    public void setImageScaleType(@RecentlyNonNull ImageView.ScaleType type) {
    }

    public void setMediaContent(@RecentlyNonNull MediaContent mediaContent) {
    }

}
