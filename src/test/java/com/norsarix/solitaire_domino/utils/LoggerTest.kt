package com.norsarix.solitaire_domino.utils

import io.appmetrica.analytics.ValidationException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

// Logger reads stackTrace[6], the caller on Android's runtime; on the JVM, which has one frame
// less at the top, that is the caller's caller: here the test method that calls debug() or info().
@RunWith(RobolectricTestRunner::class)
class LoggerTest {
    private val logger = Logger()

    private fun debug(message: String) = logger.d(message)
    private fun info(message: String) = logger.i(message)

    @Test
    fun tagIsTheFileAndTheMessageTellsWhereFromInfoUpWithClassAndFile() {
        val line = Throwable().stackTrace[0].lineNumber; debug("quiet"); info("loud")
        val (debug, info) = ShadowLog.getLogs().takeLast(2)

        assertEquals("LoggerTest.kt", debug.tag)
        assertEquals("quiet (tagIsTheFileAndTheMessageTellsWhereFromInfoUpWithClassAndFile:$line)", debug.msg)
        assertEquals(
            "loud\nat ${javaClass.name}.tagIsTheFileAndTheMessageTellsWhereFromInfoUpWithClassAndFile(LoggerTest.kt:$line)",
            info.msg
        )
    }

    @Test
    fun errorsAndEventsGoToAppMetrica() {
        // AppMetrica refuses empty names, which shows what each call hands it.
        assertEquals("Error identifier is empty.", assertThrows(ValidationException::class.java) { logger.e("") }.message)
        assertEquals("Error message is empty.", assertThrows(ValidationException::class.java) { logger.e(Exception("")) }.message)
        assertEquals("Event name is empty.", assertThrows(ValidationException::class.java) { logger.logEvent("") }.message)
    }
}
