/*
 * Checks that the deserializer turns an object with op and vars into an Operation whose vars
 * become a Value when type and value are given and the shared Empty when value is missing.
 */
package com.obvaro.uxarmy.models.logicModel

import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ConditionElementDeserializerTest {
    private val gson = GsonBuilder()
        .registerTypeAdapter(ConditionElement::class.java, ConditionElementDeserializer())
        .create()

    @Test
    fun logicConditionsBecomeOperationsValuesOrEmpty() {
        val op = gson.fromJson(
            """{"op":"and","vars":[{"type":"task","value":"2"},{"type":"task"}]}""",
            ConditionElement::class.java
        ) as ConditionElement.Operation
        assertEquals("and", op.op)
        assertEquals(ConditionElement.Value("task", "2"), op.vars[0])
        assertTrue(op.vars[1] === ConditionElement.Empty)
    }
}
