package com.GalnoTec.MusicPlayer.Utility.MultiTouchController;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows drawables that the user drags with one finger and scales and rotates with two.
 */
public class PhotoSorterView extends View {

    /**
     * One placed drawable: its centre, scale and angle in this view.
     */
    public static class ImageEntity {
        final Drawable drawable;
        float centerX, centerY, scale = 1, angle;

        ImageEntity(Drawable drawable, float centerX, float centerY) {
            this.drawable = drawable;
            this.centerX = centerX;
            this.centerY = centerY;
        }

        boolean contains(float x, float y) {
            double a = Math.toRadians(-angle);
            float dx = x - centerX, dy = y - centerY;
            float rx = (float) (dx * Math.cos(a) - dy * Math.sin(a)) / scale;
            float ry = (float) (dx * Math.sin(a) + dy * Math.cos(a)) / scale;
            return Math.abs(rx) <= drawable.getIntrinsicWidth() / 2f && Math.abs(ry) <= drawable.getIntrinsicHeight() / 2f;
        }
    }

    public ImageEntity firstImage, secondImage, thirdImage;
    private final ArrayList<ImageEntity> images = new ArrayList<>();
    private ImageEntity selected;
    private float lastX, lastY, lastSpan, lastAngle;

    public PhotoSorterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearImages() {
        images.clear();
        firstImage = secondImage = thirdImage = null;
        selected = null;
        invalidate();
    }

    public void addImage(Context context, Drawable drawable, int centerX, int centerY) {
        if (drawable == null) {
            return;
        }
        ImageEntity image = new ImageEntity(drawable, centerX, centerY);
        images.add(image);
        if (firstImage == null) {
            firstImage = image;
        } else if (secondImage == null) {
            secondImage = image;
        } else if (thirdImage == null) {
            thirdImage = image;
        }
        invalidate();
    }

    public void selectImage(ImageEntity image) {
        selected = image;
        // The selected image is drawn on top.
        if (images.remove(image)) {
            images.add(image);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (ImageEntity image : images) {
            int w = image.drawable.getIntrinsicWidth(), h = image.drawable.getIntrinsicHeight();
            canvas.save();
            canvas.translate(image.centerX, image.centerY);
            canvas.rotate(image.angle);
            canvas.scale(image.scale, image.scale);
            image.drawable.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
            image.drawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selected = null;
                for (int i = images.size() - 1; i >= 0; i--) {
                    if (images.get(i).contains(event.getX(), event.getY())) {
                        selectImage(images.get(i));
                        break;
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                return selected != null;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    lastSpan = span(event);
                    lastAngle = angle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selected == null) {
                    return false;
                }
                if (event.getPointerCount() >= 2) {
                    float span = span(event), angle = angle(event);
                    if (lastSpan > 0) {
                        selected.scale = Math.max(0.1f, selected.scale * span / lastSpan);
                    }
                    selected.angle += angle - lastAngle;
                    lastSpan = span;
                    lastAngle = angle;
                } else {
                    selected.centerX += event.getX() - lastX;
                    selected.centerY += event.getY() - lastY;
                }
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down becomes the drag point.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stay);
                lastY = event.getY(stay);
                return true;
        }
        return selected != null;
    }

    private static float span(MotionEvent e) {
        return (float) Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
    }

    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
