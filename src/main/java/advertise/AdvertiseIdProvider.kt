/*
 * Gives callers that need only the device's advertising id a single call for it.
 */
package advertise

interface AdvertiseIdProvider {
    /** The device's advertising id, or "" while none is known. */
    fun getAdvertiseId(): String
}
