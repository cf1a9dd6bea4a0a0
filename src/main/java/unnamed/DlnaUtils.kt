package unnamed

import java.net.HttpURLConnection
import java.net.URL

/** A DLNA media renderer, reached through the control URLs of its UPnP services. */
class Renderer(val name: String, val avTransportUrl: String, val connectionManagerUrl: String)

/** Where playback starts, in ms. */
class ByteRange(val start: Long)

/** A refused UPnP call: code is the UPnP errorCode (714: illegal MIME type), else the HTTP status. */
class HttpFailure(val code: Int?, message: String) : Exception(message)

object DlnaUtils {
    const val AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1"
    const val CONNECTION_MANAGER = "urn:schemas-upnp-org:service:ConnectionManager:1"

    /**
     * The MIME type to announce: the given one unless the renderer lists its sink formats, lacks
     * it and takes video/mp4; video/mp4 when none is known.
     */
    fun resolveMime(mime: String?, caps: List<String>): String {
        if (mime == null) return "video/mp4"
        val accepted = caps.map { it.split(':').getOrNull(2) }
        return if (caps.isEmpty() || mime in accepted || "*" in accepted || "video/mp4" !in accepted) mime else "video/mp4"
    }

    /** DIDL-Lite for SetAVTransportURI; a start position marks the resource as byte-seekable. */
    fun buildMetadata(url: String, title: String, mime: String, range: ByteRange?): String {
        val flags = if (range != null) "DLNA.ORG_OP=01" else "*"
        return "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" " +
            "xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\"><item id=\"0\" parentID=\"-1\" restricted=\"1\">" +
            "<dc:title>${escape(title)}</dc:title><upnp:class>object.item.videoItem</upnp:class>" +
            "<res protocolInfo=\"http-get:*:$mime:$flags\">${escape(url)}</res></item></DIDL-Lite>"
    }

    fun escape(text: String): String =
        text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    /** The text of the first element named tag (any namespace prefix), or null. */
    fun tag(xml: String, tag: String): String? =
        Regex("<(?:\\w+:)?$tag>(.*?)</(?:\\w+:)?$tag>", RegexOption.DOT_MATCHES_ALL).find(xml)?.groupValues?.get(1)

    /** Posts one SOAP action and returns the response body; a refusal throws HttpFailure. */
    fun soap(controlUrl: String, service: String, action: String, args: String, timeoutMs: Int): String {
        val body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
            "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:$action xmlns:u=\"$service\">$args</u:$action></s:Body></s:Envelope>"
        val connection = URL(controlUrl).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = timeoutMs
            connection.readTimeout = timeoutMs
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"")
            connection.setRequestProperty("SOAPACTION", "\"$service#$action\"")
            connection.outputStream.use { it.write(body.toByteArray()) }
            val status = connection.responseCode
            if (status in 200..299) return connection.inputStream.bufferedReader().use { it.readText() }
            val fault = connection.errorStream?.bufferedReader()?.use { it.readText() } ?: ""
            throw HttpFailure(tag(fault, "errorCode")?.trim()?.toIntOrNull() ?: status, "$action: HTTP $status ${tag(fault, "errorDescription") ?: ""}".trim())
        } finally {
            connection.disconnect()
        }
    }
}
