/*
 * Compile-time Int constants, each named by a criterion and a percentage band; const inlines them
 * where they are used.
 */
package com.obvaro.uxarmy.models.TrialTestModels

class TrialTestConstant {

    companion object {

        /**
         * These values fall as the band rises, from 7 at 40 percent to 4 at 100.
         */
        const val NON_INTERACTION_40_PERCENT = 7
        const val NON_INTERACTION_60_PERCENT = 6
        const val NON_INTERACTION_80_PERCENT = 5
        const val NON_INTERACTION_100_PERCENT = 4
        const val NOISE_40_PERCENT = 4
        const val NOISE_60_PERCENT = 3
        const val NOISE_80_PERCENT = 2
        const val NOISE_100_PERCENT = 1
        /**
         * Duration runs the other way, rising from 6 at 20 percent to 13 at 80.
         */
        const val DURATION_20_PERCENT = 6
        const val DURATION_40_PERCENT = 8
        const val DURATION_60_PERCENT = 10
        const val DURATION_80_PERCENT = 13

    }
}
