package access

import okhttp3.CertificatePinner

/** Pins for one host pattern, as OkHttp takes them ("sha256/..."). */
data class CertificatePin(val pattern: String, val pins: List<String>)

data class CertificatePinningSpec(val debug: Boolean, val pins: List<CertificatePin>)

/**
 * Makes the pinner the backend clients share; a debug build pins nothing.
 */
class CertificatePinningProvider private constructor(private val spec: CertificatePinningSpec) {

    fun getPinner(): CertificatePinner {
        val builder = CertificatePinner.Builder()
        // In debug the builder stays empty, so the built pinner pins no host at all.
        if (!spec.debug) {
            // Each pattern gets all its pins; OkHttp accepts a chain when any one of them matches.
            spec.pins.forEach { builder.add(it.pattern, *it.pins.toTypedArray()) }
        }
        return builder.build()
    }

    companion object {
        fun create(spec: CertificatePinningSpec) = CertificatePinningProvider(spec)
    }
}
