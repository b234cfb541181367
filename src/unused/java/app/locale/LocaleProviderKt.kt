/*
 * Chooses the LocaleList-based provider from API level N (24) upward, otherwise the legacy
 * single-locale one.
 */
package app.locale

import android.os.Build

internal fun create(): LocaleProvider =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        LocaleListProvider()
    }
    else {
        LegacyLocaleProvider()
    }
