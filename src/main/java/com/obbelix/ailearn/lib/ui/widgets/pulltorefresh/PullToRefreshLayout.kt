/*
 * Wraps a scrollable content view between a pull-down refresh header and a pull-up load-more
 * footer, and moves all three by how far the user drags. dispatchTouchEvent turns finger movement
 * into a damped offset, held in mPullDownY (down, zero or more) or mPullUpY (up, zero or less),
 * and steps mPullState through PullState. changeState tells the header and footer views which look
 * to show. onLayout shifts every child by the combined offset, and correctPosition animates the
 * offset back after release, cancel or completion. Once the listener has been told to refresh or
 * load, the owner must call onRefreshComplete or onLoadMoreComplete, or the header or footer stays
 * parked.
 */
package com.obbelix.ailearn.lib.ui.widgets.pulltorefresh

import android.content.Context
import android.support.v4.widget.ListViewCompat
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ListView
import android.widget.RelativeLayout
import com.obbelix.ailearn.lib.ui.Logger

class PullToRefreshLayout : RelativeLayout {

    /**
     * 按下Y坐标，上一个事件点Y坐标
     */
    private var mDownY = 0f
    /**
     * Y of the previous event, so each MOVE adds only the distance since the last event.
     */
    private var mLastY = 0f

    /**
     * Downward pull offset in pixels, kept between 0 and measuredHeight; onLayout shifts the
     * children down by it.
     */
    private var mPullDownY = 0f
    /**
     * Upward pull offset in pixels, kept between -measuredHeight and 0; it is negative while the
     * footer is shown.
     */
    private var mPullUpY = 0f

    /**
     * 是否已执行过第一次布局
     */
    private var mIsLayout = false
    private var mIsTouch = false

    /**
     * 0 in normal tracking. A pointer down or up sets it to -1, so the next MOVE only refreshes
     * mLastY and does not add the jump in event.y to the offset.
     */
    private var mEvents = 0

    private var mListener: OnRefreshListener? = null

    /**
     * 下拉刷新的View
     */
    private var mHeaderView: IHeaderFooterView? = null
    /**
     * 上拉加载更多的View
     */
    private var mFooterView: IHeaderFooterView? = null

    /**
     * 内容View
     */
    private var mContentView: View? = null

    /**
     * 上拉加载更多是否开启(默认关闭)
     */
    private var mLoadMoreEnable = false

    /**
     * 上拉需要显示加载更多(默认不显示)
     */
    private var mPullUpHasMore = false

    /**
     * 下拉刷新 / 释放刷新 / 正在刷新/上拉加载/释放加载更多/正在加载更多/
     */
    enum class PullState {
        /**
         * PULL is shared by both directions. RELEASE_TO_REFRESH and REFRESHING belong to the
         * header, RELEASE_TO_LOAD and LOADING to the footer.
         */
        PULL, RELEASE_TO_REFRESH, REFRESHING, RELEASE_TO_LOAD, LOADING, DONE
    }

    /**
     * 当前状态
     */
    private var mPullState = PullState.DONE

    /**
     * 释放刷新的距离
     */
    private var mRefreshDist = 200f

    /**
     * 释放加载的距离
     */
    private var mLoadmoreDist = 200f

    /**
     * Divisor applied to finger movement, recomputed on each MOVE as 2 + 2·tan(π/2 · offset /
     * height). At offset 0 it is 2, so 30 px of finger gives 15 px. At half the height it is 4,
     * and it grows without bound as the offset nears the full height.
     */
    private var mRadio = 2f
    /**
     * 是否可下拉
     */
    private var canPullDown = true
    /**
     * 是否可上拉
     */
    private var canPullUp = true

    /**
     * 下拉刷新是否可用
     */
    private var mRefreshEnable = true

