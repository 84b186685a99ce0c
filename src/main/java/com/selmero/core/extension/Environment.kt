package com.selmero.core.extension

import android.app.Application

object Environment {
    lateinit var APP_CONTEXT: Application
}
