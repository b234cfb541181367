/*
 * Checks the Moshi adapter for Checkin: a full document is read with defaults filled in and
 * survives a write-and-read round trip, and a document without a callee is rejected.
 */
package ch.rega.emergencycall.net.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CheckinJsonTest {
    /**
     * No factories are added, so Checkin is read by the adapter Moshi finds for the class itself.
     */
    private val adapter = Moshi.Builder().build().adapter(Checkin::class.java)

    @Test
    fun checkinRoundTripsThroughTheGeneratedAdapters() {
        val json = """{"location":{"lat":46.5,"lon":8.1,"horizontalAccuracy":12.5,"timestamp":1000},
            |"device":{"deviceId":"d1","appVersion":"3.4.1","osVersion":"15","model":"Pixel","batteryLevel":0.5,
            |"deviceLanguages":["de-CH"],"appLanguage":"de"},"callee":{"phoneNumber":"+41000000000"},
            |"caller":{"phoneNumber":"+41790000000","firstname":"Anna"},"sentTimestamp":2000,"alarmTimestamp":1500,
            |"additionalProperties":{"goennerNumber":"1234567"},"emergencyContacts":[{}],
            |"buddies":[{"firstName":"Ben","lastName":"Muster","phoneNumber":"+41780000000","location":null}]}""".trimMargin()

        val checkin = adapter.fromJson(json)!!

        // altitude and source are missing from the JSON: altitude comes back null, and source
        // takes its default value.
        assertNull(checkin.location!!.altitude)
        assertEquals("REGA_APP", checkin.device!!.source)
        assertEquals(Callee("+41000000000"), checkin.callee)
        // The empty object {} becomes a default EmergencyContact.
        assertEquals(EmergencyContact(), checkin.emergencyContacts.single())
        // Writing the parsed value and reading it back gives an equal Checkin.
        assertEquals(checkin, adapter.fromJson(adapter.toJson(checkin)))
    }

    /**
     * Callee is required: fromJson throws JsonDataException even though every other required field
     * is present.
     */
    @Test(expected = JsonDataException::class)
    fun checkinWithoutCalleeIsRejected() {
        adapter.fromJson("""{"caller":{},"sentTimestamp":1,"alarmTimestamp":1,"additionalProperties":{},
            |"emergencyContacts":[],"buddies":[]}""".trimMargin())
    }
}
