/*
 * Picks the next task destination by trying a list of logic rules in order and returning the
 * target of the first rule whose condition tree evaluates to true. Conditions are evaluated
 * recursively. Operation nodes combine or compare the results of their children. Value nodes
 * resolve to a literal option value or, for a question, to the names of the options the
 * participant chose. The responses passed to findNextTaskId are stored in a shared field that
 * getSurveyAnsIds reads, so findNextTaskId must run before any question lookup.
 */
package com.obvaro.uxarmy.utils

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.obvaro.uxarmy.models.TaskModel
import com.obvaro.uxarmy.models.TaskResponseModel
import com.obvaro.uxarmy.models.logicModel.ConditionElement
import com.obvaro.uxarmy.models.logicModel.DetailsToModel
import com.obvaro.uxarmy.models.logicModel.LogicModel

object TaskLogicSingleTon {
    /**
     * Set by findNextTaskId and read by getSurveyAnsIds; it stays null until the first
     * findNextTaskId call, so a question lookup before that throws.
     */
    private var arrayTaskResponses: ArrayList<TaskResponseModel>? = null
    fun findNextTaskId(taskDataModel: List<TaskModel>, logic: List<LogicModel>, testResponseModel: ArrayList<TaskResponseModel>): DetailsToModel? {
        arrayTaskResponses = testResponseModel
        // Rules are tried in list order, so an earlier rule wins when several match; an empty list
        // or no match returns null.
        for (log in logic) {
            // The cast throws if a top-level condition yields a non-Boolean, such as a bare value
            // node that evaluates to a list or null.
            val con = evaluateCondition(taskDataModel, log.condition) as Boolean
            if (con) {
                return log.details.to
            }
            println("evaluateCondition: false")
        }
        return null
    }


    /**
     * Operation and Empty nodes yield a Boolean, while Value nodes yield a list of option names, a
     * literal value or null.
     */
    private fun evaluateCondition(taskDataModel: List<TaskModel>, condition: ConditionElement): Any? {
        return when (condition) {
            is ConditionElement.Operation -> {
                val op = condition.op
                val vars = condition.vars
                when (op) {
                    "always" -> true
                    "or" -> vars.any {x-> evaluateCondition(taskDataModel, x)as Boolean  }
                    "and" -> {
                        // Each child must yield a Boolean, as in the or branch; all over an empty
                        // vars list is true, any over an empty list is false, and both stop at the
                        // first child that decides the result.
                        vars.all { x-> evaluateCondition(taskDataModel, x)as Boolean  }
                    }
                    "e"  ->{
                        // Both e and ne read exactly two operands, and fewer than two throws; a
                        // list on the left, such as the chosen option names, is tested for
                        // membership, so ["Yes","Maybe"] e "Yes" is true.
                        val e1=evaluateCondition(taskDataModel, vars[0])
                        val e2=evaluateCondition(taskDataModel, vars[1])
                        if (e1 is List<*>){ e1.contains(e2) } else { e1== e2 } }
                    "ne" ->{ val e1=evaluateCondition(taskDataModel, vars[0])
                        val e2=evaluateCondition(taskDataModel, vars[1])
                        // ne is the exact negation of e, for both the list case and the scalar
                        // case.
                        if (e1 is List<*>){ !e1.contains(e2) }else{ e1!= e2 } }
                 else -> false
                }
            }
            is ConditionElement.Value -> {
                // Any other type yields null, which equals only another null in an e comparison.
                when (condition.type) {
                    "question" -> getSurveyAnsIds(taskDataModel, condition)
                    "option" ->condition.value
                    else -> null
                }
            }
            is ConditionElement.Empty -> false
        }
    }



    /**
     * Gson uses this class to parse one entry of a response's surveyAnswers JSON array.
     */
    data class SurveyAnswer(
        @SerializedName("id") val id: String,
        @SerializedName("answers") val answers: List<String>,
        @SerializedName("others") val others: String?
    )

    // Only the first survey answer of the first matching task that has one is used
    fun getSurveyAnsIds(taskDataModels: List<TaskModel>, obj: ConditionElement.Value): Any? {
        /**
         * A question node's value holds the task id whose response is searched.
         */
        val tId=obj.value
        for (taskResponse in arrayTaskResponses!!) {
            if (taskResponse.taskId == tId) {
                val gson = Gson()
                // surveyAnswers is converted to its string form and parsed as a JSON array of
                // entries.
                val surveyAnswers:Array<SurveyAnswer> = gson.fromJson(taskResponse.surveyAnswers.toString(), Array<SurveyAnswer>::class.java)
                surveyAnswers.toList().forEach { surveyAnswer ->
                    println("combinedAnswers:== $surveyAnswer")
                    // The others text is appended after the chosen ids and dropped when null; it
                    // yields a name only if it equals some option id.
                    val combinedAnswers = (surveyAnswer.answers + surveyAnswer.others).filterNotNull()
                    println("combinedAnswers: $combinedAnswers")
                    return getSurveyAnswers(taskDataModels, combinedAnswers)
                }
            }
        }
        /**
         * Reached when no response matches the task id or none of the matching responses has an
         * entry.
         */
        return  null

    }
    /**
     * Maps option ids to names by scanning every option of every question of every task and
     * comparing them as strings. Names come out in input-id order, with one name per matching
     * option. A non-list argument gives an empty list.
     */
    fun getSurveyAnswers(taskDataModels: List<TaskModel>, surveyAnsIds: Any): List<String> {
        val surveyAnswers = mutableListOf<String>()
        if (surveyAnsIds is List<*>){
            surveyAnsIds.forEach { value ->
                taskDataModels.forEach { task ->
                    task.surveyQuestionResponse.forEach { response ->
                        response.options!!.forEach {
                            // Every option list, option id and matched option name must be
                            // non-null, or the !! operators throw.
                            if (it.id!!.toString() == value.toString()) {
                                surveyAnswers.add(it.name!!)
                            }
                        }
                    }
                }
            }
        }

        return  surveyAnswers
    }


    /**
     * Returns the position of the first task with this id, or null instead of -1 when there is
     * none.
     */
    fun getIndex(id: String, tasks: List<TaskModel>): Int? {
        val index= tasks.indexOfFirst { it.id ==id }
        return if (index<0) null else index
    }
}
