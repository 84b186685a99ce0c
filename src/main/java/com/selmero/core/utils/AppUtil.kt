package com.selmero.core.utils

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import com.alibaba.fastjson.JSONObject

object AppUtil {
    /** The common params sent with every request: device id, oaid, channel and app version. */
    fun getCpData(context: Context): String = JSONObject.toJSONString(mapOf(
        "uuid" to AppSetting.UUID,
        "oaid" to AppSetting.oaid,
        "channel" to getChannel(context),
        "version" to context.packageManager.getPackageInfo(context.packageName, 0).versionName
    ))
}

/** The CHANNEL meta-data of the manifest. */
fun getChannel(context: Context): String? =
    context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        .metaData?.getString("CHANNEL")

fun isMainProcess(context: Context): Boolean {
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    return am.runningAppProcesses?.find { it.pid == Process.myPid() }?.processName == context.packageName
}
