package model

import java.time.Duration

/** A share duration the user can pick, with its label as the picker shows it. */
data class DurationOption(val duration: Duration, val label: String)
