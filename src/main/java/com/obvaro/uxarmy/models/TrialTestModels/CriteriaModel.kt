/*
 * Groups four ParameterModel values (duration, noise, voice and screenInteraction) into one set;
 * toString embeds each parameter's own toString output.
 */
package com.obvaro.uxarmy.models.TrialTestModels

class CriteriaModel(var duration: ParameterModel,
                    var noise: ParameterModel,
                    var voice: ParameterModel,
                    var screenInteraction: ParameterModel) {

    override fun toString(): String {
        return "CriteriaModel(duration=$duration, noise=$noise, voice=$voice, screenInteraction=$screenInteraction)"
    }
}
