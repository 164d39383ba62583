package ie.obvotra.insight.app

import f7.BaseApplication

/**
 * Startup is left entirely to BaseApplication; this class adds nothing on top.
 */
class InsightApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
    }

}
