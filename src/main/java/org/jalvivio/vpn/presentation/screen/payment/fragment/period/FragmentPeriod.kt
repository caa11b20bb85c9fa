/*
 * Renders a subscription period picker: a toolbar whose back arrow pops the payment screen's
 * navigator, an optional header image, one row per entry of the fixed `periods` list, and a
 * payment footer. The chosen period is held in local Compose state for highlighting and is also
 * pushed to `PaymentViewModel` through `selectPeriod`. The view model's state is read only once,
 * to seed that local selection. The footer's pay, terms, privacy and recurrent callbacks come from
 * the caller and are passed through unchanged.
 */
package org.jalvivio.vpn.presentation.screen.payment.fragment.period

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import org.jalvivio.vpn.R
import org.jalvivio.vpn.data.model.domain.PaymentPeriod
import org.jalvivio.vpn.data.model.domain.SubPeriod
import org.jalvivio.vpn.presentation.component.ScreenLayoutColumn
import org.jalvivio.vpn.presentation.component.SimpleToolbar
import org.jalvivio.vpn.presentation.screen.payment.PaymentViewModel
import org.jalvivio.vpn.presentation.screen.payment.paymentScreenNavigator
import org.jalvivio.vpn.presentation.screen.payment.component.PaymentFooter
import org.jalvivio.vpn.presentation.screen.payment.fragment.period.component.PeriodView
import org.jalvivio.vpn.utils.extensions.toPx

// Subscription periods offered on the period selection screen.
val periods: List<PaymentPeriod> = listOf(
  PaymentPeriod(1, SubPeriod.MONTH1, "1 Месяц", "189 ₽/мес."),
  PaymentPeriod(2, SubPeriod.MONTH3, "3 месяца", "399 ₽", "490 ₽", "ХИТ ПРОДАЖ"),
  PaymentPeriod(3, SubPeriod.MONTH6, "6 месяцев", "769 ₽", "790 ₽", "ХИТ ПРОДАЖ"),
  PaymentPeriod(4, SubPeriod.MONTH12, "1 год", "1289 ₽", "1590 ₽", "ВЫГОДНО")
)

/**
 * The four click callbacks are forwarded as-is to `PaymentFooter`, and `showFullTitle` only
 * controls whether the header image is drawn.
 */
@Composable
fun FragmentPeriod(
  viewModel: PaymentViewModel,
  showFullTitle: Boolean,
  onClickPrivacy: () -> Unit,
  onClickTerms: () -> Unit,
  onClickPay: () -> Unit,
  onClickRecurrent: () -> Unit
) {
  // Collecting the flow makes this composable recompose on each emission, though only
  // `state.period` is used, and only below.
  val state by viewModel.state.collectAsState()

  // `remember` without keys runs its block once per composition lifetime, so a later change to
  // `state.period` does not move the highlight. Only taps below change it.
  var selectedPeriod by remember {
    mutableStateOf(state.period)
  }

  // Back navigation goes through the payment screen's own navigator.
  val localNavigator = paymentScreenNavigator.current

  ScreenLayoutColumn(
    modifier = Modifier
      .fillMaxSize()
      .statusBarsPadding()
      .navigationBarsPadding(),
    header = {
      Column(
        modifier = Modifier.wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {
        // The back arrow pops `localNavigator`, the payment screen's own back stack, not an outer
        // navigator.
        SimpleToolbar(
          title = stringResource(R.string.scr_payment_period_title),
          icon = ImageVector.vectorResource(R.drawable.ic_arrow_left),
          onClickIcon = {
            localNavigator.popBackStack()
          }
        )

        // When false, the header holds only the toolbar.
        if (showFullTitle) {
          Image(
            modifier = Modifier
              .statusBarsPadding()
              .fillMaxWidth()
              .wrapContentHeight(),
            painter = painterResource(R.drawable.img_paiment_header),
            contentDescription = null
          )
        }
      }
    },
    content = {
      Spacer(modifier = Modifier.size(8.dp))

      periods.forEach { period ->
        val isSelected = selectedPeriod == period.period

        // Each `SubPeriod` in `periods` is distinct, so at most one row matches `selectedPeriod`.
        // For example, tapping the "3 месяца" row sets it to `MONTH3`, so only that row gets
        // `isSelected`. The local value is set before `viewModel.selectPeriod`, which makes the
        // highlight follow the tap without waiting on the view model's state.
        PeriodView(
          period = period,
          isSelected = isSelected,
          onClick = {
            selectedPeriod = period.period
            viewModel.selectPeriod(period.period)
          }
        )
      }

      Spacer(modifier = Modifier.size(16.dp))

      Spacer(modifier = Modifier.weight(1f))

      PaymentFooter(
        buttonTitle = stringResource(R.string.scr_payment_period_button),
        onClickPay = onClickPay,
        onClickTerms = onClickTerms,
        onClickPrivacy = onClickPrivacy,
        onClickRecurrent = onClickRecurrent
      )
    },
    isScrollable = true,
    useIntrinsicHeaderSize = true,
    footerSpacerHeight = 16.dp.toPx()
  )
}
