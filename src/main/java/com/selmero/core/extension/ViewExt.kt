package com.selmero.core.extension

import android.view.View

/** One click handler for several views; the clicked view is the receiver of block. */
fun setOnClickListener(vararg views: View, block: View.() -> Unit) {
    views.forEach { view -> view.setOnClickListener { it.block() } }
}
