/*
 * Returns the manifest meta-data string named channel, or null when the bundle or the key is
 * absent or the package lookup fails.
 */
package channel

import android.content.Context
import android.content.pm.PackageManager

/**
 * Reads the channel this build ships with from the manifest's "channel" meta-data.
 */
object ChannelReader {
    fun getChannel(context: Context): String? = try {
        context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("channel")
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}
