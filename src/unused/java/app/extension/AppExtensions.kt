/*
 * Gives any AppScope receiver the App returned by App.getInstance().
 */
package app.extension

val AppScope.app: App
    get() = App.getInstance()
