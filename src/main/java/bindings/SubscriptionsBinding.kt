package bindings

import android.widget.ImageView
import android.widget.LinearLayout
import ie.obvotra.insight.Components.ArrowButton
import ie.obvotra.insight.Components.SubscriptionButton

/**
 * Views of activity_subscriptions: the monthly and annual products, Terms, Privacy policy and
 * close.
 */
class SubscriptionsBinding(
    @JvmField val root: LinearLayout,
    @JvmField val annualBtn: SubscriptionButton,
    @JvmField val closeBtn: ImageView,
    @JvmField val monthlyBtn: SubscriptionButton,
    @JvmField val privacyPolicyBtn: ArrowButton,
    @JvmField val termsBtn: ArrowButton
)
