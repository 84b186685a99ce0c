// Stand-in for the Cocos2d-x engine's activity (a game engine, not rebuilt): a plain Activity that
// shows an empty game view.
package org.cocos2dx.lib

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout

open class Cocos2dxActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cocos2d-x draws into a GL view instead.
        setContentView(FrameLayout(this))
    }
}
