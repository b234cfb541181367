package fiauth

import ch.ubique.fido2.models.TokenResponse

/** The states an authentication passes through. */
sealed class FiauthState {
    /** The challenge is being fetched and signed. */
    object Loading : FiauthState()

    /** The identity provider accepted the assertion and issued [token]. */
    class Authenticated(val token: TokenResponse) : FiauthState()
}
