/*
 * Bundles a trial-test outcome: an error flag, the final result, a CriteriaModel with
 * per-criterion detail, the attempt count kept as a String, a video URL and a message.
 */
package com.obvaro.uxarmy.models.TrialTestModels

class ResultTrialTestModel(var error: Boolean,
                           var finalResult: String,
                           var resultData: CriteriaModel,
                           var totalTrialTestAttempts: String,
                           var videoUrl:String,
                           var msg:String
) {
    /**
     * Only finalResult is quoted, and some fields follow a comma with no space.
     */
    override fun toString(): String {
        return "ResultTrialTestModel(error=$error, finalResult='$finalResult', resultData=$resultData,totalTrialTestAttempts=$totalTrialTestAttempts,videoUrl=$videoUrl,msg=$msg)"
    }
}
