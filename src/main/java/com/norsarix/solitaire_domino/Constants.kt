/*
 * Holds one app-wide compile-time Int constant, EXIT_DELAY.
 */
package com.norsarix.solitaire_domino

object Constants {
    const val EXIT_DELAY = 2000
}
