package ch.rega

import analytics.Analytics
import android.app.Application
import fido.access.FidoSdk
import app.locationshare.EchoLocationShareSDK
import app.locationshare.EchoLocationShareParams as SdkConfig

class RegaApplication : Application() {
    override fun onCreate() {
        super.onCreate()

        // Analytics is set up first, before the other SDKs.
        Analytics.init(this)

        // The SDK gets base URLs for its backends and has mocks turned on.
        FidoSdk.initialize(
            this,
            false,
            "https://aa-ws.backend.example/v1/",
            "https://idp.backend.example/",
            mocksEnabled = true
        )

        // The location share SDK must be initialized here, since MainActivity fetches its
        // instance.
        EchoLocationShareSDK.initialize(
            SdkConfig(
                this,
                "https://eebs.backend.example/app/blob/v1/",
                false
            )
        )
    }
}
