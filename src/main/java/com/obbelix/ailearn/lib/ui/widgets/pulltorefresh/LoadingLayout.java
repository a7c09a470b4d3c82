/*
 * Shared body of the pull-to-refresh header and footer. It inflates a vertical or horizontal
 * layout into itself, finds the label, sub text, arrow and Lottie views, and loads
 * direction-specific labels and a starting animation. The state calls onPull, onPullStart,
 * onReleaseToRefresh, onRefreshing and reset set the label text. They then either drive an
 * AnimationDrawable on the arrow or delegate to abstract animation hooks. setLoadingDrawable
 * decides which of those two paths later calls take, and playAnimation, loopAnimation and
 * setLottieViewImage give subclasses a common way to load Lottie assets.
 */
package com.obbelix.ailearn.lib.ui.widgets.pulltorefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.obbelix.res.R;

/**
 * Concrete subclasses supply the drawable handling and the per-state animation hooks declared
 * abstract below.
 */
@SuppressLint("ViewConstructor")
abstract class LoadingLayout extends BaseHeaderFooterView {

	/**
	 * Allows us to use the same Interpolator across multiple FrameLayout
	 * instances.
	 */
	protected static final Interpolator INTERPOLATOR = new LinearInterpolator();

	protected final ImageView arrowImageView;
	protected final LottieAnimationView lottieView;
	protected final ImageView progressView;
	protected final TextView labelTextView;
	protected FrameLayout innerLayout;
	protected final Mode mode;
    protected final Orientation orientation;

	private CharSequence releaseLabel;
	private CharSequence pullLabel;
	private CharSequence refreshingLabel;
	protected final TextView subTextView;
	/**
	 * True when the current loading drawable is an AnimationDrawable; it switches state changes
	 * from the Lottie hooks to starting and stopping that drawable.
	 */
	private boolean isAnimationDrawable;

	public LoadingLayout(Context context, final Mode mode,
			final Orientation scrollDirection) {
		super(context);
		this.mode = mode;
		this.orientation = scrollDirection;

		Context contextLocal = context.getApplicationContext();

        switch (scrollDirection) {
            case HORIZONTAL:
				LayoutInflater.from(contextLocal).inflate(
						R.layout.pull_to_refresh_header_horizontal,
						this);
				break;
			default:
				LayoutInflater.from(contextLocal).inflate(
						R.layout.pull_to_refresh_header_vertical,
						this);
				break;
        }

		// The child views are looked up inside fl_inner, so both inflated layouts must contain
		// that container and these ids.
		innerLayout = findViewById(R.id.fl_inner);
		labelTextView = innerLayout.findViewById(R.id.pull_to_refresh_text);
        progressView = innerLayout.findViewById(R.id.pull_to_refresh_progress);
		subTextView = innerLayout.findViewById(R.id.pull_to_refresh_sub_text);
		arrowImageView = innerLayout.findViewById(R.id.pull_to_refresh_image);
        lottieView = innerLayout.findViewById(R.id.pull_to_refresh_lottie_view);

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) innerLayout.getLayoutParams();

		// Inner content is aligned to TOP or LEFT for PULL_FROM_END and to BOTTOM or RIGHT for
		// every other mode, which also gets the pull-from-start labels and Lottie assets.
		switch (mode) {
		case PULL_FROM_END:
            lp.gravity = scrollDirection == Orientation.VERTICAL ? Gravity.TOP
					: Gravity.LEFT;

			// Load in labels
			pullLabel = contextLocal.getString(R.string.pull_to_refresh_from_bottom_pull_label);
			refreshingLabel = contextLocal.getString(R.string.pull_to_refresh_from_bottom_refreshing_label);
			releaseLabel = contextLocal.getString(R.string.pull_to_refresh_from_bottom_release_label);
            // isLoadingLayout picks a looping refresh asset over the one-shot start asset;
            // loopAnimation does not start playback itself.
            if (isLoadingLayout){
                loopAnimation("pull_up_refreshing.json", null);
            }else{
                playAnimation("pull_up_start.json", null);
            }
			break;
		case PULL_FROM_START:
		default:
			lp.gravity = scrollDirection == Orientation.VERTICAL ? Gravity.BOTTOM : Gravity.RIGHT;

            // Load in labels
			pullLabel = contextLocal.getString(R.string.pull_to_refresh_pull_label);
			refreshingLabel = contextLocal.getString(R.string.pull_to_refresh_refreshing_label);
			releaseLabel = contextLocal.getString(R.string.pull_to_refresh_release_label);

            if (isLoadingLayout){
                loopAnimation("pull_down_refreshing.json", "images/");
            }else{
                playAnimation("pull_down_start.json", "images/");
            }

            break;
		}

