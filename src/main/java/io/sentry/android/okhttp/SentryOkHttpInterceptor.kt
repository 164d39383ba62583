/*
 * Wraps each OkHttp call in a Sentry "http.client" child span of the hub's current span, adds
 * trace headers for matching URLs, and records the call as an HTTP breadcrumb. intercept adds the
 * headers, proceeds, and sets the span status from either the response code or an IOException. Its
 * finally block then finishes the span and adds the breadcrumb with the body sizes and a hint
 * carrying the OkHttp request and response.
 */
package io.sentry.android.okhttp

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import io.sentry.Breadcrumb
import io.sentry.HttpStatusCodeRange
import io.sentry.Hint
import io.sentry.HubAdapter
import io.sentry.IHub
import io.sentry.ISpan
import io.sentry.SpanStatus
import io.sentry.util.PropagationTargetsUtils

import okhttp3.Interceptor.Chain

import java.io.IOException

/**
 * The SentryOkHttpInterceptor which adds a span around the request (start) and response (finish).
 */
class SentryOkHttpInterceptor : Interceptor {

    private val hub: IHub = HubAdapter.getInstance()

    private val failedRequestStatusCodes: List<HttpStatusCodeRange> = listOf(HttpStatusCodeRange(HttpStatusCodeRange.DEFAULT_MIN, HttpStatusCodeRange.DEFAULT_MAX))
    private val failedRequestTargets: List<String> = listOf(".*")

    /**
     * Intercepts the given [Chain].
     * @param chain from the [Interceptor.intercept] method
     * @return the original response
     */
    override fun intercept(chain: Chain): Response {
        var request = chain.request()
        val url = request.url.toString()

        var response: Response? = null
        // Null when the hub has no active span; then no headers are added and only the breadcrumb
        // is recorded.
        val span: ISpan? = hub.span?.startChild(
            "http.client",
            "${request.method} $url"
        )
        var responseCode: Int? = null

        try {
            var ex: IOException? = null
            try {
                val requestBuilder = request.newBuilder()
                if (span != null && !span.isNoOp) {
                    val options = hub.options
                    // Headers go only to URLs matching the options' trace propagation targets.
                    // Existing baggage values are passed in and replaced by the merged value, so
                    // the request carries one baggage header.
                    if (PropagationTargetsUtils.contain(options.tracePropagationTargets, request.url.toString())) {
                        val sentryTraceHeader = span.toSentryTrace()
                        requestBuilder.addHeader(sentryTraceHeader.name, sentryTraceHeader.value)
                        val baggageHeader = span.toBaggageHeader(request.headers.values("baggage"))
                        if (baggageHeader != null) {
                            requestBuilder.removeHeader("baggage")
                            requestBuilder.addHeader("baggage", baggageHeader.value)
                        }
                    }
                }
                // Reassigned so the finally block reports the request as it was sent, with any
                // added headers.
                request = requestBuilder.build()

                response = chain.proceed(request)
                responseCode = response.code
                span?.setStatus(SpanStatus.fromHttpStatusCode(responseCode))
            } catch (e: IOException) {
                ex = e
            }

            // in case there was a failure, we want to continue with the finally block
            // to get rid of the span we started if there is any
            if (ex != null) {
                // The exception is attached to the span and rethrown unchanged. The finally block
                // still finishes the span and records the breadcrumb, with a null status code.
                span?.let {
                    it.throwable = ex
                    it.setStatus(SpanStatus.INTERNAL_ERROR)
                }
                throw ex
            }
        } finally {
            finishSpan(span, request, response)
            val httpSpanData = Breadcrumb.http(
                request.url.toString(),
                request.method,
                responseCode
            )

            val requestBodySize = request.body?.contentLength()
            // OkHttp reports -1 for an unknown length, so a size is recorded only when it is
            // known.
            if (requestBodySize != null && requestBodySize != -1L) {
                httpSpanData.setData("request_body_size", requestBodySize)
            }

            val requestDetails = Hint()
            requestDetails.set("okHttp:request", request)

            response?.let {
                val responseBodySize = it.body?.contentLength()
                if (responseBodySize != null && responseBodySize != -1L) {
                    httpSpanData.setData("response_body_size", responseBodySize)
                }
                requestDetails.set("okHttp:response", it)
            }

            hub.addBreadcrumb(httpSpanData, requestDetails)
        }
        // Reached only when proceed returned, since every failure before this point throws.
        return response!!
    }

    private fun finishSpan(span: ISpan?, request: Request, response: Response?) {
        span?.finish()
    }
}
