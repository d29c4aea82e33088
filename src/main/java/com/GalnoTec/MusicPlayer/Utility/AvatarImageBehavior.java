/*
 * Moves and resizes a circular avatar as a Toolbar scrolls within a CoordinatorLayout.
 * layoutDependsOn links the avatar to any Toolbar, and each change of that toolbar runs
 * onDependentViewChanged. That method first caches the starting geometry once through
 * computeLayoutValues, then places the avatar from the ratio of the toolbar's current Y to its
 * first-seen Y. Above scaleFactor the avatar keeps its full size and stays centred; below it the
 * avatar shrinks toward endAvatarSize and slides toward avatarEndX.
 */
package com.GalnoTec.MusicPlayer.Utility;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.GalnoTec.MusicPlayer.R;
import de.hdodenhof.circleimageview.CircleImageView;


public class AvatarImageBehavior extends CoordinatorLayout.Behavior<CircleImageView> {

    private int toolbarStartY;
    /**
     * Ratio threshold below which shrinking starts; computed once in computeLayoutValues from the
     * avatar's starting height and the toolbar's starting geometry.
     */
    private float scaleFactor;
    private int toolbarHalfHeight;
    private int centerX;
    private int avatarEndX;
    /**
     * Toolbar Y at the first callback; it is the denominator of every later ratio.
     */
    private float toolbarY;
    private float endAvatarSize;
    private int avatarSize;
    private Context context;

    public AvatarImageBehavior(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AvatarImageBehavior);
            typedArray.getDimension(R.styleable.AvatarImageBehavior_avatar_finalXPosition, 0);
            typedArray.getDimension(R.styleable.AvatarImageBehavior_avatar_startToolbarPosition, 0);
            typedArray.getDimension(R.styleable.AvatarImageBehavior_avatar_startHeight, 0);
            typedArray.getDimension(R.styleable.AvatarImageBehavior_avatar_finalYPosition, 0);
            // Target size of the fully collapsed avatar. It stays 0 when no attributes are given,
            // and the avatar then shrinks toward zero size.
            endAvatarSize = typedArray.getDimension(R.styleable.AvatarImageBehavior_avatar_finalHeight, 0);
            typedArray.recycle();
        }
        initialize();
        context.getResources().getDimension(R.dimen.spacing_normal);
        context.getResources().getDimension(R.dimen.spacing_normal);
    }

    private void initialize() {
        readImageWidth();
    }

    private void readImageWidth() {
        context.getResources().getDimension(R.dimen.image_width);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, CircleImageView child, View dependency) {
        // Any Toolbar in the same CoordinatorLayout counts as a dependency, so each of its
        // position changes triggers onDependentViewChanged.
        return dependency instanceof Toolbar;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, CircleImageView child, View dependency) {
        // Must run before the maths below, because every cached field starts at 0 and is filled
        // only on this first pass.
        computeLayoutValues(child, dependency);
        final int toolbarY = (int) this.toolbarY;
        // ratio of the dependency's current Y to its initial Y
        final float ratioHeights = dependency.getY() / toolbarY;
        final float diffAvatarX = centerX - avatarEndX;

        // Example: height 100, endAvatarSize 40, toolbarStartY 400, toolbarHalfHeight 50 gives
        // scaleFactor = 60 / 700 ≈ 0.086. A ratio of 0.05 gives ratioScale ≈ 0.42, so w ≈ 25 and
        // the avatar becomes 75 pixels wide.
        if (ratioHeights < scaleFactor) {
            final float ratioScale = (scaleFactor - ratioHeights) / scaleFactor;
            // At ratioScale 1 this puts the left edge at avatarEndX minus half the current height.
            // The integer division drops the odd pixel of the height.
            final float minusX = diffAvatarX * ratioScale + child.getHeight() / 2;
            // move the avatar vertically by how far the dependency has moved up
            final float minusY = (1.0f - ratioHeights) * (toolbarStartY - toolbarHalfHeight)
                    + child.getHeight() / 2;
            child.setX(centerX - minusX);
            child.setY(toolbarStartY - minusY);
            // Amount to shrink by, linear in ratioScale; at ratioScale 1 the size reaches
            // endAvatarSize.
            final float w = (avatarSize - endAvatarSize) * ratioScale;
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child
                    .getLayoutParams();
            lp.width = (int) (avatarSize - w);
            lp.height = (int) (avatarSize - w);
            child.setLayoutParams(lp);
        } else {
            // avatar keeps its full size
            final float minusY = (1.0f - ratioHeights) * (toolbarStartY - toolbarHalfHeight)
                    + avatarSize / 2;
            // keep the avatar horizontally centred
            child.setX(centerX - child.getWidth() / 2);
            child.setY(toolbarStartY - minusY);
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child
                    .getLayoutParams();
            // Restores the full size, so an avatar that shrank earlier recovers when the toolbar
            // moves back down.
            lp.height = lp.width = avatarSize;
            child.setLayoutParams(lp);
        }
        return true;
    }

    /**
     * Each field is captured only while it is still 0, so a value that truly measures 0 is read
     * again on the next callback.
     */
    private void computeLayoutValues(CircleImageView child, View dependency) {
        // layout attrs
        if (toolbarStartY == 0)
            toolbarStartY = (int) dependency.getY();

        if (toolbarHalfHeight == 0)
            toolbarHalfHeight = dependency.getHeight() / 2;

        if (avatarSize == 0)
            avatarSize = child.getHeight();

        // avatar attrs
        if (centerX == 0)
            centerX = (int) (child.getX() + child.getWidth() / 2);

        if (avatarEndX == 0)
            avatarEndX = context.getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_content_inset_material) + (int) endAvatarSize / 2;

        if (toolbarY == 0)
            toolbarY = dependency.getY();

        if (scaleFactor == 0)
            scaleFactor = (child.getHeight() - endAvatarSize)
                    / (2 * (toolbarStartY - toolbarHalfHeight));
    }
}
