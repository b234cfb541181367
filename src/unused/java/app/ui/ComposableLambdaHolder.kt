package app.ui

import I6.p_2
import L.m_2
import T.c_2
import v6.A_2

/**
 * Holding the lambda in a singleton builds it once and reuses the same instance for every dialog.
 */
object ComposableLambdaHolder {
    // Shared content of the dialog's close button.
    @Suppress("UNCHECKED_CAST")
    val content: p_2<m_2, Int, A_2> = c_2.c(-789420332, false, ContentLambda) as p_2<m_2, Int, A_2>
}
