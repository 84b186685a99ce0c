package com.selmero.core.ad

import android.app.Activity
import android.view.ViewGroup
import java.lang.ref.WeakReference

/** Banners for containers; they need the activity given to initBannerView, held weakly. */
abstract class BaseBannerModel {
    protected var activityReference: WeakReference<Activity>? = null

    open fun initBannerView(activity: Activity) {
        activityReference = WeakReference(activity)
    }

    abstract fun attachBanner(container: ViewGroup, placementId: String)

    abstract fun detachBanner(container: ViewGroup)

    abstract fun destroy()
}
