// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper, not served): shows an image
// with a crop window that a drag moves (or resizes, from its bottom-right corner) and crops the image to it.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import java.io.InputStream;

/**
 * This one is an ImageView itself, while the library's CropImageView is a FrameLayout holding an
 * image view and a separate crop overlay.
 */
public class CropImageView extends ImageView {
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect cropRect = new Rect(); // in image pixels
    private Bitmap bitmap;
    private int aspectX = 1, aspectY = 1;
    private boolean fixedAspectRatio, resizing;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        border.setColor(Color.WHITE);
    }

    /** Loads the image (content or file URI); an unreadable one leaves the view empty. */
    public void setImageUriAsync(Uri uri) {
        // Decodes on the calling thread before returning, unlike the library's setImageUriAsync,
        // which loads in the background and reports the result to a listener.
        Bitmap loaded = null;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            loaded = BitmapFactory.decodeStream(in);
        } catch (Exception ignored) {
        }
        setImageBitmap(loaded);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        resetCropRect();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        aspectX = aspectRatioX;
        aspectY = aspectRatioY;
        fixedAspectRatio = true;
        resetCropRect();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        resetCropRect();
    }

    public Rect getCropRect() {
        return new Rect(cropRect);
    }

    public void setCropRect(Rect rect) {
        cropRect.set(rect);
        if (bitmap == null || !cropRect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) resetCropRect();
        invalidate();
    }

    public void rotateImage(int degrees) {
        if (bitmap == null) return;
        Matrix m = new Matrix();
        m.postRotate(degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
    }

    /** The part of the image inside the crop window, or null without an image. */
    public Bitmap getCroppedImage() {
        if (bitmap == null || cropRect.isEmpty()) return null;
        return Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
    }

    /** The largest window of the aspect ratio (if fixed) at 90% of the image, centred. */
    private void resetCropRect() {
        if (bitmap == null) {
            cropRect.setEmpty();
        } else {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            if (fixedAspectRatio && aspectX > 0 && aspectY > 0) {
                if ((long) w * aspectY > (long) h * aspectX) w = h * aspectX / aspectY;
                else h = w * aspectY / aspectX;
            }
            w = Math.max(1, w * 9 / 10);
            h = Math.max(1, h * 9 / 10);
            int l = (bitmap.getWidth() - w) / 2, t = (bitmap.getHeight() - h) / 2;
            cropRect.set(l, t, l + w, t + h);
        }
        invalidate();
    }

    private RectF windowOnScreen() {
        RectF r = new RectF(cropRect);
        getImageMatrix().mapRect(r);
        r.offset(getPaddingLeft(), getPaddingTop());
        return r;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        RectF r = windowOnScreen();
        canvas.save();
        canvas.clipOutRect(r);
        canvas.drawColor(0x99000000);
        canvas.restore();
        canvas.drawRect(r, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        float[] p = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        Matrix toImage = new Matrix();
        getImageMatrix().invert(toImage);
        toImage.mapPoints(p);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float grip = Math.max(cropRect.width(), cropRect.height()) / 5f;
            resizing = Math.abs(p[0] - cropRect.right) < grip && Math.abs(p[1] - cropRect.bottom) < grip;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (resizing) {
                int w = Math.max(1, Math.min((int) p[0], bitmap.getWidth()) - cropRect.left);
                int h = Math.max(1, Math.min((int) p[1], bitmap.getHeight()) - cropRect.top);
                if (fixedAspectRatio && aspectX > 0 && aspectY > 0) {
                    w = Math.min(w, (bitmap.getHeight() - cropRect.top) * aspectX / aspectY);
                    h = Math.max(1, w * aspectY / aspectX);
                }
                cropRect.right = cropRect.left + Math.max(1, w);
                cropRect.bottom = cropRect.top + h;
            } else {
                int dx = Math.round(p[0] - lastX), dy = Math.round(p[1] - lastY);
                cropRect.offset(Math.max(-cropRect.left, Math.min(dx, bitmap.getWidth() - cropRect.right)),
                        Math.max(-cropRect.top, Math.min(dy, bitmap.getHeight() - cropRect.bottom)));
            }
            invalidate();
        }
        lastX = p[0];
        lastY = p[1];
        return true;
    }
}
