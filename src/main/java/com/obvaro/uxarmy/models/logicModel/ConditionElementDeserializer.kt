/*
 * Picks the ConditionElement subtype for a JSON object from the keys it holds, then lets Gson map
 * the fields.
 */
package com.obvaro.uxarmy.models.logicModel

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

// Custom Deserializer für ConditionElement
class ConditionElementDeserializer : JsonDeserializer<ConditionElement> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ConditionElement {
        val jsonObject = json.asJsonObject


        // Order matters: an object with "op" becomes an Operation even if it also has "type" and
        // "value". Any other object, including {} or one with only "type", yields Empty.
        return when {
            jsonObject.has("op") -> context.deserialize<ConditionElement.Operation>(
                jsonObject,
                ConditionElement.Operation::class.java
            )!!

            jsonObject.has("type") && jsonObject.has("value") -> context.deserialize<ConditionElement.Value>(
                jsonObject,
                ConditionElement.Value::class.java
            )!!

            else -> ConditionElement.Empty
        }
    }
}
