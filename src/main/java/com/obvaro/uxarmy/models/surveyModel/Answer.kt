/*
 * Declares an empty class with no properties or methods of its own.
 */
package com.obvaro.uxarmy.models.surveyModel

class Answer
