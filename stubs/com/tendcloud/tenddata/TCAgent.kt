// Stand-in for TalkingData analytics (an analytics service, not rebuilt): reports nothing.
package com.tendcloud.tenddata

import android.content.Context

object TCAgent {
    @JvmField
    var LOG_ON = true

    fun init(context: Context, appKey: String, channel: String?) = Unit

    fun setReportUncaughtExceptions(report: Boolean) = Unit
}
