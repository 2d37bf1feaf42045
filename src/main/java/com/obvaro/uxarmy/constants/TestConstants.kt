package com.obvaro.uxarmy.constants

/**
 * Class containing test status constants
 */
object TestConstants {

    const val STATUS_INACTIVE = 1
    const val STATUS_ACTIVE = 2
    const val STATUS_EXPIRED = 3
    const val STATUS_COMPLETED = 5

}
