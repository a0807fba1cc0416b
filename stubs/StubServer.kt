package ch.fenrino.stubs

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * Stand-in for the two servers the app calls and that can't be had here: the update server
 * (https://updates.example) and the content server (https://content.example). It serves the files
 * of [root]`/<host>/` over HTTPS on port 443, with a certificate for both names made at start by
 * the JDK's keytool; the JVM is pointed at it by `stubs/hosts` (jdk.net.hosts.file) and by the
 * trust store this class sets as javax.net.ssl.trustStore. Not a product: it knows nothing of
 * either server's logic, it only hands out what lies in the folder.
 */
class StubServer private constructor(private val root: File, private val server: HttpsServer) : AutoCloseable {

    /** Request paths served so far, as "host/path". */
    val requests: MutableList<String> = CopyOnWriteArrayList()

    override fun close() = server.stop(0)

    companion object {
        private const val PASSWORD = "fenrino-stub"
        private val HOSTS = listOf("updates.example", "content.example")

        /** Made once per JVM: the default SSL context keeps the trust store it first read. */
        private val keyStore: File by lazy { certificate(File("target/stub-tls")) }

        /** Starts serving [root]. */
        fun start(root: File): StubServer {
            val ssl = SSLContext.getInstance("TLS")
            ssl.init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply {
                init(KeyStore.getInstance("PKCS12").apply { keyStore.inputStream().use { load(it, PASSWORD.toCharArray()) } }, PASSWORD.toCharArray())
            }.keyManagers, null, null)
            val https = HttpsServer.create(InetSocketAddress(443), 0)
            https.httpsConfigurator = HttpsConfigurator(ssl)
            val stub = StubServer(root, https)
            https.createContext("/") { exchange ->
                val host = exchange.requestHeaders.getFirst("Host").orEmpty().substringBefore(':')
                val path = exchange.requestURI.path.trimStart('/')
                stub.requests += "$host/$path"
                val file = File(File(root, host), path)
                exchange.use {
                    if (host in HOSTS && file.isFile && file.canonicalPath.startsWith(root.canonicalPath)) {
                        val bytes = file.readBytes()
                        it.sendResponseHeaders(200, bytes.size.toLong())
                        it.responseBody.write(bytes)
                    } else {
                        it.sendResponseHeaders(404, -1)
                    }
                }
            }
            https.start()
            return stub
        }

        /** A fresh key pair and certificate for both host names, and a trust store holding it. */
        private fun certificate(work: File): File {
            work.deleteRecursively()
            work.mkdirs()
            val keyStore = File(work, "stub.p12")
            val cert = File(work, "stub.cer")
            val trustStore = File(work, "trust.p12")
            keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=updates.example", "-ext", "SAN=" + HOSTS.joinToString(",") { "dns:$it" },
                "-storetype", "PKCS12", "-keystore", keyStore.path, "-storepass", PASSWORD, "-keypass", PASSWORD)
            keytool("-exportcert", "-alias", "stub", "-keystore", keyStore.path, "-storepass", PASSWORD, "-file", cert.path)
            keytool("-importcert", "-noprompt", "-alias", "stub", "-file", cert.path,
                "-storetype", "PKCS12", "-keystore", trustStore.path, "-storepass", PASSWORD)
            System.setProperty("javax.net.ssl.trustStore", trustStore.absolutePath)
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            return keyStore
        }

        private fun keytool(vararg args: String) {
            val process = ProcessBuilder(listOf(File(System.getProperty("java.home"), "bin/keytool").path) + args)
                .redirectErrorStream(true).start()
            val output = process.inputStream.bufferedReader().readText()
            check(process.waitFor() == 0) { "keytool failed: $output" }
        }
    }
}
