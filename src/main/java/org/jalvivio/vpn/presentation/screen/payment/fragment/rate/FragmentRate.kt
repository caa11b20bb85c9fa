/*
 * Renders the plan-choice step of the payment flow: a header with a close button and an optional
 * banner image, one RateView row per entry in `plans`, and a PaymentFooter. The highlighted plan
 * lives in local Compose state, is seeded once from PaymentViewModel, and is written back to the
 * view model on each tap. Two navigators split the work. The close icon moves up the global back
 * stack, while the pay button moves forward to the periods step in the nested payment navigator.
 */
package org.jalvivio.vpn.presentation.screen.payment.fragment.rate

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
import org.jalvivio.vpn.data.model.domain.PaymentPlan
import org.jalvivio.vpn.data.model.domain.SubPlan
import org.jalvivio.vpn.presentation.component.ScreenLayoutColumn
import org.jalvivio.vpn.presentation.component.SimpleToolbar
import org.jalvivio.vpn.presentation.navigation.AppRoute
import org.jalvivio.vpn.presentation.navigation.globalNavigator
import org.jalvivio.vpn.presentation.screen.payment.PaymentViewModel
import org.jalvivio.vpn.presentation.screen.payment.paymentScreenNavigator
import org.jalvivio.vpn.presentation.screen.payment.component.PaymentFooter
import org.jalvivio.vpn.presentation.screen.payment.fragment.rate.component.RateView
import org.jalvivio.vpn.utils.extensions.toPx

/**
 * A hard-coded catalogue with a single PREMIUM entry, so the loop below draws exactly one row. Its
 * texts are literals rather than string resources.
 */
val plans = listOf(
    PaymentPlan(
        id = 2,
        plan = SubPlan.PREMIUM,
        title = "Премиум",
        price = "189 ₽/мес.",
        tag = "Лучший выбор",
        features = listOf(
            "Полный и быстрый безлимит",
            "Можно не выключать вообще",
            "Оперативная тех.поддержка",
            "Умный алгоритм подключения"
        )
    )
)

@Composable
fun FragmentRate(
    viewModel: PaymentViewModel,
    showFullTitle: Boolean,
    onClickPrivacy: () -> Unit,
    onClickTerms: () -> Unit,
    onClickRecurrent: () -> Unit
) {
    // Subscribes to the view model state. Only the plan it holds at first composition is read
    // here.
    val paymentState = viewModel.state.collectAsState()
    // `remember` has no keys, so the initial value is taken once. A later change to the view
    // model's plan does not reset this value; only onSelect does.
    var selectedPlan by remember {
        mutableStateOf(paymentState.value.plan)
    }

    // The global navigator is used to close this screen.
    val navController = globalNavigator.current
    // The nested payment navigator is used to advance between payment steps.
    val paymentNavController = paymentScreenNavigator.current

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
                SimpleToolbar(
                    title = stringResource(R.string.scr_payment_rate_title),
                    icon = ImageVector.vectorResource(id = R.drawable.ic_close),
                    onClickIcon = remember(navController) {
                        {
                            // Pops the global back stack instead of the payment one, so the close
                            // icon leaves the flow rather than stepping back within it.
                            navController.navigateUp()
                        }
                    }
                )

                // The banner is drawn only when the caller asks for the full title.
                if (showFullTitle) {
                    Image(
                        painter = painterResource(id = R.drawable.img_paiment_header),
                        contentDescription = null,
                        modifier = Modifier
                            .statusBarsPadding()
                            .fillMaxWidth()
                            .wrapContentHeight()
                    )
                }
            }
        },
        content = {
            Spacer(Modifier.size(8.dp))

            plans.forEach { plan ->
                val selected = selectedPlan == plan.plan
                // A row is highlighted by comparing SubPlan values, not ids. Two entries sharing a
                // SubPlan would both show as selected.
                RateView(
                    plan = plan,
                    selected = selected,
                    onSelect = remember(plan, viewModel) {
                        {
                            // Local state is set first so the row redraws at once. The view model
                            // then gets the same value, which later steps read. Keying `remember`
                            // on plan and viewModel keeps the lambda stable across recompositions.
                            selectedPlan = plan.plan
                            viewModel.selectPlan(plan.plan)
                        }
                    }
                )
            }

            Spacer(Modifier.size(16.dp))

            Spacer(modifier = Modifier.weight(1f))

            PaymentFooter(
                buttonTitle = stringResource(R.string.scr_payment_rate_button),
                onClickPay = remember(paymentNavController) {
                    {
                        // Pressing pay charges nothing here. It only pushes the periods route, and
                        // the chosen plan travels through the shared view model.
                        paymentNavController.navigate(AppRoute.Payment.Periods.route)
                    }
                },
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
