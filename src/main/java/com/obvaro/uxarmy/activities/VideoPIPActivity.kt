/*
 * Activity that only forwards creation to the base class.
 */
package com.obvaro.uxarmy.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class VideoPIPActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState ?: Bundle())
  }
}
