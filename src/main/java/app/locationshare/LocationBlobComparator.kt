/*
 * Orders location blobs oldest first by fix time, for sorting a session's fetched locations.
 */
package app.locationshare

import com.dravaren.sdk.locationshare.net.model.LocationBlob

class LocationBlobComparator : Comparator<LocationBlob> {
    override fun compare(left: LocationBlob, right: LocationBlob): Int {
        // Uses the location's own timestamp, not the blob's send time.
        return compareValues(left.location.timestamp, right.location.timestamp)
    }
}
