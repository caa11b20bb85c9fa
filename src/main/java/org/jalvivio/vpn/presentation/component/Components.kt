/*
 * Shared Compose building blocks: a screen column with a header, a body and a bottom spacer; a 56
 * dp toolbar with an icon button and a title; and a card whose border shows selection. All colours
 * come from AppTheme.
 */
package org.jalvivio.vpn.presentation.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import org.jalvivio.vpn.presentation.theme.AppTheme

// A header over a column of content, which scrolls when asked, and a spacer of footerSpacerHeight px below.
@Composable
fun ScreenLayoutColumn(
    modifier: Modifier,
    header: @Composable () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
    isScrollable: Boolean,
    useIntrinsicHeaderSize: Boolean,
    footerSpacerHeight: Float
) {
    // The background covers the header, the body and the spacer alike.
    Column(modifier.background(AppTheme.colors.background)) {
        // With useIntrinsicHeaderSize, the header box is only as tall as its content's minimum
        // intrinsic height, so a header that fills its height does not stretch; otherwise the
        // header is measured freely.
        Box(if (useIntrinsicHeaderSize) Modifier.height(IntrinsicSize.Min) else Modifier) { header() }
        // weight(1f) gives the body all the height left after the header and the spacer. Scrolling
        // is applied before the padding, so the 16 dp side padding lies inside the scrolled
        // content.
        Column(
            Modifier.weight(1f).then(if (isScrollable) Modifier.verticalScroll(rememberScrollState()) else Modifier).padding(horizontal = 16.dp),
            content = content
        )
        // footerSpacerHeight is in pixels and is converted with the current density; for example,
        // 168 px at density 3 gives 56 dp.
        Spacer(Modifier.height(with(LocalDensity.current) { footerSpacerHeight.toDp() }))
    }
}

@Composable
fun SimpleToolbar(title: String, icon: ImageVector, onClickIcon: () -> Unit) {
    Row(Modifier.fillMaxWidth().height(56.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onClickIcon) { Icon(icon, title, tint = AppTheme.colors.text) }
        Text(title, style = MaterialTheme.typography.h6, color = AppTheme.colors.text)
    }
}

/**
 * The border is 2 dp, in primary when selected and surface1 otherwise. Because padding comes
 * before clickable, the 4 dp vertical margin is not part of the click area.
 */
@Composable
fun SelectableCard(selected: Boolean, onClick: () -> Unit, content: @Composable () -> Unit) = Card(
    Modifier.fillMaxWidth().padding(vertical = 4.dp).clickable(onClick = onClick),
    border = BorderStroke(2.dp, if (selected) AppTheme.colors.primary else AppTheme.colors.surface1),
    content = content
)
