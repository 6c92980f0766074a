/*
 * Writes logcat lines tagged and annotated with the calling code's location, and sends errors and
 * events to AppMetrica. Each level method goes through log, which gets the message from
 * createMessage and the tag from createTag. Both read the stack frame at the same fixed depth,
 * because each sits at the same number of calls below the caller. The e overloads also report to
 * AppMetrica after writing to logcat.
 */
package com.norsarix.solitaire_domino.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import io.appmetrica.analytics.AppMetrica
import java.util.Locale

open class Logger {

    /**
     * Index 6 is the caller of v/d/i/w/e from log(): frames run getStackTrace, this getter,
     * createMessage or createTag, log, the level method. Adding a call layer shifts it.
     */
    private val loggedStackTraceElement: StackTraceElement
        get() = Thread.currentThread().stackTrace[6]

    open fun v(message: String) {
        log(Log.VERBOSE, message)
    }

    open fun i(message: String) {
        log(Log.INFO, message)
    }

    open fun d(message: String) {
        log(Log.DEBUG, message)
    }

    open fun d(exception: Throwable) {
        val text = Log.getStackTraceString(exception)
        log(Log.DEBUG, text)
    }

    open fun w(message: String) {
        log(Log.WARN, message)
    }

    open fun w(message: String, exception: Throwable) {
        val text = message + "\n" + Log.getStackTraceString(exception)
        log(Log.WARN, text)
    }

    open fun e(message: String) {
        // The raw message becomes the report's name and the location-annotated text its second
        // argument.
        val text = log(Log.ERROR, message)
        AppMetrica.reportError(message, text)
    }

    open fun e(exception: Throwable) {
        val text = Log.getStackTraceString(exception)
        log(Log.ERROR, text)
        // Falls back to "error" as the report name when the throwable carries no message.
        AppMetrica.reportError(exception.message ?: "error", exception)
    }

    open fun logEvent(event: String) {
        AppMetrica.reportEvent(event)
    }

    private fun log(priority: Int, msg: String): String {
        val message = createMessage(msg, priority)
        Log.println(priority, createTag(), message)
        return message
    }

    private fun createMessage(message: String, priority: Int): String {
        val caller = loggedStackTraceElement
        val methodName = caller.methodName
        val lineNumber = caller.lineNumber
        val result: String
        if (priority >= Log.INFO) {
            val className = caller.className
            val fileName = caller.fileName
            result = String.format(
                Locale.getDefault(),
                "%s\nat %s.%s(%s:%d)",
                message, className, methodName, fileName, lineNumber
            )
        } else {
            result = String.format(
                Locale.getDefault(),
                "%s (%s:%d)",
                message, methodName, lineNumber
            )
        }
        return result
    }

    private fun createTag(): String {
        val caller = loggedStackTraceElement
        val fileName = caller.fileName
        // Only ".java" is stripped, so a Kotlin caller's tag keeps its extension, as in
        // "WebViewActivity.kt".
        return fileName.replace(".java", "")
    }

    /**
     * Builds four lines: app version name, device model, Android release, and the build display
     * id.
     */
    private fun getInfo(context: Context): String {
        return String.format(
            "Version: %s\nDevice model: %s\nFirmware version: %s\nBuild number: %s",
            getVersionNumber(context),
            Build.MODEL,
            Build.VERSION.RELEASE,
            Build.DISPLAY
        )
    }

    private fun getVersionNumber(context: Context): String {
        // "?" remains when the package lookup throws NameNotFoundException.
        var version = "?"
        try {
            version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) { }
        return version
    }

}