		// reset is overridable, and its hook onResetAnimation runs here inside the base
		// constructor. Subclass overrides may therefore only use fields this constructor has
		// already set, because subclass fields are still unassigned at this point.
		reset();
	}

	@Override
	final public void onPull(float scaleOfLayout) {
		// An AnimationDrawable has no per-distance progress, so pull movement is ignored while one
		// is set.
		if (!isAnimationDrawable) {
			onPullProgress(scaleOfLayout);
		}
	}

	@Override
	final public void onPullStart() {
		if (null != labelTextView) {
			labelTextView.setText(pullLabel);
		}

		onPullStartAnimation();
	}

	@Override
	final public void onRefreshing() {
		if (null != labelTextView) {
			labelTextView.setText(refreshingLabel);
		}

		// The cast relies on the arrow still showing the drawable that setLoadingDrawable flagged.
		if (isAnimationDrawable) {
			((AnimationDrawable) arrowImageView.getDrawable()).start();
		} else {
			// Now call the callback
			onRefreshStartAnimation();
		}

		if (null != subTextView) {
			subTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onReleaseToRefresh() {
		if (null != labelTextView) {
			labelTextView.setText(releaseLabel);
		}

        onReleaseStartAnimation();
	}

	@Override
	public void reset() {
		if (null != labelTextView) {
			labelTextView.setText(pullLabel);
		}

		if (isAnimationDrawable) {
			((AnimationDrawable) arrowImageView.getDrawable()).stop();
		} else {
			// Now call the callback
			onResetAnimation();
		}

		// The sub text is shown only when it holds text, so a cleared last-updated label stays
		// hidden after reset.
		if (null != subTextView) {
			if (TextUtils.isEmpty(subTextView.getText())) {
				subTextView.setVisibility(View.GONE);
			} else {
				subTextView.setVisibility(View.VISIBLE);
			}
		}
	}

    @Override
	public void setLastUpdatedLabel(CharSequence label) {
		setSubHeaderText(label);
	}

	/**
	 * Set the drawable used in the loading layout. This can be called multiple
	 * times with different drawables to animate the layout.
	 * 
	 * @param imageDrawable
	 *            - Drawable to display
	 */
	@Override
	public final void setLoadingDrawable(Drawable imageDrawable) {
		arrowImageView.setImageDrawable(imageDrawable);
		// The flag is updated before applyLoadingDrawable, so later state calls take the matching
		// path; a null drawable clears it.
		isAnimationDrawable = imageDrawable instanceof AnimationDrawable;

		// Finally update the drawable
		applyLoadingDrawable(imageDrawable);
	}

	/**
	 * Set Text to show when the Widget is being Pulled
	 * 
	 * @param pullLabel
	 */
	public void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
	}

	/**
	 * Set Text to show when the Widget is refreshing
	 * 
	 * @param refreshingLabel
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	/**
	 * Set Text to show when the Widget is being pulled, and will refresh when
	 * released
	 * 
	 * @param releaseLabel
	 */
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		labelTextView.setTypeface(tf);
	}

	private void setSubHeaderText(CharSequence label) {
		if (null != subTextView) {
			// A null or empty label clears and hides the sub text, so a reset keeps it hidden.
			if (TextUtils.isEmpty(label)) {
				subTextView.setText(label);
				subTextView.setVisibility(View.GONE);
			} else {
				subTextView.setText(label);

				// Only set it to Visible if we're GONE
				if (View.GONE == subTextView.getVisibility()) {
					subTextView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void setSubTextAppearance(int value) {
		if (subTextView != null) {
			subTextView.setTextAppearance(getContext(), value);
		}
	}

	/**
	 * Split out so that setLoadingDrawable can call it
	 * 
	 * @param drawable
	 *            - CAN be null
	 */
	protected abstract void applyLoadingDrawable(Drawable drawable);

	/**
	 * Receives the pull scale passed to onPull; it is only called when no AnimationDrawable is
	 * set.
	 */
	protected abstract void onPullProgress(float scaleOfLayout);

	/**
	 * Callbacks for derivative Layouts
	 */

	protected abstract void onPullStartAnimation();

	protected abstract void onRefreshStartAnimation();

    protected abstract void onReleaseStartAnimation();

	protected abstract void onResetAnimation();

	protected abstract int getDefaultDrawableResId();

	private void setSubTextColor(ColorStateList color) {
		if (subTextView != null) {
			subTextView.setTextColor(color);
		}
	}

	private void setTextAppearance(final int value) {
		if (labelTextView != null) {
			labelTextView.setTextAppearance(getContext(), value);
		}
		if (subTextView != null) {
			subTextView.setTextAppearance(getContext(), value);
		}
	}

	private void setTextColor(final ColorStateList color) {
		if (labelTextView != null) {
			labelTextView.setTextColor(color);
		}
		if (subTextView != null) {
			subTextView.setTextColor(color);
		}
	}

    /**
     * Loads the asset and starts playback right away. A null folder leaves any earlier image
     * folder in place, and looping set by loopAnimation is not reset here.
     */
    protected void playAnimation(String animFile, String animImageFolder){
        lottieView.setAnimation(animFile);
        if (animImageFolder != null){
            lottieView.setImageAssetsFolder(animImageFolder);
        }
        lottieView.playAnimation();
    }

    /**
     * Unlike playAnimation, this only loads the asset and turns on looping without starting it;
     * callers such as onRefreshStartAnimation start playback with resumeAnimation.
     */
    protected void loopAnimation(String animFile, String animImageFolder){
        lottieView.clearAnimation();
        lottieView.setAnimation(animFile);
        if (animImageFolder != null){
            lottieView.setImageAssetsFolder(animImageFolder);
        }
        lottieView.loop(true);
    }

    /**
     * Shows a static image resource in the Lottie view in place of an animation.
     */
    protected void setLottieViewImage(int resId){
        lottieView.setImageResource(resId);
    }
}
