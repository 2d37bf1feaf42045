/*
 * Gson TypeToken subclass that captures TestListAppWrapper as a non-nullable type.
 */
package com.obvaro.uxarmy.TestListActivities

import com.google.gson.reflect.TypeToken
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

class TestModelTypeToken: TypeToken<TestListAppWrapper>() {}
