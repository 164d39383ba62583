package app.callbacks

import androidx.lifecycle.lifecycleScope
import ie.obvotra.insight.activities.SubscriptionsActivity
import kotlinx.coroutines.launch

class SubscriptionsBillingListener(private val activity: SubscriptionsActivity) : g1.e_2 {
	override fun b() {
		activity.showToast("The billing service has disconnected")
	}

	override fun a(billingResult: g1.g_2) {
		// Products are looked up only when a is 0; any other value loads nothing.
		if (billingResult.a == 0) {
			activity.lifecycleScope.launch {
				// Both lookups run one after the other in one coroutine.
				SubscriptionsActivity.loadSkus(activity, "ipi_sub_m_03")
				SubscriptionsActivity.loadSkus(activity, "ipi_sub_a_01")
			}
		}
	}
}
