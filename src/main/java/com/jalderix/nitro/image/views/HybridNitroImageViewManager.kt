/*
 * Exposes HybridImageView to React Native under the name NitroImageView. Each Android view it
 * creates carries a HybridViewHolder in a view tag, and every later callback reaches the hybrid
 * view and its last StateWrapper through that tag. A state update runs beforeUpdate, then a prop
 * update built from the new and previous wrappers, then afterUpdate, and stores the new wrapper as
 * the next previous state. Dropping or recycling a view clears that wrapper, so a reused view
 * starts with no previous state.
 */
package com.jalderix.nitro.image.views

import android.view.View
import com.codingbyjerez.seeclap.R
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.StateWrapper
import com.facebook.react.uimanager.ThemedReactContext
import com.jalderix.nitro.image.HybridImageView
import unnamed.HybridViewHolder
import unnamed.ViewErrors
import unnamed.ViewRecycling

internal class HybridNitroImageViewManager: SimpleViewManager<View>() {
  init {
    // Recycling is set up only when HybridImageView implements ViewRecycling, and the check runs
    // once per manager instance.
    if (ViewRecycling::class.java.isAssignableFrom(HybridImageView::class.java)) {
      setupViewRecycling()
    }
  }

  /**
   * Returns null when the tag is missing or is not a holder, for example on a view this manager
   * did not create.
   */
  private fun getHybridViewHolder(view: View): HybridViewHolder? {
    val tag = view.getTag(R.id.associated_hybrid_view_tag)
    return tag as? HybridViewHolder
  }

  override fun createViewInstance(context: ThemedReactContext): View {
    val view = HybridImageView(context)
    val androidView = view.view
    androidView.setTag(R.id.associated_hybrid_view_tag, HybridViewHolder(view))
    return androidView
  }

  override fun getName(): String = "NitroImageView"

  override fun onDropViewInstance(view: View) {
    val holder = getHybridViewHolder(view)
    holder?.stateWrapper = null
    holder?.hybridView?.onDropView()
    super.onDropViewInstance(view)
  }

  override fun prepareToRecycleView(reactContext: ThemedReactContext, view: View): View? {
    // Returns null, so the view is not reused, when the base class declines or the view carries no
    // holder.
    val recycled = super.prepareToRecycleView(reactContext, view) ?: return null
    val holder = getHybridViewHolder(recycled) ?: return null
    val hybridView = holder.hybridView
    holder.stateWrapper = null
    hybridView.prepareForRecycle()
    return hybridView.view
  }

  override fun updateState(view: View, props: ReactStylesDiffMap, stateWrapper: StateWrapper): Any? {
    val holder = getHybridViewHolder(view)
    if (holder != null) {
      val hybridView = holder.hybridView
      val prevState = holder.stateWrapper
      hybridView.beforeUpdate()
      HybridNitroImageViewStateUpdater.updateViewProps(hybridView, stateWrapper, prevState)
      hybridView.afterUpdate()
      holder.stateWrapper = stateWrapper
      return super.updateState(view, props, stateWrapper)
    } else {
      // A view without a holder is reported and its state update is skipped.
      ViewErrors.report(view, " in local views table!", "Couldn't find view ")
      return null
    }
  }
}
