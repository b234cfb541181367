package network

import okhttp3.Interceptor
import okhttp3.Response

/** Sends the given language as Accept-Language with every request. */
class LanguageInterceptor(private val language: String) : Interceptor {
    /**
     * header() replaces any Accept-Language the request already had instead of adding a second
     * one.
     */
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("Accept-Language", language).build())
}