    /**
     * Each constructor installs the default header and footer before any inflated children are
     * added.
     */
    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initViews(context)
    }

    /**
     * 获取下拉头高度
     */
    private val headerViewHeight: Int
        get() {
            // The pull threshold is the measured height of the header's first child, not of the
            // header itself, so the header needs at least one child.
            val childAt = mHeaderView!!.getChildAt(0)
            return childAt.measuredHeight
        }

    /**
     * 获取上拉头高度
     */
    private val footerViewHeight: Int
        get() {
            val childAt = mFooterView!!.getChildAt(0)
            return childAt.measuredHeight
        }

    /**
     * Adds the default header and footer as children. onLayout later picks as content the first
     * child that is not a LoadingLayout.
     */
    private fun initViews(context: Context) {
        mHeaderView = FlipLoadingLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL)

        val p = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mHeaderView!!.layoutParams = p
        this.addView(mHeaderView)
        mFooterView = FlipLoadingLayout(context, Mode.PULL_FROM_END, Orientation.VERTICAL)

        val p2 = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mFooterView!!.layoutParams = p2

        this.addView(mFooterView)
    }

    /**
     * The listener gets onRefresh and onLoadMore when a released pull starts an operation.
     */
    fun setOnRefreshListener(listener: OnRefreshListener) {
        this.mListener = listener
    }

    /**
     * 完成刷新操作，显示刷新结果
     * 注意：刷新完成后一定要调用这个方法
     */
    fun onRefreshComplete(isSuccess: Boolean) {
        // Both branches call onComplete; only the log text differs.
        if (isSuccess) {
            Logger.log("PullToRefreshLayout", "succeed")
            mHeaderView!!.onComplete()
        } else {
            Logger.log("PullToRefreshLayout", "fail")
            mHeaderView!!.onComplete()
        }

        // Setting DONE first lets correctPosition take its collapse branch. That branch animates
        // the header to 0 and sets the state to PULL, so the state ends as PULL whenever an offset
        // was still showing.
        changeState(PullState.DONE)
        correctPosition()
    }

    /**
     * 完成加载操作，显示加载结果
     * 注意：加载完成后一定要调用这个方法
     */
    fun onLoadMoreComplete(isSuccess: Boolean) {
        // Both branches call onComplete in the same way.
        if (isSuccess) {
            mFooterView!!.onComplete()
        } else {
            mFooterView!!.onComplete()
        }

        // As in onRefreshComplete, the footer collapses through correctPosition, which leaves the
        // state at PULL.
        changeState(PullState.DONE)
        correctPosition()
    }

    /**
     * 设置刷新是否可用
     */
    fun setRefreshEnable(enable: Boolean) {
        mRefreshEnable = enable
    }

    /**
     * 设置上拉加载更多是否可用
     */
    fun setLoadMoreEnable(enable: Boolean) {
        mLoadMoreEnable = enable
    }

    /**
     * Without hasMore, releasing past the load distance only springs the footer back and does not
     * call onLoadMore.
     */
    fun setLoadMoreHasMore(hasMore: Boolean) {
        this.mPullUpHasMore = hasMore
        if (mFooterView != null) {
            mFooterView!!.setPullUpHasMore(mPullUpHasMore)
        }
    }

    /**
     * The replacement is added as the last child. The refresh distance follows its first child's
     * height from the next layout on.
     */
    fun setHeaderView(headView: IHeaderFooterView) {
        if (mHeaderView != null) {
            removeView(mHeaderView)
        }
        this.mHeaderView = headView

        val p = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mHeaderView!!.layoutParams = p

        addView(mHeaderView)

    }

    /**
     * The new footer gets the current has-more flag straight away.
     */
    fun setFooterView(footerView: IHeaderFooterView) {
        if (mFooterView != null) {
            removeView(mFooterView)
        }
        this.mFooterView = footerView

        val p2 = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mFooterView!!.layoutParams = p2
        addView(mFooterView)

        if (mFooterView != null) {
            mFooterView!!.setPullUpHasMore(mPullUpHasMore)
        }

    }

    /**
     * Runs before any child sees the event, so pulling works whether or not the content consumes
     * touches. It always returns true.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {


            when (event.actionMasked) {

                // Only touch tracking is reset here. The offsets stay, so a drag during a refresh
                // goes on from where the header sits.
                MotionEvent.ACTION_DOWN -> {
                    mLastY = event.y
                    mDownY = mLastY
                    mEvents = 0
                    releasePull()
                }

                MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> {
                    mEvents = -1
                }

                MotionEvent.ACTION_MOVE -> {
                    val moveY = event.y

                    // Direction is taken from the down point. A disabled direction is passed
                    // straight to the children, except while the opposite operation runs, so a
                    // shown footer or header can still be pushed back.
                    if (moveY > mDownY) {
                        if (!mRefreshEnable && mPullState != PullState.LOADING) {
                            return super.dispatchTouchEvent(event)
                        }
                    } else if (moveY < mDownY) {
                        if (!mLoadMoreEnable && mPullState != PullState.REFRESHING) {
                            return super.dispatchTouchEvent(event)
                        }
                    }

                    // A MOVE right after a pointer change skips the offset update.
                    if (mEvents == 0) {
                        // 下拉状态
                        if (mPullDownY > 0 || (childCannotScrollUp(mContentView) && canPullDown)
                                && mPullState != PullState.LOADING) {
                            // Reached when a downward offset already exists, or when the content
                            // is at its top, down-pulls are allowed and no load is running.
                            // Because && binds tighter than ||, an existing offset is always
                            // continued. Example: 30 px of finger with mRadio 2 adds 15 px.
                            mPullDownY = mPullDownY + (event.y - mLastY) / mRadio
                            // Pulling back past zero clamps to zero and hands the rest of this
                            // gesture to the upward branch.
                            if (mPullDownY < 0) {
                                mPullDownY = 0f
                                canPullDown = false
                                canPullUp = true
                            }
                            if (mPullDownY > measuredHeight) {
                                mPullDownY = measuredHeight.toFloat()
                            }

                            if (mPullState == PullState.REFRESHING) {
                                // 正在刷新的时候触摸移动
                                mIsTouch = true
                            } else {
                                // The header gets the fraction of the threshold reached, for
                                // example 100 / 200 = 0.5.
                                mHeaderView!!.onPull(mPullDownY / mRefreshDist)
                            }
                        } else if (mPullUpY < 0
                                || (childCannotScrollDown(mContentView) && canPullUp)
                                && mPullState != PullState.REFRESHING) {// 上拉状态
                            // Finger movement upward is negative, so this makes mPullUpY more
                            // negative.
                            mPullUpY = mPullUpY + (event.y - mLastY) / mRadio
                            if (mPullUpY > 0) {
                                mPullUpY = 0f
                                canPullDown = true
                                canPullUp = false
                            }
                            // The bound works out to -measuredHeight.
                            if (mPullUpY < -measuredHeight * 0f - measuredHeight) {
                                mPullUpY = (-measuredHeight).toFloat()
                            }

                            if (mPullState == PullState.LOADING) {
                                // 正在加载的时候触摸移动
                                mIsTouch = true
                            } else {
                                // The fraction is negative here, for example -50 / 200 = -0.25.
                                mFooterView!!.onPull(mPullUpY / mLoadmoreDist)
                            }

                        } else {
                            // The content can still scroll and no offset is held, so both
                            // directions are allowed again.
                            releasePull()
                        }
                    } else {
                        mEvents = 0
                    }

                    // Updated even on skipped moves, so the next delta starts from this point.
                    mLastY = event.y

                    // 根据下拉距离改变比例
                    mRadio = (2 + 2
                            * Math.tan(Math.PI / 2 / measuredHeight
                            * (mPullDownY + Math.abs(mPullUpY)))).toFloat()
                    // A relayout is needed only while an offset is held, because onLayout places
                    // the children by the offset.
                    if (mPullDownY > 0 || mPullUpY < 0) {
                        requestLayout()
                    }

                    if (mPullDownY > 0) {
                        // Example with a distance of 200: at 150 the state goes DONE→PULL, at 210
                        // PULL→RELEASE_TO_REFRESH, and back at 190 it returns to PULL. REFRESHING
                        // is never changed here.
                        if (mPullDownY <= mRefreshDist && (mPullState == PullState.RELEASE_TO_REFRESH || mPullState == PullState.DONE)) {
                            changeState(PullState.PULL)
                        }
                        if (mPullDownY >= mRefreshDist && mPullState == PullState.PULL) {
                            changeState(PullState.RELEASE_TO_REFRESH)
                        }
                    } else if (mPullUpY < 0) {
                        // This mirrors the downward rules, using the size of the negative offset
                        // against mLoadmoreDist.
                        if (-mPullUpY <= mLoadmoreDist && (mPullState == PullState.RELEASE_TO_LOAD || mPullState == PullState.DONE)) {
                            changeState(PullState.PULL)
                        }
                        if (-mPullUpY >= mLoadmoreDist && mPullState == PullState.PULL) {
                            changeState(PullState.RELEASE_TO_LOAD)
                        }
                    }

                    // 因为刷新和加载操作不能同时进行,所以pullDownY和pullUpY不可能同时不为0
                    if (mPullDownY + Math.abs(mPullUpY) > 8) {
                        // 防止下拉过程中误触发长按事件和点击事件
                        event.action = MotionEvent.ACTION_CANCEL
                    }

                }

                // Releasing only starts an operation from a RELEASE_ state. Any other release just
                // springs back.
                MotionEvent.ACTION_UP -> {
                    if (mPullDownY > mRefreshDist || -mPullUpY > mLoadmoreDist) {
                        mIsTouch = false
                    }

                    if (mPullState == PullState.RELEASE_TO_REFRESH) {
                        changeState(PullState.REFRESHING)
                        if (mListener != null) {
                            mListener!!.onRefresh(this@PullToRefreshLayout)
                        }
                    } else if (mPullState == PullState.RELEASE_TO_LOAD) {
                        // With no more to load, the state stays RELEASE_TO_LOAD until
                        // correctPosition collapses the footer and sets PULL.
                        if (mPullUpHasMore) {
                            changeState(PullState.LOADING)
                            if (mListener != null) {
                                mListener!!.onLoadMore(this@PullToRefreshLayout)
                            }
                        }
                    }

                    // Parks the header or footer at its threshold while an operation runs, and
                    // otherwise animates the offset back to 0.
                    correctPosition()
                }

                // A parent that takes the gesture over sends CANCEL: the header or footer goes
                // back without starting a refresh or load.
                MotionEvent.ACTION_CANCEL -> correctPosition()
            }

            // Children still get the event, turned into CANCEL once the pull passes 8 px.
            super.dispatchTouchEvent(event)
        }
        return true
    }

    /**
     * Positions are derived from the offsets on every pass, so changing an offset and calling
     * requestLayout is what moves the views.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (!mIsLayout) {
            // 获取内容View,初始化header、content、footer

            val count = childCount
            // There must be a child that is not a LoadingLayout. If there is none, mContentView
            // stays null and the !! layout calls below throw.
            for (i in 0..count - 1) {
                val v = getChildAt(i)
                if (v !is LoadingLayout) {
                    mContentView = v
                    break
                }
            }
            mIsLayout = true
        }

        // The thresholds equal the indicators' content heights, so a release is armed once the
        // header or footer is fully in view.
        mRefreshDist = headerViewHeight.toFloat()
        mLoadmoreDist = footerViewHeight.toFloat()

        Logger.log("PullToRefreshLayout", "mRefreshDist = $mRefreshDist")
        Logger.log("PullToRefreshLayout", "mLoadmoreDist = $mLoadmoreDist")

        var contentTopMargin = 0
        var contentBottonMargin = 0
        var contentLeftMargin = 0

        // Only top, bottom and left margins are applied, and only for RelativeLayout params.
        val lp = mContentView?.layoutParams
        if (lp != null && lp is RelativeLayout.LayoutParams) {
            contentTopMargin = lp.topMargin
            contentBottonMargin = lp.bottomMargin
            contentLeftMargin = lp.leftMargin
        }

        Logger.log("PullToRefreshLayout", "onLayout() mPullDownY = $mPullDownY")
        // 进行上下左右的偏移
        mHeaderView!!.layout(0, (mPullDownY + mPullUpY).toInt() - mHeaderView!!.measuredHeight,
                mHeaderView!!.measuredWidth, (mPullDownY + mPullUpY).toInt())

        // Example: header height 200 and offset 120 put the header at -80..120 and the content top
        // at 120. An offset of -100 moves the content and footer up 100 px, bringing the footer
        // into view.
        mContentView!!.layout(contentLeftMargin, (mPullDownY + mPullUpY).toInt() + contentTopMargin,
                contentLeftMargin + mContentView!!.measuredWidth,
                (mPullDownY + mPullUpY).toInt() + mContentView!!.measuredHeight + contentTopMargin)

        mFooterView!!.layout(0, (mPullDownY + mPullUpY).toInt() + mContentView!!.measuredHeight + contentTopMargin
                + contentBottonMargin, mFooterView!!.measuredWidth,
                (mPullDownY + mPullUpY).toInt() + mContentView!!.measuredHeight + contentTopMargin
                        + contentBottonMargin + mFooterView!!.measuredHeight)

    }

    /**
     * 改变状态
     */
    private fun changeState(to: PullState) {

        // The state is stored before the views are updated. PULL and DONE both reset both
        // indicators to the pull look.
        mPullState = to

        when (mPullState) {

            PullState.PULL -> {
                mHeaderView!!.pullToRefresh()
                mFooterView!!.pullToRefresh()
            }
            PullState.RELEASE_TO_REFRESH -> {
                mHeaderView!!.releaseToRefresh()
            }
            PullState.RELEASE_TO_LOAD -> {
                mFooterView!!.releaseToRefresh()
            }
            PullState.REFRESHING -> {
                mHeaderView!!.refreshing()
            }
            PullState.LOADING -> {
                mFooterView!!.refreshing()
            }
            PullState.DONE -> {
                mHeaderView!!.pullToRefresh()
                mFooterView!!.pullToRefresh()
            }
        }
    }

    /**
     * 释放上拉或下拉
     */
    private fun releasePull() {
        // Called on ACTION_DOWN and when neither direction applies, clearing any direction lock.
        canPullUp = true
        canPullDown = true
    }

    /**
     * 判断是否在底部，来决定上拉操作
     */
    private fun childCannotScrollDown(view: View?): Boolean {
        var ret = false
        if (view is Pullable) {
            return view.canPullUp()
        } else if (view is ListView) {
            ret = ListViewCompat.canScrollList(view, 1)
        } else {
            ret = view!!.canScrollVertically(1)
        }
        return !ret
    }

    /**
     * 判断是否在顶部，来决定下拉操作
     */
    private fun childCannotScrollUp(view: View?): Boolean {
        // A Pullable view's canPullDown result is returned as is. A ListView goes through
        // ListViewCompat, and any other view uses canScrollVertically(-1).
        var ret = false
        if (view is Pullable) {
            return view.canPullDown()
        } else if (view is ListView) {
            ret = ListViewCompat.canScrollList(view, -1)
        } else {
            ret = view!!.canScrollVertically(-1)
        }
        return !ret
    }

    /**
     * 松手后将header/footer回弹到对应位置
     */
    private fun correctPosition() {
        // Clearing first detaches any running animation, so its end callback falls into the cancel
        // branch and does not overwrite the offset.
        this.clearAnimation()
        if (mPullState == PullState.REFRESHING) {
            // This moves from the current offset to the threshold, for example an offset of 260
            // with a distance of 200 gives -60. The translation only moves the drawing; the real
            // offset is set when the animation ends.
            val toYDelta = -(mPullDownY - mRefreshDist)
            Logger.log("PullToRefreshLayout", "correctPosition() : REFRESHING toYDelta = $toYDelta")
            val animation = TranslateAnimation(0f, 0f, 0f, toYDelta)
            animation.duration = 300
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    // Only the animation still attached applies its final offset. One that was
                    // replaced is cancelled.
                    if (this@PullToRefreshLayout.getAnimation() == animation) {
                        clearAnimation()
                        mPullDownY = mRefreshDist
                        this@PullToRefreshLayout.requestLayout()
                    } else {
                        animation.cancel()
                    }
                }
            })
            animation.interpolator = DecelerateInterpolator(1f)
            this@PullToRefreshLayout.startAnimation(animation)
        } else if (mPullState == PullState.LOADING) {
            // A positive delta moves content down. For example, -260 with a distance of 200 gives
            // +60 and ends at -200.
            val toYDelta = Math.abs(mPullUpY) - mLoadmoreDist
            val animation = TranslateAnimation(0f, 0f, 0f, toYDelta)
            animation.duration = 300
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    if (this@PullToRefreshLayout.getAnimation() == animation) {
                        this@PullToRefreshLayout.clearAnimation()
                        mPullUpY = -mLoadmoreDist
                        this@PullToRefreshLayout.requestLayout()
                    } else {
                        animation.cancel()
                    }
                }
            })
            animation.interpolator = DecelerateInterpolator(1f)
            this@PullToRefreshLayout.startAnimation(animation)
        } else if (mPullDownY > 0) {
            // Collapses the header over 100 ms. The state becomes PULL at once, while the offset
            // reaches 0 only when the animation ends.
            val toYDelta = -mPullDownY
            val animation = TranslateAnimation(0f, 0f, 0f, toYDelta)
            animation.duration = 100
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    if (this@PullToRefreshLayout.getAnimation() == animation) {
                        this@PullToRefreshLayout.clearAnimation()
                        mPullDownY = 0f
                        this@PullToRefreshLayout.requestLayout()
                    } else {
                        animation.cancel()
                    }
                }
            })
            animation.interpolator = DecelerateInterpolator(1f)
            this@PullToRefreshLayout.startAnimation(animation)
            changeState(PullState.PULL)
        } else if (Math.abs(mPullUpY) > 0) {
            // The travel is the current offset. The real offset becomes 0 when the animation ends.
            val toYDelta = Math.abs(mPullUpY)
            // Same collapse for the footer: the state becomes PULL at once, and mPullUpY is set to
            // 0 when the animation ends.
            val animation = TranslateAnimation(0f, 0f, 0f, toYDelta)
            animation.duration = 100
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    if (this@PullToRefreshLayout.getAnimation() == animation) {
                        this@PullToRefreshLayout.clearAnimation()
                        mPullUpY = 0f
                        this@PullToRefreshLayout.requestLayout()
                    } else {
                        animation.cancel()
                    }
                }
            })
            animation.interpolator = DecelerateInterpolator(1f)
            this@PullToRefreshLayout.startAnimation(animation)
            changeState(PullState.PULL)
        }

    }


    /**
     * 刷新加载回调接口
     */
    interface OnRefreshListener {

        /**
         * 刷新操作
         */
        fun onRefresh(pullToRefreshLayout: PullToRefreshLayout)

        /**
         * 加载操作
         */
        fun onLoadMore(pullToRefreshLayout: PullToRefreshLayout)

    }


    /**
     * Content views can implement this to report their own edges. A true from canPullDown means it
     * is at the top and a down-pull may start; canPullUp means it is at the bottom.
     */
    interface Pullable {
        /**
         * 判断是否滑到顶部
         */
        fun canPullDown(): Boolean

        /**
         * 判断是否滑到底部
         */
        fun canPullUp(): Boolean
    }

}
