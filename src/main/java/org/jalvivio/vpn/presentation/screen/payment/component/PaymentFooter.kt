/*
 * Lays out the bottom of the payment screen: a full-width pay button titled by the caller, then
 * three text links for terms, privacy and recurring payments, each calling only the callback
 * passed for it.
 */
package org.jalvivio.vpn.presentation.screen.payment.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.jalvivio.vpn.R

@Composable
fun PaymentFooter(
    buttonTitle: String,
    onClickPay: () -> Unit,
    onClickTerms: () -> Unit,
    onClickPrivacy: () -> Unit,
    onClickRecurrent: () -> Unit
) {
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Button(onClickPay, Modifier.fillMaxWidth().height(52.dp)) { Text(buttonTitle) }
        TextButton(onClickTerms) { Text(stringResource(R.string.scr_payment_terms_of_use)) }
        TextButton(onClickPrivacy) { Text(stringResource(R.string.scr_payment_privacy_policy)) }
        // This label is written inline, while the two above come from string resources.
        TextButton(onClickRecurrent) { Text("Условия рекуррентных платежей") }
    }
}
