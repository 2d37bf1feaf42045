/*
 * Custom view that draws a progress arc whose sweep is proportional to a progress value out of
 * 100, with an optional centred percentage label. setProgress sets the label value and animates
 * the sweep from its current angle to the new one over 100 ms, invalidating on every frame so
 * onDraw repaints. The other setters change colours, stroke width, typeface or flags and
 * invalidate. onDraw takes the current size, draws the arc and then, if enabled, the text. Both
 * drawing steps share one Paint, and each resets its shader, stroke and style.
 */
package com.obvaro.uxarmy.utils

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.R

//This is used for showing circular progress
class CircularProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var mViewWidth: Int = 0
    private var mViewHeight: Int = 0
    /**
     * Canvas measures angle 0 from the 3 o'clock position and sweeps clockwise.
     */
    private var mStartAngle: Float = 0f
    private var mSweepAngle: Float = 0f
    private val mMaxSweepAngle = 360f
    private var mStrokeWidth: Int = 20
    private val mAnimationDuration = 100
    private val mMaxProgress = 100
    private var mDrawText = true
    private var mRoundedCorners = true
    private var mProgressColor = Color.BLACK
    private var mProgressColor1 = Color.BLACK
    private var mTextColor = Color.BLACK
    private var progress = 0

    /**
     * Loaded when the view is constructed from the asset path held in a string resource;
     * setTextColor replaces it.
     */
    private var typeface = Typeface.createFromAsset(resources.assets, resources.getString(R.string.montserratSemiBold))

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        initMeasurments()
        drawOutlineArc(canvas)
        if (mDrawText) {
            drawText(canvas)
        }
    }

    private fun initMeasurments() {
        mViewWidth = width
        mViewHeight = height
    }

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private fun drawOutlineArc(canvas: Canvas) {
        // The oval is inset by half the stroke width so the stroke stays inside a square whose
        // side is the view's smaller dimension. For example, a 200×300 view with stroke 20 gives
        // the oval 10,10 to 190,190.
        val diameter = Math.min(mViewWidth, mViewHeight)
        val pL = mStrokeWidth / 2.0
        val pT = mStrokeWidth / 2.0
        val pR = diameter - pL
        val pB = diameter - pT
        val outerOval = RectF(pL.toFloat(), pT.toFloat(), pR.toFloat(), pB.toFloat())
        // Vertical gradient running from mProgressColor at the top to mProgressColor1 at the
        // view's bottom edge.
        mPaint.shader = LinearGradient(0f, 0f, 0f, this.height.toFloat(), mProgressColor, mProgressColor1, Shader.TileMode.MIRROR)
        mPaint.strokeWidth = mStrokeWidth.toFloat()
        mPaint.isAntiAlias = true
        mPaint.strokeCap = if (mRoundedCorners) Paint.Cap.ROUND else Paint.Cap.BUTT
        mPaint.style = Paint.Style.STROKE
        canvas.drawArc(outerOval, mStartAngle, mSweepAngle, false, mPaint)
    }

    private fun drawText(canvas: Canvas) {
        // Text size is a quarter of the smaller side, e.g. 50 px for a 200 px square.
        mPaint.textSize = Math.min(mViewWidth, mViewHeight) / 4f
        mPaint.textAlign = Paint.Align.CENTER
        mPaint.typeface = typeface
        mPaint.strokeWidth = 0f
        // A gradient with the same colour at both ends replaces the arc gradient on the shared
        // Paint, which gives the label a solid colour.
        mPaint.shader = LinearGradient(0f, 0f, 0f, this.height.toFloat(), mTextColor, mTextColor, Shader.TileMode.MIRROR)
        mPaint.style = Paint.Style.FILL
        val xPos = canvas.width / 2
        // Subtracting half of ascent plus descent (ascent is negative) moves the baseline down so
        // the glyphs are centred vertically on the view.
        val yPos = (canvas.height / 2 - (mPaint.descent() + mPaint.ascent()) / 2).toInt()
        // The rotation happens after the arc is drawn, so only the label is turned 90 degrees
        // about the view centre.
        canvas.rotate(90f, (measuredWidth / 2).toFloat(), ((measuredHeight / 2).toFloat()))
        canvas.drawText("$progress%", xPos.toFloat(), yPos.toFloat(), mPaint)
    }

    private fun calcSweepAngleFromProgress(progress: Int): Float {
        // Linear mapping of 3.6 degrees per unit, so a progress of 25 gives 90 degrees.
        return mMaxSweepAngle / mMaxProgress * progress
    }

    private fun calcProgressFromSweepAngle(sweepAngle: Float): Int {
        AppDelegate.LogT("calcProgressFromSweepAngle => $sweepAngle, $mMaxProgress, $mMaxSweepAngle")
        // Inverse of the mapping above, truncated toward zero. 90 degrees gives 25, and 91 degrees
        // also gives 25.
        return (sweepAngle * mMaxProgress / mMaxSweepAngle).toInt()
    }

    fun setProgress(progress: Int) {
        // The label changes at once, while the arc catches up through the animation.
        this.progress = progress
        // Starts from the sweep currently shown, so a new call continues from wherever the arc is.
        val animator = ValueAnimator.ofFloat(mSweepAngle, calcSweepAngleFromProgress(progress))
        animator.interpolator = DecelerateInterpolator()
        animator.duration = mAnimationDuration.toLong()
        animator.addUpdateListener { valueAnimator ->
            mSweepAngle = valueAnimator.animatedValue as Float
            invalidate()
        }
        animator.start()
    }

    fun setProgressColor(color1: Int, color2: Int) {
        mProgressColor = color1
        mProgressColor1 = color2
        invalidate()
    }

    fun setProgressWidth(width: Int) {
        mStrokeWidth = width
        invalidate()
    }

    fun setTextColor(color: Int, textFace: Typeface) {
        mTextColor = color
        typeface = textFace
        invalidate()
    }

    fun showProgressText(display: Boolean) {
        mDrawText = display
        invalidate()
    }

    fun useRoundedCorners(display: Boolean) {
        mRoundedCorners = display
        invalidate()
    }
}
