/*
 * Shows one billing period as a card whose selected look and clicks are left to SelectableCard:
 * the title and optional tag sit on the left, and the current and optional old price sit on the
 * right.
 */
package org.jalvivio.vpn.presentation.screen.payment.fragment.period.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import org.jalvivio.vpn.data.model.domain.PaymentPeriod
import org.jalvivio.vpn.presentation.component.SelectableCard
import org.jalvivio.vpn.presentation.theme.AppTheme

@Composable
fun PeriodView(period: PaymentPeriod, isSelected: Boolean, onClick: () -> Unit) = SelectableCard(isSelected, onClick) {
    Row(Modifier.padding(16.dp)) {
        // Weight 1f gives this column all the width the price column leaves, which pushes prices
        // to the right edge.
        Column(Modifier.weight(1f)) {
            Text(period.title)
            period.tag?.let { Text(it, color = AppTheme.colors.primary) }
        }
        Column {
            Text(period.price)
            // Drawn struck through under the current price; a null old price adds no line.
            period.oldPrice?.let { Text(it, color = AppTheme.colors.inactive, textDecoration = TextDecoration.LineThrough) }
        }
    }
}
