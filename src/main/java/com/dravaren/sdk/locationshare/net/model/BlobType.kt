/*
 * Enumerates the three kinds of payload a TypedBlob can carry.
 */
package com.dravaren.sdk.locationshare.net.model

import androidx.annotation.Keep

@Keep
enum class BlobType {
    SESSIONINFO, LOCATION, ENDSESSION
}
