package ie.obvotra.insight.app

import android.app.Application

/**
 * Startup is left entirely to Application; this class adds nothing on top.
 */
class InsightApplication : Application() {

    override fun onCreate() {
        super.onCreate()
    }

}
