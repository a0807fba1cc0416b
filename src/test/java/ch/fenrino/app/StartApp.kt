package ch.fenrino.app

import android.graphics.Bitmap
import android.graphics.Canvas
import ch.fenrino.core.content.DevPackage
import ch.fenrino.stubs.StubServer
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start under Robolectric, the host it runs in here (see README): starts the stand-in
 * update and content servers (stubs/) with a newer release and a newer dev package to offer,
 * launches MainActivity with the real application, lets it settle, prints the visible text and
 * writes a screenshot to target/screenshots/start.png. Not a test: surefire runs it only when asked
 * by name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val served = File("target/stub-data").apply { deleteRecursively() }
        fun serve(path: String, bytes: ByteArray) = File(served, path).apply { parentFile.mkdirs(); writeBytes(bytes) }
        serve("updates.example/latest.json",
            """{"versionCode":14,"versionName":"0.12.0","notes":"Новые диалоги и задания","apkUrl":"fenrino-0.12.0.apk"}""".toByteArray())
        serve("updates.example/fenrino-0.12.0.apk", "apk".toByteArray())
        val zip = serve("content.example/content/dev-v2.zip", packageZip(DevPackage.content(version = 2)))
        serve("content.example/content/manifest-index.json",
            """{"packages":[{"packageId":"${DevPackage.PACKAGE_ID}","version":2,"url":"dev-v2.zip","sha256":"${sha256(zip.readBytes())}"}]}""".toByteArray())
        StubServer.start(served)

        val app = AppDriver()
        app.settle { app.texts().isNotEmpty() }
        app.idle(2_000)
        println("=== Fenrino on screen ===")
        app.texts().forEach(::println)
        val view = app.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val png = File("target/screenshots/start.png").apply { parentFile.mkdirs() }
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("=== screenshot: ${png.absolutePath} ===")
    }
}
