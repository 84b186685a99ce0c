/*
 * Pools express-draw ad wrappers keyed by placement id and places their ad views into container
 * views. Each Wrapper loads one ad through its own ExpressDrawMoudle and, when the load succeeds,
 * adds the view to its container if one is set by then. attachBanner first recycles whatever the
 * container held, then reuses a cached wrapper or creates one from the activity in
 * activityReference. recycleBanner returns a wrapper to the cache, empties its container and
 * starts a fresh load, so cached wrappers are preloaded for the next attach.
 */
package com.selmero.core.ad

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import com.selmero.core.cocos.AdvertConstants
import com.yuanlue.yl_topon.moudle.ExpressDrawMoudle

class FollowInfoMoudel: BaseBannerModel() {
    private val TAG = "FollowInfoMoudel"

    /**
     * Holds one placement's model and its current ad view; container is non-null only while the
     * wrapper is attached and still waiting for its ad.
     */
    inner class Wrapper(var context: Context, var placementId:String, var model: ExpressDrawMoudle, var adView:View?=null, var container: ViewGroup?=null) {
        val width: Int by lazy {
            return@lazy Resources.getSystem().displayMetrics.widthPixels
        }
        fun load() {
            // No-op once an ad view exists. recycleBanner clears adView first, so a recycled
            // wrapper fetches a fresh ad.
            if(adView!=null) return
            // Only success is handled, so a failed load leaves adView null and a later load call
            // tries again.
            model.load(context, placementId, "", width, 0, object : ExpressDrawMoudle.ExpressListener() {
                override fun onLoadSuccess(view: View?) {
                    adView = view
                    val parent = container
                    // A wrapper recycled before its load finished has no container, so the view is
                    // only kept for the next attach.
                    if(view!=null && parent!=null) {
                        parent.addView(view)
                    }
                }
            })
        }
    }
    /**
     * Wrappers not attached to any container; it may hold several with the same placement id.
     */
    private val cache:ArrayList<Wrapper> by lazy {
        return@lazy ArrayList<Wrapper>()
    }
    private val attachedBanner:HashMap<ViewGroup, Wrapper> by lazy {
        return@lazy HashMap<ViewGroup, Wrapper>()
    }

    override fun initBannerView(activity: Activity) {
        super.initBannerView(activity)
        // Preloads one POSITION_INFO wrapper only while the cache is empty, so repeated calls do
        // not add more.
        if(cache.isEmpty()) {
            val wrapper = obtainBanner(AdvertConstants.POSITION_INFO)
            if(wrapper!=null) {
                this.cache.add(wrapper)
            }
        }
    }
    override fun attachBanner(container: ViewGroup, placementId:String) {
        // Recycling first keeps each container at one ad and returns its previous wrapper to the
        // cache.
        recycleBanner(container)
        val wrapper = obtainBanner(placementId)
        wrapper?.let {
            this.attachedBanner[container] = it
            val adView = wrapper.adView
            // A loaded ad is added at once; otherwise the container is stored so onLoadSuccess
            // adds the view later.
            if(adView!=null) {
                container.addView(adView)
            } else {
                wrapper.container = container
            }
        }
    }
    override fun detachBanner(container: ViewGroup) {
        recycleBanner(container)
    }

    private fun recycleBanner(container: ViewGroup) {
        val wrapper = this.attachedBanner[container]
        if(wrapper!=null) {
            this.attachedBanner.remove(container)
            this.cache.add(wrapper)
            container.removeAllViews()
            wrapper.adView = null
            wrapper.container = null
            wrapper.load()
        }
    }

    /**
     * Takes the first cached wrapper with a matching id; otherwise builds a loading one, or
     * returns null when no activity is held, and attachBanner then does nothing.
     */
    private fun obtainBanner(placementId: String): Wrapper? {
        val wrapper = this.cache.find { cached->
            return@find cached.placementId == placementId
        }
        return if(wrapper!=null) {
            this.cache.remove(wrapper)
            wrapper
        } else {
            val activityRef = activityReference?.get() ?: return null
            val wrapper= Wrapper(activityRef, placementId, ExpressDrawMoudle())
            wrapper.load()
            wrapper
        }
    }

    override fun destroy() {
        // recycleBanner removes entries from attachedBanner, so walk a copy of the keys
        this.attachedBanner.keys.toList().forEach{
            this.recycleBanner(it)
        }
        this.attachedBanner.clear()
        // The recycle loop moved every attached wrapper into the cache, so each known model gets
        // onDestroy here.
        this.cache.forEach {
            it.model.onDestroy()
        }
        this.cache.clear()
    }
}
