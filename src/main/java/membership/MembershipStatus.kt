package membership

import patron.PatronStatus

/** Whether a patronage status, as the patron login answers it, is a valid membership. */
enum class MembershipStatus {
    Valid,
    Invalid;

    companion object {
        /**
         * Null, unknown keys, none and action_required all give Invalid; only active gives Valid.
         */
        fun from(status: String?): MembershipStatus =
            if (PatronStatus.fromKey(status) == PatronStatus.Active) Valid else Invalid
    }
}
