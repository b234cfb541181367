package registration

import ch.ubique.fido2.models.RegistrationRequest

/**
 * RegistrationFinalStep reports Finished only after the server accepted and the user was stored.
 */
sealed class RegistrationState {
    /** The voucher is being traded for a registration request. */
    object Started : RegistrationState()

    /** The registration request is valid and for a new user: the device can be registered with it. */
    class KeyReady(val request: RegistrationRequest) : RegistrationState()

    /** The server accepted the credential and the user is stored. */
    object Finished : RegistrationState()
}
