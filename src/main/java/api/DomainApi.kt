/*
 * Retrofit calls for probing one domain and for fetching a JSON list of candidate domains.
 * S3Domain is the serializable shape of each list entry, which carries only a url.
 */
package api

import kotlinx.serialization.Serializable
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Both calls take absolute URLs, so NetService's placeholder base URL is never used.
 */
interface DomainApi {
    /** A domain counts as reachable when this GET answers with a body. */
    @GET
    fun getDomain(@Url url: String): Call<ResponseBody>

    /** The JSON list of domains kept at that URL. */
    @GET
    fun getS3Domains(@Url url: String): Call<List<S3Domain>>
}

@Serializable
data class S3Domain(val url: String)
