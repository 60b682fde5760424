/*
 * Lists installed package names and serializes them as one JSON array string, for example
 * ["com.a","com.b"].
 */
package device

import android.content.Context
import org.json.JSONArray

object DeviceInfo {
    /** The installed apps' package names, as a JSON array. */
    fun fetch(context: Context): String =
        JSONArray(context.packageManager.getInstalledPackages(0).map { it.packageName }).toString()
}
