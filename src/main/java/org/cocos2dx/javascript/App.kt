package org.cocos2dx.javascript

import android.app.Application
import com.selmero.core.extension.Environment

/** Only keeps the context; the SDKs start in initApplication once consent is given. */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        Environment.APP_CONTEXT = this
    }
}
