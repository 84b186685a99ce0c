package org.cocos2dx.javascript

import org.cocos2dx.lib.Cocos2dxActivity

/** The game screen, run by the Cocos engine. */
class AppActivity : Cocos2dxActivity()
