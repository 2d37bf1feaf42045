/*
 * Turns raw recording measurements into scores from 20 to 100 and into star ratings. Four band
 * functions each map one measured number to one of five fixed scores. setRating lights the first N
 * stars of two parallel five-star rows. getScreenInteractionResult combines two stored preference
 * strings into one percentage, refilling the shared interactionCriteria list on each call and
 * appending to a private result list.
 */
package com.obvaro.uxarmy.utils

import android.widget.ImageView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import org.json.JSONObject

class DataSet {
    companion object {
        const val testCriteriaId = "testCriteriaId"
        /**
         * Divisors for each position in screen interaction scoring; getScreenInteractionResult
         * clears and refills this list, and falls back to three 10s when nothing was read.
         */
        var interactionCriteria = arrayListOf<Int>()
        /**
         * Per-position percentages appended by getScreenInteractionResult; it is never cleared, so
         * it grows across calls, and each sum reads only the element just appended.
         */
        private val resultInteractionCriteria = arrayListOf<Long>()
        const val timeExceededDuration = 30
        /**
         * Longer videos score higher, and the first band whose bound is not exceeded wins: 9
         * passes <=6 and <=8 and lands in <=10, giving 60; above 13 gives 100, and zero or
         * negative gives 20.
         */
        fun calculateDuration(videoDuration: Long): Long {
            AppDelegate.LogT("calculateDuration => " + videoDuration)
            var duration = 0L
            if(videoDuration<=6){
                duration=20
            }else if(videoDuration<=8){
                duration=40
            }else if(videoDuration<=10){
                duration=60
            }else if(videoDuration<=13){
                duration=80
            }else{
                duration=100
            }
            return duration
        }

        /**
         * Fewer occurrences score higher, in steps of 20: 3 gives 60, 0 or any negative value
         * gives 100, and 5 or more gives 20.
         */
        fun calculateNoise(videoNoiseTime: Int): Int {
            AppDelegate.LogT("calculateNoise => " + videoNoiseTime)
            var noise = 0
            if(videoNoiseTime<=1){
                noise=100
            }else if(videoNoiseTime<=2){
                noise=80
            }else if(videoNoiseTime<=3){
                noise=60
            }else if(videoNoiseTime<=4){
                noise=40
            }else{
                noise=20
            }

            return noise
        }

        /**
         * Uses the same bands as calculateNoise: 1 or less scores 100, 4 scores 40, and 5 or more
         * scores 20.
         */
        fun calculateVoice(videoVoiceTime: Int): Int {
            AppDelegate.LogT("calculateVoice => " + videoVoiceTime)
            var voice = 0
            if(videoVoiceTime<=1){
                voice=100
            }else if(videoVoiceTime<=2){
                voice=80
            }else if(videoVoiceTime<=3){
                voice=60
            }else if(videoVoiceTime<=4){
                voice=40
            }else{
                voice=20
            }

            return voice
        }

        /**
         * Bands are three higher than calculateVoice, so up to 4 still scores 100 and 6 scores 60.
         */
        fun calculateInteraction(videoInteractionTime: Int): Int {
            AppDelegate.LogT("calculateInteraction => " + videoInteractionTime)
            var voice = 0
            if(videoInteractionTime<=4){
                voice=100
            }else if(videoInteractionTime<=5){
                voice=80
            }else if(videoInteractionTime<=6){
                voice=60
            }else if(videoInteractionTime<=7){
                voice=40
            }else{
                voice=20
            }

            return voice
        }

        /**
         * Selects the first N stars in both rows and deselects the rest, with N parsed from str,
         * so both rows always end in the same state.
         */
        fun setRating(
            str: String,
            imgDurationStar1: ImageView,
            imgDurationStar2: ImageView,
            imgDurationStar3: ImageView,
            imgDurationStar4: ImageView,
            imgDurationStar5: ImageView,
            imgDurationStar1D: ImageView,
            imgDurationStar2D: ImageView,
            imgDurationStar3D: ImageView,
            imgDurationStar4D: ImageView,
            imgDurationStar5D: ImageView
        ) {

            // A non-numeric str throws NumberFormatException out of this method, and a number
            // outside 1..5 matches no branch and leaves every view unchanged.
            when (str.toInt()) {
                1 -> {
                    imgDurationStar5.isSelected = false
                    imgDurationStar4.isSelected = false
                    imgDurationStar3.isSelected = false
                    imgDurationStar2.isSelected = false
                    imgDurationStar1.isSelected = true

                    imgDurationStar5D.isSelected = false
                    imgDurationStar4D.isSelected = false
                    imgDurationStar3D.isSelected = false
                    imgDurationStar2D.isSelected = false
                    imgDurationStar1D.isSelected = true
                }
                2 -> {
                    imgDurationStar5.isSelected = false
                    imgDurationStar4.isSelected = false
                    imgDurationStar3.isSelected = false
                    imgDurationStar2.isSelected = true
                    imgDurationStar1.isSelected = true

                    imgDurationStar5D.isSelected = false
                    imgDurationStar4D.isSelected = false
                    imgDurationStar3D.isSelected = false
                    imgDurationStar2D.isSelected = true
                    imgDurationStar1D.isSelected = true
                }

                3 -> {
                    imgDurationStar5.isSelected = false
                    imgDurationStar4.isSelected = false
                    imgDurationStar3.isSelected = true
                    imgDurationStar2.isSelected = true
                    imgDurationStar1.isSelected = true

                    imgDurationStar5D.isSelected = false
                    imgDurationStar4D.isSelected = false
                    imgDurationStar3D.isSelected = true
                    imgDurationStar2D.isSelected = true
                    imgDurationStar1D.isSelected = true
                }

                4 -> {
                    imgDurationStar5.isSelected = false
                    imgDurationStar4.isSelected = true
                    imgDurationStar3.isSelected = true
                    imgDurationStar2.isSelected = true
                    imgDurationStar1.isSelected = true

                    imgDurationStar5D.isSelected = false
                    imgDurationStar4D.isSelected = true
                    imgDurationStar3D.isSelected = true
                    imgDurationStar2D.isSelected = true
                    imgDurationStar1D.isSelected = true
                }

                5 -> {
                    imgDurationStar5.isSelected = true
                    imgDurationStar4.isSelected = true
                    imgDurationStar3.isSelected = true
                    imgDurationStar2.isSelected = true
                    imgDurationStar1.isSelected = true

                    imgDurationStar5D.isSelected = true
                    imgDurationStar4D.isSelected = true
                    imgDurationStar3D.isSelected = true
                    imgDurationStar2D.isSelected = true
                    imgDurationStar1D.isSelected = true
                }
            }
        }

        /**
         * Divides by the criteria count, not the value count: criteria [10,10,10] and values
         * [5,20] give 50 + 200 = 250, then 250/3 = 83 by Long truncation, returned as "83"; four
         * values of 10 give 400/3 = 133, capped to 100.
         */
        fun getScreenInteractionResult(): String? {
            interactionCriteria.clear()
            // Any failure here, including a null JSON hitting the !!, is logged and leaves the
            // list empty or partly filled.
            try {
                val json = Controller.pref.getCriteriaJSON()!!

                val json_obj= JSONObject("" + json)
                // A missing key makes getJSONArray throw JSONException, so the defaults below
                // apply.
                val json_arr = json_obj.getJSONArray("screenInteractons")

                for(i in 0 until json_arr.length()) {
                    val value = json_arr.getInt(i)
                    interactionCriteria.add(value)
                }

            } catch (e : Exception) {
                AppDelegate.LogE(e)
            }

            // Default criteria when none could be read from the stored JSON
            if(interactionCriteria.size==0){
                interactionCriteria.add(10)
                interactionCriteria.add(10)
                interactionCriteria.add(10)
            }

            val arrayList = arrayListOf<Int>()
            // The TypeToken keeps the Long element type for Gson; this call is outside the try, so
            // malformed JSON throws to the caller, and a null result makes array!! throw.
            val array = Gson().fromJson<ArrayList<Long>>(
                Controller.pref.screenInteraction,
                object :  TypeToken<ArrayList<Long>>() {}.type
            )
            var result = 0L


            // Positions beyond the configured criteria reuse the last criterion
            for ((position, value) in array!!.withIndex()) {
                // Positions below size-1 use their own criterion, and position size-1 and beyond
                // use the last one, so with three criteria a fourth value is also divided by
                // criteria[2]; a zero criterion makes this Long division throw
                // ArithmeticException.
                if((interactionCriteria.size-1)>position){
                    resultInteractionCriteria.add((value*100)/interactionCriteria[position])
                }else{
                    resultInteractionCriteria.add((value*100)/interactionCriteria[interactionCriteria.size-1])
                }

                val x=resultInteractionCriteria[resultInteractionCriteria.size-1]
                result += x
                AppDelegate.LogT("averageInteractionPercentage -> "+result)
            }

            result = result/interactionCriteria.size
            AppDelegate.LogT("final result of screenInteraction value => "+result)
            if (result > 100) {
                result = 100
            }
            return result.toString()
        }

    }


}
