/*
 * Tests the update check and the content update against a StubServer that serves files from a
 * fresh temporary folder. Before each test, the settings are reset to a returning user and the
 * server is started. offer writes latest.json and optionally the APK it names. The assertions
 * cover visible text, the installer intent Robolectric records, the downloaded file in the cache,
 * ContentUpdater's log lines and the paths the server was asked for.
 */
package ch.fenrino.app.update

import android.content.Intent
import ch.fenrino.app.AppDriver
import ch.fenrino.app.di.AppModule
import ch.fenrino.app.packageZip
import ch.fenrino.app.returningUser
import ch.fenrino.app.sha256
import ch.fenrino.core.content.DevPackage
import ch.fenrino.core.content.model.NounSpec
import ch.fenrino.core.content.model.PartOfSpeech
import ch.fenrino.core.content.model.VocabItem
import ch.fenrino.stubs.StubServer
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    /**
     * JUnit deletes the temporary folder after each test, so served files do not carry over
     * between tests.
     */
    @get:Rule val folder = TemporaryFolder()
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var root: File
    private lateinit var stub: StubServer

    @Before
    fun serversAndReturningUser() {
        // The returning user is set up before the app starts, so no test has to pass through
        // onboarding.
        returningUser(context)
        root = folder.newFolder()
        stub = StubServer.start(root)
    }

    @After
    fun stopServers() = stub.close()

    /**
     * Files are written under root at the path StubServer serves them from, and missing
     * directories are created first.
     */
    private fun serve(path: String, bytes: ByteArray) = File(root, path).apply { parentFile!!.mkdirs(); writeBytes(bytes) }

    private fun offer(versionCode: Int, withApk: Boolean = true) {
        serve("updates.example/latest.json",
            """{"versionCode":$versionCode,"versionName":"0.12.0","notes":"Новые диалоги","apkUrl":"fenrino-0.12.0.apk"}""".toByteArray())
        // With withApk false, latest.json still offers the release but its APK is deleted. The
        // download then fails.
        File(root, "updates.example/fenrino-0.12.0.apk").let { if (withApk) it.writeText("apk") else it.delete() }
    }

    @Test
    fun anUpdateIsOfferedAtStartAndByTheProfileCheck() {
        offer(14)
        val app = AppDriver()
        app.waitFor("Доступно обновление 0.12.0")
        assertTrue(app.shows("Новые диалоги"))
        app.click("Напомнить позже")
        app.settle { !app.shows("Доступно обновление") }
        app.click("Профиль")
        app.click("Проверить обновления")
        app.waitFor("Доступна новая версия")
        app.click("Напомнить позже")

        // After offering versionCode 13, the manual check is expected to say the app is current
        // and to show no update banner.
        offer(13)
        app.click("Проверить обновления")
        app.waitFor("У вас последняя версия")
        assertFalse(app.shows("Доступно обновление"))
    }

    @Test
    fun updateDownloadsTheApkAndOpensTheInstallerUnlessTheDownloadFails() {
        offer(14)
        val app = AppDriver()
        // Tapping the banner's update button downloads the APK and then starts the installer.
        app.click("Обновить")
        app.settle { !app.shows("Доступно обновление") }
        val installer = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, installer.action)
        // The installer receives a content URI through the app's file provider, and the downloaded
        // bytes must be in cacheDir/update.
        assertEquals("content://ch.fenrino.fileprovider/update/fenrino-0.12.0.apk", installer.data.toString())
        assertEquals("application/vnd.android.package-archive", installer.type)
        assertEquals("apk", File(context.cacheDir, "update/fenrino-0.12.0.apk").readText())

        offer(14, withApk = false)
        app.click("Профиль")
        app.click("Проверить обновления")
        app.click("Обновить")
        // Pressing update while the APK is missing must close the banner without starting
        // anything.
        app.settle { !app.shows("Доступно обновление") }
        // nextStartedActivity removes each intent it returns, so the installer from the first part
        // is already gone. Null here means the failed download started no activity.
        assertNull(shadowOf(context).nextStartedActivity)
    }

    @Test
    fun newerContentIsImportedAndBadPackagesSkipped() {
        // Version 2 adds one noun to the dev package, so the word count rises from 6 to 7.
        val dev = DevPackage.content(version = 2)
        val haus = VocabItem("vocab.de.haus", PartOfSpeech.NOUN, "A1", "topic.housing", "Haus", mapOf("ru" to "дом"),
            noun = NounSpec("n", "das", "ein", "Häuser"))
        val v2 = serve("content.example/content/dev-v2.zip", packageZip(dev.copy(items = dev.items + haus)))
        serve("content.example/content/extra.zip", packageZip(DevPackage.content()))
        // The index holds four cases. An older dev version with no digest is never expected to be
        // fetched. The extra package must be logged as a checksum mismatch and must not be
        // installed. A package whose zip carries the dev id must be logged as an id mismatch. Only
        // the newer dev version should be imported.
        serve("content.example/content/manifest-index.json", """{"packages":[
            {"packageId":"${DevPackage.PACKAGE_ID}","version":1,"url":"dev-v1.zip"},
            {"packageId":"course.de-ru.extra","version":1,"url":"extra.zip","sha256":"${"0".repeat(64)}"},
            {"packageId":"course.de-ru.other","version":1,"url":"dev-v2.zip","sha256":"${sha256(v2.readBytes())}"},
            {"packageId":"${DevPackage.PACKAGE_ID}","version":2,"url":"dev-v2.zip","sha256":"${sha256(v2.readBytes())}"}
        ]}""".toByteArray())

        val app = AppDriver()
        val contentDao = AppModule.database(context).contentDao()
        // The test waits for the database row to reach version 2 before checking the UI.
        app.settle { runBlocking { contentDao.packageById(DevPackage.PACKAGE_ID)?.version } == 2 }
        // The test opens the Курс tab and then returns to Сегодня, and expects the word count
        // there to read 7.
        app.click("Курс")
        app.click("Сегодня")
        app.waitFor("Слов в курсе: 7")
        val logs = ShadowLog.getLogsForTag("ContentUpdater").map { it.msg }
        assertTrue(logs.toString(), logs.any { it.startsWith("Checksum mismatch for course.de-ru.extra") })
        assertTrue(logs.toString(), logs.any { it.startsWith("Package id mismatch") })
        // stub.requests holds the requested paths, so this checks that the older dev zip was never
        // downloaded.
        assertFalse(stub.requests.toString(), "content.example/content/dev-v1.zip" in stub.requests)
        assertNull(runBlocking { contentDao.packageById("course.de-ru.extra") })
    }
}
