/*
 * Multiplies by the system density, so 4.dp at density 2.5 gives 10f.
 */
package org.jalvivio.vpn.utils.extensions

import android.content.res.Resources
import androidx.compose.ui.unit.Dp

fun Dp.toPx(): Float = value * Resources.getSystem().displayMetrics.density
