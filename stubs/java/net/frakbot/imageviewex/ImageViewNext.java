// Stand-in for ImageViewEx's ImageViewNext (net.frakbot.imageviewex), which no registry serves: an ImageView
// that downloads its image from a URL (loopj's AsyncHttpClient) and shows it; no URL or a failed load keeps
// the current image, and an answer for a URL that was replaced meanwhile is dropped.
package net.frakbot.imageviewex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;

import org.apache.http.Header;

public class ImageViewNext extends ImageView {
    private static final AsyncHttpClient CLIENT = new AsyncHttpClient();
    private static final String[] IMAGE_TYPES = {"image/png", "image/jpeg", "image/jpg", "image/gif", "image/webp", "image/bmp"};

    private String url;

    public ImageViewNext(Context context) {
        super(context);
    }

    public ImageViewNext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String newUrl) {
        url = newUrl;
        if (newUrl == null || newUrl.isEmpty()) return;
        CLIENT.get(newUrl, new BinaryHttpResponseHandler(IMAGE_TYPES) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] data) {
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null && newUrl.equals(url)) setImageBitmap(bitmap);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
            }
        });
    }
}
