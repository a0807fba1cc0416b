package ch.fenrino.app

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun newUserGoesThroughOnboardingFromZeroToToday() {
        val app = AppDriver()
        app.waitFor("Добро пожаловать в Fenrino")
        app.click("Начать")
        app.waitFor("Ваша цель")
        app.click("20")
        app.waitFor("Минут в день: 20")
        app.click("Далее")
        app.waitFor("fide")
        app.click("Далее")
        app.waitFor("С чего начнём?")
        app.click("С нуля")
        app.waitFor("Привет! Продолжим немецкий?")
        app.waitFor("Слов в курсе: 6")
        assertTrue(app.texts().toString(), app.shows("Сегодня"))
    }
}
