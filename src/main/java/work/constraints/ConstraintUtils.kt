package work.constraints

import androidx.work.Logger
import androidx.work.impl.utils.futures.a_2
import androidx.work.k_2

val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

fun a_2<k_2.a_2>.isNotRoaming() = matchesNotRoaming()
fun a_2<k_2.a_2>.isNotMetered() = matchesNotMetered()

private fun a_2<k_2.a_2>.matchesNotRoaming() =
    o(k_2.a_2.a())

private fun a_2<k_2.a_2>.matchesNotMetered() =
    o(k_2.a_2.b())
