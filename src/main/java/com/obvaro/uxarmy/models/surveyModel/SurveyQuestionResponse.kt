/*
 * Holds one survey question: its id, title and type, three flags kept as strings, and lists of
 * images and options, all nullable.
 */
package com.obvaro.uxarmy.models.surveyModel

import com.obvaro.uxarmy.models.ImageSurvey

class SurveyQuestionResponse {
    var id: String? = null
    var title: String? = null
    var type: String? = null
    var required: String? = null
    var use_options_as_img: String? = null
    var use_other_option: String? = null
    var image: List<ImageSurvey>? = null
    var options: List<Option>? = null
}
