/*
 * Shows one payment plan as a card whose selected look and clicks are left to SelectableCard,
 * stacking the tag, title, price and one bulleted line per feature.
 */
package org.jalvivio.vpn.presentation.screen.payment.fragment.rate.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jalvivio.vpn.data.model.domain.PaymentPlan
import org.jalvivio.vpn.presentation.component.SelectableCard
import org.jalvivio.vpn.presentation.theme.AppTheme

@Composable
fun RateView(plan: PaymentPlan, selected: Boolean, onSelect: () -> Unit) = SelectableCard(selected, onSelect) {
    Column(Modifier.padding(16.dp)) {
        Text(plan.tag, color = AppTheme.colors.primary)
        Text(plan.title, style = MaterialTheme.typography.h6)
        Text(plan.price)
        // Features keep their list order, and an empty list adds no lines.
        plan.features.forEach { Text("• $it", color = AppTheme.colors.inactive) }
    }
}
