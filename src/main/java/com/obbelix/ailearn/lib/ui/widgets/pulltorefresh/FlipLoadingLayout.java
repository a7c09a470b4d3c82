/*
 * Header or footer that drives a Lottie view through pull, release, refresh and reset, picking
 * assets by pull direction and by whether more pull-up content exists. It also sizes and rotates
 * an arrow image to match mode and orientation. The LoadingLayout base calls these hooks as the
 * pull state changes. Two prebuilt 150 ms rotations flip the arrow, and starting a new pull
 * reverses a flip still attached to it.
 */
package com.obbelix.ailearn.lib.ui.widgets.pulltorefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.obbelix.res.R;

/**
 * 下拉刷新下拉箭头header view
 */
@SuppressLint("ViewConstructor")
public class FlipLoadingLayout extends LoadingLayout {

    private final Animation flipAnimation;
    private final Animation flipBackAnimation;

    public FlipLoadingLayout(Context context, Mode mode, Orientation orientation)
    {
		super(context, mode, orientation);

        // The rotation sign depends on pull direction: -180 for PULL_FROM_START and 180 for any
        // other mode. Both rotations pivot on the image centre and keep their end angle through
        // setFillAfter.
        final float FLIP_ANGLE = mode == Mode.PULL_FROM_START ? -180f : 180f;
		flipAnimation = new RotateAnimation(0, FLIP_ANGLE, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(INTERPOLATOR);
		flipAnimation.setDuration(150);
		flipAnimation.setFillAfter(true);

		flipBackAnimation = new RotateAnimation(FLIP_ANGLE, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flipBackAnimation.setInterpolator(INTERPOLATOR);
		flipBackAnimation.setDuration(150);
		flipBackAnimation.setFillAfter(true);
    }
    
    @Override
    protected void applyLoadingDrawable(Drawable imageDrawable) {
		// Check for null drawable, can be called before drawable has loaded
		if (null != imageDrawable) {
			final int dHeight = imageDrawable.getIntrinsicHeight();
			final int dWidth = imageDrawable.getIntrinsicWidth();

			/*
			 * Now we need to set the drawable to a width and height so it may
			 * be rotated. This is a tricky situation, and this implementation
			 * doesn't handle all possibile use cases by default. Here we just
			 * try and get as close to filling the view's height/width as
			 * possible
			 */
			ViewGroup.LayoutParams lp = arrowImageView.getLayoutParams();
			// The image becomes a square whose side is the larger intrinsic dimension, so it fits
			// at any rotation; for example, a 24x48 drawable gets a 48x48 view.
			lp.height = lp.width = Math.max(dHeight, dWidth);
			arrowImageView.requestLayout();
            arrowImageView.setScaleType(ImageView.ScaleType.MATRIX);
            // Translating first centres the drawable in the square, in the example by 12 px
            // horizontally and 0 vertically. Rotation then turns it about the square's centre (24,
            // 24); rotating first would turn the drawable before it is centred.
            Matrix matrix = new Matrix();
	        matrix.postTranslate((
		        lp.width - dWidth)/2.0f,
		        (lp.height - dHeight)/2.0f);
	        matrix.postRotate(
		        getDrawableRotationAngle(),
		        lp.width/2.0f, lp.height/2.0f);
	        arrowImageView.setImageMatrix(matrix);
		}
	}

	@Override
	protected void onPullProgress(float scaleOfLayout) {
        // Scrubs the Lottie frame by pull scale only while nothing is playing; scales above 1 are
        // ignored, so the frame stays where it was once the pull goes past that.
        if (!lottieView.isAnimating() && scaleOfLayout <= 1){
            lottieView.setProgress(scaleOfLayout);
        }
    }

    @Override
    protected void onPullStartAnimation() {
        if (mode == Mode.PULL_FROM_START){
            playAnimation("pull_down_start.json", "images/");
        }else if (mode == Mode.PULL_FROM_END){
            // With no more pull-up content, a static image replaces the animation.
            if (isPullUpNoMore()) {
                lottieView.setImageResource(R.drawable.pull_to_refresh_nomore);
            }else{
                playAnimation("pull_up_start.json", null);
            }
        }

        // Only undoes the flip if the flip animation is the one currently attached to the arrow.
        if (flipAnimation == arrowImageView.getAnimation()){
            arrowImageView.startAnimation(flipBackAnimation);
        }
    }

    @Override
    protected void onRefreshStartAnimation() {
        arrowImageView.clearAnimation();
        arrowImageView.setVisibility(View.INVISIBLE);
        if (mode == Mode.PULL_FROM_END){
            if (isPullUpNoMore()){
                setLottieViewImage(R.drawable.pull_to_refresh_nomore);
            }else{
                loopAnimation("pull_up_refreshing.json", "images/");
            }
        }
        // TODO: 设置false就不播放动画？
        if (isLoadingLayout){
            lottieView.setProgress(0);
            lottieView.resumeAnimation();
        }
    }

    @Override
    protected void onReleaseStartAnimation() {
        if (mode == Mode.PULL_FROM_START){
            loopAnimation("pull_down_refreshing.json", "images/");
        } else if (mode == Mode.PULL_FROM_END){
            if (isPullUpNoMore()){
                lottieView.setImageResource(R.drawable.pull_to_refresh_nomore);
            }else{
                // 加载更多，没有下拉刷新动画
                playAnimation("pull_up_start.json", null);
            }
        }
    }

    @Override
    protected void onResetAnimation() {
        lottieView.cancelAnimation();
    }

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.pull_refresh_arrow;
	}

	/**
	 * Arrow rotation per mode and orientation: end-vertical 180, end-horizontal 90,
	 * start-horizontal 270, and 0 for start-vertical or any other mode.
	 */
	private float getDrawableRotationAngle() {
		float angle = 0f;
		switch (mode) {
			case PULL_FROM_END:
				if (orientation == Orientation.HORIZONTAL) {
					angle = 90f;
				} else {
					angle = 180f;
				}
				break;
			case PULL_FROM_START:
				if (orientation == Orientation.HORIZONTAL) {
					angle = 270f;
				}
				break;
		}

		return angle;
	}
}
