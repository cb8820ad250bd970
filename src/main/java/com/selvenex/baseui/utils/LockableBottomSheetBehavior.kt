/*
 * A BottomSheetBehavior whose drag gestures can be switched off at runtime. Each overridden touch
 * and nested-scroll callback checks swipeEnabled and then either defers to the Material base class
 * or returns false and does nothing. setSwipeEnabled flips the flag, and the change applies from
 * the next callback on.
 */
package com.selvenex.baseui.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

// Handles touches and nested scrolling only while swiping is enabled
class LockableBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {

    /**
     * The no-arg constructor is for creating the behavior in code. The Context/AttributeSet
     * constructor lets CoordinatorLayout create it from a layout attribute.
     */
    constructor() {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private var swipeEnabled = true

    /**
     * Returning false means CoordinatorLayout does not route this nested scroll to the behavior,
     * so scrolling content cannot drag the sheet.
     */
    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, directTargetChild: View, target: View, nestedScrollAxes: Int, type: Int): Boolean {
        return if (swipeEnabled)
            super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type)
        else
            false
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, type: Int) {
        if (swipeEnabled)
            super.onStopNestedScroll(coordinatorLayout, child, target, type)
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        // Returning false keeps the sheet from taking over touches, so they reach its children.
        return if (swipeEnabled) super.onInterceptTouchEvent(parent, child, event) else false

    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return if (swipeEnabled) super.onTouchEvent(parent, child, event) else false

    }

    override fun onNestedPreFling(coordinatorLayout: CoordinatorLayout, child: V, target: View, velocityX: Float, velocityY: Float): Boolean {
        return if (swipeEnabled)
            super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
        else
            false
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if (swipeEnabled)
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }

    fun setSwipeEnabled(swipeEnabled: Boolean) {
        this.swipeEnabled = swipeEnabled
    }
}
