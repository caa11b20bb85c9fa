/*
 * Keeps one fixed light palette in AppTheme.colors and passes five of its colors into
 * MaterialTheme, so Material components and code that reads AppTheme.colors directly use the same
 * values.
 */
package org.jalvivio.vpn.presentation.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * surface1, text and inactive do not go into MaterialTheme; only code that reads AppTheme.colors
 * sees them.
 */
class AppColors(
    val primary: Color = Color(0xFF1B5E20),
    val onPrimary: Color = Color.White,
    val background: Color = Color(0xFFF1F4F2),
    val surface: Color = Color.White,
    val surface1: Color = Color(0xFFE3EAE5),
    val text: Color = Color(0xFF1A1C1A),
    val inactive: Color = Color(0xFF8A918C),
    val error: Color = Color(0xFFC62828)
)

object AppTheme {
    val colors = AppColors()
}

@Composable
fun AppTheme(content: @Composable () -> Unit) = MaterialTheme(
    colors = lightColors(
        primary = AppTheme.colors.primary,
        onPrimary = AppTheme.colors.onPrimary,
        background = AppTheme.colors.background,
        surface = AppTheme.colors.surface,
        error = AppTheme.colors.error
    ),
    content = content
)
