/*
 * Acts as the launch screen: it gets privacy consent, asks for permissions on some launches, then
 * sets up the app and shows a splash ad before opening AppActivity. On first run a privacy dialog
 * appears. Declining it offers a second dialog, and declining that closes the screen. Accepting
 * either one stores AppSetting.showPrivacyGuide and calls init. init prepares the device id,
 * starts loading, and sends feedback. Every route to the main screen goes through forceFinish and
 * then startMain, where the isFinish flag lets only the first timer or ad callback open
 * AppActivity.
 */
package org.cocos2dx.javascript

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAdListener
import com.anythink.splashad.api.IATSplashEyeAd
import com.selmero.core.cocos.AdvertConstants
import com.selmero.core.net.Api
import com.selmero.core.utils.AppSetting
import com.selmero.luckbox.R
import com.yuanlue.yl_topon.YL_AD
import com.yuanlue.yl_topon.moudle.SplashMoudle
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.util.UUID

class GuideActivity : BaseActivity() {
    companion object {
        private const val TAG = "GuideActivityaaaa"
    }
    /**
     * On API 23 and above, five permissions are asked for on the first launch; below that, only
     * phone state.
     */
    val per1 by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        } else {
            arrayOf(Manifest.permission.READ_PHONE_STATE)
        }
    }
    /**
     * This smaller set is asked for on every fifth launch after the first.
     */
    val per2 by lazy { arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE) }

    /**
     * forceFinish dereferences this with !!, so it must be set in onCreate before any finish path
     * runs.
     */
    private var mAdvertContainer: ViewGroup? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_guide)
        mAdvertContainer = findViewById(R.id.guide_advert_container)
        if(AppSetting.showPrivacyGuide) {
            init()
        } else {
            // block gets true on accept; only that branch records consent, so a decline shows the
            // dialog again next launch.
            PrivacyDialog(this).apply {
                block = {
                    if(it) {
                        init()
                        AppSetting.showPrivacyGuide = true
                    } else {
                        showPrivacy1()
                    }
                }
            }.show()

        }
    }
    /**
     * This is the second and last chance: declining closes the activity without opening the main
     * screen.
     */
    fun showPrivacy1() {
        PrivacyDialog1(this).apply {
            block = {
                if(it) {
                    init()
                    AppSetting.showPrivacyGuide = true
                } else {
                    finish()
                }
            }
        }.show()
    }
    private fun init() {
        // 首次启动及每第5次启动时申请权限
         if (AppSetting.startCount == 0) {
            // Both lambdas have the same body, so the launch continues the same way whatever the
            // permission result is.
            invokeWithPermission(per1, null, {
                initDevicesId()
                startLoad()
                feedBack()
            }, {
                initDevicesId()
                startLoad()
                feedBack()
            })
        } else {
            // startCount 0 is checked first because 0 % 5 is also 0; after that, counts 5, 10, 15
            // ask for per2 and counts 1 to 4 skip permissions.
            if (AppSetting.startCount % 5 == 0) {
                invokeWithPermission(per2, null, {
                    initDevicesId()
                    startLoad()
                    feedBack()
                }, {
                    initDevicesId()
                    startLoad()
                    feedBack()
                })
            } else {
                initDevicesId()
                startLoad()
                feedBack()
            }
        }
        // The counter is read before this increment, so the next launch sees the value plus one.
        AppSetting.startCount ++
    }
    /**
     * With ads closed, the main screen opens after 2 s; otherwise 7 s caps the splash wait, and
     * whichever fires first, the timer or an ad callback, wins.
     */
    private fun startLoad() {
        initApplication()
        if(AppSetting.closeAd) {
            forceFinish(2000)
        } else {
            loadAdvert()
            forceFinish(7000)
        }
        Api.config()
    }

    private fun feedBack() {
        Api.updateFeedBack()
    }

    private fun loadAdvert() {
        // A load timeout or a dismissed ad moves on at once; an ad with no fill waits 1 s.
        SplashMoudle(this, mAdvertContainer, AdvertConstants.POSITION_SPLASH, "开屏", object : ATSplashAdListener {
            override fun onAdLoaded(p0: Boolean) {}

            override fun onAdLoadTimeout() {
                forceFinish(0)
            }

            override fun onNoAdError(adError: AdError) {
                forceFinish(1000)
            }

            override fun onAdShow(atAdInfo: ATAdInfo) {}

            override fun onAdClick(atAdInfo: ATAdInfo) {}

            override fun onAdDismiss(p0: ATAdInfo?, p1: IATSplashEyeAd?) {
                forceFinish(0)
            }

        })
    }

    /**
     * Only startMain sets this. Runnables already posted still reach startMain, which checks the
     * flag again.
     */
    private var isFinish: Boolean = false

    private fun forceFinish(delayMillis: Long = 0L) {
        if (isFinish) return
        mAdvertContainer!!.postDelayed({
            startMain()
        }, delayMillis)
    }

    /**
     * When YL_AD.isBlack() returns true, the activity closes without starting AppActivity.
     */
    private fun startMain() {
        if (isFinish) {
            return
        }
        isFinish = true
        if(!YL_AD.isBlack()) {
            startActivity(Intent(this, AppActivity::class.java))
        }
        finish()
    }
    // 设备ID保存在外部存储中，卸载重装后仍可复用
    private fun initDevicesId() {
        // "$sharedPath.uuid" appends ".uuid" to a path ending in a separator, so the file is
        // new_guess_cache/.uuid under the storage root.
        val sharedPath = Environment.getExternalStorageDirectory().absolutePath + File.separator + "new_guess_cache" + File.separator
        val guid = File("$sharedPath.uuid")
        var did = ""
        if (guid.exists()) {
            try {
                val r = BufferedReader(FileReader(guid))
                // readLine returns null for an empty file, and that is mapped to "". Lookup order
                // is file, then AppSetting.UUID, then a fresh random UUID.
                did = r.readLine().run{if(isNullOrEmpty()) "" else this}
                r.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            // The directory is created only when the file is missing, so the write below has a
            // parent.
            val dirs = File(sharedPath)
            if (!dirs.isDirectory || !dirs.exists()) {
                dirs.mkdirs()
            }
        }
        if (TextUtils.isEmpty(did)) {
            did = AppSetting.UUID ?: ""
        }
        if (TextUtils.isEmpty(did)) {
            did = UUID.randomUUID().toString()
        }
        // The chosen id is written to both stores so they agree; a failed write is only logged.
        AppSetting.UUID = did
        try {
            val w = BufferedWriter(FileWriter(guid))
            w.write(did, 0, did.length)
            w.flush()
            w.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    /**
     * The full-screen flags are applied again each time the window regains focus, for example
     * after a dialog closes.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            val decorView = window.decorView
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }
    /**
     * Back does nothing here, so the user cannot leave the launch screen.
     */
    override fun onBackPressed() {
    }
    /**
     * Returning true for every key consumes all key events before default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return true
    }
    override fun onResume() {
        super.onResume()
    }
}
