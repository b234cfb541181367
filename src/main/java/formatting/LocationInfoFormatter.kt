package formatting

import com.dravaren.sdk.locationshare.net.model.LocationInfo
import java.util.Locale
import kotlin.math.abs

/** A position outside Switzerland as latitude and longitude, e.g. "48.85000° N, 2.35000° E". */
object LocationInfoFormatter {
    /**
     * Locale.US keeps a decimal point. Signs become hemisphere letters, with zero shown as N or E.
     */
    fun format(info: LocationInfo): String = String.format(
        Locale.US, "%.5f° %s, %.5f° %s",
        abs(info.lat), if (info.lat < 0) "S" else "N", abs(info.lon), if (info.lon < 0) "W" else "E",
    )
}
