/*
 * The JvmName annotation makes these top-level functions compile into a class named j_2, so Java
 * callers write j_2.b(...). Each function returns the helper's result unchanged, so results and
 * exceptions for reversed or NaN bounds come straight from k_2 or l_2.
 */
@file:JvmName("j_2")

package P6

// Static entry points that forward to the range helpers in k_2 and l_2.

fun b(a: Float, b: Float): b_2<Float> = k_2.b(a, b)

fun c(a: Float, b: Float): Float = l_2.c(a, b)

fun d(a: Int, b: Int): Int = l_2.d(a, b)

fun e(a: Long, b: Long): Long = l_2.e(a, b)

fun f(a: Float, b: Float): Float = l_2.f(a, b)

fun g(a: Int, b: Int): Int = l_2.g(a, b)

fun h(a: Long, b: Long): Long = l_2.h(a, b)

fun i(a: Double, b: Double, c: Double): Double = l_2.i(a, b, c)

fun j(a: Float, b: Float, c: Float): Float = l_2.j(a, b, c)

fun k(a: Int, b: Int, c: Int): Int = l_2.k(a, b, c)

fun l(a: Long, b: Long, c: Long): Long = l_2.l(a, b, c)

fun <T : Comparable<T>> m(value: T, range: b_2<T>): T = l_2.m(value, range)

fun n(a: Int, b: Int): d_2 = l_2.n(a, b)

fun o(progression: d_2): d_2 = l_2.o(progression)

fun p(progression: d_2, n: Int): d_2 = l_2.p(progression, n)

fun q(a: Int, b: Int): f_2 = l_2.q(a, b)
