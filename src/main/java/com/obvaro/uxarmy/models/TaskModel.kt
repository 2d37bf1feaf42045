/*
 * Holds one task's settings as a single immutable-shaped record, with nested survey responses,
 * success URLs and logic rules carried alongside its scalar fields.
 */
package com.obvaro.uxarmy.models

import com.obvaro.uxarmy.models.logicModel.LogicModel
import com.obvaro.uxarmy.models.surveyModel.SurveyQuestionResponse

/**
 * Nearly every value, even required, isDone and expected_clicks, is a String that callers compare
 * or parse as text. The var fields can be reassigned in place, yet equals, hashCode and copy still
 * cover them. Only earlyLoadUrl has a default (true), so it can be omitted when constructing.
 */
data class TaskModel(
    val id: String,
    val title: String,
    val description: String,
    val url: String,
    val type: String,
    val test_id: String,
    val position: String,
    val required: String,
    val expected_time: String,
    val expected_clicks: String,
    val answer: String,
    val answer_type: String,
    val keyword_1: String,
    val keyword_2: String,
    val keyword_3: String,
    val use_voicerec: String,
    val use_post_ques: String,
    val post_ques_set_id: String,
    val success_type: String,
    val taskTitle: String,
    val isDone: String,
    var sequence: String,
    var taskRedoCount: String,
    var five_second: String,
    var surveyQuestionResponse: List<SurveyQuestionResponse>,
    var mobile_app_name: String,
    var is_survey_task: String,
    var show_success_popup: String,
    var delay_success_msg: String,
    val prototype_source: String,
    var successUrls: List<SuccessUrl>,
    var logic: List<LogicModel>,
    var usePrevtaskUrl: String,
    var show_alert: String,
    var earlyLoadUrl: Boolean = true,
)
