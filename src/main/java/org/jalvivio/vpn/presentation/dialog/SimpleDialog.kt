/*
 * Shows an AlertDialog only while show is true. The caller owns that flag and must clear it from
 * onDismiss or an action to hide the dialog.
 */
package org.jalvivio.vpn.presentation.dialog

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable

@Composable
fun SimpleDialog(
    show: Boolean,
    title: String,
    message: String,
    mainAction: String,
    secondAction: String? = null,
    action: () -> Unit,
    onSecondAction: () -> Unit = {},
    onDismiss: () -> Unit
) {
    // When secondAction is null, there is no dismiss button, and onSecondAction is never called.
    if (show) AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(message) },
        confirmButton = { TextButton(action) { Text(mainAction) } },
        dismissButton = secondAction?.let { { TextButton(onSecondAction) { Text(it) } } }
    )
}
