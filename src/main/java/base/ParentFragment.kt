package base

import androidx.fragment.app.Fragment

/** The fragment that hosts a list or a prompt. */
typealias ParentFragment = Fragment
