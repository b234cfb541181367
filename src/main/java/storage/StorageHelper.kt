package storage

import android.content.Context

/**
 * The same for every install of the app, since it is the package name.
 */
object StorageHelper {
    /**
     * The key the tile loader sends with its requests and files its cache under: the app's package.
     */
    fun getCacheKey(context: Context): String = context.packageName
}
