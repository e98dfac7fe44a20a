/*
 * Stand-in for the Android Image Cropper view (not served here): shows the image loaded from a
 * content Uri and cuts the chosen rectangle (in image pixels) out of it; an empty rectangle
 * means the whole image.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the image without the library's draggable crop window, so the rectangle comes only from
 * setCropRect.
 */
public class CropImageView extends ImageView {

    private final Rect cropRect = new Rect();
    private Bitmap bitmap;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUriAsync(final Uri uri) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = null;
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    loaded = BitmapFactory.decodeStream(in);
                } catch (IOException | SecurityException e) {
                    Log.e("CropImageView", "cannot load " + uri, e);
                }
                final Bitmap result = loaded;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        bitmap = result;
                        setImageBitmap(result);
                    }
                });
            }
        }).start();
    }

    public void setCropRect(Rect rect) {
        cropRect.set(rect);
    }

    /** Null until an image has loaded. */
    public Bitmap getCroppedImage(int reqWidth, int reqHeight) {
        if (bitmap == null) {
            return null;
        }
        Rect region = new Rect(cropRect);
        if (region.isEmpty() || !region.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            region.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        Bitmap cut = Bitmap.createBitmap(bitmap, region.left, region.top, region.width(), region.height());
        // Stretches the cut to exactly reqWidth by reqHeight, where the library by default fits it
        // inside them and keeps the aspect ratio.
        return Bitmap.createScaledBitmap(cut, reqWidth, reqHeight, true);
    }
}
